package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Starts crash reporting once with the given kit; later calls keep the first start.
 */
public final class CrashlyticsHelper {
    private static Context context;
    private static Crashlytics kit;

    private CrashlyticsHelper() {
    }

    public static synchronized void init(Context appContext, Crashlytics crashlytics) {
        if (kit != null) {
            return;
        }
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        kit = crashlytics;
    }

    public static synchronized boolean isInitialized() {
        return kit != null;
    }
}
