package com.valvirex.util;

/**
 * Booleans carried as ints in messages.
 */
public final class Booleans {

    public static int b2i(boolean b) {
        return b ? 1 : 0;
    }

    public static boolean i2b(int i) {
        return i != 0;
    }
}
