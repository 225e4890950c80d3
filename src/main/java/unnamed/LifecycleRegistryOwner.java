/*
 * Deprecated LifecycleOwner variant that also hands out its LifecycleRegistry directly.
 */
package unnamed;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;

@Deprecated
public interface LifecycleRegistryOwner extends LifecycleOwner {
    LifecycleRegistry getRegistry();
}
