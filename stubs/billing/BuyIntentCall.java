package billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;

import core.NetworkResponse;

import java.util.concurrent.Callable;

/**
 * Stands in for Play billing's call that asks the Play Store for a buy intent with the purchase's
 * extra params, written from DispatchTask kind 13. There is no store here: the answer is
 * BILLING_UNAVAILABLE, unless a test set BillingClient.testPurchasesSucceed; then the buy intent
 * is the broadcast that the product was bought.
 */
public final class BuyIntentCall implements Callable<Bundle> {
    private final BillingConnection client;
    private final String productId;

    public BuyIntentCall(BillingConnection client, int apiVersion, String productId, String productType, NetworkResponse params, Bundle extras) {
        this.client = client;
        this.productId = productId;
    }

    @Override
    public Bundle call() {
        return answer(client, productId);
    }

    /** The stand-in store's answer to a buy-intent request for productId. */
    public static Bundle answer(BillingConnection client, String productId) {
        Bundle response = new Bundle();
        if (!BillingClient.testPurchasesSucceed) {
            response.putInt("RESPONSE_CODE", BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
            response.putString("DEBUG_MESSAGE", "There is no Play Store to buy from.");
            return response;
        }
        Intent bought = new Intent(BillingConnection.PURCHASES_UPDATED)
                .setPackage(client.context.getPackageName()).putExtra("productId", productId);
        response.putInt("RESPONSE_CODE", BillingClient.BillingResponseCode.OK);
        response.putParcelable("BUY_INTENT", PendingIntent.getBroadcast(client.context, 0, bought,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return response;
    }
}
