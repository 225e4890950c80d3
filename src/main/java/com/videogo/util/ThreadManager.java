/*
 * Holds the app's executor pools as static proxies; each proxy builds its executor lazily on the
 * first task and builds a new one if the old one was shut down. Fixed pools are sized from the CPU
 * count, a size of zero or less gives a cached pool, and named single-thread pools are created on
 * demand in a shared map. shutdown() stops every pool at once, and later tasks start fresh
 * executors.
 */
package com.videogo.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's thread pools, each made on first use.
 */
public class ThreadManager {

    /** A pool that runs what it is given. */
    public static class ThreadPoolProxy {
        /**
         * Thread count; zero or less selects a cached pool with no thread limit.
         */
        private final int size;
        private ExecutorService executor;

        ThreadPoolProxy(int size) {
            this.size = size;
        }

        /**
         * Synchronized so that two first calls cannot each build an executor; after shutdown()
         * nulls it, the next call builds a new one.
         */
        private synchronized ExecutorService executor() {
            if (executor == null || executor.isShutdown()) {
                executor = size <= 0 ? Executors.newCachedThreadPool() : Executors.newFixedThreadPool(size);
            }
            return executor;
        }

        public void execute(Runnable task) {
            if (task != null) {
                executor().execute(task);
            }
        }

        public Future<?> submit(Runnable task) {
            return executor().submit(task);
        }

        public void runTask(Runnable task) {
            execute(task);
        }

        public synchronized void shutdown() {
            if (executor != null) {
                // shutdownNow interrupts running tasks and drops queued ones; nulling the field
                // lets executor() rebuild on next use.
                executor.shutdownNow();
                executor = null;
            }
        }
    }

    private static final int CPU = Runtime.getRuntime().availableProcessors();
    /**
     * For example, 4 processors give 9 threads here and 5 for the task pool below.
     */
    private static final ThreadPoolProxy DEFAULT_POOL = new ThreadPoolProxy(CPU * 2 + 1);
    private static final ThreadPoolProxy BACKGROUND_POOL = new ThreadPoolProxy(0);
    private static final ThreadPoolProxy PLAYER_POOL = new ThreadPoolProxy(0);
    private static final ThreadPoolProxy TASK_POOL = new ThreadPoolProxy(CPU + 1);
    /**
     * Touched only by the synchronized getSinglePool and shutdown, which share the class lock.
     */
    private static final Map<String, ThreadPoolProxy> SINGLE_POOLS = new HashMap<String, ThreadPoolProxy>();

    public static ThreadPoolProxy getDefaultPool() {
        return DEFAULT_POOL;
    }

    public static ThreadPoolProxy getInstance() {
        return DEFAULT_POOL;
    }

    public static ThreadPoolProxy getPool() {
        return DEFAULT_POOL;
    }

    public static ThreadPoolProxy getThreadPool() {
        return DEFAULT_POOL;
    }

    public static ThreadPoolProxy getWorkerPool() {
        return DEFAULT_POOL;
    }

    public static ThreadPoolProxy getBackgroundPool() {
        return BACKGROUND_POOL;
    }

    public static ThreadPoolProxy getPlayerThreadPool() {
        return PLAYER_POOL;
    }

    public static ThreadPoolProxy getTaskPool() {
        return TASK_POOL;
    }

    /** One thread per name: what is given under one name runs in order. */
    public static synchronized ThreadPoolProxy getSinglePool(String name) {
        ThreadPoolProxy pool = SINGLE_POOLS.get(name);
        if (pool == null) {
            pool = new ThreadPoolProxy(1);
            SINGLE_POOLS.put(name, pool);
        }
        return pool;
    }

    public static synchronized void shutdown() {
        DEFAULT_POOL.shutdown();
        BACKGROUND_POOL.shutdown();
        PLAYER_POOL.shutdown();
        TASK_POOL.shutdown();
        for (ThreadPoolProxy pool : SINGLE_POOLS.values()) {
            pool.shutdown();
        }
        // Later getSinglePool calls make new proxies; a proxy a caller still holds rebuilds its
        // own executor when given a task.
        SINGLE_POOLS.clear();
    }

    public static void stopAll() {
        shutdown();
    }
}
