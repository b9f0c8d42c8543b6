package com.google.android.gms.internal.play_billing;

import collect.ArrayBackedList;

import java.util.Collection;

/**
 * Stands in for Play billing's immutable list, written from DispatchTask kind 13: w copies a
 * collection into a read-only list.
 */
public final class e_2 extends ArrayBackedList {
    private e_2(Object[] array) {
        super(array, array.length);
    }

    public static e_2 w(Collection<?> items) {
        return new e_2(items.toArray());
    }
}
