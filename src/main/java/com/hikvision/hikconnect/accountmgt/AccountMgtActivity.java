/*
 * Shows the signed-in user's account page: name, phone, email, area, and rows for password change,
 * QR code, account cancellation and a fingerprint-verification toggle. onCreate inflates the
 * layout and binds views both through ButterKnife and through findViewById. It then reads the
 * session user and fills the views through updateUserInfoViews; if there is no user or no
 * username, the user section is hidden and a failure toast is shown instead. Clicks arrive at
 * onClick, either through the generated binding for the fingerprint button or through listeners
 * this activity sets on other rows. onNewIntent rereads the session user and, from a pool thread,
 * posts message 3 to the main-thread handler, which hides the loading dialog and redraws the
 * views.
 */
package com.hikvision.hikconnect.accountmgt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.cancellation.AccountCancellationActivity;
import com.hikvision.hikconnect.localmgt.deviceshare.DeviceQRCodeActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.constant.Config;
import com.videogo.pre.model.config.AreaDomain;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.util.ThreadManager;

import unnamed.AndroidpnLog;
import unnamed.AppUserActionEvent;
import unnamed.AreaRepository;
import unnamed.FingerprintDialogs;
import unnamed.FingerprintManagerHelper;
import unnamed.LoginModeHelper;
import unnamed.PreferenceKeys;
import unnamed.TypedPreference;
import unnamed.UserSession;

/**
 *
 * 账号管理界面<br>
 * <p>
 *
 */
public class AccountMgtActivity extends BaseActivity implements View.OnClickListener,
                                                                       View.OnTouchListener {
    /**
     * Log tag passed to AndroidpnLog in the handler's error branch and in onNewIntent.
     */
    private static final String TAG = "AccountMgtActivity";

    /**
     * Fields marked BindView are filled by the generated AccountMgtActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate, so they must not be used before that call.
     */
    @BindView(R.id.account_area_tv)
    TextView mAccountAreaTv;
    @BindView(R.id.fingerprint_verify_button)
    ImageButton mFingerprintVerifyButton;
    @BindView(R.id.fingerprint_verify_layout)
    ViewGroup mFingerprintVerifyLayout;
    @BindView(R.id.fingerprint_verify_prompt)
    TextView mFingerprintVerifyPrompt;

    private TextView telphoneTv; // 手机号
    private TextView modifyEmailOrMobileTips;
    private LinearLayout familyUserLayout = null; // 用户名区域
    private LinearLayout familyEmailLayout = null; // email区域
    private TextView userNameValue = null; // 用户名
    private TextView familyEmailLabel = null;
    private TextView familyEmailValue = null; // email
    private LinearLayout modifyPswLayout = null; // 修改密码按钮
    private LinearLayout myQrcodeLayout = null;
    private LinearLayout telphoneLayout = null;
    /**
     * accountCancellationGroup is shown or hidden by login mode in updateUserInfoViews, while
     * accountCancellationLayout receives the click that opens the cancellation screen.
     */
    private LinearLayout accountCancellationGroup = null;
    private LinearLayout accountCancellationLayout = null;

    /**
     * Created in onCreate on the main thread, so messages sent from the worker in onNewIntent are
     * handled on the UI thread; it stays null until onCreate runs.
     */
    private Handler handler = null;
    private Button cancelButton = null;
    /**
     * Snapshot of the session user, read in onCreate and replaced in onNewIntent; every view
     * update reads this field rather than the session.
     */
    private UserInfo userInfo = null;
    private Intent intent = null;
    private final String avatarFileName = "avater.jpg"; // 头像文件名称

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the page is laid out in portrait from
        // the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏化
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_manage_page);
        // Must follow setContentView, because the generated binding looks up the BindView fields
        // in the inflated layout and throws if one is missing.
        ButterKnife.bind(this);

        // The no-argument Handler constructor binds to the looper of the calling thread, here the
        // main thread, so handleMessage may touch views.
        handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    // Sent by onNewIntent after userInfo is reloaded; the redraw reads the field,
                    // not the message data.
                    case 3: // 用户信息已更新
                        hideLoading();
                        updateUserInfoViews();
                        break;

                    // arg1 carries the error code, and each branch first hides loading, then maps
                    // the code to an action. Code 99999 and any unlisted code show a toast that
                    // includes the code; only unlisted codes are also logged.
                    case 4: // 获取用户信息出错
                        int errorCode = msg.arg1; // error code

                        hideLoading();

                        // Code 106002 opens the hardware signature verification flow instead of
                        // showing a toast.
                        if (errorCode == 106002) {
                            ActivityUtils.startHardwareSignatureVerify((Context) AccountMgtActivity.this);
                        } else if (errorCode == 99997) {
                            // Session失效
                            ActivityUtils.navigateToLoginIfSessionInvalid(AccountMgtActivity.this);
                        } else if (errorCode == 99991) {
                            // 如果访问不到网络
                            showToastResource(R.string.get_user_info_fail_network_exception);
                        } else if (errorCode == 99999) {
                            showErrorToast(
                                R.string.set_user_info_fail_server_exception,
                                errorCode);
                        } else {
                            // 其他后台抛的错误信息，直接返回服务器的错误
                            showErrorToast(
                                R.string.set_user_info_fail,
                                errorCode);
                            AndroidpnLog.logError(TAG,
                                "addUnaddedCameraFail-> unkown error, errCode:" + errorCode);
                        }

                        break;

                    // Only dismisses the loading dialog, with no view refresh.
                    case 5:
                        hideLoading();
                        break;

                    default:
                        break;
                }
            }
        };

        // May be null when no session exists; the null-or-empty-username check at the end of
        // onCreate covers that case.
        userInfo = UserSession.getUserWithSession();

        // 实例化布局
        this.modifyPswLayout = (LinearLayout) this.findViewById(R.id.modify_psw_ryt);
        this.cancelButton = (Button) this.findViewById(R.id.cancel_btn);
        this.userNameValue = (TextView) this.findViewById(R.id.tv_userName_account_value);

        this.familyUserLayout = (LinearLayout) this.findViewById(R.id.familyUserLyt);
        this.familyEmailLayout = (LinearLayout) this.findViewById(R.id.familyEmailRyt);
        familyEmailLabel = (TextView) this.findViewById(R.id.familyEmailTv);
        this.familyEmailValue = (TextView) this.findViewById(R.id.familyEmailValueTv);

        this.telphoneTv = (TextView) this.findViewById(R.id.telphone_tv);

        // The email row is display-only here: its arrow is hidden, and further down its touch
        // listener is cleared and its clickability turned off.
        this.findViewById(R.id.familyEmailArrow).setVisibility(View.GONE);

        this.myQrcodeLayout = (LinearLayout) this.findViewById(R.id.my_qrcode_layout);
        this.telphoneLayout = (LinearLayout) this.findViewById(R.id.telphone_layout);
        this.modifyEmailOrMobileTips = (TextView) this.findViewById(R.id.modify_email_or_mobile_tips);
        this.accountCancellationGroup = (LinearLayout) findViewById(R.id.account_cancellation_group);
        this.accountCancellationLayout = (LinearLayout) findViewById(R.id.account_cancellation_layout);

        // Tips are hidden only when private cloud is on and email/mobile modification is disabled;
        // every other combination shows them.
        if (Config.IS_PRIVATE_CLOUD && !Config.MODIFY_EMAIL_MOBILE_ENABLED) { // 私有云且未打开手机号邮箱设置功能时不显示提示内容
            this.modifyEmailOrMobileTips.setVisibility(View.GONE);
        } else {
            this.modifyEmailOrMobileTips.setVisibility(View.VISIBLE);
        }

        // The toggle appears only when the stored support flag equals 1 and the device reports
        // fingerprint available; otherwise both the layout and the prompt are hidden.
        if (TypedPreference.fingerprintsSupportKey.getValue().intValue() == 1 &&
                FingerprintManagerHelper.isFingerprintAvailable()) {

            mFingerprintVerifyLayout.setVisibility(View.VISIBLE);
            mFingerprintVerifyPrompt.setVisibility(View.VISIBLE);

            Boolean value = PreferenceKeys.fingerprintsEnableKey.get();
            // The stored flag counts as on only when it is Boolean.TRUE; null or false shows the
            // off image.
            mFingerprintVerifyButton.setBackgroundResource(value == Boolean.TRUE
                    ? R.drawable.autologin_on : R.drawable.autologin_off);

        } else {
            mFingerprintVerifyLayout.setVisibility(View.GONE);
            mFingerprintVerifyPrompt.setVisibility(View.GONE);
        }

        // The activity itself is the listener here, so these clicks are routed by view id in
        // onClick; the fingerprint button is wired by the generated binding instead.
        cancelButton.setOnClickListener(this);
        modifyPswLayout.setOnClickListener(this);

        // Together with setClickable(false), this leaves the email row with neither the onTouch
        // highlight nor click handling.
        familyEmailLayout.setOnTouchListener(null);
        familyEmailLayout.setClickable(false);

        myQrcodeLayout.setOnClickListener(this);
        accountCancellationLayout.setOnClickListener(this);

        // 用户信息无效时隐藏用户区域并提示获取失败
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUsername())) {
            // Only the user section is hidden; the other rows keep their layout defaults because
            // updateUserInfoViews is not called.
            this.familyUserLayout.setVisibility(View.GONE);

            showToastResource(R.string.get_user_info_fail);
        } else {
            updateUserInfoViews();
        }
    }

    /**
     * One switch on view id serves both the ButterKnife-bound fingerprint button and the rows
     * registered in onCreate.
     */
    @Override
    @OnClick({R.id.fingerprint_verify_button})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.fingerprint_verify_button:
                // When enabled, a confirmation dialog is shown before turning it off. When
                // disabled, a successful fingerprint read is required before turning it on, so the
                // flag only becomes true after an authenticated scan.
                Boolean value = PreferenceKeys.fingerprintsEnableKey.get();
                if (value == Boolean.TRUE) { // enabled
                    // Each branch and each dialog button logs its own user-action event id.
                    OblatixLog.log(new AppUserActionEvent(150024));
                    new AlertDialog.Builder(this).setMessage(R.string.disable_fingerprints_verify_prompt)
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            OblatixLog.log(new AppUserActionEvent(150026));
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OblatixLog.log(new AppUserActionEvent(150025));
                                    // The preference and the button image are updated together so
                                    // the image keeps matching the stored flag.
                                    PreferenceKeys.fingerprintsEnableKey.set(Boolean.FALSE);
                                    mFingerprintVerifyButton.setBackgroundResource(R.drawable.autologin_off);
                                }
                            }).show();
                } else { // disabled
                    OblatixLog.log(new AppUserActionEvent(150021));
                    // The callback is built with this activity and 2. On success, the base
                    // handling runs first, then the flag is stored as true and the image switched
                    // on; no other callback is overridden here, so only success changes the flag
                    // in this code.
                    FingerprintDialogs.listenFingerprint(new FingerprintDialogs.FingerprintDialogCallback(this, 2) {
                        @Override
                        public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                            super.onSucceeded(result);
                            PreferenceKeys.fingerprintsEnableKey.set(Boolean.TRUE);
                            mFingerprintVerifyButton.setBackgroundResource(R.drawable.autologin_on);
                        }
                    });
                }
                break;

            case R.id.cancel_btn: { // 退出
                finish();
                break;
            }

            case R.id.modify_psw_ryt: { // 修改密码
                // The password screen opens only when a session user was loaded; otherwise the tap
                // does nothing.
                if (null != userInfo) {
                    intent = new Intent(AccountMgtActivity.this, PswSecurityActivity.class);
                    startActivity(intent);
                    // Custom enter and exit animations replace the default transition.
                    overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                }

                break;
            }

            // No action is taken; the row is also made non-clickable in onCreate.
            case R.id.familyEmailRyt: { // 绑定邮箱
                break;
            }

            case R.id.my_qrcode_layout: {
                Intent intent = new Intent(this, DeviceQRCodeActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.account_cancellation_layout:
                startActivity(new Intent(this, AccountCancellationActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * 触摸事件处理
     *
     * @param view - v
     * @param event - event
     * @return flag
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Press highlight for the email row: ACTION_DOWN turns both texts white on red, and UP or
        // CANCEL restores the black label, the transparent background and a value color chosen by
        // whether an email is set.
        if (view.getId() == R.id.familyEmailRyt) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                familyEmailLabel.setTextColor(this.getResources().getColor(R.color.white));
                familyEmailValue.setTextColor(this.getResources().getColor(R.color.white));
                familyEmailLayout.setBackgroundResource(R.color.red);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                familyEmailLabel.setTextColor(this.getResources().getColor(R.color.black_text));
                if (TextUtils.isEmpty(userInfo.getEmail()) || userInfo.getEmail().equals("null")) {
                    familyEmailValue.setTextColor(this.getResources().getColor(
                            R.color.gray_text));
                } else {
                    familyEmailValue.setTextColor(this.getResources().getColor(
                            R.color.table_value));
                }
                familyEmailLayout.setBackgroundResource(R.color.transparent);
            }
        }

        // Returning false leaves the event unconsumed, so normal press and click handling still
        // runs.
        return false;
    }

    /**
     * Maps null, empty, or "null" in any casing with surrounding spaces to an empty string. For
     * example, " NULL " gives "", while " a " is returned untrimmed as " a ".
     */
    private static String filterNullString(String value) {
        if ((TextUtils.isEmpty(value))
                || ("null".equals(value.trim().toLowerCase()))
                ) {
            value = "";
        }
        return value;
    }

    /**
     * Fills every user-dependent view from the userInfo field and does nothing if it is null;
     * called from onCreate and from the handler on message 3, both on the main thread.
     */
    final void updateUserInfoViews() {
        if (null != userInfo) {
            this.telphoneTv.setText(filterNullString(userInfo.getPhone()));

            // The cancellation entry appears only for the extended login type.
            if (LoginModeHelper.isExtendedType()) {
                accountCancellationGroup.setVisibility(View.VISIBLE);
            } else {
                accountCancellationGroup.setVisibility(View.GONE);
            }

            // The area text is left unchanged when no local area domain is stored.
            AreaDomain areaDomain = AreaRepository.getAreaDomain().local();
            if (areaDomain != null) {
                mAccountAreaTv.setText(areaDomain.areaName);
            }

            // The password row is shown here first and may be hidden again for login type 4
            // further down, so this order matters.
            modifyPswLayout.setVisibility(View.VISIBLE);

            this.familyUserLayout.setVisibility(View.VISIBLE);
            this.userNameValue.setText(userInfo.getUsername());

            // With an empty email only the color changes and the text keeps its current content.
            // The literal "null" passes this check and is rendered by filterNullString as empty
            // text in table_value color.
            if (TextUtils.isEmpty(userInfo.getEmail())) {
                this.familyEmailValue.setTextColor(this.getResources().getColor(
                        R.color.gray_text));
            } else {
                this.familyEmailValue.setText(filterNullString(userInfo.getEmail()));
                this.familyEmailValue.setTextColor(this.getResources().getColor(
                        R.color.table_value));
            }

            // Login type 4 hides the email, phone, modification tips and password rows, overriding
            // the visibility set above.
            if (LoginModeHelper.getLoginType() == 4) {
                familyEmailLayout.setVisibility(View.GONE);
                telphoneLayout.setVisibility(View.GONE);
                modifyEmailOrMobileTips.setVisibility(View.GONE);
                modifyPswLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Intents without extras are ignored entirely, leaving the current userInfo and views as
        // they are.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        // The session user is reread before the redraw, so changes made elsewhere show up.
        userInfo = UserSession.getUserWithSession();

        if (null != userInfo) {
            this.showLoading(); // 显示等待对话框

            // 更新用户信息
            ThreadManager.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Skips posting if the handler has not been created yet.
                    if (handler != null) {
                        Message msg = Message.obtain();

                        msg.what = 3;
                        msg.arg1 = 0;
                        msg.obj = 0;

                        handler.sendMessage(msg);
                    }
                    AndroidpnLog.verbose(TAG, "success");
                }
            });

        }
    }
}
