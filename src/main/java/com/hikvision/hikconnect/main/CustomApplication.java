/*
 * Sets up the whole process when the app starts: onCreate fills the shared AppManager singleton
 * with native SDK clients and fills ClientInfo. It then initialises storage, routing, networking,
 * image loading, crash reporting, logging and the default EventBus, and finally registers
 * broadcast receivers and activity lifecycle callbacks. Order matters: AppManager.application is
 * set before DbManager and ARouter read it back, and LocalInfoManager must exist before its
 * storagePath feeds the image caches. onCreate clears the loading-activity flag at its end, and
 * onTerminate releases the native clients only when that flag has been set again.
 */
package com.hikvision.hikconnect.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.work.impl.model.WorkSpec;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteRegistry;
import com.crashlytics.android.Crashlytics;
import com.oblatix.ezdatasource.EZDataSource;
import com.oblatix.ezdatasource.db.DbManager;
import com.oblatix.ezvizlog.OblatixLog;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hik.CASClient.CASClient;
import com.hik.stunclient.StunClient;
import com.hikvision.hikconnect.HikConnectEventBusIndex;
import com.hikvision.hikconnect.androidpn.AndroidpnReceiver;
import com.hikvision.hikconnect.deviceupgrade.DeviceUpgradeReceiver;
import com.hikvision.hikconnect.reactnative.HcReactNativeManager;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netutils.HCNetUtils;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.fenbevia.deviceupdate.DeviceUpdate;
import com.tencent.bugly.crashreport.CrashReport;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.constant.Config;
import com.videogo.constant.Constant;
import com.videogo.filesmgt.Image;
import com.videogo.main.MyActivityLifecycleCallbacks;
import com.videogo.main.ReactExtendsLifecycleCallbacks;
import com.videogo.player.PingWorker;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.ImageLoaderConfiguration;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.HttpUtils;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.MediaPlayer.PlayM4.Player;
import org.greenrobot.eventbus.EventBus;

import unnamed.CrashHandler;
import unnamed.LocalDeviceBusinessImpl;
import unnamed.FavoriteGroup;
import unnamed.FavoriteItem;
import unnamed.FavoriteManager;
import unnamed.LocalDeviceManager;
import unnamed.NoticeCache;
import unnamed.UrlConfig;
import unnamed.AppPreferences;
import unnamed.UserPreference;
import unnamed.UserSession;
import unnamed.AppManager;
import unnamed.AreaManager;
import unnamed.AppImageDownloader;
import unnamed.ClientInfo;
import unnamed.ServerApiClient;
import unnamed.AreaListRepository;
import unnamed.SoundPlayer;
import unnamed.LoginCache;
import unnamed.TypedPreference;
import unnamed.LocalInfoManager;
import unnamed.AndroidpnLog;
import unnamed.R;
import unnamed.CrashlyticsHelper;
import org.greenrobot.eventbus.EventBusBuilder;
import rx.Observable;
import android.support.multidex.MultiDex;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

public class CustomApplication extends com.elvoro.iVMS.app.CustomApplication {

    /**
     * Set in the constructor, so it refers to the Application object as soon as the platform
     * creates it, before attachBaseContext or onCreate run.
     */
    private static CustomApplication instance2;

    /**
     * Public and never assigned in this class; getMainTabActivity returns whatever other code
     * stored here, which may be null.
     */
    public MainTabActivity mainTabActivity;

    /**
     * Holds the AppManager singleton from the start of onCreate; onTerminate reads it, so it is
     * null until onCreate has run.
     */
    private AppManager appManager = null;

    private static String TAG = "CustomApplication";

    public CustomApplication() {
        instance2 = this;
    }

    /**
     * Throws NullPointerException instead of returning null when no instance has been constructed,
     * so callers need no null check.
     */
    public static CustomApplication getInstance2() {
        if (instance2 == null) {
            throw new NullPointerException("app not create or be terminated!");
        }
        return instance2;
    }

    public final MainTabActivity getMainTabActivity() {
        return this.mainTabActivity;
    }

    @Override
    public void onCreate() {
        // Baseline for the "application init time" debug lines, which log the milliseconds elapsed
        // since this point at each stage.
        long start = SystemClock.elapsedRealtime();
        super.onCreate();
        AndroidpnLog.debug(TAG, "application init time 1 " + (SystemClock.elapsedRealtime() - start));
        // On API 24 and above the thread policy permits everything and the VM policy is empty, so
        // the disk and network work done below on the main thread is not reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AndroidpnLog.debug(TAG, "close StrictMode");
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        AndroidpnLog.debug(TAG, "application init time 2 " + (SystemClock.elapsedRealtime() - start));
        this.appManager = AppManager.getInstance();
        AppManager manager = this.appManager;
        // DbManager.init and ARouter.init below read the application back from
        // manager.application, so this assignment has to come first.
        manager.application = this;
        EZDataSource.loggable = false;
        Realm.init(this);
        DbManager.init(manager.application);
        manager.appContext = getApplicationContext();
        // the route tables are handed to ARouter before it starts (it cannot scan for them here)
        RouteRegistry.register();
        ARouter.init(manager.application);
        // The native clients are only fetched here; stunClient and hcNetSdk are initialised
        // further down, and onTerminate releases them.
        manager.stunClient = StunClient.getInstance();
        manager.hcNetSdk = HCNetSDK.getInstance();
        manager.player = Player.getInstance();
        AndroidpnLog.logDebug("AppManager", "PlaySDK version:" + manager.player.getSdkVersion());
        manager.casClient = CASClient.getInstance();
        manager.initServices();
        HttpUtils.init(manager.application);
        ClientInfo clientInfo = ClientInfo.getInstance();
        // ClientInfo is a shared singleton describing this client; the clientType "323" matches
        // the client type 323 later passed to OblatixLog.
        clientInfo.osVersion = Build.VERSION.RELEASE;
        clientInfo.clientNo = Utils.getDeviceId(this);
        clientInfo.clientType = "323";
        clientInfo.netType = ConnectionDetector.getNetworkTypeName(this);
        clientInfo.umengChannel = Utils.getMetaData(this, "UMENG_CHANNEL");
        clientInfo.appId = "3000023";
        try {
            // Any failure reading the stored area falls back to 0, so clientInfo.areaId is always
            // set before the network clients below are initialised.
            if (AreaManager.getAreaId() == 0) {
                clientInfo.areaId = 0;
                AndroidpnLog.logDebug("areaId", "没有异常取零");
            } else {
                clientInfo.areaId = AreaManager.getAreaId();
                AndroidpnLog.logDebug("areaId", "没有异常从gloable取值");
            }
        } catch (Exception e) {
            clientInfo.areaId = 0;
            AndroidpnLog.logDebug("areaId", "异常了");
        }
        // The storagePath of this manager is used below for the ImageCache and Decrypt
        // directories, so this call must come before the ImageLoader setup.
        LocalInfoManager.initialize(this);
        manager.localInfoManager = LocalInfoManager.getInstance();
        TypedPreference.init(this);
        UserPreference.init(this);
        // Subscribing without callbacks only starts the area list loading; a null observable means
        // there is nothing to start.
        Observable<List<AreaItem>> observable = AreaListRepository.observeAreaItems(this);
        if (observable != null) {
            observable.subscribe();
        }
        if (manager.stunClient != null) {
            // UnsatisfiedLinkError is caught so that a missing native library only prints a stack
            // trace and startup goes on without that SDK.
            try {
                manager.stunClient.init();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
        if (manager.hcNetSdk != null) {
            try {
                manager.hcNetSdk.NET_DVR_Init();
                // The connect timeout is 5000 ms, and the exception callback routes the SDK's
                // asynchronous error reports to AppManager.
                manager.hcNetSdk.NET_DVR_SetConnectTime(5000);
                manager.hcNetSdk.NET_DVR_SetExceptionCallBack(new AppManager.NetSdkExceptionCallBack(manager));
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
        HCNetUtils.getInstance().NET_UTILS_Init();
        DeviceUpdate.getInstance().init();
        ServerApiClient.init(this);
        UrlConfig.init(this);
        CrashlyticsHelper.init(manager.application, new Crashlytics());
        try {
            // Inserts a null row into the images URI; any exception from the provider is logged by
            // its message, if it has one, and otherwise ignored.
            getContentResolver().insert(Image.ImageContract.IMAGES_URI, null);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                AndroidpnLog.logDebug("AppManager", e.getMessage());
            }
        }
        // Creates the NoticeCache only if none exists, so an instance made earlier is kept.
        if (NoticeCache.instance == null) {
            NoticeCache.instance = new NoticeCache(this);
        }
        CookieSyncManager.createInstance(this);
        File diskCacheDir = new File(manager.localInfoManager.storagePath, "ImageCache");
        File decryptDiskCacheDir = new File(manager.localInfoManager.storagePath, "Decrypt");
        AppManager.DiscCacheCallback callback = new AppManager.DiscCacheCallback(manager);
        // The pool uses twice the CPU count as threads, for example 8 on a 4-core device; both
        // disk caches are unlimited and share one AppManager callback.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).threadPoolSize(Constant.CPU_COUNT * 2).denyCacheImageMultipleSizesInMemory().diskCache(new UnlimitedDiscCache(diskCacheDir, null, callback)).decryptDiskCache(new UnlimitedDiscCache(decryptDiskCacheDir, null, callback)).imageDownloader(new AppImageDownloader(this)).build());
        // Both disk caches are emptied right after configuration, so each start begins with no
        // cached or decrypted images on disk.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearDecryptDiskCache();
        SoundPlayer.getInstance(this);
        // Seeds AppManager with the network state and type as they are at startup.
        manager.updateNetworkState(ConnectionDetector.getNetworkState(manager.appContext), ConnectionDetector.getNetworkType(manager.appContext));
        // A one-off PingWorker job that starts after a delay of one minute, which is 60000 ms
        // through TimeUnit.
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(PingWorker.class);
        builder.mWorkSpec.initialDelay = TimeUnit.MINUTES.toMillis(1);
        WorkManager workManager = WorkManagerImpl.getInstance();
        // WorkManagerImpl.getInstance() returns null when WorkManager was not initialised, and
        // startup then fails here instead of dropping the job.
        if (workManager == null) {
            throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
        }
        WorkRequest request = builder.buildInternal();
        // give the builder a fresh id and spec so it can be reused
        builder.mId = UUID.randomUUID();
        builder.mWorkSpec = new WorkSpec(builder.mWorkSpec);
        builder.mWorkSpec.id = builder.mId.toString();
        // Only the request built before the builder was given a new id is enqueued, so the job
        // keeps the first id.
        workManager.enqueue(Collections.singletonList(request));
        AndroidpnLog.logDebug("AppManager", "initialize done");
        AndroidpnLog.debug(TAG, "application init time 3 " + (SystemClock.elapsedRealtime() - start));
        try {
            // If checkEnvironment or any call in this block throws, vipFlag ends up false;
            // otherwise it stays true even when Play services are unavailable.
            Utils.checkEnvironment(this);
            LocalInfoManager.getInstance().vipFlag = true;
            // A result of 0 is ConnectionResult.SUCCESS; only then are analytics collection and
            // the Crashlytics user name set up.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0) {
                FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
                CrashlyticsHelper.init(this, new Crashlytics());
                UserInfo userWithSession = UserSession.getUserWithSession();
                if (userWithSession != null) {
                    Crashlytics.setUserName(userWithSession.getFullLoginAccount());
                }
                AndroidpnLog.info(TAG, "FirebaseAnalytics setAnalyticsCollectionEnabled :true ");
            }
        } catch (Exception e) {
            LocalInfoManager.getInstance().vipFlag = false;
        }
        AndroidpnLog.debug(TAG, "application init time 4 " + (SystemClock.elapsedRealtime() - start));
        // The generated index lets EventBus find subscriber methods without reflection, and
        // installDefaultEventBus makes this bus the one EventBus.getDefault() returns; it throws
        // if a default bus already exists, so it must run before any getDefault call.
        EventBusBuilder eventBusBuilder = EventBus.builder();
        HikConnectEventBusIndex hikConnectEventBusIndex = new HikConnectEventBusIndex();
        eventBusBuilder.addIndex(hikConnectEventBusIndex);
        eventBusBuilder.installDefaultEventBus();
        LoginCache.init(this);
        LocalDeviceBusinessImpl.getInstance().init(this);
        // The handler stores the previous default handler in defaultHandler before installing
        // itself as the process-wide default.
        CrashHandler crashHandler = CrashHandler.getInstance();
        CrashHandler.appContext = getApplicationContext();
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        AppManager manager2 = this.appManager;
        Context applicationContext = getInstance2();
        String packageName = applicationContext.getPackageName();
        String processName = Utils.getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(applicationContext);
        // Crash uploads are enabled only for the main process: a process name equal to the package
        // name, or a null name, gives true, while a name such as "package:push" gives false.
        userStrategy.setUploadProcess(processName == null || processName.equals(packageName));
        String versionName;
        try {
            versionName = applicationContext.getPackageManager().getPackageInfo(manager2.application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        if (Config.IS_CUSTOM_VERSION) {
            // For example version "2.1" becomes "2.1_custom_" followed by the app name string.
            userStrategy.setAppVersion(versionName + "_custom_" + applicationContext.getString(R.string.app_name));
        }
        CrashReport.setIsDevelopmentDevice(applicationContext, false);
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false, userStrategy);
        UserInfo userWithSession = UserSession.getUserWithSession();
        // The crash report user id is set only when a session user exists and its full login
        // account is not empty.
        if (!(userWithSession == null || TextUtils.isEmpty(userWithSession.getFullLoginAccount()))) {
            CrashReport.setUserId(userWithSession.getFullLoginAccount());
        }
        AndroidpnLog.debug(TAG, "application init time 5 " + (SystemClock.elapsedRealtime() - start));
        OblatixLog.enable(true);
        OblatixLog.log(false);
        // The logger gets the hardware code from LocalInfoManager, drops events named
        // "app_page_flow" and reports client type 323.
        OblatixLog.onCreate(this, LocalInfoManager.getInstance().getHardwareCode(), OblatixLog.optionsBuilder().blacklist("app_page_flow").clientType(323, true).build());
        OblatixLog.setLogServer("https://log.example");
        OblatixLog.setLogServer("https://log.example");
        // Both helpers run after LoginCache.init above, since registerDdnsDevices writes into
        // LoginCache.
        refreshDeviceStatus();
        registerDdnsDevices();
        AndroidpnLog.debug(TAG, "registerReceiver() ");
        // The push receiver listens for boot completion and for the app's own
        // notification-received action.
        AndroidpnReceiver androidpnReceiver = new AndroidpnReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.BOOT_COMPLETED");
        intentFilter.addAction("com.elvoro.Laview.NOTIFICATION_RECEIVED_ACTION");
        registerReceiver(androidpnReceiver, intentFilter);
        // Receives connectivity change broadcasts for the whole process.
        NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkStateReceiver, networkFilter);
        DeviceUpgradeReceiver deviceUpgradeReceiver = new DeviceUpgradeReceiver();
        IntentFilter upgradeFileFilter = new IntentFilter();
        upgradeFileFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        upgradeFileFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        upgradeFileFilter.addAction("android.intent.action.MEDIA_REMOVED");
        upgradeFileFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        upgradeFileFilter.addAction("android.intent.action.MEDIA_EJECT");
        upgradeFileFilter.addAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_START");
        upgradeFileFilter.addAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_STOP");
        upgradeFileFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        upgradeFileFilter.addAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_START");
        // With a "file" data scheme the filter only matches intents carrying a file URI, which the
        // media mount actions do; actions sent without such data are matched by a second filter.
        upgradeFileFilter.addDataScheme("file");
        registerReceiver(deviceUpgradeReceiver, upgradeFileFilter);
        // The same receiver is registered a second time without a data scheme, so the upgrade and
        // connectivity actions sent without a file URI still reach it.
        IntentFilter upgradeFilter = new IntentFilter();
        upgradeFilter.addAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_START");
        upgradeFilter.addAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_STOP");
        upgradeFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        upgradeFilter.addAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_START");
        registerReceiver(deviceUpgradeReceiver, upgradeFilter);
        AndroidpnLog.debug(TAG, "application init time 6 " + (SystemClock.elapsedRealtime() - start));
        // Both callback sets are registered for every activity in the process.
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
        registerActivityLifecycleCallbacks(new ReactExtendsLifecycleCallbacks());
        HcReactNativeManager.INSTANCE.init(this);
        // A non-empty last session id is taken as a push registration left over from an earlier
        // run; unregistering can throw IOException and runs on its own thread, off the main
        // thread.
        if (!TextUtils.isEmpty(AppPreferences.lastSessionId.get())) {
            AndroidpnLog.info(TAG, "last time push account may be not unregister,unregister Push first ");
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        AndroidpnUtils.unregisterPush(CustomApplication.this.getApplicationContext());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        // Clears the flag that onTerminate checks before releasing resources.
        LocalInfoManager.getInstance().setLoadingActivityCreated(false);
        AndroidpnLog.debug(TAG, "application init time all " + (SystemClock.elapsedRealtime() - start));
    }

    @Override
    public void onTerminate() {
        AndroidpnLog.logDebug(TAG, "CustomApplication::onTerminate()");
        // If the loading activity has not been marked created since onCreate cleared the flag,
        // nothing is released.
        if (LocalInfoManager.getInstance().isLoadingActivityCreated()) {
            AppManager manager = this.appManager;
            ThreadManager.shutdown();
            ImageLoader.getInstance().destroy();
            // createInstance comes first because CookieSyncManager.getInstance below needs an
            // existing instance.
            CookieSyncManager.createInstance(manager.application);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            // Each client is checked for null, since sdkService and ppvClient are not set in this
            // class and the others may be null.
            if (manager.sdkService != null) {
                manager.sdkService.release();
            }
            if (manager.stunClient != null) {
                manager.stunClient.finit();
            }
            if (manager.casClient != null) {
                manager.casClient.finiLib();
            }
            if (manager.ppvClient != null) {
                manager.ppvClient.PPVFiniLib();
            }
            if (manager.hcNetSdk != null) {
                manager.hcNetSdk.NET_DVR_Cleanup();
            }
            DeviceUpdate.getInstance().unInit();
            HCNetUtils.getInstance().NET_UTILS_Fini();
        }
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AndroidpnLog.logDebug(TAG, "CustomApplication::onLowMemory()");
    }

    @Override
    @TargetApi(14)
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex is installed here, before onCreate, so that classes in secondary dex files can
        // load.
        MultiDex.install(this);
        AndroidpnLog.logDebug(TAG, "CustomApplication::attachBaseContext()");
    }

    /**
     * Runs only while FAVORITES_NEED_UPDATE is set: it resets itemType to 0 for each favourite
     * whose device and channel still exist locally, then stores every group again.
     */
    private static void refreshDeviceStatus() {
        if (TypedPreference.FAVORITES_NEED_UPDATE.getValue().booleanValue()) {
            // The flag is cleared before the rewrite, so the pass runs at most once for each time
            // the flag is set.
            TypedPreference.FAVORITES_NEED_UPDATE.setValue(false);
            for (FavoriteGroup favoriteGroup : FavoriteManager.getInstance().getGroups()) {
                for (FavoriteItem item : favoriteGroup.getItems()) {
                    LocalDevice device = LocalDeviceManager.getInstance().getDevice(item.deviceId);
                    // Items whose device is gone or whose channel can't be found keep their
                    // current itemType.
                    if (!(device == null || device.findChannel(item.channelNo, item.channelIndex) == null)) {
                        item.itemType = 0;
                    }
                }
                // Each group is removed by id and added back, so the changed items are saved under
                // the same id.
                FavoriteManager.getInstance().removeGroup(favoriteGroup.id);
                FavoriteManager.getInstance().addGroup(favoriteGroup);
            }
        }
    }

    /**
     * Moves DDNS devices out of the local device list: the device token is saved as the password
     * and the model as the login name, both keyed by the device remark, and then the device is
     * removed.
     */
    private static void registerDdnsDevices() {
        for (LocalDevice localDevice : LocalDeviceManager.getInstance().getDevices()) {
            if (localDevice.regMode == DeviceConstant.REG_MODE_TYPE_ENUM.DDNS) {
                LoginCache.getInstance().savePassword(localDevice.remark, localDevice.getDeviceToken());
                LoginCache.getInstance().saveLoginName(localDevice.remark, localDevice.getModel());
                LocalDeviceManager.getInstance().removeDevice(localDevice.getId());
            }
        }
    }
}
