package com.android.billingclient.api;

import billing.PurchaseListener;

import java.util.List;

/**
 * Stands in for Play billing's PurchasesUpdatedListener, written from NewBillingPage: told the
 * outcome of a purchase; purchases is null unless it succeeded.
 */
public interface PurchasesUpdatedListener extends PurchaseListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
