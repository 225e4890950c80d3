/*
 * Shows a centered, untitled dialog of QR-code tips. Its six text views are shown or hidden
 * according to a mode and a set of integers passed through newInstance. onCreate reads the
 * arguments, and onViewCreated tags each view with a mode constant. The mode then decides whether
 * the set lists tags to show (MODEL_QRCODE), tags to hide (MODEL_EXCEPT), or is ignored
 * (MODEL_LOCAL). onStart fixes the window's gravity and width and stops outside taps from
 * dismissing it.
 */
package com.hikvision.hikconnect.qrcode.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import com.hikvision.hikconnect.R
import com.videogo.app.BaseDialog

class FindQRCodeTipsDialogFragment : BaseDialog() {

    /**
     * Defaults to MODEL_LOCAL, so a dialog created without arguments shows all six views.
     */
    private var model = MODEL_LOCAL

    private var values= emptySet<Int>()

    private var views=ArrayList<View>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-title feature has to be requested before the content view is set, which is why it
        // happens here, ahead of inflation. ColorDrawable(0) makes the window background
        // transparent.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_find_qrcode_tips_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments!=null) {
            model = arguments!!.getInt(KEY_MODEL)
            values = arguments!!.getIntegerArrayList(KEY_VALUE).toSet()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismissAllowingStateLoss lets the button close the dialog even after the host has saved
        // its state.
        requireView().findViewById<Button>(R.id.btn_know_in_mask_captrue).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })
        views = arrayListOf(
            requireView().findViewById<TextView>(R.id.device_title),
            requireView().findViewById<TextView>(R.id.mine_code_title),
            requireView().findViewById<TextView>(R.id.client_soft_title),
            requireView().findViewById<TextView>(R.id.client_soft_message),
            requireView().findViewById<TextView>(R.id.dvr_nvr_title),
            requireView().findViewById<TextView>(R.id.dvr_nvr_message)
        )
        // The tags link each view to a mode constant. The client_soft pair shares MODEL_EXCEPT and
        // the dvr_nvr pair shares MODEL_EXCEPTS, so each pair always shows or hides together.
        requireView().findViewById<TextView>(R.id.device_title).tag= MODEL_QRCODE
        requireView().findViewById<TextView>(R.id.mine_code_title).tag= MODEL_LOCAL
        requireView().findViewById<TextView>(R.id.client_soft_title).tag= MODEL_EXCEPT
        requireView().findViewById<TextView>(R.id.client_soft_message).tag= MODEL_EXCEPT
        requireView().findViewById<TextView>(R.id.dvr_nvr_title).tag= MODEL_EXCEPTS
        requireView().findViewById<TextView>(R.id.dvr_nvr_message).tag= MODEL_EXCEPTS

        // For example, with MODEL_QRCODE and values {2}, only mine_code_title stays visible. A
        // model that matches no branch, such as MODEL_EXCEPTS, keeps the visibilities set in the
        // layout.
        when (model) {
            MODEL_QRCODE -> {
                for (view in views) {
                    if (values.contains(view.tag)) {
                        view.visibility=View.VISIBLE
                    } else {
                        view.visibility=View.GONE
                    }
                }
            }
            // This is the inverse of MODEL_QRCODE: with values {3}, the two client_soft views go
            // GONE and the other four stay visible.
            MODEL_EXCEPT -> {
                for (view in views) {
                    if (values.contains(view.tag)) {
                        view.visibility=View.GONE
                    } else {
                        view.visibility=View.VISIBLE
                    }
                }
            }
            MODEL_LOCAL -> {
                for (view in views) {
                    view.visibility=View.VISIBLE
                }
            }
        }

    }


    override fun onStart() {
        super.onStart()
        // Taps outside the dialog no longer dismiss it.
        dialog!!.setCanceledOnTouchOutside(false)
        val window = dialog!!.window!!
        //获取对话框当前的参数值
        val p = window.attributes

      p.gravity= Gravity.CENTER
        p.width=WindowManager.LayoutParams.WRAP_CONTENT
        // Reassigning the attributes is what applies the changed gravity and width to the window.
        window.attributes = p
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * 二维码
         */
        const val MODEL_QRCODE = 1

        /**
         * 本地二维码
         */
        const val MODEL_LOCAL = 2

        /**
         * 除去一些
         */
        const val MODEL_EXCEPT = 3

        /**
         * 有内有外
         */
        const val MODEL_EXCEPTS = 4;
        /**
         * Stores the list and the mode in the arguments bundle so onCreate can read them back,
         * including after the fragment is recreated.
         */
        fun newInstance(model: Int, values: ArrayList<Int>): FindQRCodeTipsDialogFragment {
            return FindQRCodeTipsDialogFragment().apply {
                arguments = bundleOf(KEY_VALUE to values, KEY_MODEL to model)
            }
        }

        private const val KEY_VALUE = "key_value"
        private const val KEY_MODEL = "key_model"
    }
}
