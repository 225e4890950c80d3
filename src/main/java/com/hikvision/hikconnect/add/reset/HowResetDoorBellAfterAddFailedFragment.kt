/*
 * Shows doorbell reset instructions for the case where adding the device failed. The hosting
 * activity builds it through getInstance, and attaches a ResetCallback as listener. When the view
 * is created, it fixes the image area size on tablets. It shows a still device image for the
 * OBLATIX and second-generation doorbells, and the looping reset GIF for every other type. It also
 * fills in the device name. Tapping the next button goes through the inherited onNextStep, which
 * hands control back to the activity.
 */
package com.hikvision.hikconnect.add.reset

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.videogo.constant.Constant
import com.videogo.devicemgt.AddDeviceType
import com.videogo.util.Utils
import com.videogo.widget.GifView
import unnamed.R

/**
 * 添加失败后的门铃重置UI
 */
class HowResetDoorBellAfterAddFailedFragment : HowToResetFragment(), View.OnClickListener {

    companion object {
        /**
         * Sets deviceType and resetFlag as plain properties on the new instance rather than as
         * fragment arguments; the caller assigns listener separately after creating it.
         */
        fun getInstance(deviceType: AddDeviceType?, resetFlag: Boolean): HowToResetFragment {
            val fragment = HowResetDoorBellAfterAddFailedFragment()
            fragment.deviceType = deviceType
            fragment.resetFlag = resetFlag
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reset_door_bell_after_add_failed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On tablets the GIF container is fixed at 375 by 230 dp and centered horizontally. The
        // cast assumes the container sits directly inside a LinearLayout. requestLayout on the
        // root makes the edited params take effect.
        if (Constant.IS_PAD) {
            val linearLayout = requireView().findViewById<View>(R.id.gif_img_container) as FrameLayout

            val layoutParam = linearLayout.layoutParams as LinearLayout.LayoutParams
            layoutParam.width = Utils.dip2px(getContext(), 375f)
            layoutParam.height = Utils.dip2px(getContext(), 230f)
            layoutParam.gravity = Gravity.CENTER_HORIZONTAL

            val linearLayoutMain = requireView().findViewById<View>(R.id.root_layout) as LinearLayout
            linearLayoutMain.requestLayout()
        }

        // Enum identity check; OBLATIX also swaps the tip text, and a null deviceType falls
        // through to the GIF branch.
        if (deviceType === AddDeviceType.OBLATIX_DOORBELL) {
            (requireView().findViewById<View>(R.id.doorbell_reset_tips) as TextView). setText(R.string.add_oblatix_doorbell_in_reset_page_tips)

            (requireView().findViewById<View>(R.id.device_image_iv) as ImageView?)?.setVisibility(View.VISIBLE)
            (requireView().findViewById<View>(R.id.device_image_iv) as ImageView?)?.setImageResource(AddDeviceType.OBLATIX_DOORBELL.getBigDeviceImage())
            (requireView().findViewById<View>(R.id.gif_iv) as GifView?)?.setVisibility(View.GONE)
        } else if (deviceType === AddDeviceType.DOORBELL_SECOND_GENERAL) {
            (requireView().findViewById<View>(R.id.device_image_iv) as ImageView?)?.setVisibility(View.VISIBLE)
            (requireView().findViewById<View>(R.id.device_image_iv) as ImageView?)?.setImageResource(AddDeviceType.DOORBELL_SECOND_GENERAL.getBigDeviceImage())
            (requireView().findViewById<View>(R.id.gif_iv) as GifView?)?.setVisibility(View.GONE)
        } else {
            (requireView().findViewById<View>(R.id.gif_iv) as GifView?)?.setVisibility(View.VISIBLE)
            (requireView().findViewById<View>(R.id.gif_iv) as GifView).setMovieResource(R.raw.doorbell_reset)
        }
        // Local copy lets Kotlin smart-cast the mutable inherited property to non-null.
        val deviceType = deviceType
        if (deviceType != null) {
            val text = deviceType.getDeviceTypeName()
            (requireView().findViewById<View>(R.id.device_name_tv) as TextView).setText(text)
        }

        (requireView().findViewById<View>(R.id.next_btn) as TextView).setOnClickListener(this)
    }

    /**
     * Only the next button is registered with this listener, so other ids are ignored.
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.next_btn -> onNextStep()
        }
    }
}
