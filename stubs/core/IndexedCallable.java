package core;

import android.os.Bundle;

import billing.BillingConnection;
import billing.BuyIntentCall;

import java.util.concurrent.Callable;

/**
 * Stands in for Play billing's R8-merged store calls, written from DispatchTask kind 13, where
 * index 3 asks the store for a buy intent with only the product's id and type. The stand-in
 * store answers it as it answers BuyIntentCall.
 */
public final class IndexedCallable implements Callable<Bundle> {
    private final BillingConnection client;
    private final String productId;

    public IndexedCallable(BillingConnection client, String productId, String productType, int index, boolean flag) {
        this.client = client;
        this.productId = productId;
    }

    @Override
    public Bundle call() {
        return BuyIntentCall.answer(client, productId);
    }
}
