/*
 * Exposes a ViewModelStore to whoever holds an implementing object.
 */
package unnamed;

import android.arch.lifecycle.ViewModelStore;

public interface ViewModelStoreHolder {
    ViewModelStore getViewModelStore();
}
