/*
 * Two intercom controls for the fullscreen live view: position 0 is a talk button and position 1
 * is a ring view shown while a talk runs. The class registers itself as the intercom callback, so
 * every talk event calls recycle and redraws both controls from the current controller's state.
 * Clicking the talk button either stops a running talk, or asks for microphone permission and then
 * starts one. Showing the ring hides the fragment's screen button and the reverse, so only one of
 * the two is visible.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.library.view.RingView
import com.hikvision.hikconnect.liveplay.base.component.intercom.widget.TalkTypeDialog
import com.hikvision.hikconnect.liveplay.fullscreen.page.FullscreenLivePlayFragment
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.videogo.main.RootFragment
import com.videogo.util.Utils

class IntercomButtons(private val playViewManager: PlayViewManager) : ButtonComponent<View>(playViewManager),
    IntercomControllerCallback {

    init {
        // Registering itself here lets the talk callbacks below reach this object from whichever
        // controller is current.
        setComponent(this)
    }

    override fun getCount(): Int {
        return 2
    }

    override fun createButton(context: Context, viewType: Int): View {
        if (viewType == 0) {
            // 语音对讲
            val button = ImageButton(context)
            button.setImageResource(R.drawable.phonetics_2_selector)
            button.setBackgroundDrawable(null)
            return button
        } else {
            // The ring size scales with screen density: a 36 dp minimum radius that grows in 15 dp
            // steps.
            val button = RingView(context, null, 2)
            button.setBaseColor(context.resources.getColor(R.color.c3))
            button.minRadius = Utils.dip2px(context, 36.0f)
            button.stepRadius = Utils.dip2px(context, 15.0f)
            return button
        }
    }

    override fun getViewType(viewType: Int): Int {
        return if (viewType == 0) R.id.intercom_operation_button else R.id.intercom_ring
    }

    override fun updateButton(viewType: Int, view: View, item: CameraItem2?) {
        // Both controls hide when there is no item or the item is not encrypted.
        if (item == null || !item.isDeviceEncrypted) {
            view.visibility = View.GONE
        } else {
            val intercomController = playViewManager.currentController as IntercomController?
            if (viewType == 0) {
                // The talk button stays visible but is disabled when there is no intercom
                // controller or the controller cannot talk.
                view.isEnabled = intercomController != null && intercomController.canTalk()
                view.setVisibility(View.VISIBLE)
            } else if (intercomController != null && intercomController.talking) {
                // 对讲中
                val fragment = (this.playViewManager.fragment as FullscreenLivePlayFragment)
                val ib = fragment.requireView().findViewById<View>(R.id.screen_button) as ImageButton
                ib.visibility = View.GONE
                view.setVisibility(View.VISIBLE)
            } else {
                val fragment = playViewManager.fragment as FullscreenLivePlayFragment
                val ib = fragment.requireView().findViewById<View>(R.id.screen_button) as ImageButton
                ib.visibility = View.VISIBLE
                view.setVisibility(View.GONE)
            }
        }
    }

    override fun onButtonClick(viewType: Int, view: View, item: CameraItem2) {
        if (viewType == 0) {
            OblatixLog.log(AppUserActionEvent(110005))
            val controller = playViewManager.currentController as IntercomController?
            if (controller == null || controller.talking) {
                controller?.stopTalk()
            } else {
                (playViewManager.fragment as RootFragment).requestPermissionsWithCallback(object : PermissionCallback {
                    override fun onRationaleRejected() {}

                    override fun onDenied() {}

                    override fun onGranted() {
                        if (item!!.isLocal) {
                            val localChannel = item.channelInfo as LocalChannel
                            val localDevice = item.deviceInfo as LocalDevice
                            // Local channels with stream type 0 on a device whose local id is
                            // positive let the user pick a talk type, and the chosen value is
                            // passed to onTalkStart. Every other item starts with type 0.
                            if (localChannel.streamType == 0 && localDevice.localId > 0) {
                                val dialog = TalkTypeDialog(playViewManager.fragment.context)
                                dialog.setOnTalkTypeSelectedListener(
                                        object : TalkTypeDialog.OnTalkTypeSelectedListener {
                                            override fun onTypeSelected(type: Int) {
                                                controller.onTalkStart(type)
                                            }
                                        })
                                dialog.show()
                            } else {
                                controller.onTalkStart(0)
                            }
                        } else {
                            controller.onTalkStart(0)
                        }
                    }

                }, Manifest.permission.RECORD_AUDIO)
            }
        }
    }

    /**
     * Each talk event only triggers a redraw, because updateButton reads the live talking state.
     */
    override fun onTalkStarted() {
        recycle()
    }

    override fun onTalkResumed() {
        recycle()
    }

    override fun onTalkPaused() {
        recycle()
    }

    override fun onTalkStopped() {
        recycle()
    }

    override fun onTalkFinished() {
        recycle()
    }
}
