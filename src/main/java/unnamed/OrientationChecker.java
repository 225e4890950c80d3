/*
 * Tells whether the given context's current configuration is landscape.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

public final class OrientationChecker {
    private Context context = null;

    public OrientationChecker(Context context) {
        this.context = context;
    }
    
    /**
     * Only ORIENTATION_LANDSCAPE counts as landscape; portrait and undefined give false.
     */
    public final boolean isLandscape() {
        // The configuration is read on every call, so a rotation shows without making a new
        // checker.
        switch(context.getResources().getConfiguration().orientation) {
        case Configuration.ORIENTATION_LANDSCAPE:
            return true;
        default:
            return false;
        }
    }
}
