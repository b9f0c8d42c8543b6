package collect;

import java.util.AbstractList;
import java.util.Objects;

/**
 * Stands in for Play billing's immutable list over an array, written from DispatchTask kind 13,
 * which copies it into an ArrayList: the first size entries of the array, read-only.
 */
public class ArrayBackedList extends AbstractList<Object> {
    private final Object[] array;
    private final int size;

    public ArrayBackedList(Object[] array, int size) {
        this.array = array;
        this.size = size;
    }

    @Override
    public Object get(int index) {
        return array[Objects.checkIndex(index, size)];
    }

    @Override
    public int size() {
        return size;
    }
}
