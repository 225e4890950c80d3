// Stand-in for Worker of WorkManager (the served versions lack the Worker API that the code is written to).
// A piece of background work whose doWork tells how it ended.
package androidx.work;

import android.content.Context;

public abstract class Worker {
    public enum Result { SUCCESS, FAILURE, RETRY }

    private final Context context;
    private final WorkerParameters parameters;

    public Worker(Context context, WorkerParameters parameters) {
        this.context = context;
        this.parameters = parameters;
    }

    public final Context getApplicationContext() {
        return context;
    }

    public abstract Result doWork();
}
