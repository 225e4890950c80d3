/*
 * Runs the sign-in screen: it restores the saved account into the form, lets the user switch
 * between phone-number login (mode 1, with a region code) and account-name login (mode 2), and
 * starts normal, guest or quick-add logins. Login requests report back either through async
 * listeners or by posting messages to LoginHandler. That handler owns the shared success path
 * (navigate by notification extras, post a LoginEvent, finish) and the keyboard and validation
 * feedback. Server error codes are routed to handleLoginError, which shows a toast or opens a
 * follow-up screen such as code verification, account transfer or terminal binding. Picker screens
 * return through onActivityResult to update the region or area, register a password-less user, or
 * retry the last login.
 */
package com.hikvision.hikconnect.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.google.gson.Gson;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.discovery.CommonWebActivity;
import com.hikvision.hikconnect.main.CustomApplication;
import com.hikvision.hikconnect.message.alarm.MessageActivity;
import com.hikvision.hikconnect.password.RetrievePwdStepOne;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.arouter.account.IAccountRouterService;
import com.videogo.data.constant.ServerAddressManager;
import com.videogo.eventbus.GuestEvent;
import com.videogo.eventbus.LoginEvent;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.weakUser.IWeakUserBiz;
import com.videogo.pre.http.bean.account.TerminalBIndOverMaxResp;
import com.videogo.pre.http.bean.account.TerminalBindUserInfoResp;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.BottomLineTextView;
import com.videogo.widget.ResizeLinearLayout;
import com.videogo.widget.UserTransferringDialog;
import com.hikvision.hikconnect.accountmgt.terminalbind.TerminalListActivity;
import com.hikvision.hikconnect.accountmgt.terminalbind.TerminalValidateCodeGetActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import rx.schedulers.Schedulers;

import unnamed.AccountRepository;
import unnamed.ActivityStack;
import unnamed.AndroidpnLog;
import unnamed.AppPreferences;
import unnamed.AreaManager;
import unnamed.TypedPreference;
import unnamed.LocalInfoManager;
import unnamed.LoginModeHelper;
import unnamed.LoginRepository;
import unnamed.MenuDialog;
import rx.Observable;
import org.greenrobot.eventbus.Subscribe;
import rx.Subscriber;
import unnamed.TerminalBindCache;
import unnamed.UserSession;

/**
 * Registered with ARouter under this path; ARouter also injects accountRouterService through the
 * generated Autowired class when onCreate calls inject.
 */
@Route(path = "/main/login")
public class LoginActivity extends RootActivity implements View.OnClickListener {
    @BindView(R.id.parentView)
    ResizeLinearLayout mParentView = null;
    @BindView(com.elvoro.Laview.R.id.username_et)
    EditText mUserNameEt = null;
    @BindView(com.elvoro.Laview.R.id.password_et)
    EditText mPasswordEt = null;
    @BindView(R.id.login_btn)
    Button mLoginButton = null;
    @BindView(R.id.registernow_tv)
    BottomLineTextView mRegisterTv = null;
    @BindView(R.id.forgetPsw_tv)
    BottomLineTextView mForgetPswTv = null;
    @BindView(R.id.region_tv)
    TextView mRegionTv = null;
    @BindView(R.id.area_name_tv)
    TextView mAreaNameTv;
    @BindView(R.id.quick_add)
    TextView mQuickAdd;
    @BindView(R.id.guest_login_btn)
    TextView mTouristLoginBtn;
    @BindView(R.id.login_close_btn)
    Button mCloseButton;
    @BindView(R.id.login_type_tv)
    BottomLineTextView mLoginTypeTv;
    @BindView(R.id.guest_login_tip)
    BottomLineTextView mTouristLoginTip;
    @BindView(R.id.scroll_view)
    ScrollView scroll;

    String userName = null;
    private String password = null;
    private boolean fillPassword;
    /**
     * Index sent in a LoginEvent after a successful login; -1, the default when the extra is
     * missing, means no event is posted.
     */
    private int attentionPage = -1;
    /**
     * Both come from intent extras that default to true; updateGuestViews reads them to decide
     * whether quick add and guest login may appear at all.
     */
    private boolean showQuickAdd;
    private boolean showGuest;
    /**
     * Set by guestLogin and cleared by startLogin, so a 4101 result retries whichever login path
     * ran last.
     */
    private boolean isGuestLogin;
    /**
     * Id of the area chosen in a picker; stays -1 until request 4098 or 4100 returns an area, and
     * is passed to openAccountPage.
     */
    private int areaId = -1;
    /**
     * Comma-separated extras from a notification launch; when the first field parses as 1, a
     * successful login opens MessageActivity instead of home.
     */
    private String notificationExt = null;
    private String notificationMessage = null;
    LoginHandler loginHandler = null;
    /**
     * 1 is phone login with a region code, 2 is account-name login; the login_type_tv button flips
     * between them.
     */
    int loginMode;
    /**
     * When true, a successful login only finishes this screen instead of opening home, except when
     * the notification type is 1.
     */
    private boolean closeSelf;
    @Autowired
    IAccountRouterService accountRouterService;
    /**
     * Wall-clock times taken around the remote request, used only to log the elapsed milliseconds.
     */
    private long loginStartTime;
    private long loginEndTime;
    /**
     * Read once when the activity object is created; the quick add button checks this copy, while
     * login_btn reads the preference again at click time.
     */
    private String sessionId = AppPreferences.sessionId.get();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        // Binding must come after setContentView and before any view field is touched below, since
        // ButterKnife fills them from the inflated layout.
        ButterKnife.bind(this);
        // Registration lets onEventMainThread refresh the guest controls whenever a GuestEvent is
        // posted.
        EventBus.getDefault().register(this);
        // Fills accountRouterService; every click that opens an account screen depends on it.
        ARouter.getInstance().inject(this);
        loginConfig = LocalInfoManager.getInstance();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            notificationExt = extras.getString("NOTIFICATION_EXT");
            notificationMessage = extras.getString("NOTIFICATION_MESSAGE");
        }

        // Each extra has a default when absent: quick add and guest shown, closeSelf off, no
        // attention page, password pre-filled.
        showQuickAdd = getIntent().getBooleanExtra("com.videogo.EXTRA_SHOW_QUICK_ADD", true);
        showGuest = getIntent().getBooleanExtra("com.videogo.EXTRA_SHOW_GUEST", true);
        closeSelf = getIntent().getBooleanExtra("com.videogo.EXTRA_COLSE_SELF", false);
        attentionPage = getIntent().getIntExtra("com.videogo.EXTRA_ATTENTION_PAGE", -1);
        fillPassword = getIntent().getBooleanExtra("com.videogo.EXTRA_FLAG", true);
        AppPreferences.showGuest.get().booleanValue();
        // Created on the main thread, so its messages, including those sent from background
        // subscribers, are handled on the UI thread.
        loginHandler = new LoginHandler();
        mUserNameEt.requestFocus();
        mLoginButton.setOnClickListener(this);
        mRegisterTv.setOnClickListener(this);
        mForgetPswTv.setOnClickListener(this);
        mRegionTv.setOnClickListener(this);
        mAreaNameTv.setOnClickListener(this);
        mQuickAdd.setOnClickListener(this);
        mLoginTypeTv.setOnClickListener(this);
        mTouristLoginBtn.setOnClickListener(this);
        mTouristLoginTip.setOnClickListener(this);

        // Keyboard show and hide are posted as messages 6 and 7 instead of being handled here, so
        // LoginHandler tracks the layout state in one place.
        mParentView.setListener(new ResizeLinearLayout.ResizeListener() {
            @Override
            public void onKeyboardShown() {
                if (loginHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 6;
                    loginHandler.sendMessage(msg);
                }
            }

            @Override
            public void onKeyboardHidden() {
                if (loginHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 7;
                    loginHandler.sendMessage(msg);
                }
            }
        });
        UserSession session = UserSession.instance;
        // The mode must be known before updateLoginTypeViews, which picks the form layout from it
        // and clears the fields; the saved account is written into the fields only after that
        // call.
        loginMode = session.getOrCreateUser().getLoginmode();
        updateLoginTypeViews();
        try {
            updateGuestViews();
            if (loginConfig != null) {
                UserInfo userInfo = UserSession.instance.getOrCreateUser();
                // The saved account is restored only when no OAuth token is stored and pendingInfo
                // is null; otherwise both fields start empty.
                if (TextUtils.isEmpty(loginConfig.oauthToken) && null == pendingInfo) {
                    userName = userInfo.getLoginaccount();
                    password = userInfo.getPassword();
                    loginMode = userInfo.getLoginmode();
                } else {
                    mUserNameEt.setText("");
                    mPasswordEt.setText("");
                    userName = "";
                    password = "";
                }
            }
            mUserNameEt.setText(userName);
            if (userName != null) {
                mUserNameEt.setSelection(userName.length());
            }
            // A missing saved password becomes an empty string, so the length used for the cursor
            // below cannot fail.
            if (null == password) {
                password = "";
            }
            // With EXTRA_FLAG false the password field stays blank and, if a user name was
            // restored, focus moves to the password field.
            if (!fillPassword) {
                mPasswordEt.setText("");
                if (!TextUtils.isEmpty(userName)) {
                    focusPassword();
                }
            } else {
                mPasswordEt.setText(password);
                mPasswordEt.setSelection(password.length());
            }
        } catch (Exception e) {
            // Any failure while restoring the form is only printed, leaving the screen with
            // whatever was set before it.
            e.printStackTrace();
        }
    }

    /**
     * Reset to null in onPause; onCreate restores the saved account into the form only while it is
     * null.
     */
    private String pendingInfo = null;
    private LocalInfoManager loginConfig = null;

    @Override
    public void onPause() {
        super.onPause();
        pendingInfo = null;
    }


    /**
     * Mode 2 allows quick add, mode 4 allows guest login, and any other mode hides all three
     * controls. For example, mode 2 with the quickAdd preference on, no logged-in user and
     * showQuickAdd true shows quick add; if any of these fails it is hidden.
     */
    private void updateGuestViews() {
        int quickAddMode = LoginModeHelper.INSTANCE.getQuickAddMode();
        if (quickAddMode == 2) {
            if (AppPreferences.quickAdd.get() && !LocalInfoManager.isLoggedIn() && showQuickAdd) {
                mQuickAdd.setVisibility(View.VISIBLE);
            } else {
                mQuickAdd.setVisibility(View.GONE);
            }
            mTouristLoginBtn.setVisibility(View.GONE);
            mTouristLoginTip.setVisibility(View.GONE);
        } else if (quickAddMode == 4) {
            mQuickAdd.setVisibility(View.GONE);
            mTouristLoginBtn.setVisibility(showGuest ? View.VISIBLE : View.GONE);
            mTouristLoginTip.setVisibility(showGuest ? View.VISIBLE : View.GONE);
        } else {
            mQuickAdd.setVisibility(View.GONE);
            mTouristLoginBtn.setVisibility(View.GONE);
            mTouristLoginTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the server address in use each time the screen resumes, then refreshes the guest
        // controls so they match the current preferences.
        StringBuilder sb = new StringBuilder("当前接口地址：");
        sb.append(ServerAddressManager.getServerAddress(false, true));
        LogUtil.d("LoginActivity", sb.toString());
        updateGuestViews();
    }

    /**
     * Runs on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GuestEvent event) {
        updateGuestViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu item 1 asks for confirmation; confirming finishes the activities tracked by
        // ActivityStack and then this one, while cancelling does nothing.
        if (item.getItemId() == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
            builder.setTitle(R.string.login_exit);
            builder.setMessage(R.string.login_dialog_content);

            builder.setPositiveButton(R.string.login_certain, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ActivityStack.getInstance().finishNamedActivities();
                    finish();
                }
            });
            builder.setNegativeButton(R.string.login_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.registernow_tv:
                accountRouterService.initAccount(this);
                break;
            case R.id.forgetPsw_tv:
                // Position 0 opens password recovery with type 2 and passes the typed user name
                // only in account-name mode; position 1 opens type 1 recovery and passes the
                // current region code instead.
                MenuDialog.create(this, getResources().getStringArray(R.array.forget_pwd_array), new MenuDialog.MenuClickListener() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
                            case 0:
                                userName = mUserNameEt.getText().toString().trim();
                                Bundle b = new Bundle();
                                b.putInt("com.videogo.EXTRA_FIND_PWD_TYPE", 2);
                                if (2 == 2 && loginMode == 2) {
                                    b.putString("username", userName);
                                }
                                Intent intent = new Intent(LoginActivity.this, RetrievePwdStepOne.class);
                                intent.putExtras(b);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_up,R.anim.alpha_fake_fade);
                                break;
                            case 1:
                                userName = mUserNameEt.getText().toString().trim();
                                b = new Bundle();
                                b.putInt("com.videogo.EXTRA_FIND_PWD_TYPE", 1);
                                b.putString("region", mRegionTv.getText().toString().trim());
                                intent = new Intent(LoginActivity.this, RetrievePwdStepOne.class);
                                intent.putExtras(b);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_up,R.anim.alpha_fake_fade);
                                break;
                        }
                    }
                });

                break;
            case R.id.login_btn:
                // 游客session未清除-没法登录.
                String sessionId = AppPreferences.sessionId.get();
                if (AppPreferences.supportGuest.get() && !TextUtils.isEmpty(sessionId)) {
                    new AlertDialog.Builder(this).setMessage(R.string.login_when_guest_support_alert)
                            .setPositiveButton(R.string.localmgt_affirm_txt, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppPreferences.sessionId.set("");
                                    doLogin();
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(R.string.localmgt_cancel_txt, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    doLogin();
                }
                break;
            case R.id.region_tv:
                accountRouterService.openAccountLogin(this);
                break;
            case R.id.area_name_tv:
                accountRouterService.openAccountPage(this, false, areaId);
                break;
            case R.id.quick_add:
                // Without a session id, quick add opens account settings instead of validating.
                if (TextUtils.isEmpty(this.sessionId)) {
                    accountRouterService.openAccountSettings(this);
                    break;
                }
                showDefaultLoadingDialog();
                // weakValidate is subscribed on the io scheduler; results reach the UI only
                // through loginHandler messages 1 (success) and 2 (error code in arg1, null
                // exception).
                Observable<Void> observable = BizFactory.create(IWeakUserBiz.class).weakValidate()
                        .subscribeOn(Schedulers.io());
                observable.subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissLoadingDialog();
                        // Errors other than VideoGoNetSDKException only close the loading dialog,
                        // with no message shown.
                        if (throwable instanceof VideoGoNetSDKException) {
                            loginHandler.obtainMessage(2, ((VideoGoNetSDKException) throwable).getErrorCode(),0, null)
                                    .sendToTarget();
                        }
                    }

                    @Override
                    public void onNext(Object t) {
                        loginHandler.obtainMessage(1).sendToTarget();
                    }
                });

                break;
            case R.id.guest_login_btn:
                guestLogin();
                break;
            case R.id.login_type_tv:
                // Toggles 1 to 2 and 2 to 1; any other value becomes 2. Switching also clears the
                // typed user name through updateLoginTypeViews.
                switch (loginMode){
                    case 1:
                        loginMode = 2;
                        break;
                    case 2:
                        loginMode = 1;
                        break;
                    default:
                        loginMode = 2;
                        break;
                }
                updateLoginTypeViews();
                break;
            case R.id.login_close_btn:
                // When no main tab activity exists the home screen is opened first; the remaining
                // steps match onBackPressed.
                CustomApplication application = (CustomApplication) getApplication();
                if (application.mainTabActivity == null) {
                    ActivityUtils.openHomeScreen(this, true);
                }

                finish();
                overridePendingTransition(0, R.anim.fade_down);
                // Resetting loginShowing marks the login screen as no longer shown.
                AppPreferences.loginShowing.set(false);
                break;
            case R.id.guest_login_tip:
                // Opens the guest help page, built on the default server address, in the in-app
                // web view.
                Intent intent = new Intent(LoginActivity.this, CommonWebActivity.class);
                // 游客操作说明链接web
                intent.putExtra("com.videogo.EXTRA_URL",
                        LocalInfoManager.getServerAddressDefault() + "/views/terms/devicehelp/touristLogin.html");
                intent.putExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", true);
                LoginActivity.this.startActivity(intent);
        }
    }

    /**
     * Behaves exactly like the close button: opens home if no main tab activity exists, finishes
     * with a fade-down and resets loginShowing.
     */
    @Override
    public void onBackPressed() {
        CustomApplication application = (CustomApplication) getApplication();
        if (application.mainTabActivity == null) {
            ActivityUtils.openHomeScreen(this, true);
        }
        finish();
        overridePendingTransition(0, R.anim.fade_down);
        AppPreferences.loginShowing.set(false);
    }

    /**
     * Rebuilds the form for the current loginMode. It always empties the stored user name and
     * password and the user name field, but leaves the password field text as it is. Mode 1 shows
     * the region code, taken from the saved user's login code when present or from the area
     * default otherwise; mode 2 hides the region views. Any other mode only clears the fields and
     * sets the area name.
     */
    private void updateLoginTypeViews() {
        userName = "";
        password = "";
        mUserNameEt.setText("");
        mRegionTv.setText("");
        mAreaNameTv.setText(AreaManager.instance.getAreaName());
        // 手机号登录和用户H账号登录的UI切换
        if (loginMode == 1) {
            mRegionTv.setVisibility(View.VISIBLE);
            UserInfo userInfo = UserSession.instance.getOrCreateUser();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getLogintc())) {
                mRegionTv.setText(userInfo.getLogintc());
            }else{
                mRegionTv.setText(AreaManager.instance.getTelephoneCode());
            }
            findViewById(R.id.region_plus_sign).setVisibility(View.VISIBLE);
            findViewById(R.id.regon_line).setVisibility(View.VISIBLE);
            mUserNameEt.setHint(R.string.login_user_name_et_hint);
            mUserNameEt.requestFocus();
            mLoginTypeTv.setText(getResources().getString(R.string.login_type_name));
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mUserNameEt, 0);
        } else if (loginMode == 2) {
            mRegionTv.setVisibility(View.GONE);
            findViewById(R.id.region_plus_sign).setVisibility(View.GONE);
            mLoginTypeTv.setText(getResources().getString(R.string.login_type_phone));
            findViewById(R.id.regon_line).setVisibility(View.GONE);
            mUserNameEt.setHint(R.string.login_type_name_hint);
            mUserNameEt.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mUserNameEt, 0);
        }
    }

    /**
     * Dispatches on what: 1 success navigation, 2 server error, 3 and 4 local user name and
     * password errors with the code in arg1, 6 and 7 keyboard shown and hidden, 8 server info
     * failure. As an inner class it reads and changes the activity's views and fields directly.
     */
    final class LoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissLoadingDialog();
                    long time = loginEndTime - loginStartTime;
                    LogUtil.d("LoginActivity", new StringBuilder("登陆耗时：").append(time).append(" ms").toString());
                    // 进行页面跳转，判断是否需要跳转到消息首页，跳转到对应界面
                    if (notificationExt != null && !"".equals(notificationExt)) {
                        // For example, an extra of "1,42" splits into ["1", "42"], parses type 1
                        // and opens MessageActivity with CLEAR_TOP; "abc,1" fails to parse, leaves
                        // type at -1 and goes home unless closeSelf is set.
                        String[] extFields = notificationExt.split(",");
                        int type = -1;
                        if (extFields.length > 0) {
                            try {
                                type = Integer.parseInt(extFields[0]);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (type == 1) {
                            Intent intent = new Intent(LoginActivity.this, MessageActivity.class);
                            intent.putExtra("NOTIFICATION_MESSAGE", notificationMessage);
                            intent.putExtra("NOTIFICATION_EXT", notificationExt);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            if (!closeSelf) {
                                ActivityUtils.openHome(LoginActivity.this);
                            }
                        }
                    } else {
                        if (!closeSelf) {
                            ActivityUtils.openHomeScreen(LoginActivity.this, true);
                        }
                    }
                    // Posted only for a non-negative attentionPage; the screen then finishes
                    // whichever branch ran above.
                    if (attentionPage >= 0) {
                        EventBus.getDefault().post(new LoginEvent(attentionPage));
                    }
                    finish();
                    break;
                case 2:
                    // Senders in this file pass a null exception, so codes 101069 and 106002
                    // arriving here end in the plain "error" toast.
                    handleLoginError(msg.arg1, (VideoGoNetSDKException) msg.obj);
                    break;
                case 3:
                    // 用户名本地检验错误
                    if (msg.arg1 == 410001) {
                        Utils.showToast(LoginActivity.this, R.string.login_user_name_is_null);
                    } else {
                        Utils.showErrorToast(LoginActivity.this, R.string.login_user_name_error, msg.arg1);
                        AndroidpnLog.logError("LoginActivity", "handleLocalValidateUserNameFail->unknown error, errCode:"
                                + msg.arg1);
                    }
                    focusUserName();
                    break;
                case 4:
                    // 密码本地检验错误
                    if (msg.arg1 == 410007) {
                        Utils.showToast(LoginActivity.this, R.string.login_password_is_null);
                    } else {
                        Utils.showErrorToast(LoginActivity.this, R.string.login_password_error, msg.arg1);
                        AndroidpnLog.logError("LoginActivity", "handleLocalValidatePswFail->unknown error, errCode:"
                                + msg.arg1);
                    }
                    focusPassword();
                    break;
                case 6: // 弹出键盘
                    // The showing flag stops repeated shown callbacks from acting twice; the
                    // focused field is captured now and focus is restored in a runnable posted to
                    // the scroll view, so it runs after the layout change is processed.
                    if (!mParentView.showing) {
                        final boolean focused = mUserNameEt.isFocused();
                        mParentView.setShowing(true);
                        scroll.post(new Runnable() {
                            @Override
                            public void run() {
                                if (focused)
                                    mUserNameEt.requestFocus();
                                else
                                    mPasswordEt.requestFocus();
                            }
                        });
                    }
                    break;
                case 7:
                    // 隐藏键盘
                    mParentView.setShowing(false);
                    break;
                case 8: // 获取服务器信息失败
                    // arg1 carries the error code shown in the toast.
                    Utils.showErrorToast(LoginActivity.this, R.string.get_server_info_eror, msg.arg1);
                    break;
            }
        }
    }

    /**
     * Every result first closes any loading dialog. Requests 4098 to 4100 expect RESULT_OK with
     * data carrying an AreaItem under key_current_areaitem; an item without a telephone code
     * changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissLoadingDialog();
        // 4098 is the region picker: it sets the telephone code and areaId and shows the keyboard
        // on the user name field after 300 ms.
        if (requestCode == 4098 && resultCode == RESULT_OK) {
            AreaItem enity = (AreaItem) data.getSerializableExtra("key_current_areaitem");
            if (enity != null && enity.getTelephoneCode() != null) {
                mRegionTv.setText(enity.getTelephoneCode());
                areaId = enity.getId();
                mUserNameEt.requestFocus();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                                mUserNameEt, 0);
                    }
                }, 300);
            }
            return;
        }
        // 4099 registers a password-less user in the chosen area, then validates it as quick add
        // does; a registration error finishes the screen, and the validation result reaches
        // loginHandler as message 1 or 2.
        if (requestCode == 4099 && resultCode == RESULT_OK) {
            AreaItem enity = (AreaItem) data.getSerializableExtra("key_current_areaitem");
            if (enity != null && enity.getTelephoneCode() != null) {
                showDefaultLoadingDialog();
                // 免密码注册
                Observable<Void> registerObservable = BizFactory.create(IWeakUserBiz.class).weakRegister(enity.getId())
                        .observeOn(Utils.uiScheduler());
                registerObservable.subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissLoadingDialog();
                        finish();
                    }

                    @Override
                    public void onNext(Object t) {
                        Observable<Void> observable = BizFactory.create(IWeakUserBiz.class)
                                .weakValidate().subscribeOn(Schedulers.io());
                        observable.subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                if (throwable instanceof VideoGoNetSDKException) {
                                    loginHandler.obtainMessage(2, ((VideoGoNetSDKException) throwable).getErrorCode(),0, null)
                                            .sendToTarget();
                                }
                            }

                            @Override
                            public void onNext(Object t) {
                                loginHandler.obtainMessage(1, null).sendToTarget();
                            }
                        });
                    }
                });
            }
            return;
        }
        // 4100 is the area picker: it updates area name, region code and areaId. An empty or
        // code-less result falls through to the 4101 check, which does nothing for this request
        // code.
        if (requestCode == 4100 && resultCode == RESULT_OK) {
            AreaItem enity = (AreaItem) data.getSerializableExtra("key_current_areaitem");
            if (enity != null && enity.getTelephoneCode() != null) {
                mAreaNameTv.setText(enity.getName());
                mRegionTv.setText(enity.getTelephoneCode());
                areaId = enity.getId();
                return;
            }
        }
        // 4101: the last guest or normal login is retried.
        if (requestCode == 4101 && resultCode == RESULT_OK) {
            if (isGuestLogin) {
                guestLogin();
            } else {
                startLogin(userName, password, mRegionTv.getText().toString().trim());
            }
        }
    }

    /**
     * Validates the form in order and stops at the first problem: empty user name, empty password,
     * then no network. Each shows a toast, and the two field checks also focus the field
     * concerned. The user name is trimmed, but the password is taken as typed.
     */
    @SuppressLint("WorldReadableFiles")
    final void doLogin() {
        userName = mUserNameEt.getText().toString().trim();
        // 判断是否为空
        if (TextUtils.isEmpty(userName)) {
            Utils.showToast(LoginActivity.this, R.string.login_user_name_is_null);
            focusUserName();
            return;
        } else {
            password = mPasswordEt.getText().toString();
            if (TextUtils.isEmpty(password)) {
                Utils.showToast(LoginActivity.this, R.string.login_password_is_null);
                focusPassword();
                return;
            } else if (!ConnectionDetector.isNetworkAvailable(LoginActivity.this)) {
                Utils.showToast(LoginActivity.this, R.string.login_fail_network_exception);
                return;
            }
        }
        // The region text is passed as the area code; startLogin uses it only in mode 1.
        startLogin(userName, password, mRegionTv.getText().toString().trim());
    }

    /**
     * Logs in with the saved account through AccountRepository.loginSaved and shares the success
     * steps and error handling of startLogin. isGuestLogin is set so a 4101 result repeats a guest
     * login.
     */
    private void guestLogin() {
        showDefaultLoadingDialog();
        isGuestLogin = true;
        loginStartTime = System.currentTimeMillis();

        AccountRepository.loginSaved().asyncRemote(new AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
            @Override
            public void onResult(LoginRespV3 result, From from) {
                loginEndTime = System.currentTimeMillis();
                dismissLoadingDialog();
                long time = loginEndTime - loginStartTime;
                LogUtil.d("LoginActivity", new StringBuilder("登陆耗时：").append(time).append(" ms").toString());
                // 进行页面跳转，判断是否需要跳转到消息首页，跳转到对应界面
                if (notificationExt != null && !"".equals(notificationExt)) {
                    String[] extFields = notificationExt.split(",");
                    int type = -1;
                    if (extFields.length > 0) {
                        try {
                            type = Integer.parseInt(extFields[0]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if (type == 1) {
                        Intent intent = new Intent(LoginActivity.this, MessageActivity.class);
                        intent.putExtra("NOTIFICATION_MESSAGE", notificationMessage);
                        intent.putExtra("NOTIFICATION_EXT", notificationExt);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        if (!closeSelf) {
                            ActivityUtils.openHome(LoginActivity.this);
                        }
                    }
                } else {
                    if (!closeSelf) {
                        ActivityUtils.openHomeScreen(LoginActivity.this, true);
                    }
                }
                if (attentionPage >= 0) {
                    EventBus.getDefault().post(new LoginEvent(attentionPage));
                }
                finish();
            }

            @Override
            public void onError(VideoGoNetSDKException e) {
                handleLoginError(e.getErrorCode(), e);
            }
        });
    }

    /**
     * Chooses the request by loginMode: 1 sends area code, user name and password; any other mode
     * sends only user name and password. The start time is taken just before the async call, so
     * the logged duration covers the remote request.
     */
    private void startLogin(String userName, String password, String areaCode) {
        isGuestLogin = false;
        showDefaultLoadingDialog();
        DataRequest<LoginRespV3, VideoGoNetSDKException> dataRequest;
        if (loginMode == 1) {
            dataRequest = LoginRepository.loginWithCode(areaCode, userName,
                    password, null);
        } else {
            dataRequest = LoginRepository.loginWithCredentials(userName,
                    password, null);
        }
        loginStartTime = System.currentTimeMillis();
        // On success the same navigation as LoginHandler message 1 runs here directly; on error
        // the server code and exception go to handleLoginError, which also closes the dialog.
        dataRequest.asyncRemote(new AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
            @Override
            public void onResult(LoginRespV3 result, From from) {
                loginEndTime = System.currentTimeMillis();
                dismissLoadingDialog();
                long time = loginEndTime - loginStartTime;
                LogUtil.d("LoginActivity", new StringBuilder("登陆耗时：").append(time).append(" ms").toString());
                // 进行页面跳转，判断是否需要跳转到消息首页，跳转到对应界面
                if (notificationExt != null && !"".equals(notificationExt)) {
                    String[] extFields = notificationExt.split(",");
                    int type = -1;
                    if (extFields.length > 0) {
                        try {
                            type = Integer.parseInt(extFields[0]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if (type == 1) {
                        Intent intent = new Intent(LoginActivity.this, MessageActivity.class);
                        intent.putExtra("NOTIFICATION_MESSAGE", notificationMessage);
                        intent.putExtra("NOTIFICATION_EXT", notificationExt);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        if (!closeSelf) {
                            ActivityUtils.openHome(LoginActivity.this);
                        }
                    }
                } else {
                    if (!closeSelf) {
                        ActivityUtils.openHomeScreen(LoginActivity.this, true);
                    }
                }
                if (attentionPage >= 0) {
                    EventBus.getDefault().post(new LoginEvent(attentionPage));
                }
                finish();
            }

            @Override
            public void onError(VideoGoNetSDKException e) {
                handleLoginError(e.getErrorCode(), e);
            }
        });
    }

    /**
     * Setting the selection to its current end keeps the cursor where it was while giving the
     * field focus.
     */
    private void focusPassword() {
        mPasswordEt.requestFocus();
        mPasswordEt.setSelection(mPasswordEt.getSelectionEnd());
    }

    private void focusUserName() {
        mUserNameEt.requestFocus();
        mUserNameEt.setSelection(mUserNameEt.getSelectionEnd());
    }

    /**
     * Maps a server error code to a reaction; unknown codes show a generic toast with the code and
     * are logged. It closes the loading dialog first, so callers need not. The exception may be
     * null; only 101069 and 106002 read it, and they fall back to an "error" toast with the code
     * when it has no usable payload.
     */
    public final void handleLoginError(int errCode, VideoGoNetSDKException exception) {
        dismissLoadingDialog();
        switch (errCode) {
            case 101072: // 用户不存在
                Utils.showToast(this, R.string.account_no_exit_hint);
                focusPassword();
                break;
            // Both codes show the same country hint and move focus to the user name.
            case 101013:
            case 101073:
                Utils.showToast(this, R.string.accurate_country_hint);
                focusUserName();
                break;
            // 101102 opens the account info screen through the router service.
            case 101102:
                accountRouterService.openAccountInfo(this);
                break;
            case 101014: // 密码错误
                Utils.showToast(this, R.string.login_password_error);
                focusPassword();
                break;
            // Shows the transferring dialog, whose success runs doLogin again with the current
            // form, and also opens the account info screen right away.
            case 89978:
                dismissLoadingDialog();
                UserTransferringDialog.Launcher launcher = UserTransferringDialog.Launcher;
                UserTransferringDialog.Launcher.show(this, new UserTransferringDialog.TransferListener() {
                    @Override
                    public void onTransferDone() {
                        doLogin();
                    }

                    @Override
                    public void onTransferFailed() {
                        showToastResource(R.string.user_transferring_error);
                    }
                });
                accountRouterService.openAccountInfo(this);
                break;
            // 89979 hands the region, user name and password to the registration screen and closes
            // login.
            case 89979:
                dismissLoadingDialog();
                accountRouterService.openAccountRegister(this, mRegionTv.getText().toString(), userName, password);
                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                finish();
                break;
            case 99999:
                Utils.showToast(this, R.string.login_fail_server_exception);
                break;
            // 101015 sends the same region, user name and password to VerifyCodeActivity; login
            // stays open underneath.
            case 101015:
                Bundle b = new Bundle();
                b.putString("code", mRegionTv.getText().toString());
                b.putString("userName", userName);
                b.putString("password", password);
                Intent intent = new Intent(this, VerifyCodeActivity.class);
                intent.putExtras(b);
                startActivity(intent);
                break;
            case 101016: // 用户冻结
                Utils.showToast(this, R.string.login_fail_user_freeze);
                focusUserName();
                break;
            case 99991: // 网络异常
                Utils.showToast(this, R.string.login_fail_network_exception);
                break;
            // The error payload is parsed with Gson into the over-max response; confirming stores
            // it in TerminalBindCache with validateType 4 before launching TerminalListActivity,
            // while cancelling does nothing.
            case 101069:
                TerminalBIndOverMaxResp terminalBIndOverMaxResp = null;
                if (exception != null && exception.getObject() != null) {
                    terminalBIndOverMaxResp = new Gson().fromJson(exception.getObject().toString(),
                            TerminalBIndOverMaxResp.class);
                }
                AndroidpnLog.logDebug("LoginActivity", "terminalBIndOverMaxResp" + terminalBIndOverMaxResp);
                if (null == terminalBIndOverMaxResp) {
                    Utils.showTextToast(LoginActivity.this, "error " + errCode);
                    return;
                }
                final TerminalBIndOverMaxResp overMaxResp = terminalBIndOverMaxResp;
                AlertDialog disDialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.terminal_manage_dialog_delete_over_max_hint)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                TerminalBindCache.getInstance().validateType = 4;
                                TerminalBindCache.getInstance().overMaxResp = overMaxResp;
                                launchActivity(TerminalListActivity.class);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).create();
                disDialog.show();
                break;
            // Reads the bound contact from the payload; confirming puts validateType 1, the
            // contact type and the fuzzy contact value into TerminalBindCache, then opens the code
            // request screen with validate_is_bind set.
            case 106002:
                TerminalBindUserInfo terminalBindUserInfo = null;
                if (exception != null && exception.getObject() != null) {
                    TerminalBindUserInfoResp terminalBindUserInfoResp
                            = new Gson().fromJson(exception.getObject().toString(),
                            TerminalBindUserInfoResp.class);
                    terminalBindUserInfo = terminalBindUserInfoResp.contact;
                }
                if (null == terminalBindUserInfo) {
                    Utils.showTextToast(LoginActivity.this, "error " + errCode);
                    return;
                }
                final TerminalBindUserInfo validateInfo = terminalBindUserInfo;
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.terminal_validate_dialog_confirm)
                        .setPositiveButton(R.string.terminal_manage_dialog_positive_text, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TerminalBindCache.getInstance().validateType = 1;
                                TerminalBindCache.getInstance().contactType = validateInfo.getType();
                                TerminalBindCache.getInstance().contactValue = validateInfo.getFuzzyContact();
                                Intent validateIntent = new Intent(LoginActivity.this, TerminalValidateCodeGetActivity.class);
                                validateIntent.putExtra("validate_is_bind", true);
                                startActivity(validateIntent);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                dialog.show();
                break;
            default:
                Utils.showErrorToast(this, R.string.login_fail, errCode);
                AndroidpnLog.logError("LoginActivity", "default, errCode:" + errCode);
        }
    }
}
