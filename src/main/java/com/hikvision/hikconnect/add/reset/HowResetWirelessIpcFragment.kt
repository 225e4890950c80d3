/*
 * Shows how to reset a wireless IPC. It sets the device name from the type, always displays the
 * ipc_reset drawable, and wires the reset button to the inherited onNextStep. The hosting activity
 * then moves on to its next screen for this type. When isLoading() is true, the device image is
 * switched to wrap-content and centered before the drawable is set.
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
import com.videogo.devicemgt.AddDeviceType
import unnamed.R

class HowResetWirelessIpcFragment : HowToResetFragment(), View.OnClickListener {

    companion object {
        fun getInstance(deviceType: AddDeviceType?, resetFlag: Boolean): HowToResetFragment {
            val fragment = HowResetWirelessIpcFragment()
            fragment.deviceType = deviceType
            fragment.resetFlag = resetFlag
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reset_wireless_ipc_introduce, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Local copy of the inherited mutable property so the null check smart-casts; a null type
        // leaves the layout's label text.
        val deviceType = deviceType
        if (deviceType != null) {
            val text = deviceType.getDeviceTypeName()
            (requireView().findViewById<View>(R.id.device_name_tv) as TextView).setText(text)
        }

        // The cast requires the image's parent to be a LinearLayout; requestLayout on the root
        // applies the new width, height and gravity.
        if (isLoading()) {
            val imageView = requireView().findViewById<View>(R.id.device_image_iv) as ImageView
            val deviceImageParam = imageView.layoutParams as LinearLayout.LayoutParams
            deviceImageParam.width = LinearLayout.LayoutParams.WRAP_CONTENT
            deviceImageParam.height = LinearLayout.LayoutParams.WRAP_CONTENT
            deviceImageParam.gravity = Gravity.CENTER_HORIZONTAL
            val linearLayout2 = requireView().findViewById<View>(R.id.root_layout) as LinearLayout
            linearLayout2.requestLayout()
        }
        (requireView().findViewById<View>(R.id.device_image_iv) as ImageView).setImageResource(R.drawable.ipc_reset)

        (requireView().findViewById<View>(R.id.reset_tv) as TextView).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.reset_tv -> onNextStep()
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
