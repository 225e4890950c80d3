/*
 * Application entry point that publishes itself as a static singleton and initializes app-wide
 * state in onCreate, in order: app preferences, device preferences, local database, local device
 * business layer, network SDK, app starter, orientation checker, version checker, handler. Other
 * classes reach these objects through getInstance, so they can only use them after onCreate has
 * run.
 */
package com.elvoro.iVMS.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.elvoro.iVMS.app.preference.AppPreference;
import com.elvoro.iVMS.base.StringUtil;

import unnamed.AppStarter;
import unnamed.AndroidpnLog;
import unnamed.DevicePreferences;
import unnamed.LocalDatabase;
import unnamed.LocalDeviceBusinessImpl;
import unnamed.NetSdkInitializer;
import unnamed.OrientationChecker;
import unnamed.VersionChecker;

public class CustomApplication extends Application {
    private static final String TAG = "com.elvoro.iVMS.app.CustomApplication";
    private static CustomApplication instance;
    public VersionChecker versionChecker = null;
    public Handler handler;
    public OrientationChecker appComponent = null;

    public static CustomApplication getInstance() {
        return instance;
    }

    public final OrientationChecker getAppComponent() {
        return this.appComponent;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the initializers below can reach the application through getInstance.
        CustomApplication.instance = this;
        AppPreference preference = AppPreference.getInstance();
        preference.context = this;
        // 首次运行时生成并保存随机串
        if (!preference.context.getSharedPreferences("system_config", Context.MODE_PRIVATE).contains("random_str")) {
            preference.randomStr = StringUtil.createRandomStr();
            SharedPreferences.Editor editor = preference.context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
            editor.putString("random_str", preference.randomStr);
            editor.apply();
        }
        DevicePreferences.getInstance().context = this;
        LocalDatabase.getInstance().openDatabase(this);  // 初始化数据库
        LocalDeviceBusinessImpl.getInstance().init(this);  // 业务层模块初始化
        // Constructed only for its side effects; no reference is kept, as with AppStarter below.
        new NetSdkInitializer(this);  // 设备网络通信SDK初始化
        new AppStarter(this);
        this.appComponent = new OrientationChecker(this);

        // CustomLog reads the app label through versionChecker, so logging an exception before this
        // line would dereference null.
        versionChecker = new VersionChecker(this);
        // Created during onCreate on the main thread, so it posts to the main looper.
        handler = new Handler();

        AndroidpnLog.logInfo(TAG, TAG + " 初始化");
    }
}
