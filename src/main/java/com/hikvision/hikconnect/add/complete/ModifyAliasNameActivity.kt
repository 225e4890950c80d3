/*
 * Shows the device rename step of the post-add flow and advances the flow whether the user saves
 * or skips. onCreate reads the serial from the intent and looks up the device, and closes at once
 * if none is found. The later handlers rely on that lookup having succeeded. NameWatcher filters
 * typing, Save goes through saveAlias to the presenter, and the presenter answers through
 * onAliasSaved or onAliasError. Both a successful save and Skip call
 * CompleteProcessController.startProcess from MODIFY_DEVICE.
 */
package com.hikvision.hikconnect.add.complete

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.util.ConnectionDetector
import com.videogo.util.Utils
import kotlinx.android.synthetic.main.activity_modify_alias_name.*
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceManager2
import unnamed.R
import java.util.regex.Pattern

/**
 * <p>
 *   修改设备别名
 */

class ModifyAliasNameActivity : BaseActivity(), ModifyAliasNameContract.View2 {
    /**
     * The presenter is created on first use, that is on the first save. The activity serves as
     * both its view and its context.
     */
    private val presenter by lazy { ModifyAliasNamePresenter(this, this) }
    private var deviceId: String = ""
    private var deviceInfo: DeviceInfoEx? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_alias_name)
        // This is the key under which CompleteProcessController puts the serial for this step.
        deviceId = intent.getStringExtra("key_device_id")
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId)

        // Finishing before the views are set up means no listener is attached for a missing
        // device. The deviceInfo!! calls below therefore run only after a successful lookup.
        if (deviceInfo == null) {
            finish()
            return
        }
        title_bar.setTitle(R.string.add_modify_alias_name)
        title_bar.addBackButton()
        title_bar.addRightButton(getString(R.string.add_process_skip),SkipClickListener(this))
        // The filter enforces the 32-character limit, and the hint text shows the same number.
        et_name.filters = arrayOf(InputFilter.LengthFilter(32))
        input_hint.text = getString(R.string.detail_modify_device_name_limit_tip,32)
        et_name.setText(deviceInfo?.deviceName)
        // Puts the cursor after the preset name.
        et_name.setSelection(et_name.text.length)
        et_name.addTextChangedListener(NameWatcher(this))
        et_name.requestFocus()
        save_btn.setOnClickListener(SaveClickListener(this))
    }

    /** Skip keeps the current name and moves to the step after MODIFY_DEVICE. */
    private class SkipClickListener(private val activity: ModifyAliasNameActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            CompleteProcessController.startProcess(CompleteProcessController.SimpleSetItem.MODIFY_DEVICE, activity, activity.deviceInfo!!)
        }
    }

    private class SaveClickListener(private val activity: ModifyAliasNameActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            saveAlias(activity)
        }
    }

    private class NameWatcher(private val activity: ModifyAliasNameActivity) : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            val str = s.toString()

            if(str.isNotEmpty()) {
                // Names containing any of \ / : * ? " < > | ' % & are refused. Every such
                // character is removed and a toast is shown. setText calls this watcher again,
                // with text that no longer contains them.
                val pattern = Pattern.compile("^.*[\\\\/:\\*\\?\"<>\\|'%&]+.*$")
                val matcher = pattern.matcher(str)
                if (matcher.matches()) {
                    // Example: typing cam/1 leaves cam1, and the cursor moves to the end, position
                    // 4.
                    activity.et_name.setText(str.replace(Regex("[\\\\/:\\*\\?\"<>\\|'%&]"), ""))
                    activity.et_name.setSelection(activity.et_name.text.toString().length)
                    Utils.showToast(activity, R.string.camera_name_contain_illegel_word)
                }
            }

        }
    }

    /**
     * Posts a refresh event so channel lists can pick up the new name, then moves to the step
     * after MODIFY_DEVICE.
     */
    override fun onAliasSaved() {
        EventBus.getDefault().post(RefreshChannelListViewEvent())
        CompleteProcessController.startProcess(CompleteProcessController.SimpleSetItem.MODIFY_DEVICE, this, deviceInfo!!)
    }

    /**
     * 102003 shows the offline toast, 99997 hands over to the session check, and 106002 starts
     * hardware signature verification. Any other code shows the generic failure toast with the
     * code.
     */
    override fun onAliasError(errorCode: Int) {
        when (errorCode) {
            102003 -> showToastResource(R.string.camera_not_online)
            99997 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java)?.navigateToLoginIfSessionInvalid(this)
            }
            106002 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java)?.startHardwareSignatureVerify(this)
            }
            else -> showErrorToast(R.string.detail_modify_fail, errorCode)
        }
    }

    companion object {
        /**
         * The name is trimmed before checking, so a name of only spaces is refused with the
         * empty-name toast. The trimmed text is what gets saved: '  Door  ' is saved as 'Door'.
         * With no network it stops with a toast, and the presenter is never called.
         */
        fun saveAlias(activity: ModifyAliasNameActivity) {
            val str = activity.et_name.text.toString()
            val alias = str.trim()
            if (TextUtils.isEmpty(alias)) {
                activity.showToastResource(R.string.kErrorDeviceNameNull)
                return
            }

            if (!ConnectionDetector.isNetworkAvailable(activity)) {
                activity.showToastResource(R.string.offline_warn_text)
                return
            }

            activity.presenter.save(activity.deviceInfo!!, alias)
        }
    }
}
