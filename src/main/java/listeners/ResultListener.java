/*
 * Callback through which ContactsLoadTask kind 1 hands over its city lookup on the main thread.
 */
package listeners;

/**
 * Receives the result of a background lookup, or null when there is none.
 */
public interface ResultListener {
    void onResult(String result);
}
