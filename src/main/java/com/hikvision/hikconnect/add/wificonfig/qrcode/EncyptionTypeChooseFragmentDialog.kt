/*
 * Bottom-sheet dialog offering three Wi-Fi encryption choices (WEP, WPA, none) and a cancel row.
 * newInstance sets the initially marked type and the listener. onViewCreated wires the rows and
 * marks the matching tag. A tap on a choice stores it, refreshes the tags, reports it to the
 * listener and dismisses, while cancel dismisses without reporting. listener and selectedType live
 * only in fields, not in the fragment arguments, so a fragment rebuilt by the system starts with
 * no listener and NONE.
 */
package com.hikvision.hikconnect.add.wificonfig.qrcode

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hikvision.hikconnect.add.wificonfig.constants.WiFiEncyptType
import com.videogo.app.BaseDialog
import unnamed.R

class EncyptionTypeChooseFragmentDialog : BaseDialog(), View.OnClickListener {

    var listener: EncryptionTypeListener? = null
    /**
     * Defaults to NONE, so when no type is given the none row starts marked.
     */
    var selectedType = WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the frameless BottomSheet style applies
        // to it.
        setStyle(STYLE_NO_FRAME, R.style.BottomSheet)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.wifi_encryption_type_layout, container, false)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.encryption_type_wep_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.encryption_type_wpa_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.encryption_type_none_layout).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.encryption_type_cancel).setOnClickListener(this)

        updateTagSelection()
    }

    /**
     * Each call sets all three tags, so exactly one is selected and it always matches
     * selectedType; e.g. selectedType WPA selects only the WPA tag.
     */
    private fun updateTagSelection() {
        requireView().findViewById<ImageView>(R.id.encryption_type_wep_tag).isSelected = selectedType == WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.WEP
        requireView().findViewById<ImageView>(R.id.encryption_type_wpa_tag).isSelected = selectedType == WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA
        requireView().findViewById<ImageView>(R.id.encryption_type_none_tag).isSelected = selectedType == WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.encryption_type_cancel -> {
                // 取消时不通知监听器，直接关闭
                dismissAllowingStateLoss()
                return
            }
            R.id.encryption_type_wep_layout -> {
                selectedType = WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.WEP
            }
            R.id.encryption_type_wpa_layout -> {
                selectedType = WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA
            }
            R.id.encryption_type_none_layout -> {
                selectedType = WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE
            }
        }
        updateTagSelection()
        // The listener hears the choice before the dialog dismisses; with no listener set, the
        // choice stays only in selectedType.
        listener?.let { it.onTypeSelected(selectedType) }
        dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Touching outside closes the dialog like the cancel row, without calling the listener.
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window
        val windowParams = window!!.attributes
        // Pins the window to the bottom edge at full screen width.
        windowParams.gravity = Gravity.BOTTOM
        windowParams.width = (WindowManager.LayoutParams.MATCH_PARENT)
        window.attributes = windowParams
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /** The dialog with the type shown selected and the listener that hears the choice. */
        fun newInstance(type: WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX?, listener: EncryptionTypeListener): EncyptionTypeChooseFragmentDialog {
            val dialog = EncyptionTypeChooseFragmentDialog()
            // A null type falls back to NONE.
            dialog.selectedType = type ?: WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE
            dialog.listener = listener
            return dialog
        }
    }

    interface EncryptionTypeListener {
        fun onTypeSelected(passwordIndex: WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX)
    }

}
