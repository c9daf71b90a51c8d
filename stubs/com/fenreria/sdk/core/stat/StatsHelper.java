// Stand-in for the fenreria ad SDK (not served here): the stats store interface that unnamed.DiskStatsStore implements.
package com.fenreria.sdk.core.stat;

public final class StatsHelper {
    /** A store of stats files under a base path: a reads the .tmp copy, b deletes it, c restores it, d makes it. */
    public interface d {
        String a(String name);

        boolean b(String name);

        boolean c(String name);

        boolean d(String name);
    }
}
