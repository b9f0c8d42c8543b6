package core;

import com.google.android.gms.internal.play_billing.e_2;

import java.util.ArrayList;

import params.UpdateParams;

/**
 * Stands in for Play billing's BillingFlowParams, written from DispatchTask kind 13, which fills
 * it in: the products to buy, the older items (none) and the subscription update settings.
 */
public final class NetworkResponse {
    public boolean hasPackageName;
    public UpdateParams updateParams;
    public ArrayList<Object> legacyItems;
    public e_2 productParamsList;
}
