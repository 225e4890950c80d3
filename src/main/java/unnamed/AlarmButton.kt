/*
 * Supplies an image button that shows only for a camera item that is present but not playable, and
 * starts the current alarm controller from updateView. updateButton decides visibility and enabled
 * state, and createButton builds the bare view.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

/**
 * 报警按钮
 */
class AlarmButton(private val playManager: PlayViewManager) : WindowModeButtons<View>(playManager) {

    override fun updateButton(index: Int, view: View, cameraItem: CameraItem2?, windowMode: WindowMode) {
        val alarmButton = view as ImageButton
        // A null item or a playable item falls through to GONE; otherwise the button is shown and
        // enabled only when the device reports alarm support.
        if (cameraItem != null && !cameraItem.isPlayable()) {
            alarmButton.isEnabled = cameraItem.deviceInfo.isAlarmSupported()
            alarmButton.visibility = View.VISIBLE
            return
        }
        alarmButton.visibility = View.GONE
    }

    override fun createButton(context: Context, index: Int): View {
        val alarmButton = ImageButton(context)
        alarmButton.setImageResource(R.drawable.live_alarm_selector)
        alarmButton.setBackgroundDrawable(null)
        return alarmButton
    }

    override fun updateView(index: Int, view: View, cameraItem: CameraItem2?) {
        OblatixLog.log(AppUserActionEvent(110028))
        // A null currentController gives null here, so start is skipped.
        val controller = playManager.currentController as AlarmControl?
        controller?.start()
    }

}
