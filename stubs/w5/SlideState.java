package w5;

/**
 * Stands in for DragTopLayout's panel state under the name R8 gave it, written from
 * SheetDragCallback: where the top panel is.
 */
public enum SlideState {
    COLLAPSED, EXPANDED, SLIDING
}
