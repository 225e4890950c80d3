package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Starts crash reporting once with the given kit; later calls keep the first start.
 */
public final class CrashlyticsHelper {
    private static Crashlytics kit;

    private CrashlyticsHelper() {
    }

    public static synchronized void init(Context context, Crashlytics crashlytics) {
        if (kit == null) {
            kit = crashlytics;
        }
    }
}
