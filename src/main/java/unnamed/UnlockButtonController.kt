/*
 * Shared logic for the two door unlock buttons. Construction finds the controller in the component
 * map whose play view shows the current device and subscribes to its talk callbacks, so a paused
 * talk recycles the buttons. The update decides visibility from the caller's lock count, or from
 * the device type when the count is -1. It then sets the first button's right margin from the call
 * state, orientation and button type. A tap passes its index to the current DoorUnlockPresenter.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment
import com.videogo.util.Utils

abstract class UnlockButtonController(component: RingUnlockComponent) : OperateButtonComponent(component), IntercomControllerCallback {

    protected val component: RingUnlockComponent = component

    init {
        //查找当前设备对应的对讲控制器，并监听对讲状态
        val cameraItem = component.currentDevice
        // The first entry whose view's device camera info equals the current device wins. With no
        // current device or no match, found stays null and nothing is registered.
        var found: BaseComponent? = null
        if (cameraItem != null) {
            for ((livePlayView, controller) in component.controllerMap) {
                if (cameraItem == livePlayView.deviceCameraInfo) {
                    found = controller
                    break
                }
            }
        }
        // The match is cast to RingIntercomController before this is registered as its callback.
        val intercomController = found as RingIntercomController?
        intercomController?.addCallback(this)
    }

    final override fun getCount(): Int {
        return 2
    }
    final override fun getDrawableRes(index: Int): Int {
        return if (index == 0) {
            R.drawable.unlock_1_selector
        } else {
            R.drawable.unlock_2_selector
        }
    }

    protected override fun updateButton(index: Int, button: ImageButton, data: CameraItem2?) {
        val ringFragment = component.fragment as RingLivePlayFragment
        //根据 lockNum 进行判断 显示开锁按钮
        var buttonType = 2
        val callerInfo = ringFragment.callerInfo
        // Null caller info hides both buttons. A lock count other than -1 is handled in this
        // branch, while -1 falls through to the device type checks.
        if (callerInfo == null || callerInfo.lockNum != -1) {
            //标记 lockNum枚举 锁个数(0表示没有锁，1表示1把锁，2表示2把锁)
            if (callerInfo == null) {
                button.visibility = View.GONE
                buttonType = 0
            } else if (callerInfo.lockNum == 1) {
                // With one lock only index 0 is shown; index 1 becomes GONE, and both indices set
                // buttonType to 1.
                if (index == 0) {
                    button.visibility = View.VISIBLE
                } else {
                    button.visibility = View.GONE
                }
                buttonType = 1
            } else if (callerInfo.lockNum == 2) {
                //标记 两把锁
                button.visibility = View.VISIBLE
            } else {
                // Any other count, such as 0, hides the button.
                button.visibility = View.GONE
                buttonType = 0
            }
        } else {
            if (index == 0) {
                // Reads callerInfo again. Types 1, 4, 5 and 6 show the first button
                // unconditionally.
                val devInfo = ringFragment.callerInfo
                if (devInfo != null && devInfo.devType == 1 || devInfo != null && devInfo.devType == 4 || devInfo != null && devInfo.devType == 5
                        || devInfo != null && devInfo.devType == 6) {
                    button.visibility = View.VISIBLE
                    buttonType = 1
                } else if (devInfo != null && devInfo.devType == 10) {
                    // Type 10 shows the button only when data is present and recording.
                    if (data == null || !data.isRecording) {
                        button.visibility = View.GONE
                        buttonType = 0
                    } else {
                        button.visibility = View.VISIBLE
                        buttonType = 1
                    }
                } else {
                    button.visibility = View.GONE
                    buttonType = 0
                }
            } else {
                // With a count of -1, the second button is always hidden.
                button.visibility = View.GONE
                buttonType = 0
            }
        }
        // Only a visible first button gets a margin, and only when it already has layout params,
        // which must be margin params.
        if (index == 0 && button.visibility == View.VISIBLE) {
            if (button.layoutParams != null) {
                val marginLayoutParams = button.layoutParams as ViewGroup.MarginLayoutParams
                // The initial call state uses no margin. Example: two locks while talking in
                // portrait leave buttonType at 2, giving 20dp; the same case in landscape, or a
                // single lock, gives 40dp.
                if (ringFragment.callState == RingLivePlayFragment.initCallState) {
                    marginLayoutParams.rightMargin = Utils.dip2px(ringFragment.context, 0f)
                } else {
                    if (buttonType != 1) {
                        val activity = ringFragment.activity
                        if (activity != null && activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            marginLayoutParams.rightMargin = Utils.dip2px(ringFragment.context, 20f)
                        } else {
                            marginLayoutParams.rightMargin = Utils.dip2px(ringFragment.context, 40f)
                        }
                    } else {
                        marginLayoutParams.rightMargin = Utils.dip2px(ringFragment.context, 40f)
                    }
                }
            }
        }
    }

    final override fun bindButton(index: Int, button: ImageButton, data: CameraItem2) {
        super.bindButton(index, button, data)
        // The current controller must be a DoorUnlockPresenter, because the cast is unchecked.
        val controller = component.currentController as DoorUnlockPresenter

        // The tapped index is passed along with the item data.
        controller.openDoor(2, index, data)
    }

    final override fun onTalkStarted() {

    }

    final override fun onTalkStopped() {

    }

    final override fun onTalkResumed() {

    }

    final override fun onTalkFinished() {

    }

    /**
     * Only a paused talk recycles the buttons; the other talk events are ignored.
     */
    final override fun onTalkPaused() {
        recycle()
    }
}
