package billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import outcome.BillingOutcome;

/**
 * Stands in for Play billing's client implementation, the BillingClient that
 * BillingClient.newBuilder(...).build() returns, written from DispatchTask's purchase flow
 * (kind 13), which reads its state and calls its members itself. The stand-in store supports
 * every feature, so the flow gets as far as asking it for a buy intent (BuyIntentCall), and it
 * answers BILLING_UNAVAILABLE. A bought product comes back as a broadcast to receiverManager.
 */
public class BillingConnection extends BillingClient {
    /** The broadcast the stand-in store's buy intent sends once a product is bought. */
    public static final String PURCHASES_UPDATED = "billing.PURCHASES_UPDATED";

    public final BillingClient.Builder config;
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ReceiverManager receiverManager;
    public final boolean pendingPurchasesEnabled;
    public final boolean alternativeBilling = false;
    public final String libraryVersion = "stand-in";
    public final boolean subscriptionsSupported = true;
    public final boolean extraParamsSupported = true;
    public final boolean multiItemSupported = true;
    public final boolean productDetailsSupported = true;
    public final boolean offerTokensSupported = true;
    public final boolean packageNameSupported = true;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public BillingConnection(BillingClient.Builder config, Context context, PurchasesUpdatedListener listener, boolean pendingPurchasesEnabled) {
        this.config = config;
        this.context = context;
        this.receiverManager = new ReceiverManager(listener);
        this.pendingPurchasesEnabled = pendingPurchasesEnabled;
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        IntentFilter filter = new IntentFilter(PURCHASES_UPDATED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiverManager, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiverManager, filter);
        }
        super.startConnection(stateListener);
    }

    @Override
    public void endConnection() {
        context.unregisterReceiver(receiverManager);
        executor.shutdownNow();
        super.endConnection();
    }

    public void logFailure(BillingLog log) {
        Log.w("BillingClient", log.text);
    }

    /** Tells the purchase listener that the purchase did not go through. */
    public void notifyResult(BillingOutcome outcome) {
        receiverManager.purchaseListener.onPurchasesUpdated(outcome, null);
    }

    /**
     * Runs call on a worker thread. A call still running after timeoutMillis is cancelled, and
     * onTimeout, if given, then runs on timeoutHandler.
     */
    public Future runAsync(Callable call, long timeoutMillis, Runnable onTimeout, Handler timeoutHandler) {
        Future future = executor.submit(call);
        timeoutHandler.postDelayed(() -> {
            if (!future.isDone() && future.cancel(true) && onTimeout != null) {
                onTimeout.run();
            }
        }, timeoutMillis);
        return future;
    }

    /** Holds the purchase listener and tells it of the product the store's broadcast names. */
    public static final class ReceiverManager extends BroadcastReceiver {
        public final PurchasesUpdatedListener purchaseListener;

        ReceiverManager(PurchasesUpdatedListener purchaseListener) {
            this.purchaseListener = purchaseListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            purchaseListener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                    Collections.singletonList(new Purchase(Collections.singletonList(intent.getStringExtra("productId")))));
        }
    }
}
