/*
 * Manages a compound record button. Its inflated layout holds an idle child and a recording child,
 * kept in a ButtonViewHolder tag. A refresh shows the child that matches the current
 * RecordController's recording flag. A tap runs a rotate between the children, then stops or
 * starts recording. Record pause, resume, stop and a non-pending finish trigger refreshes; start
 * does not.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.videogo.util.RotateViewUtil
import com.videogo.util.Utils

class RecordButtonController(
        private val manager: PlayViewManager
) : WindowModeButtons<View>(manager), RecordControllerCallback {

    /**
     * Created on first use, and only updateView uses it.
     */
    private val rotateViewUtil: RotateViewUtil by lazy { RotateViewUtil() }

    init {
        setComponent(this)
    }

    override fun updateButton(index: Int, view: View, cameraItem: CameraItem2?, windowMode: WindowMode) {
        view as ViewGroup
        // Relies on createButton having set the ButtonViewHolder tag; any other view here fails
        // the cast.
        val holder = view.tag as ButtonViewHolder
        if (cameraItem != null) {
            val controller = manager.currentController as RecordController?
            view.isEnabled = controller != null && controller.isHostActive
            holder.recordButton.isEnabled = controller != null && controller.isHostActive
            holder.recordingButton.isEnabled = controller != null && controller.isHostActive
            if (controller != null && controller.recording) {
                holder.recordButton.visibility = View.GONE
                holder.recordingButton.visibility = View.VISIBLE
            } else {
                holder.recordButton.visibility = View.VISIBLE
                holder.recordButton.clearAnimation()
                holder.recordingButton.visibility = View.GONE
                holder.recordingButton.clearAnimation()
            }
        } else {
            // Without a camera only the enabled states change; the children keep whatever
            // visibility they last had.
            view.isEnabled = false
            holder.recordButton.isEnabled = false
            holder.recordingButton.isEnabled = false
        }
    }

    override fun createButton(context: Context, index: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.record_operation_button, null)
        val recordButton = view.findViewById<View>(R.id.record_button)
        val recordingButton = view.findViewById<View>(R.id.recording_button)
        view.tag = ButtonViewHolder(recordButton, recordingButton)
        // A fixed 40 dp square, converted to pixels for the current display density.
        val height = Utils.dip2px(context, 40f)
        val width = Utils.dip2px(context, 40f)
        view.layoutParams = ViewGroup.LayoutParams(width, height)
        return view as ViewGroup
    }

    class ButtonViewHolder(val recordButton: View, val recordingButton: View)

    override fun updateView(index: Int, view: View, cameraItem: CameraItem2?) {
        view as ViewGroup
        OblatixLog.log(AppUserActionEvent(110007))
        val holder = view.tag as ButtonViewHolder
        val controller = manager.currentController as RecordController?
        if (controller != null && controller.recording) {
            // The two children are passed in opposite orders in the two branches, matching the
            // direction of the switch.
            rotateViewUtil.rotate(view, holder.recordingButton, holder.recordButton)
            controller.stopRecord()
        } else {
            rotateViewUtil.rotate(view, holder.recordButton, holder.recordingButton)
            controller?.startRecord()
        }
    }

    override fun onRecordPause() {
        refresh()
    }

    override fun onRecordResume() {
        refresh()
    }

    override fun onRecordStart() {
    }

    override fun onRecordStop() {
        refresh()
    }

    /**
     * A pending finish skips the refresh; only a non-pending result updates the button.
     */
    override fun onRecordFinish(outputFile: String, pending: Boolean) {
        if (!pending) {
            refresh()
        }
    }
}
