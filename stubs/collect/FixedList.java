package collect;

/**
 * Stands in for Play billing's immutable list factory, written from DispatchTask kind 13:
 * fromArray views the first length entries of an array as a read-only list.
 */
public final class FixedList {
    public static final EmptyMarker empty = new EmptyMarker();

    public static ArrayBackedList fromArray(int length, Object[] array) {
        return length == 0 ? empty : new ArrayBackedList(array, length);
    }
}
