/*
 * Base controller for switching stream quality. It turns player messages 105 and 106 into callback
 * events: both hide the loading view, then success releases the host and tells every registered
 * QualityControllerCallback the mode changed, while failure shows the error text with msg.arg1 and
 * asks callbacks to refresh. Subclasses supply applyQuality and applyCompress.
 */
package unnamed

import android.os.Message
import com.videogo.deviceability.ShowChannelCompress

abstract class AbstractQualityController(livePlayController: PlayerHost) :
        BaseComponent(livePlayController), QualityControllerCallback {

    final override fun onModeChanged() {
        host?.onRelease()

        // Controls are shown only when exactly one window is displayed. A missing page component
        // or window mode counts as zero windows, which hides them.
        host?.setControlsVisible((pageComponent?.windowMode?.windowCount ?: 0) == 1)
        // Every registered callback is cast to QualityControllerCallback, so registering any other
        // callback type throws here.
        for (callback in callbacks) {
            (callback as QualityControllerCallback).onModeChanged()
        }
    }

    final override fun onRefresh() {
        for (callback in callbacks) {
            (callback as QualityControllerCallback).onRefresh()
        }
    }

    final override fun handleMessage(msgId: Int, msg: Message): Boolean {
        when (msgId) {
                // video mode set successfully
                105 -> {
                    view.hideLoading()
                    onModeChanged()
                }
                // video mode set failed
                106 -> {
                    view.hideLoading()

                    var message = context2.getString(
                            R.string.realplay_set_vediomode_fail
                    ) + "(" + msg.arg1 + ")"
                    view.showLoadingMessage(message)
                    onRefresh()
                }
                else ->
                    return false
            }
        // Handled ids return true, and all other ids return false.
        return true
    }

    abstract fun applyQuality(position: Int, onlyCheck: Boolean)
    abstract fun applyCompress(compress: ShowChannelCompress)
}
