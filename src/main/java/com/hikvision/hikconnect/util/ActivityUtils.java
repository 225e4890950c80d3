/*
 * Static helpers that move the user between screens: to login, to the home tab, to a fresh loading
 * screen, to help web pages and to the add-device result screen. Each helper either builds an
 * explicit Intent or routes a path through ARouter. Several first finish open screens through the
 * shared ActivityStack singleton and the mainTabActivity field on CustomApplication. Callers of
 * startHardwareSignatureVerify must pass an Activity, because it casts the Context.
 */
package com.hikvision.hikconnect.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.account.login.LoginActivity;
import com.hikvision.hikconnect.add.complete.AddDeviceCompleteActivity;
import com.hikvision.hikconnect.discovery.CommonWebActivity;
import com.hikvision.hikconnect.login.FingerprintLoginActivity;
import com.hikvision.hikconnect.login.LoadingActivity;
import com.hikvision.hikconnect.login.VerifyHardwareSignatresActivity;
import com.hikvision.hikconnect.main.CustomApplication;
import com.hikvision.hikconnect.main.EmptyActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.user.UserInfo;

import unnamed.ActivityStack;
import unnamed.AddDeviceDataInstance;
import unnamed.LocalInfoManager;
import unnamed.UserSession;

public class ActivityUtils {

    /**
     * Does nothing when login is already on top or no user session exists. An empty OAuth token
     * opens login with quick add and leaves open screens alone. Otherwise every named screen and
     * the main tab are closed, login is opened with CLEAR_TOP and the caller is finished.
     */
    public static void navigateToLoginIfSessionInvalid(Activity activity) {
        //比较topActivity是否为登录界面
        if (ActivityStack.getInstance().getTopActivity().getClass() == LoginActivity.class) {
            return;
        }

        //获取用户信息与localinfo信息
        UserInfo userInfo = UserSession.getUserWithSession();
        LocalInfoManager localInfo = LocalInfoManager.getInstance();
        if (userInfo == null) {
            return;
        } else if (TextUtils.isEmpty(localInfo.oauthToken)){
            //token无效直接进入登录界面
            startLoginWithQuickAdd(activity);
            return;
        }

        // This cast, like the ones in restartApp and openHomeScreen, holds only when the app's
        // Application class is CustomApplication.
        CustomApplication application = (CustomApplication) activity.getApplication();
        // 退出APP中的其它Activity界面
        ActivityStack.getInstance().finishNamedActivities();
        // 退出MainTabActivity
        if (application.mainTabActivity != null) {
            application.mainTabActivity.finish();
        }

        // 跳转到登录界面，同时退出本Activity
        ARouter.getInstance().build("/account/login")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(activity);
        activity.finish();
    }

    /**
     * 跳转到登录界面
     */
    public static void startLoginScreen(Context context) {
        ActivityUtils.startLoginWithQuickAdd(context);

    }

    /**
     * Description: 跳转到登录界面
     */
    public static void startLoginWithQuickAdd(Context context) {
        // Quick add is shown and password autofill is off. CLEAR_TOP reuses a login screen already
        // in the task and closes the screens above it.
        ARouter.getInstance().build("/account/login")
                .withBoolean("com.videogo.EXTRA_SHOW_QUICK_ADD", true)
                .withBoolean("com.videogo.EXTRA_AUTO_FILL_PASSWORD", false)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(context);
    }

    /**
     * Unlike startLoginWithQuickAdd, this sets no CLEAR_TOP flag and no autofill extra, so login
     * is pushed on top of the current stack.
     */
    public static void startLoginWithQuickAddFlag(Activity activity, boolean isShowAddDeviceTipBar) {
        ARouter.getInstance().build("/account/login")
                .withBoolean("com.videogo.EXTRA_SHOW_QUICK_ADD", isShowAddDeviceTipBar)
                .navigation(activity);
    }


    public static void startHardwareSignatureVerify(Context context) {
        Intent verifyHardwareSignatures = new Intent(context, VerifyHardwareSignatresActivity.class);
        // startActivity comes first because overridePendingTransition only applies to a start just
        // requested. The cast after it throws unless context is an Activity.
        context.startActivity(verifyHardwareSignatures);
        ((Activity) context).overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
    }

    /**
     * 重新启动：关闭所有界面，从加载页重新开始（如区域改变后）
     */
    public static void restartApp(Activity activity) {
        CustomApplication application = (CustomApplication) activity.getApplication();
        ActivityStack.getInstance().finishAll();
        if (application.mainTabActivity != null) {
            application.mainTabActivity.finish();
        }
        Intent intent = new Intent(activity, LoadingActivity.class);
        // NEW_TASK with CLEAR_TASK clears the task so LoadingActivity becomes its only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void openHome(Activity activity) {
        openHomeScreen(activity, false);
    }

    /**
     * A new MainTabActivity is started when a camera list refresh is requested or none is recorded
     * on the application. Otherwise EmptyActivity is started and the existing main tab stays in
     * use. Any exception while starting is printed and swallowed, so the caller gets no failure
     * signal.
     */
    public static void openHomeScreen(Activity activity, boolean needRefreshCameraList) {
        CustomApplication application = (CustomApplication) activity.getApplication();
        try {
            //如果需要刷新主页的摄像机列表则必须新建MainTabActivity
            if (needRefreshCameraList || application.mainTabActivity == null) {
                Intent intent = new Intent(activity, MainTabActivity.class);
                // 避免重复创建MainTabActivity
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            } else {
                // 存在MainTabActivity则接着使用本对象
                activity.startActivity(new Intent(activity, EmptyActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void openLiveViewKeyDesc(Activity activity) {
        Intent intent = new Intent(activity, CommonWebActivity.class);
        LocalInfoManager.getInstance();
        // The page URL is the default server address with a fixed path appended, and the web
        // screen is told it may navigate back.
        intent.putExtra("com.videogo.EXTRA_URL", LocalInfoManager.getServerAddressDefault()
                + "/views/terms/docs/index.html?page=liveViewKeyDesc");
        intent.putExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", true);
        activity.startActivity(intent);
    }

    /**
     * 端口说明
     */
    public static void openPortConfigureDesc(Activity activity) {
        // Same pattern as openLiveViewKeyDesc, with the port configuration page path.
        Intent intent = new Intent(activity, CommonWebActivity.class);
        LocalInfoManager.getInstance();
        intent.putExtra("com.videogo.EXTRA_URL", LocalInfoManager.getServerAddressDefault() + "/views/terms/docs/basic/portConfigureDesc.html");
        intent.putExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", true);
        activity.startActivity(intent);
    }

    public static void startFingerprintLogin(Context mContext){
        Intent intent = new Intent(mContext, FingerprintLoginActivity.class);
        intent.putExtra("com.videogo.EXTRA_FLAG", true);
        mContext.startActivity(intent);
    }
    /**
     * The shared add-device error level is reset to 0 only when the Wi-Fi step succeeded, before
     * the screen starts. The screen receives only the serial, so deviceInfoEx must be non-null.
     */
    public static void startAddDeviceComplete(Context mContext , DeviceInfoEx deviceInfoEx , boolean isAddWifiSucess){
        if(isAddWifiSucess){
            AddDeviceDataInstance.getInstance().setErrorLevel(0);
        }
        Intent intent = new Intent(mContext, AddDeviceCompleteActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID" , deviceInfoEx.getDeviceSerial());
        mContext.startActivity(intent);
    }

}
