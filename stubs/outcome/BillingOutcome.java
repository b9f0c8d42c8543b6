package outcome;

import com.android.billingclient.api.BillingResult;

/**
 * Stands in for Play billing's BillingResult as DispatchTask kind 13 passes it around: a response
 * code with the message that explains it.
 */
public final class BillingOutcome extends BillingResult {
    public final String debugMessage;

    public BillingOutcome(int responseCode, String debugMessage) {
        super(responseCode);
        this.debugMessage = debugMessage;
    }
}
