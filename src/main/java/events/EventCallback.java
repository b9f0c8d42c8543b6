/*
 * With no arguments, the amount of extra time is left to the implementer.
 */
package events;

/**
 * Told when a rewarded ad has paid out, so the ad-free time can be extended.
 */
public interface EventCallback {
    void grantExtraTime();
}
