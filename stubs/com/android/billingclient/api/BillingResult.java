package com.android.billingclient.api;

/**
 * Stands in for Play billing's BillingResult, written from NewBillingPage: the response code of
 * one call.
 */
public class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
