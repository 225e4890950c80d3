/*
 * Shows the standard doorbell reset introduction. The hosting activity builds it with getInstance
 * and attaches its ResetCallback as listener. On view creation it sets the device name label and,
 * on tablets, resizes the image container. It then shows a still image or the reset GIF depending
 * on the doorbell type. The reset button calls the inherited onNextStep, which forwards to the
 * listener. The activity picks this fragment over the add-failed variant when the Wi-Fi doorbell
 * reset hint extra is absent or false.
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
 * 门铃重置UI
 */
class HowResetDoorBellFragment : HowToResetFragment(), View.OnClickListener {

    companion object {
        /**
         * Fills the inherited properties directly; the caller assigns listener after creating the
         * instance.
         */
        fun getInstance(deviceType: AddDeviceType?, resetFlag: Boolean): HowToResetFragment {
            val fragment = HowResetDoorBellFragment()
            fragment.deviceType = deviceType
            fragment.resetFlag = resetFlag
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reset_door_bell_introduce, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Chooses the name label per type. First-generation wireless and OBLATIX show the type's
        // own name, second-generation shows a fixed string resource, and any other type, including
        // null, keeps whatever text the layout defines.
        when (deviceType) {
            AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS -> {
                // Local copy of the mutable property so the null check smart-casts it.
                val deviceType = deviceType
                if (deviceType != null) {
                    val text = deviceType.getDeviceTypeName()
                    (requireView().findViewById<View>(R.id.device_name_tv) as TextView).setText(text)
                }
            }
            // Second-generation doorbells use a generic doorbell string instead of
            // getDeviceTypeName.
            AddDeviceType.DOORBELL_SECOND_GENERAL -> (requireView().findViewById<View>(R.id.device_name_tv) as TextView).setText(R.string.add_doorbell_device)
            AddDeviceType.OBLATIX_DOORBELL -> {
                val deviceType = deviceType
                if (deviceType != null) {
                    val text = deviceType.getDeviceTypeName()
                    (requireView().findViewById<View>(R.id.device_name_tv) as TextView).setText(text)
                }
            }
            else -> {
            }
        }

        // Tablet-only sizing of 375 by 230 dp, centered. The layoutParams cast requires the
        // container's parent to be a LinearLayout. The root is asked to relayout so the change is
        // applied.
        if (Constant.IS_PAD) {
            val linearLayout = requireView().findViewById<View>(R.id.gif_img_container) as FrameLayout

            val layoutParam = linearLayout.layoutParams as LinearLayout.LayoutParams
            layoutParam.width = Utils.dip2px(getContext(), 375f)
            layoutParam.height = Utils.dip2px(getContext(), 230f)
            layoutParam.gravity = Gravity.CENTER_HORIZONTAL

            val linearLayoutMain = requireView().findViewById<View>(R.id.root_layout) as LinearLayout
            linearLayoutMain.requestLayout()
        }

        // A still image replaces the GIF for the OBLATIX and second-generation doorbells; any other
        // type, including null, plays the reset GIF.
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
        (requireView().findViewById<View>(R.id.reset_tv) as TextView).setOnClickListener(this)
    }

    /**
     * Only reset_tv is wired to this listener; the click is forwarded through onNextStep to the
     * hosting activity.
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.reset_tv -> onNextStep()
        }
    }
}
