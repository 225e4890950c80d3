// Stand-in for WorkManager (the served versions lack the Worker API that the code is written to).
// Runs each enqueued worker once on a background thread after its initial delay.
package androidx.work;

import android.content.Context;

import androidx.work.impl.model.WorkSpec;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public abstract class WorkManager {
    private final Context context;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "work-manager");
            thread.setDaemon(true);
            return thread;
        }
    });

    protected WorkManager(Context context) {
        this.context = context;
    }

    public void enqueue(List<? extends WorkRequest> requests) {
        for (final WorkRequest request : requests) {
            final WorkSpec spec = request.getWorkSpec();
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        Worker worker = (Worker) Class.forName(spec.workerClassName)
                                .getConstructor(Context.class, WorkerParameters.class)
                                .newInstance(context, new WorkerParameters(request.getId()));
                        // The returned Result is ignored in this stub, so RETRY is never
                        // rescheduled, unlike WorkManager, which retries with backoff and records
                        // the outcome.
                        worker.doWork();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot start " + spec.workerClassName, e);
                    }
                }
            }, spec.initialDelay, TimeUnit.MILLISECONDS);
        }
    }
}
