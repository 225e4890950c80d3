package unnamed;

import android.content.Context;
import android.content.res.Configuration;

public final class OrientationHelper2 {
    private Context context = null;

    public OrientationHelper2(Context context) {
        this.context = context;
    }
    
    /**
     * Only ORIENTATION_LANDSCAPE counts as landscape; portrait and undefined give false.
     */
    public final boolean isLandscape() {
        switch(context.getResources().getConfiguration().orientation) {
        case Configuration.ORIENTATION_LANDSCAPE:
            return true;
        default:
            return false;
        }
    }
}
