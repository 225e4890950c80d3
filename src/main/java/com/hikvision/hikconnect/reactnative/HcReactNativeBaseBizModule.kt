/*
 * Exposes native actions to React Native JavaScript as a bridge module: closing the current page,
 * loading bundles, opening native and web pages, starting further React Native pages, and
 * forwarding log calls. Actions that touch the current activity are posted to a main-thread
 * handler, because bridge methods are not called on the main thread. The QR scan flow spans two
 * calls. pushOtherPage stores the JavaScript callback and launches the scanner for a result, and
 * onActivityResult later hands the scanned string to that callback once and clears it. The module
 * registers itself as an activity event listener when constructed so those results reach it.
 */
package com.hikvision.hikconnect.reactnative

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.videogo.arouter.ActivityUtilsService
import com.videogo.ezhybridnativesdk.EZReactActivity
import com.videogo.ezhybridnativesdk.nativemodules.BundleManager
import org.greenrobot.eventbus.EventBus
import unnamed.AndroidpnLog
import unnamed.AppUserActionEvent
import unnamed.DeviceSwitchEvent
import unnamed.LocalInfoManager

/**
 *
 * 融合sdk 业务功能模块
 */
class HcReactNativeBaseBizModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), ActivityEventListener {

    companion object {
        private val TAG = HcReactNativeBaseBizModule::class.java.simpleName
        /**
         * Request code that ties the scanner launched by pushOtherPage to the result branch in
         * onActivityResult.
         */
        const val REQUEST_QRCODE_SCAN_SHARE = 1
        /**
         * Page name that pushOtherPage matches to start the QR scanner; any other name does
         * nothing.
         */
        const val BIZ_QRCODE_SCAN = "scan"

        //PIR设置页面的来源
        var pirSettingPageFrom = 1

    }

    /**
     * Callback held between launching the scanner and receiving its result; a second scan request
     * made before a result arrives replaces the earlier callback.
     */
    private var addShareCallBack: Callback? = null
    private val handler: Handler

    init {
        handler = Handler(Looper.getMainLooper())
        // Registration lets onActivityResult receive the results of activities started through
        // this module.
        reactContext.addActivityEventListener(this)
    }

    override fun getName(): String {
        // JavaScript reaches this module under this name in NativeModules.
        return "OblatixRNBridge"
    }

    /**
     * 关闭RN页面
     *
     */
    @ReactMethod
    fun popNativeNavigation() {
        val runnable: Runnable = Runnable {
            // The current activity can be null once the page is gone, and then the finish is
            // skipped; any exception is logged rather than thrown.
            try {
                val activity = currentActivity
                if (activity != null) {
                    activity.finish()
                }
            } catch (e: Exception) {
                AndroidpnLog.warnThrowable(TAG, e)
            }
        }
        handler.post(runnable)
    }

    @ReactMethod
    fun loadBizModule(biz: String?, promise: Promise?) {
        // Loading is delegated to BundleManager, which receives the promise to settle.
        BundleManager.loadBizModule(reactApplicationContext, biz, promise)
    }

    @ReactMethod
    fun loadBundleSuccess(biz: String?, msg: String?) {
        // Only the biz name is reported; msg is not passed on.
        BundleManager.loadBundleSuccess(reactApplicationContext, biz)
    }

    @ReactMethod
    fun pushOtherPage(page: String, callback: Callback) {
        // A blank page name returns without invoking the callback.
        if (page.isBlank()) {
            return
        }

        when (page) {
            BIZ_QRCODE_SCAN -> {
                addShareCallBack = callback
                val activity = currentActivity
                // The scanner is asked to return after a successful scan and is marked as coming
                // from sharing; its result comes back through onActivityResult with
                // REQUEST_QRCODE_SCAN_SHARE.
                ARouter.getInstance().build("/device/add/qrCodeCaptureActivity")
                    .withBoolean("com.videogoEXTRA_RETURN_AFTER_SUCCESS", true)
                    .withBoolean("com.videogoEXTRA_IS_FROM_SHARE", true)
                    .navigation(activity, REQUEST_QRCODE_SCAN_SHARE)
            }
        }
    }

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, intent: Intent?) {
        AndroidpnLog.error(TAG, "activity:$activity,requestCode:$requestCode,resultCode:$resultCode，intent:$intent")

        // Only a successful result for the share scan is handled; a cancelled scan leaves the
        // stored callback in place until the next scan replaces it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_QRCODE_SCAN_SHARE) {
                val data = intent?.getStringExtra("data")
                // The scanned text comes from the "data" extra and may be null; the callback is
                // cleared after one call because a React Native callback may be invoked only once.
                addShareCallBack?.invoke(data)
                addShareCallBack = null
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
    }


    /**
     * RN内的页面跳转调用此方法
     */
    @ReactMethod
    fun startReactNative(biz: String, entry: String, params: ReadableMap) {
        val runnable: Runnable = Runnable {
            val activity = currentActivity
            // The new page gets the biz and entry names plus every entry of params as Bundle
            // extras, e.g. {deviceSerial: "X"} becomes a string extra named deviceSerial.
            val intent = Intent(activity, EZReactActivity::class.java)
            intent.putExtra("biz", biz)
            intent.putExtra("entry", entry)
            intent.putExtras(Arguments.toBundle(params)!!)
            activity!!.startActivity(intent)
        }
        handler.post(runnable)
    }

    /**
     * 完成选择设备和时间的操作
     */
    @ReactMethod
    fun completeSelectChoosePage(selectTime: String, serial: String) {
        // Sticky, so a subscriber that registers after this page closes still receives the chosen
        // time and serial; the close is posted, so the event is always sent first.
        EventBus.getDefault().postSticky(DeviceSwitchEvent(selectTime, serial))
        popNativeNavigation()
    }

    @ReactMethod
    fun dclogJSON(json: String) {
        OblatixLog.log(json)
    }

    @ReactMethod
    fun dclogAction(num: Int) {
        OblatixLog.log(AppUserActionEvent(num))
    }

    @ReactMethod
    fun xlogAction(num: Int, jsonStr: String) {

    }

    @ReactMethod
    fun pageDoneSuccessful() {
        //rn 页面完成操作，来源为1时交给ActivityUtilsService处理当前页面
        if (HcReactNativeBaseBizModule.pirSettingPageFrom == 1 && currentActivity != null) {
            // pirSettingPageFrom in the companion is a mutable shared value that defaults to 1;
            // only when it is 1 and a page is showing is the current activity refreshed, and if
            // the route yields no service nothing happens.
            val service =
                ARouter.getInstance().build("/common/activity/service")
                    .navigation() as ActivityUtilsService?
            service?.refreshXMActivity(currentActivity!!, true)
        }
    }

    /**
     * 跳转分享权限说明H5页面
     */
    @ReactMethod
    fun pushH5Page(page: String) {
        // The URL is the default server address with a fixed terms path appended.
        val webDeviceShareUrl = LocalInfoManager.getServerAddressDefault()
        val url = webDeviceShareUrl + "/views/terms/RecipientPermissions.html"
        ARouter.getInstance()
            .build("/main/common/web")
            .withString("url", url)
            .navigation(currentActivity)

    }


}
