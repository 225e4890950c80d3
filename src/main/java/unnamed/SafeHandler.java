package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its screen weakly, so that a pending message neither keeps a
 * closed screen alive nor touches it.
 */
public class SafeHandler extends Handler {
    private final WeakReference<Context> contextRef;

    public SafeHandler(Context context) {
        super(Looper.getMainLooper());
        this.contextRef = new WeakReference<>(context);
    }

    public boolean isActivityDestroyed() {
        Context context = contextRef.get();
        if (context == null) {
            return true;
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
