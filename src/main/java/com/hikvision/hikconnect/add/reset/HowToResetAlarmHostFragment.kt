/*
 * Shows reset instructions for the wireless alarm host and the AXIOM hub. The activity creates it
 * through getInstance and sets its listener. On view creation it centers the device image at its
 * natural size on tablets. It picks the image: a dedicated reset drawable for AXIOM_HUB, otherwise
 * the type's big device image. It then shows the type name. The reset button forwards through the
 * inherited onNextStep to the activity.
 */
package com.hikvision.hikconnect.add.reset

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.videogo.constant.Constant
import com.videogo.devicemgt.AddDeviceType
import unnamed.R

class HowToResetAlarmHostFragment : HowToResetFragment(), View.OnClickListener {

    companion object {
        fun getInstance(deviceType: AddDeviceType?, resetFlag: Boolean): HowToResetFragment {
            val fragment = HowToResetAlarmHostFragment()
            fragment.deviceType = deviceType
            fragment.resetFlag = resetFlag
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reset_alarm_host_introduce, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On tablets the image is set to wrap content and centered; the root is relaid out so the
        // edited LinearLayout params apply.
        if (Constant.IS_PAD) {
            val deviceImageParam = (requireView().findViewById<View>(R.id.device_image_iv) as ImageView).layoutParams as LinearLayout.LayoutParams
            deviceImageParam.width = LinearLayout.LayoutParams.WRAP_CONTENT
            deviceImageParam.height = LinearLayout.LayoutParams.WRAP_CONTENT
            deviceImageParam.gravity = Gravity.CENTER_HORIZONTAL
            val linearLayout = requireView().findViewById<View>(R.id.root_layout) as LinearLayout
            linearLayout.requestLayout()
        }
        // AXIOM_HUB gets its own reset picture. Other types use getBigDeviceImage, and a null
        // deviceType leaves the layout's default image.
        if (deviceType === AddDeviceType.AXIOM_HUB) {
            (requireView().findViewById<View>(R.id.device_image_iv) as ImageView).setImageResource(R.drawable.add_axiom_reset)
        } else {
            val bigImgId = deviceType?.getBigDeviceImage()
            if (bigImgId != null) {
                (requireView().findViewById<View>(R.id.device_image_iv) as ImageView).setImageResource(bigImgId)
            }
        }

        // Local copy allows a smart cast; a null type keeps the label's layout text.
        val deviceType = deviceType
        if (deviceType != null) {
            val text = deviceType.getDeviceTypeName()
            (requireView().findViewById<View>(R.id.device_name_tv) as TextView).setText(text)
        }
        (requireView().findViewById<View>(R.id.reset_tv) as TextView).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.reset_tv -> onNextStep()
        }
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
