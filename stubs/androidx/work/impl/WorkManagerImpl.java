// Stand-in for WorkManagerImpl of WorkManager (the served versions lack the Worker API that the code is written to).
// The one work manager of the running application.
package androidx.work.impl;

import android.app.Application;
import android.content.Context;

import androidx.work.WorkManager;

public class WorkManagerImpl extends WorkManager {
    private static WorkManagerImpl instance;

    private WorkManagerImpl(Context context) {
        super(context);
    }

    /** Made on first use for the running application; null when no application runs. */
    public static synchronized WorkManagerImpl getInstance() {
        if (instance == null) {
            Application application = currentApplication();
            if (application != null) instance = new WorkManagerImpl(application);
        }
        return instance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
