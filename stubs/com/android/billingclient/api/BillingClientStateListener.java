package com.android.billingclient.api;

/**
 * Stands in for Play billing's BillingClientStateListener, written from NewBillingPage: told
 * when the connection is set up or lost.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
