package com;

/**
 * Stands where the first commit loads and shows its ads; it does nothing.
 */
public final class PinkiePie {
    private PinkiePie() {
    }

    public static void DianePie() {
    }
}
