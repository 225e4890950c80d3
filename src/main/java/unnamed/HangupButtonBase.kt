/*
 * Implements the hang-up button for both orientations, bound through
 * OperateButtonComponent.bindView. Binding acts only when the component's current controller is a
 * RingIntercomHostController. A devType 11 caller just closes the activity. Any other call sends a
 * hang-up request for the channel's device serial and shows loading until ExitOnResultListener
 * handles the result. updateButton hides the button in the initial call state.
 */
package unnamed

import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

abstract class HangupButtonBase(val hangupComponent: RingHangupComponent) : OperateButtonComponent(hangupComponent) {
    final override fun getDrawableRes(i: Int): Int {
        return R.drawable.ring_refuse_selector
    }

    override fun getViewType(i: Int): Int {
        return R.id.hangup_btn
    }

    /**
     * The super call runs first, so the keyguard is dismissed even when the controller check below
     * does nothing.
     */
    final override fun bindButton(i: Int, imageButton: ImageButton, cameraItem: CameraItem2) {
        super.bindButton(i, imageButton, cameraItem)
        if (hangupComponent.currentController is RingIntercomHostController) {
            val fragment = hangupComponent.fragment as RingLivePlayFragment?
            val callId = fragment!!.callerInfo
            if (callId != null && callId.devType == 11) {
                fragment.activity?.finish()
            } else {
                val controller = hangupComponent.currentController as RingIntercomHostController?
                controller!!.view.showLoading()
                val channelItem = controller!!.host.channelItem
                val deviceInfoEx = channelItem?.deviceInfoEx
                IntercomRepository.hangUpCall(deviceInfoEx?.getDeviceSerial()).asyncGet(RingIntercomHostController.ExitOnResultListener(controller!!))
            }
        }
    }

    override fun updateButton(i: Int, imageButton: ImageButton, cameraItem: CameraItem2?) {
        // Unlike the answer button, this cast has no type check, so the component must belong to a
        // RingLivePlayFragment.
        val fragment = hangupComponent.fragment as RingLivePlayFragment
        if (fragment.callState == RingLivePlayFragment.initCallState) {
            imageButton.visibility = View.GONE
        } else {
            imageButton.visibility = View.VISIBLE
        }
    }
}
