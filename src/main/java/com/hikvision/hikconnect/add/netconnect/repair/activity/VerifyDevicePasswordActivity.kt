/*
 * Collects the password for the device passed in the "key_sadp_device_info" extra, checks it by
 * logging in to that device, and returns the working credentials to the caller. The next button
 * validates the fields and calls presenter.verifyInput with the device's IPv4 address and port. On
 * success the presenter calls returnCredentials, which sets RESULT_OK with "password" and
 * "loginName" extras and finishes. The user name field is filled with "admin".
 */
package com.hikvision.hikconnect.add.netconnect.repair.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import com.videogo.app.BaseActivity
import com.videogo.pre.model.device.SadpDeviceInfo
import kotlinx.android.synthetic.main.activity_repair_input_device_password.*
import unnamed.R

class VerifyDevicePasswordActivity : BaseActivity(), VerifyDevicePasswordContract.View {

    /**
     * Created on first use, which is the first tap on the next button.
     */
    private val presenter by lazy {
        VerifyDevicePasswordPresenter(this)
    }

    private var deviceInfo: SadpDeviceInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repair_input_device_password)
        deviceInfo = intent.getSerializableExtra("key_sadp_device_info") as SadpDeviceInfo?
        if (deviceInfo == null) {
            finish()
        }
        title_bar.addBackButton()

        title_bar.setTitle(R.string.device_password)
        device_name_tv.setText("admin")
        // Checked masks the password and unchecked shows it; the cursor is then put back at the
        // end of the text.
        pwd_status_cb.setOnCheckedChangeListener { _, isChecked ->
            edit_device_password.transformationMethod = if (isChecked) {
                PasswordTransformationMethod.getInstance()
            } else {
                HideReturnsTransformationMethod.getInstance()
            }
            edit_device_password.setSelection(edit_device_password.text.toString().length)
        }
        next_btn.setOnClickListener {
            // The !! throws if the device info, its address or its port is null.
            val ip = deviceInfo?.ipV4Address!!
            val port = deviceInfo?.port!!
            // 第一步：检查用户名和密码是否为空
            val userNameStr = device_name_tv.text.toString().trim()
            val pwdStr = edit_device_password.text.toString().trim()
            // Both values are trimmed, so whitespace-only input counts as blank; the password is
            // checked first, so with both fields empty only its toast shows.
            if (pwdStr.isBlank()) {
                showToastResource(R.string.kErrorDevicePasswordNull)
                return@setOnClickListener
            }
            if (userNameStr.isBlank()) {
                showToastResource(R.string.kErrorDeviceUserNameNull)
                return@setOnClickListener
            }

            // 第二步：做一次设备登录，登录成功则表示用户名和密码正确
            presenter.verifyInput(ip, port, userNameStr, pwdStr)
        }
    }

    override fun returnCredentials(loginName: String, password: String) {
        val intent = Intent().apply {
            putExtra("password", password)
            putExtra("loginName", loginName)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Runs beforeNavigate from BaseActivity on every finish, including the one in
     * returnCredentials.
     */
    override fun finish() {
        beforeNavigate()
        super.finish()
    }

    companion object
}
