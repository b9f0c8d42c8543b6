package collect;

/**
 * Stands in for Play billing's shared empty immutable list (FixedList.empty), written from
 * DispatchTask kind 13.
 */
public final class EmptyMarker extends ArrayBackedList {
    EmptyMarker() {
        super(new Object[0], 0);
    }
}
