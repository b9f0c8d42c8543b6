package util;

/**
 * Stands in for Play billing's array check that R8 moved here, written from DispatchTask kind 13:
 * the first length entries of array must not be null.
 */
public final class DrawableUtils {
    public static void checkElementsNotNull(int length, Object[] array) {
        for (int i = 0; i < length; i++) {
            if (array[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
    }
}
