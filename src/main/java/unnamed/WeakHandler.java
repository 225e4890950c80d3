/*
 * Handler that refers to its given object only through a weak reference, so the handler alone does
 * not keep that object reachable.
 */
package unnamed;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 持有弱引用的Handler
 */
public final class WeakHandler extends Handler {
    private WeakReference<Object> reference;

    public WeakHandler(Object object) {
        reference = new WeakReference<Object>(object);
    }

}
