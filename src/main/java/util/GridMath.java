/*
 * Scales value by percent over base in int arithmetic, and the quotient is truncated before offset
 * is added, so (10, 33, 100, 0) gives 3.
 */
package util;

/**
 * Integer layout arithmetic shared by the percentage-based screens.
 */
public final class GridMath {

    /**
     * percent of value, then offset added: e.g. (2400, 3, 100, 55) gives 72 + 55 = 127.
     */
    public static int percentOffset(int value, int percent, int base, int offset) {
        return (value * percent) / base + offset;
    }
}
