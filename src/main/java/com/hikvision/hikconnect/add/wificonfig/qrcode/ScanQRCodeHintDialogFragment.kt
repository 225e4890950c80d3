/*
 * Centered dialog that plays a scan animation and, depending on hintType, shows or hides an extra
 * doorbell hint; the I-know button dismisses it. hintType must be set, as newInstance does, before
 * the view is built, because onViewCreated reads it only once.
 */
package com.hikvision.hikconnect.add.wificonfig.qrcode

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.videogo.app.BaseDialog
import com.videogo.devicemgt.AddDeviceType
import com.videogo.widget.GifView
import unnamed.AddDeviceDataInstance
import unnamed.R

class ScanQRCodeHintDialogFragment : BaseDialog(), View.OnClickListener {


    /**
     * Starts as HINT_DEFAULT (1). Only that value and HINT_DIFFERENT (0) are handled; any other
     * number leaves doorbell_hint as the layout defines it.
     */
    var hintType: Int = HINT_DEFAULT


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.wifiqr_scan_hint_dialog, container, false)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // 设置 gif 资源
        val gifView = requireView().findViewById<GifView>(R.id.gif_iv)
        gifView.setMovieResource(R.raw.saoyisao)

        when (hintType) {
            HINT_DEFAULT -> {
                requireView().findViewById<TextView>(R.id.doorbell_hint)
                        .visibility = View.GONE
            }
            HINT_DIFFERENT -> {
                val fromType = AddDeviceDataInstance.getInstance().getAddDeviceType()
                // In the HINT_DIFFERENT case the hint is shown only for
                // DOORBELL_FIRST_GENERAL_WIRELESS. For any other type, including null, it keeps
                // its layout visibility.
                if (fromType != null && fromType == AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS) {
                    requireView().findViewById<TextView>(R.id.doorbell_hint)
                            .visibility = View.VISIBLE
                }
            }
        }

        requireView().findViewById<TextView>(R.id.i_know_btn).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.i_know_btn -> {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Touching outside also closes the dialog.
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window!!
        val windowParams = window.attributes
        // Centered and only as wide as its content.
        windowParams.gravity = Gravity.CENTER
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = windowParams
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val HINT_DEFAULT: Int = 1
        const val HINT_DIFFERENT: Int = 0

        /** The screen's mode is the hint type (auto-generated QR code 1, scan-to-link 0). */
        fun newInstance(hintType: Int): ScanQRCodeHintDialogFragment {
            val dialog = ScanQRCodeHintDialogFragment()
            dialog.hintType = hintType
            return dialog
        }
    }
}
