/*
 * Holds the quality-selection dialog shared by the landscape and portrait variants. When the view
 * is created it adds one clickable option per quality level the session's camera allows, then
 * registers with the current quality controller. A tapped option calls that controller to apply
 * the level, or starts the custom flow. When the controller reports onQualityChanged, a
 * custom-quality child fragment covers the option list. A compress choice made there is applied
 * and closes the dialog. Subclasses supply the option container, the close view, the dialog style
 * and the text colors.
 */
package com.hikvision.hikconnect.liveplay.base.component.quality.page

import android.os.Bundle
import android.support.annotation.StringRes
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentDialog
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.videogo.util.Utils
import unnamed.AbstractQualityController
import unnamed.AppUserActionEvent
import unnamed.QualityControllerCallback
import unnamed.R

abstract class QualityFragment : ComponentDialog(), View.OnClickListener, QualityContract.View,
    QualityControllerCallback {

    /**
     * Lazy, so it is only built if the custom option is tapped.
     */
    private val presenter by lazy {
        QualityPresenter(this)
    }

    /**
     * The window's quality controller, read on each tap, so it is null whenever no controller is attached and
     * every option tap then does nothing.
     */
    protected val callback: AbstractQualityController?
        get() = currentPresenter as AbstractQualityController?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Local sessions always get three options, and the support string is not read. The option
        // for level 2 is disabled once the video level is 2 or more. The option for level 1 is
        // disabled only when the level is exactly 1.
        if (getSessionInfo()?.isLocal == true) {
            val maxQuality = getSessionInfo()?.cameraInfoEx?.getVideoLevel() ?: 0
            addOptionView(R.string.kQuality1) {
                callback?.applyQuality(2, false)
            }.isEnabled = maxQuality < 2
            addOptionView(R.string.kQuality3) {
                callback?.applyQuality(1, false)
            }.isEnabled = maxQuality != 1
            //自定义清晰度
            addOptionView(R.string.kQualityCustom) {
                // This asserts that session info is non-null when the custom option is tapped.
                presenter.apply(getSessionInfo()!!)
            }
        } else {
            // If the support string is null, no options are added at all.
            val qualitySupport = getSessionInfo()?.cameraInfoEx?.getQualitySupport()
            if (qualitySupport != null) {
                val maxQuality = getSessionInfo()?.cameraInfoEx?.getVideoLevel() ?: 0
                // 以 "-" 分隔的支持标志：流畅-标清-高清，"0" 表示不支持
                val definitionSplit =
                    qualitySupport.split('-').dropLastWhile { it.isEmpty() }
                // Options are added from high to fluency, so they are listed in that order. For
                // example, "1-1-0" adds standard and fluency only. A string with fewer parts, such
                // as "1", adds only fluency.
                if (definitionSplit.size > 2 && definitionSplit[2] != "0") {
                    // 支持高清
                    addOptionView(R.string.high_definition) {
                        OblatixLog.log(AppUserActionEvent(110046))
                        callback?.applyQuality(2, false)
                    }.isEnabled = maxQuality < 2
                }
                if (definitionSplit.size > 1 && definitionSplit[1] != "0") {
                    // 支持标清
                    addOptionView(R.string.standard_definition) {
                        OblatixLog.log(AppUserActionEvent(110048))
                        callback?.applyQuality(1, false)
                    }.isEnabled = maxQuality != 1
                }
                if (definitionSplit.isNotEmpty() && definitionSplit[0] != "0") {
                    // 支持流畅
                    addOptionView(R.string.fluency_definition) {
                        OblatixLog.log(AppUserActionEvent(110047))
                        callback?.applyQuality(0, false)
                    }.isEnabled = maxQuality != 0
                }
            }
        }
        // Registering as a callback on the current controller is how the callback methods below
        // are reached.
        components.add(this)
        currentPresenter?.addCallback(this)


        // The landscape variant returns null here, so it gets no close listener.
        getCloseView()?.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected abstract fun getOptionLayout(): ViewGroup
    protected abstract fun getCloseView(): View?

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close_button -> dismiss()
        }
    }

    /**
     * Options are appended to the option layout in call order, with 20dp above and below each one.
     * The returned view lets callers set isEnabled, and lets subclasses apply their text color.
     */
    protected open fun addOptionView(@StringRes textRes: Int, listener: (View) -> Unit): TextView {
        val textView = TextView(activity)
        textView.isSingleLine = true
        textView.setText(textRes)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.f6))
        textView.setOnClickListener {
            // The extra action event is logged only while the dialog is cancelable. The listener
            // runs either way.
            if (cancelable) {
                OblatixLog.log(AppUserActionEvent(110021))
            }
            listener.invoke(it)
        }
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = Utils.dip2px(context, 20f)
        layoutParams.bottomMargin = Utils.dip2px(context, 20f)
        getOptionLayout().addView(textView, layoutParams)
        return textView
    }

    /**
     * A cancelable dialog gets the landscape custom fragment. Otherwise it gets the portrait one.
     */
    override fun onQualityChanged() {
        val fragment =
            if (cancelable) QualityCustomLandscapeFragment() else QualityCustomPortraitFragment()
        childFragmentManager.beginTransaction().add(R.id.custom_layout, fragment).commit()
        fragment.compressCallback = {
            callback?.applyCompress(it)
            dismiss()
        }
        // INVISIBLE keeps the option layout's space while the custom fragment is shown in
        // custom_layout.
        getOptionLayout().visibility = View.INVISIBLE
        // commit() only schedules the transaction, so these setters are deferred to a later
        // main-loop pass. Single-stream mode is true only when the parent's window mode is ONE,
        // and false when there is no parent.
        handler.post {
            fragment.setCameraInfo(getSessionInfo())
            val window = (parentFragment as LivePlayFragment?)?.windowMode
            fragment.singleStreamMode = window == WindowMode.ONE
        }
    }

    /**
     * Any mode change simply closes the dialog.
     */
    override fun onModeChanged() {
        dismiss()
    }

    override fun onRefresh() {

    }
}
