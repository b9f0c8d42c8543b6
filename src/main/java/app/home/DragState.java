/*
 * Keeps one process-wide boolean that starts false and is readable directly or changed through
 * setActive.
 */
package app.home;

/**
 * The home's active flag, which the tiles that open the voice assistant clear before they start
 * it.
 */
public final class DragState {
    public static boolean active;

    public static void setActive(boolean isActive) {
        active = isActive;
    }
}
