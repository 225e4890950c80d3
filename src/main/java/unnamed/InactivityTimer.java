/*
 * Counts down 300 seconds on one background thread and then finishes the activity. Creating the
 * timer starts the first countdown, and each onActivity cancels the pending one and schedules a
 * new one. The thread is a daemon, so it does not keep the process alive.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scan screen after five minutes without a scan, so the camera does not run on.
 * Each onActivity() starts the wait again; shutdown() stops it for good.
 */
public final class InactivityTimer {
    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Activity activity;
    private ScheduledFuture<?> inactivityFuture;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * Synchronized with shutdown, so no countdown is scheduled after the executor has stopped; the
     * isShutdown check also stops schedule from throwing RejectedExecutionException.
     */
    public synchronized void onActivity() {
        cancel();
        if (!executor.isShutdown()) {
            inactivityFuture = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    // Runs on the executor's thread, not on the main thread.
                    activity.finish();
                }
            }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    public synchronized void shutdown() {
        cancel();
        executor.shutdown();
    }

    private void cancel() {
        if (inactivityFuture != null) {
            // cancel(true) interrupts the task if it is already running.
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }
}
