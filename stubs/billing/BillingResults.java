package billing;

import outcome.BillingOutcome;

/**
 * Stands in for Play billing's fixed results, written from DispatchTask kind 13, with the public
 * response codes (0 OK, -1 SERVICE_DISCONNECTED, -2 FEATURE_NOT_SUPPORTED, -3 SERVICE_TIMEOUT,
 * 5 DEVELOPER_ERROR); of makes one from a store answer.
 */
public final class BillingResults {
    public static final BillingOutcome ok = of(0, "");
    public static final BillingOutcome disconnected = of(-1, "The billing service is not connected.");
    public static final BillingOutcome timedOut = of(-3, "The billing service timed out.");
    public static final BillingOutcome listenerMissing = of(5, "No purchase listener is set.");
    public static final BillingOutcome subscriptionsUnsupported = of(-2, "Subscriptions are not supported.");
    public static final BillingOutcome extraParamsUnsupported = of(-2, "Extra params are not supported.");
    public static final BillingOutcome multiItemUnsupported = of(-2, "Multi-item purchases are not supported.");
    public static final BillingOutcome productDetailsUnsupported = of(-2, "ProductDetails purchases are not supported.");
    public static final BillingOutcome offerTokensUnsupported = of(-2, "Offer tokens are not supported.");

    public static BillingOutcome of(int responseCode, String debugMessage) {
        return new BillingOutcome(responseCode, debugMessage);
    }
}
