// Stand-in for the fenreria ad SDK (not served here): the stats store interface that unnamed.DiskStatsStore implements.
package com.fenreria.sdk.core.stat;

public final class StatsHelper {
    /** A store of stats files under a base path: a file is set aside as a .tmp copy, read from it, then deleted or put back. */
    public interface Store {
        String readTemp(String name);

        boolean deleteTemp(String name);

        boolean restoreTemp(String name);

        boolean moveToTemp(String name);
    }
}
