/*
 * Supplies the talk button, shown only for talkable items and enabled while the current
 * IntercomController reports isHostActive. Talk start, resume and pause callbacks call refresh.
 * updateView asks for RECORD_AUDIO first. Once it is granted, the button either shows a talk-type
 * dialog or starts talk with type 0, depending on whether the item is local and on channel and
 * device fields.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.component.intercom.widget.TalkTypeDialog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.videogo.main.RootFragment

/**
 * 对讲按钮
 */
class TalkButton(private val playManager: PlayViewManager) : WindowModeButtons<View>(playManager),
        IntercomControllerCallback {

    /**
     * Computed once on first read, using the orientation at that moment. For example, a portrait
     * 1080×1920 display gives 1920 / 1080 ≈ 1.78, and a later rotation does not recompute it.
     */
    private val screenRatio by lazy {
        if (isLandscape) {
            playManager.fragment.resources.displayMetrics.widthPixels.toDouble() / playManager.fragment.resources.displayMetrics.heightPixels.toDouble()
        } else {
            playManager.fragment.resources.displayMetrics.heightPixels.toDouble() / playManager.fragment.resources.displayMetrics.widthPixels.toDouble()
        }
    }

    init {
        // Registers this button as the intercom callback, so talk start, resume and pause reach
        // refresh.
        setComponent(this)
    }

    override fun updateButton(index: Int, view: View, cameraItem: CameraItem2?, windowMode: WindowMode) {
        val talkButton = view as ImageButton
        // Hidden unless the item exists and isTalkable returns true; a null item counts as false.
        if (cameraItem?.run { isTalkable() } != true) {
            talkButton.visibility = View.GONE
            return
        }

        // Once shown, the button is enabled only when an IntercomController exists and reports
        // isHostActive.
        val controller = playManager.currentController as IntercomController?
        talkButton.isEnabled = controller?.isHostActive ?: false
        talkButton.visibility = View.VISIBLE
    }

    override fun createButton(context: Context, index: Int): View {
        val talkButton = ImageButton(context)
        talkButton.setImageResource(R.drawable.live_talk_selector)
        talkButton.setBackgroundDrawable(null)
        return talkButton
    }

    /**
     * The window started playing (IntercomController's play start): the button is enabled by it.
     */
    override fun onTalkStarted() {
        refresh()
    }

    override fun onTalkResumed() {
        refresh()
    }

    override fun onTalkPaused() {
        refresh()
    }

    override fun onTalkStopped() {
    }

    override fun onTalkFinished() {
    }

    override fun updateView(index: Int, view: View, cameraItem: CameraItem2?) {
        OblatixLog.log(AppUserActionEvent(110005))
        (playManager.fragment as RootFragment).requestPermissionsWithCallback(object : PermissionCallback {
            override fun onGranted() {
                // A null item stops here even after the permission is granted.
                cameraItem ?: return

                // The controller is read when the grant arrives, not when updateView ran.
                val controller = playManager.currentController as IntercomController?

                if (cameraItem.isLocal) {
                    val channel = cameraItem.channelInfo as LocalChannel
                    val device = cameraItem.deviceInfo as LocalDevice
                    // Local items offer the talk-type choice only for channel streamType 0 on a
                    // device with localId above 0; any other local item starts talk with type 0.
                    if (channel.streamType == 0 && device.localId > 0) {
                        TalkTypeDialog(playManager.fragment.context).apply {
                            setOnTalkTypeSelectedListener(object : TalkTypeDialog.OnTalkTypeSelectedListener {

                                override fun onTypeSelected(type: Int) {
                                    // The type picked in the dialog is passed on unchanged to
                                    // onTalkStart.
                                    controller?.onTalkStart(type)
                                }
                            })
                            show()
                        }
                    } else {
                        controller?.onTalkStart(0)
                    }
                } else {
                    // Remote items offer the talk-type choice only when getSupportTalkType returns
                    // 1; any other value starts talk with type 0.
                    if (cameraItem.deviceInfoEx.getSupportTalkType() == 1) {
                        TalkTypeDialog(playManager.fragment.context).apply {
                            setOnTalkTypeSelectedListener(object : TalkTypeDialog.OnTalkTypeSelectedListener {

                                override fun onTypeSelected(type: Int) {
                                    controller?.onTalkStart(type)
                                }
                            })
                            show()
                        }
                    } else {
                        controller?.onTalkStart(0)
                    }
                }
            }

            override fun onDenied() {
            }

            override fun onRationaleRejected() {
            }
        }, Manifest.permission.RECORD_AUDIO)
    }
}
