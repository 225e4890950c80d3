/*
 * Exposes screen-navigation helpers to other modules through an ARouter service registered at a
 * fixed path. Most methods pass their arguments unchanged to the ActivityUtils static helpers,
 * while the protocol dialog and the main-tab check are handled here directly. init keeps no state,
 * so the methods can be called in any order.
 */
package com.hikvision.hikconnect.arouter

import android.app.Activity
import android.content.Context
import android.support.v7.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.localmgt.main.HcProtocolFragmentDialog
import com.hikvision.hikconnect.main.CustomApplication
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceInfoEx

/**
 * activity工具类
 */
@Route(path = "/common/activity/service")
class ActivityUtilsServiceImpl : ActivityUtilsService {

    /**
     * Nothing to prepare; the service holds no fields.
     */
    override fun init(context: Context) {

    }

    /**
     * 如果SessionID失效，则跳登陆界面
     */
    override fun navigateToLoginIfSessionInvalid(activity: Activity) {
        ActivityUtils.navigateToLoginIfSessionInvalid(activity)
    }

    /**
     * 开启HomeActivity
     */
    override fun openHomeScreen(activity: Activity, personalEnterEnable: Boolean) {
        ActivityUtils.openHomeScreen(activity, personalEnterEnable)
    }

    /**
     * Reuses openHomeScreen, passing needRefresh as the personalEnterEnable argument, then
     * finishes the caller so it leaves the back stack.
     */
    override fun refreshXMActivity(activity: Activity, needRefresh: Boolean) {
        ActivityUtils.openHomeScreen(activity, needRefresh)
        activity.finish()
    }

    /**
     * 开启登陆界面,快速绑定flag
     */
    override fun startLoginWithQuickAddFlag(activity: Activity, isClose: Boolean) {
        ActivityUtils.startLoginWithQuickAddFlag(activity, isClose)
    }

    /**
     * 添加设备完成弹窗
     * activity
     * deviceInfo 设备信息
     * isContinueAdd 是否继续添加
     */
    override fun startAddDeviceComplete(activity: Context?, deviceInfo: DeviceInfoEx?, isContinueAdd: Boolean) {
        ActivityUtils.startAddDeviceComplete(activity, deviceInfo, isContinueAdd)
    }

    /**
     * 开启HikConnect协议fragmen
     */
    override fun showHcProtocolDialog(activity: AppCompatActivity) {
        HcProtocolFragmentDialog.start(activity, 1)
    }

    /**
     * 开启硬件校验
     * @param activity 当前Activity
     */
    override fun startHardwareSignatureVerify(activity: Context) {
        ActivityUtils.startHardwareSignatureVerify(activity)
    }

    /**
     * 是否主界面还没有关闭
     */
    override fun isMainTabActivityAlive(): Boolean {
        // Alive means only that the application still holds a non-null mainTabActivity reference;
        // the activity's own lifecycle state is not checked.
        val application = CustomApplication.getInstance2()
        return application.mainTabActivity != null
    }
    /**
     * 开启关于helper界面
     * @param activity
     */
    override fun openLiveViewKeyDesc(activity: Activity) {
        ActivityUtils.openLiveViewKeyDesc(activity)
    }

    /**
     * 开启指纹登录
     * @param activity
     */
    override fun startFingerprintLogin(activity: Context) {
        ActivityUtils.startFingerprintLogin(activity)
    }
}
