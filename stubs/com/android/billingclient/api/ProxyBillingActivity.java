package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stands in for Play billing's ProxyBillingActivity, written from DispatchTask's purchase flow,
 * which starts it with the store's BUY_INTENT. With no store to hand that intent to, it ends at
 * once as cancelled.
 */
public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
