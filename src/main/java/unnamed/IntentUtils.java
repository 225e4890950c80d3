/*
 * Static helpers that never throw on a null intent, context, view or activity; they just return
 * the default or do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers of the device-add screens: string extras with a fallback, hiding the soft keyboard
 * and closing a screen.
 */
public final class IntentUtils {
    private IntentUtils() {
    }

    /**
     * Returns null when the intent is null or has no such extra.
     */
    public static String getStringExtra(Intent intent, String key) {
        return getStringExtra(intent, key, null);
    }

    /**
     * For example, an intent without the key returns defaultValue, and a null intent does too. An
     * extra that is present but empty is returned as is, not replaced.
     */
    public static String getStringExtra(Intent intent, String key, String defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        String value = intent.getStringExtra(key);
        return value == null ? defaultValue : value;
    }

    /**
     * Behaves exactly like the three-argument getStringExtra.
     */
    public static String getStringExtraOrDefault(Intent intent, String key, String defaultValue) {
        return getStringExtra(intent, key, defaultValue);
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Uses the view's window token, so the view must be attached to a window for the
            // keyboard to close.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void finishActivity(Activity activity) {
        // Skips activities already finishing, so a second call does nothing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
