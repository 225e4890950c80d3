/*
 * A single quality button whose icon reflects the current item's video level and which hides while
 * an intercom talk runs. It registers itself as the controller callback, so play start, pause,
 * stop and mode changes all redraw it through recycle. A click logs a user action and opens the
 * host's page.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog

class QualityButton(private val pageManager: PageManager) : ButtonComponent<View>(pageManager),
        QualityCallback {

    init {
        setComponent(this)
    }

    override fun createButton(context: Context, viewType: Int): View {
        // No image is set here, because updateButton picks the icon on every redraw.
        val button = ImageButton(context)
        button.setBackgroundDrawable(null)

        return button
    }

    override fun getViewType(viewType: Int): Int {
        return R.id.quality_operation_button
    }

    override fun updateButton(viewType: Int, view: View, item: CameraItem2?) {
        val button = view as ImageButton

        val display: Boolean
        if (item == null) {
            display = false
        } else {
            val isIntercomTalking: Boolean
            val controller = pageManager.currentController
            // Only the two intercom-aware quality controllers can report a talk. Any other
            // controller counts as not talking.
            isIntercomTalking = if (controller is HcQualityController) {
                controller.isIntercomActive()
            } else if (controller is LocalQualityController) {
                controller.isIntercomActive()
            } else {
                false
            }
            if (isIntercomTalking) {
                display = false
            } else {
                // Levels 0 and 1 each get their own icon, and every other value falls through to
                // the third icon.
                when (item.cameraInfoEx.getVideoLevel()) {
                    0 -> {
                        // 流畅
                        button.setImageResource(R.drawable.live_basic_top_selector)
                    }
                    1 -> {
                        // 高清
                        button.setImageResource(R.drawable.live_sd_top_selector)
                    }
                    else -> {
                        // 超清
                        button.setImageResource(R.drawable.live_hd_top_selector)
                    }
                }
                // Even with an icon chosen, the button shows only when the item is available.
                display = item.isAvailable
            }
        }
        button.setVisibility(if (display) View.VISIBLE else View.GONE)
    }

    override fun onButtonClick(viewType: Int, view: View, item: CameraItem2) {
        OblatixLog.log(AppUserActionEvent(110010))
        this.pageManager.displayPage()
    }

    /**
     * Refresh events are ignored; only mode and play-state changes redraw the button.
     */
    override fun onRefresh() {}

    override fun onModeChanged() {
        recycle()
    }

    override fun onStartPlay() {
        recycle()
    }

    override fun onStopPlay() {
        recycle()
    }

    override fun onPausePlay() {
        recycle()
    }
}
