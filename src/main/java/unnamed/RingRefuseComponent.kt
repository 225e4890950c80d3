/*
 * Shows a refuse button on the ring page, with one instance for landscape and one for portrait.
 * updateButton decides which of the two is visible. bindButton either closes the page or sends a
 * refuse request through IntercomRepository, and hands the result to the host controller's
 * ExitOnResultListener.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

/**
 * 拒绝按钮: refuses an incoming call. The buttons show only before the call is answered (the
 * hang-up buttons take over after that); subPlayView is the landscape one, mainPlayView the
 * portrait one.
 */
class RingRefuseComponent(ringLivePlayFragment: RingLivePlayFragment) : PlayViewManager(ringLivePlayFragment), PlayViewProvider {

    override val componentKey = ComponentKey.REFUSE_BUTTON

    override val isMultiWindow = false

    override val displayType = DisplayType.UNITY

    /**
     * The landscape flag is true here and false for mainPlayView. This flag selects both the view
     * id and which orientation shows the button.
     */
    override val subPlayView: CameraItemView<out View>? = RefuseButton(this, true)

    override val mainPlayView: CameraItemView<out View>? = RefuseButton(this, false)

    override fun createPlayView(livePlayView: LivePlayView): ComponentPlayView? = null

    /**
     * The host controller closes the page once the refuse request returns.
     */
    override fun createController(playerHost: PlayerHost, z: Boolean): BaseComponent? {
        // A new host controller is made on every call.
        return RingIntercomHostController(playerHost)
    }

    class RefuseButton(private val component: RingRefuseComponent, private val landscape: Boolean) : OperateButtonComponent(component) {

        /**
         * Both buttons use the same selector drawable.
         */
        override fun getDrawableRes(i: Int): Int = R.drawable.ring_refuse_selector

        override fun getViewType(i: Int): Int = if (landscape) R.id.land_refuse_btn else R.id.refuse_btn

        override fun updateButton(i: Int, imageButton: ImageButton, cameraItem: CameraItem2?) {
            val fragment = component.fragment as RingLivePlayFragment
            val portrait = fragment.activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // The button shows only in the initial call state and when portrait != landscape. For
            // example, with portrait requested, the portrait button shows and the landscape one
            // hides. With no activity, portrait is false, so only the landscape button can show.
            imageButton.visibility = if (fragment.callState == RingLivePlayFragment.initCallState && portrait != landscape) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        override fun bindButton(i: Int, imageButton: ImageButton, cameraItem: CameraItem2) {
            super.bindButton(i, imageButton, cameraItem)
            val fragment = component.fragment as RingLivePlayFragment
            val callerInfo = fragment.callerInfo
            // This is null when the component has no current controller, which sends control to
            // the close-only branch.
            val controller = component.currentController as RingIntercomHostController?
            // As for hang-up, devType 11 only closes the page.
            if (controller == null || callerInfo != null && callerInfo.devType == 11) {
                // The page closes without any request being sent.
                fragment.activity?.finish()
            } else {
                // Loading shows before the request starts. ExitOnResultListener receives the
                // result.
                controller.view.showLoading()
                // If deviceInfoEx is null, a null serial is passed on unchanged.
                IntercomRepository.refuseCall(cameraItem.deviceInfoEx?.getDeviceSerial())
                    .asyncGet(RingIntercomHostController.ExitOnResultListener(controller))
            }
        }
    }
}
