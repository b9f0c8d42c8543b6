package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for Play billing's BillingClient, written from its callers (NewBillingPage,
 * DispatchTask's purchase flow). There is no Play Store here: the client connects, every
 * product asked for is listed as not for sale, and a purchase fails with BILLING_UNAVAILABLE,
 * so the app stays unpaid. Only a test may set testPurchasesSucceed to see the paid path.
 * Every answer comes on the main thread.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    /** Set only by tests: purchases then complete as bought. */
    public static boolean testPurchasesSucceed;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId));
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /** Reports the purchase's outcome to the PurchasesUpdatedListener and returns it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result;
        List<Purchase> purchases = null;
        if (testPurchasesSucceed) {
            result = new BillingResult(BillingResponseCode.OK);
            purchases = new ArrayList<>();
            for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
                purchases.add(new Purchase(Collections.singletonList(item.productDetails.getProductId())));
            }
        } else {
            result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
        }
        List<Purchase> bought = purchases;
        main.post(() -> listener.onPurchasesUpdated(result, bought));
        return result;
    }
}
