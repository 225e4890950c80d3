package com.elvoro.iVMS.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The shared worker threads that the local device screens hand their blocking SDK calls to.
 */
public class TaskSubmitManager {

    private static TaskSubmitManager sInstance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized TaskSubmitManager getInstance() {
        if (sInstance == null) {
            sInstance = new TaskSubmitManager();
        }
        return sInstance;
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
