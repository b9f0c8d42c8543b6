package layout;

import java.util.Iterator;

/**
 * Stands in for Play billing's throw helper that R8 moved here, written from DispatchTask kind 13:
 * the error for an element of a kind the purchase flow does not take.
 */
public final class GridMath {
    public static RuntimeException unexpectedElement(Iterator<?> iterator) {
        return new ClassCastException("Unexpected element: " + iterator.next());
    }
}
