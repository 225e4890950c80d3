/*
 * Exposes optional main and secondary camera play views to callers.
 */
package unnamed

import android.view.View

interface PlayViewProvider {

    val mainPlayView: CameraItemView<out View>?

    val subPlayView: CameraItemView<out View>?
}
