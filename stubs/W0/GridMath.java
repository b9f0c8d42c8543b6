package W0;

import java.util.Iterator;

/**
 * Stands in for the throw helper that R8 moved here, written from SheetDragCallback's side-sheet
 * slide: the app has no side-sheet callback class, so any callback in that set is an error.
 */
public final class GridMath {
    public static RuntimeException errorFor(Iterator<?> iterator) {
        return new ClassCastException("Unexpected side sheet callback: " + iterator.next());
    }
}
