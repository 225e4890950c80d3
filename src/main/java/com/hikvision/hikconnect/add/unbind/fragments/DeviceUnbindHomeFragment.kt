/*
 * Runs the unbind screen: it shows a captcha, checks the typed password by logging into the device
 * over the local network, and sends the unbind request with the captcha only after that login
 * succeeds. The login runs through DeviceLoginCallable, and LoginCheckObserver calls unbindDevice
 * back on success. The unbind result goes to UnbindResultListener, which calls onUnbindSuccess.
 * deviceSerialNo and deviceInfo must be set before the user presses the button, because both
 * onClick and unbindDevice read them.
 */
package com.hikvision.hikconnect.add.unbind.fragments

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseFragment
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.SADPDevice
import kotlinx.android.synthetic.main.fragment_device_unbind_home.*
import unnamed.DeviceUnbindRepository
import unnamed.R
import rx.Observable

internal class DeviceUnbindHomeFragment : BaseFragment(), View.OnClickListener, DeviceUnbindHomeContract.DeviceUnbindHomeView {

    /**
     * Built on first use and holding this fragment as its view; the listeners reach the fragment
     * again through presenter.view.
     */
    private val presenter: DeviceUnbindHomePresenter by lazy {
        DeviceUnbindHomePresenter(this)
    }

    /**
     * Must be assigned by whoever creates the fragment; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceSerialNo: String

    /**
     * Supplies the IP and port for the login and the MAC, type and version for the unbind; it has
     * the same unset rule as deviceSerialNo.
     */
    lateinit var deviceInfo: SADPDevice

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_device_unbind_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // set default user name : admin
        device_name_tv.setText("admin")
        // button click
        ensure_btn.setOnClickListener(this)
        refresh_verify_code_btn.setOnClickListener(this)
        // 密码的显示和隐藏
        pwd_status_cb.setOnCheckedChangeListener(PasswordVisibilityListener(this))
        // Requests a captcha as soon as the view exists, so one appears without pressing refresh.
        refreshVerifyCode()
    }

    /**
     * Clears the old image and shows the progress bar; showVerifyCode hides the bar again once the
     * new image arrives.
     */
    private fun refreshVerifyCode() {
        verify_code_image.setImageDrawable(null)
        verify_code_bar.visibility = View.VISIBLE
        // 刷新验证码
        presenter.refreshVerifyCode()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.ensure_btn) {
            // 关闭软键盘
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
            val userPwd = edit_device_password.text.toString().trim()
            val verifyCode = edit_verify_code.text.toString().trim()
            // Both checks run on trimmed text, so input made only of spaces counts as empty and
            // stops before any network work.
            if (TextUtils.isEmpty(userPwd)) {
                showMessageRes(R.string.kErrorDevicePasswordNull)
                return
            }
            if (TextUtils.isEmpty(verifyCode)) {
                showMessageRes(R.string.login_captcha_code_is_null)
                return
            }
            // 开始登录
            val ip = deviceInfo.ipAddress
            val port = deviceInfo.port
            // The login always uses the fixed user admin, the same name shown by default in
            // device_name_tv.
            val userName = "admin"
            presenter.view.showLoading()
            // fromCallable defers the SDK login until subscribeInBackground subscribes.
            // LoginCheckObserver then hides the loading state and calls unbindDevice on a true
            // result.
            val checkTask = Observable.fromCallable(DeviceLoginCallable(ip, port, userName, userPwd))
            presenter.subscribeInBackground(checkTask, LoginCheckObserver(presenter))

        } else if (v.id == R.id.refresh_verify_code_btn) {
            refreshVerifyCode()
        }
    }

    /**
     * Called by LoginCheckObserver after a successful device login. It sends the typed captcha
     * together with presenter.captchaKey, the key of the most recently requested image, so a
     * refresh between the two steps changes which key is sent.
     */
    override fun unbindDevice() {
        val ip = deviceInfo.ipAddress
        val mac = deviceInfo.macAddress
        val devType = deviceInfo.deviceType
        val ver = deviceInfo.softwareVersion
        val user = device_name_tv.text.toString().trim()
        val checkCode = edit_verify_code.text.toString().trim()
        // 解绑
        presenter.view.showLoading()
        DeviceUnbindRepository.unbindDevice(checkCode, devType, deviceSerialNo,
                mac, ip, ver, presenter.captchaKey).asyncRemote(UnbindResultListener(presenter))

    }

    /**
     * Looks up the activity service by route; if the route resolves to null, the message still
     * shows but no navigation happens.
     */
    override fun onUnbindSuccess() {
        showMessageRes(R.string.unbind_device_success)
        val service = ARouter.getInstance()
                .build("/common/activity/service").navigation() as ActivityUtilsService?
        service?.openHomeScreen(activity as Activity, true)
    }

    /**
     * Reached from the presenter's captcha subscription; it undoes the progress bar shown by
     * refreshVerifyCode.
     */
    override fun showVerifyCode(drawable: Drawable) {
        verify_code_bar.visibility = View.GONE
        verify_code_image.setImageDrawable(drawable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
