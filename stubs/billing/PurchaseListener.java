package billing;

/**
 * Stands in for Play billing's purchase listener as the client's receiver holds it, written from
 * DispatchTask kind 13, which only checks that one is set; PurchasesUpdatedListener is this.
 */
public interface PurchaseListener {
}
