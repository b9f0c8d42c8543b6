package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stands in for Play billing's ProxyBillingActivity, written from DispatchTask's purchase flow,
 * which starts it with the store's BUY_INTENT. The stand-in store's buy intent is the broadcast
 * that the product was bought, so it is sent at once and the activity ends.
 */
public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ((PendingIntent) getIntent().getParcelableExtra("BUY_INTENT")).send();
        } catch (PendingIntent.CanceledException e) {
            Log.w("BillingClient", "The buy intent was cancelled.", e);
        }
        finish();
    }
}
