package billing;

import outcome.BillingOutcome;

/**
 * Stands in for Play billing's log entry of a failed call, written from DispatchTask kind 13:
 * the reason code, the operation and the result, as BillingConnection.logFailure writes them.
 */
public final class BillingLog {
    public final String text;

    private BillingLog(String text) {
        this.text = text;
    }

    public static BillingLog create(int reason, int operation, BillingOutcome outcome) {
        return new BillingLog("Operation " + operation + " failed (" + reason + "), response "
                + outcome.getResponseCode() + ": " + outcome.debugMessage);
    }
}
