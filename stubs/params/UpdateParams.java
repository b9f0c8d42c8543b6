package params;

/**
 * Stands in for Play billing's subscription update settings, written from DispatchTask kind 13,
 * which makes the empty one (no subscription is replaced) and reads nothing from it.
 */
public final class UpdateParams {
    public UpdateParams(int mode) {
    }
}
