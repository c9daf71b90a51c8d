/*
 * Provides a scheduler backed by a shared pool of five threads for HTTP work, and rebuilds the
 * pool if it has been shut down.
 */
package com.fenreria.sdk.core.net.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class HttpSchedulers {
    public static volatile ExecutorService executor;

    public static Scheduler http() {
        if (executor == null || executor.isShutdown()) {
            // Double-checked creation: the volatile field publishes the new executor, and the lock
            // stops two callers from building two pools.
            synchronized (HttpObservables.class) {
                if (executor == null || executor.isShutdown()) {
                    int corePoolSize = 5;
                    int maxPoolSize = 5;
                    int keepAliveMillis = 60;

                    // The queue is unbounded, so tasks beyond five wait; core and maximum sizes
                    // are equal, so keep-alive retires no threads.
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveMillis, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
                }
            }
        }

        return Schedulers.from(executor);
    }
}
