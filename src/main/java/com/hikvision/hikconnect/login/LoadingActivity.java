/*
 * Start-up splash screen that decides where the app goes next. onCreate sends the user to area
 * selection when no domain or area is set, and forwards to an already running main screen. It
 * offers fingerprint login when that was used last, and otherwise reads the launch extras and asks
 * LoadingPresenter to check the login state. The presenter answers through showError,
 * showLoginSuccess or showLoginFailure, which open the next screen and finish this one.
 * navigateAfterSplash keeps the splash visible for at least one second after the check began,
 * posting its navigation through handler.
 */
package com.hikvision.hikconnect.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.account.area.AreaSelectionActivity;
import com.hikvision.hikconnect.customize.hikconnect.HcMainRequest;
import com.hikvision.hikconnect.main.CustomApplication;
import com.hikvision.hikconnect.message.alarm.MessageActivity;
import com.hikvision.hikconnect.share.ShareReceiveListActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.account.IAccountRouterService;
import com.videogo.constant.Config;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.util.SigntureUtil;
import com.videogo.util.Utils;
import com.videogo.widget.UserTransferringDialog;

import unnamed.AppPreferences;
import unnamed.CertManager;
import unnamed.AreaManager;
import unnamed.AndroidpnLog;
import unnamed.FingerprintManagerHelper;
import unnamed.AccountRepository;
import unnamed.WeakLoginRepository;
import unnamed.LocalInfoManager;
import unnamed.PreRealPlayManager;
import unnamed.PreferenceKeys;
import unnamed.UserSession;
import unnamed.UriRequest;

@Route(path = "/main/loading")
public class LoadingActivity extends BaseActivity implements LoadingContract.View {

    @BindView(value = R.id.hc_loading_1)
    ImageView hcLoading1;
    @BindView(value = R.id.hc_loading_2)
    ImageView hcLoading2;
    @BindView(value = R.id.hc_loading_3)
    ImageView hcLoading3;

    /**
     * startTime is set when loadData starts the check and is read in navigateAfterSplash to
     * measure how long the check took.
     */
    private long startTime;
    private long endTime;

    @Autowired
    IAccountRouterService accountService;
    @BindView(value = com.elvoro.Laview.R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(value = R.id.loading_version)
    TextView loadingVersion = null;
    @BindView(value = R.id.security_certificate_tv)
    TextView securityCertificate = null;

    private LocalInfoManager appConfig = LocalInfoManager.getInstance();

    /**
     * Filled from the launch extras in initAppState and read in showLoginSuccess to pick a
     * notification target, so initAppState must run before the check reports success.
     */
    private String notificationExt = null;
    private String notificationMessage = null;

    private Handler handler = new Handler();
    /**
     * Holds the most recently posted navigation so onDestroy can remove it. If the activity is
     * destroyed first, no screen is started.
     */
    private Runnable delayedRunnable;

    private LoadingPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        // Marks the splash as created before any of the early returns below.
        LocalInfoManager.getInstance().setLoadingActivityCreated(true);

        setContentView(R.layout.loading_page);
        ButterKnife.bind(this);
        // Fills accountService through the generated injector; showError depends on it.
        ARouter.getInstance().inject(this);

        presenter = new LoadingPresenter(this);

        // Custom builds hide the three loading images and the certificate text and show a single
        // background image instead.
        if (Config.IS_CUSTOM_BUILD) {

            hcLoading1.setVisibility(View.GONE);
            hcLoading2.setVisibility(View.GONE);
            hcLoading3.setVisibility(View.GONE);
            securityCertificate.setVisibility(View.INVISIBLE);
            rootLayout.setBackgroundResource(R.drawable.loading);
        }

        // Falls back to the package's own versionName when LocalInfoManager has none.
        String versionName = appConfig.versionName;
        if (Utils.isEmpty(appConfig.versionName)) {
            try
            {
                versionName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                AndroidpnLog.logDebug("LocalInfo", "get version name failed!");
            }
        }

        String[] strList = versionName.split("\\.");
        String lastversion = strList[strList.length - 1];

        this.loadingVersion.setText("V" + versionName.replace("." + lastversion, ""));

        // Without a domain address, or with an area id of 0 or less, nothing else runs. Area
        // selection opens after 750 ms and this screen finishes.
        if ((TextUtils.isEmpty(appConfig.getDomainAddress())) || (AreaManager.getAreaId() <= 0))
        {
            AndroidpnLog.logDebug("LoadingActivity", appConfig.getDomainAddress());
            AndroidpnLog.logDebug("LoadingActivity", "areaId:" + AreaManager.getAreaId());

            this.handler.postDelayed(delayedRunnable = new Runnable()
            {
                @Override
                public final void run() {
                    startActivity(AreaSelectionActivity.loadingIntent(LoadingActivity.this));
                    LoadingActivity.this.finish();
                }}, 750L);

            return;
        }

        LocalInfoManager.refreshServerAddress();

        // 带有 EXTRA_FLAG 时直接初始化并登录
        if ( getIntent().getBooleanExtra("com.videogo.EXTRA_FLAG", false) == true) {

            // A launch with EXTRA_FLAG set skips the debugger and signature check, URI dispatch,
            // the running-main check and fingerprint login.
            initAppState();
            loadData(false);
            return;
        }

        // 连接了调试器或签名不符时直接退出
        if ((!Config.IS_CUSTOM_BUILD) && (Debug.isDebuggerConnected() || 350072125 != SigntureUtil.getSignatureHash(
                this, LocalInfoManager.getInstance().context.getPackageName())))
        {
            // Custom builds skip this check. Otherwise, finishing here opens no other screen.
            finish();
            return;
        }

        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {

            // The URI goes to UriRequest before the running-main check below, which looks for an
            // HcMainRequest to consume.
            UriRequest.dispatchUri(getIntent().getData());
        }

        if ( ((CustomApplication)getApplication()).mainTabActivity != null)
        {
            /**检查到已经有一个正在运行的MainTabActivity。*/
            AndroidpnLog.logInfo("LoadingActivity", "main is running");

            // With a main screen already running, a pending HcMainRequest is consumed instead of
            // opening home. Either way no login check runs.
            UriRequest requestTab1 = UriRequest.find(HcMainRequest.class);
            if (requestTab1 != null) {

                requestTab1.consume(this);
            } else {

                ActivityUtils.openHome(this);
            }
            finish();
            return;
        }

        if (FingerprintManagerHelper.isFingerprintAvailable())
        {
            // 上次登录是指纹登录,显示指纹界面
            if (AppPreferences.lastLoginMode.get().intValue() == 1) {

                // 判断session是否存在
                String sessionRfId = UserSession.getRfSessionIdOrEmpty();
                if (!TextUtils.isEmpty(sessionRfId)) {

                    // Only a stored TRUE continues; false or unset falls through to the normal
                    // check.
                    Boolean enable = PreferenceKeys.fingerprintsEnableKey.get();
                    if (enable == Boolean.TRUE) {

                        // Before the fingerprint screen opens, real-play caching and two remote
                        // queries start without callbacks. The login check waits for
                        // onActivityResult with request code 1127.
                        PreRealPlayManager.getInstance(getApplication()).startCachePreRealPlay();

                        WeakLoginRepository.isInDomainList().asyncRemote(null);

                        AccountRepository.fetchLoginState(true).asyncRemote(null);

                        startActivityForResult(new Intent(this, FingerprintLoginActivity.class), 1127);
                        return;
                    }
                }
            }
        }

        // Normal path: record screen metrics and extras, then start the check with the flag false.
        initAppState();
        loadData(false);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (handler != null) {

            // Removes only the navigation stored last in delayedRunnable.
            handler.removeCallbacks(delayedRunnable);
        }
    }

    private void initAppState() {

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int width = localDisplayMetrics.widthPixels;
        int height = localDisplayMetrics.heightPixels;
        appConfig.setSize(width, height);
        // For example, a density of 3.0 gives ceil(75.0) = 75.
        appConfig.pageIndex =
                ((int)Math.ceil(localDisplayMetrics.density * 25.0F));
        appConfig.flowBase = 0L;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            this.notificationExt = extras.getString("NOTIFICATION_EXT");
            this.notificationMessage = extras.getString("NOTIFICATION_MESSAGE");
        }

        // Runs on every path that reaches the login check. showLoginSuccess later changes
        // homeSource to 1 for the notification targets.
        CertManager.getInstance().updateCerts();
        AppPreferences.homeSource.set(Integer.valueOf(0));
    }

    private void loadData(boolean paramBoolean) {

        // The start time is taken before the check so navigateAfterSplash can extend the splash to
        // one second.
        this.startTime = SystemClock.elapsedRealtime();
        // The flag is true only after a successful fingerprint login reported to onActivityResult.
        presenter.checkLoginState(paramBoolean);
    }

    final void navigateAfterSplash() {

        this.endTime = SystemClock.elapsedRealtime();
        long interval = this.endTime - this.startTime;
        AndroidpnLog.logDebug("LoadingActivity", "时间差为:" + interval);
        this.handler.postDelayed(this.delayedRunnable = new Runnable()
        {
            public final void run() {
                // The domain is read again when the runnable fires, so an empty domain at that
                // moment leads to area selection instead of home.
                if (TextUtils.isEmpty(appConfig.getDomainAddress())) {
                    AndroidpnLog.logDebug("LoadingActivity", appConfig.getDomainAddress());
                    AndroidpnLog.logDebug("LoadingActivity", "areaId:" + AreaManager.getAreaId());
                    startActivity(AreaSelectionActivity.loadingIntent(LoadingActivity.this));
                } else {

                    ActivityUtils.openHome(LoadingActivity.this);
                }
                LoadingActivity.this.finish();
            }
        }, interval < 1000L? 1000L - interval : 0L);
    }

    @Override
    public final void showError(int error) {

        // Runs for every error code before the switch picks a branch.
        Utils.handleLoginError();
        switch (error) {
            case 89978:
                // A completed transfer calls loadData again, so the presenter reports a second
                // time.
                UserTransferringDialog.Launcher.show(this, new UserTransferringDialog.TransferListener() {
                    @Override
                    public void onTransferDone() {
                        loadData(false);
                    }

                    @Override
                    public void onTransferFailed() {
                        showToastResource(R.string.user_transferring_error);
                        // After a failed transfer the user is told and sent on as after a failed
                        // login. A finished transfer retries the login check.
                        navigateAfterSplash();
                    }
                });
                break;

            case 89979:
                // Opens registration prefilled with the stored getLogintc value, account and
                // password, then finishes.
                dismissLoadingDialog();
                UserInfo user = UserSession.getOrCreateUser();
                accountService.openAccountRegister(
                        this, user.getLogintc(), user.getLoginaccount(), user.getPassword());
                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                finish();
                break;

            case 99991:
            case 99999:
                // These two codes and any unknown code go to the login screen; only the unknown
                // case is logged.
                ActivityUtils.startLoginScreen((Context) this);
                finish();
                break;

            case 101015:
                // Passes the stored login values to VerifyCodeActivity under the keys code,
                // userName and password.
                Bundle bundle = new Bundle();
                UserInfo userInfo = UserSession.getOrCreateUser();
                bundle.putString("code", userInfo.getLogintc());
                bundle.putString("userName", userInfo.getLoginaccount());
                bundle.putString("password", userInfo.getPassword());
                Intent intent = new Intent(this, VerifyCodeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;

            case 101102:
                // Opens account info without finishing, so the splash stays underneath it.
                accountService.openAccountInfo(this);
                break;

            default:
                ActivityUtils.startLoginScreen((Context) this);
                finish();
                AndroidpnLog.logError("LoadingActivity", "handleLoginFail->unknown error, errCode:" + error);
        }
    }

    @Override
    public final void showLoginSuccess() {

        // When not logged in, no screen is opened and the splash simply finishes.
        if (LocalInfoManager.isLoggedIn()) {

            if (TextUtils.isEmpty(notificationExt)) {

                ActivityUtils.openHome(this);

            } else {

                int pushType = -1;
                // The first comma-separated field of the push extra picks the target. For example,
                // "1,..." opens messages and "4,..." opens the share list. A non-number leaves
                // pushType at -1 and opens home.
                String[] strArray = notificationExt.split(",");
                if (strArray.length > 0) {

                    try {
                        pushType = Integer.parseInt(strArray[0]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if (pushType == 1) {

                    // homeSource becomes 1 here and for the share list, replacing the 0 set in
                    // initAppState.
                    AppPreferences.homeSource.set(Integer.valueOf(1));
                    Intent intent = new Intent(this, MessageActivity.class);
                    intent.putExtra("NOTIFICATION_MESSAGE", this.notificationMessage);
                    intent.putExtra("NOTIFICATION_EXT", this.notificationExt);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (pushType == 4) {

                    AppPreferences.homeSource.set(Integer.valueOf(1));
                    Intent intent = new Intent(this,  ShareReceiveListActivity.class);
                    startActivity(intent);

                } else {

                    ActivityUtils.openHome(this);
                }
            }

        }

        finish();
    }

    @Override
    public final void showLoginFailure() {

        // A failed check still navigates, to area selection or home, after the one-second minimum.
        navigateAfterSplash();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1127 is the fingerprint request started in onCreate. Success resumes start-up with the
        // flag true, and any other result closes the splash.
        if (requestCode == 1127) {
            if (resultCode == RESULT_OK) {
                initAppState();
                loadData(true);
            } else {
                finish();
            }
        }
    }

    @Override
    public final boolean addStoragePermissions() {

        return false;
    }
}
