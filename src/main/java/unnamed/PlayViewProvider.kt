package unnamed

import android.view.View

/**
 * Gives access to the main and secondary camera play views.
 */
interface PlayViewProvider {

    fun getMainPlayView(): CameraItemView<out View>

    fun getSubPlayView(): CameraItemView<out View>
}
