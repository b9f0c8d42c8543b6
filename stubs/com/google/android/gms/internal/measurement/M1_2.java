package com.google.android.gms.internal.measurement;

/**
 * Stands in for a Play services class that R8 merged several builders into, written from
 * DispatchTask kind 13, which uses it (role 22) as the ProductDetailsParams builder: o is the
 * product, p its offer token.
 */
public final class M1_2 {
    public Object o;
    public Object p;

    public M1_2(int role, boolean flag) {
    }
}
