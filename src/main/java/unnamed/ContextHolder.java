/*
 * Wraps one Context in a public field that callers may replace.
 */
package unnamed;

import android.content.Context;

public final class ContextHolder {
    public Context context = null;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
