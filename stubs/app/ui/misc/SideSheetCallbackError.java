package app.ui.misc;

import java.util.Iterator;

/**
 * Stands in for a library throw helper, written from SheetDragCallback's side-sheet slide: the
 * app has no side-sheet callback class, so any callback in that set is an error.
 */
public final class SideSheetCallbackError {
    public static RuntimeException errorFor(Iterator<?> iterator) {
        return new ClassCastException("Unexpected side sheet callback: " + iterator.next());
    }
}
