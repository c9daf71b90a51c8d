/*
 * A class that cannot be instantiated, holding one empty static method.
 */
package com;

/**
 * Called where the app loads and shows its ads; it does nothing.
 */
public final class PinkiePie {
    private PinkiePie() {
    }

    public static void DianePie() {
    }
}
