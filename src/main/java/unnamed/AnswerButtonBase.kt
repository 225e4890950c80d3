/*
 * Implements the answer button shared by the portrait and landscape variants, bound through
 * OperateButtonComponent.bindView. Binding asks for RECORD_AUDIO and, once it is granted, answers
 * through the page's RingAnswerController in one of three ways. A caller with devType 11 only
 * notifies callbacks and reports the call id remotely. An already answered controller only
 * notifies callbacks. Any other call sends an answer request with a loading view, and
 * IntercomCallListener completes it. updateButton hides the button while the page is in the
 * talking call state.
 */
package unnamed

import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment
import com.videogo.main.RootFragment

abstract class AnswerButtonBase(val ringAnswerComponent: RingAnswerComponent) : OperateButtonComponent(ringAnswerComponent) {
    final override fun getDrawableRes(i: Int): Int {
        return R.drawable.ring_answer_selector
    }

    final override fun bindButton(i: Int, imageButton: ImageButton, cameraItem: CameraItem2) {
        super.bindButton(i, imageButton, cameraItem)
        (component2.fragment as RootFragment).requestPermissionsWithCallback(object : PermissionCallback {
            override fun onGranted() {
                val answerController = ringAnswerComponent.currentController as RingAnswerController?
                val ringLivePlayFragment = ringAnswerComponent.fragment as RingLivePlayFragment?
                ringLivePlayFragment!!.talkStarted = true
                AppPreferences.interceptHangupSwitch.set(true)
                val callId = ringLivePlayFragment!!.callerInfo
                // For devType 11 callers nothing waits for a result: callbacks fire at once, and
                // sendCallAnswer ignores its response.
                if (callId != null && callId.devType == 11) {
                    answerController!!.notifyAnswerCallbacks()
                    RingAnswerController.sendCallAnswer(callId.callId)
                } else if (answerController!!.answered) {
                    answerController!!.notifyAnswerCallbacks()
                } else {
                    answerController!!.view.showLoading()
                    val livePlayGroup = answerController!!.host.channelItem
                    val deviceInfoEx = livePlayGroup?.deviceInfoEx
                    // A host without a channel item passes a null serial to answerCall.
                    IntercomRepository.answerCall(deviceInfoEx?.getDeviceSerial()).asyncGet(RingAnswerController.IntercomCallListener(answerController!!))
                }
            }

            override fun onRationaleRejected() {
            }

            override fun onDenied() {
            }
        }, android.Manifest.permission.RECORD_AUDIO)
    }

    override fun updateButton(i: Int, imageButton: ImageButton, cameraItem: CameraItem2?) {
        // If the fragment is not a RingLivePlayFragment, the visibility is left unchanged.
        if (ringAnswerComponent.fragment is RingLivePlayFragment) {
            if ((ringAnswerComponent.fragment as RingLivePlayFragment?)!!.callState == RingLivePlayFragment.talkingCallState) {
                imageButton.visibility = View.GONE
            } else {
                imageButton.visibility = View.VISIBLE
            }
        }
    }
}
