/*
 * Checks a login with an SMS code sent for terminal binding. onCreate takes account, password and
 * optional notification extras, falling back to the session user when either credential is empty,
 * and asks for a code right away. When that request succeeds, a Timer counts down 60 seconds on a
 * background thread; each tick posts through sendHandlerMessage to CountdownHandler, which updates
 * the re-send label on the main thread and enables it again at the end. The finish button sends
 * the code through loginWithExtras; on success it starts push if enabled and opens the message
 * screen or a home screen depending on notificationExt. Cancel and the back key both return to the
 * login screen.
 */
package com.hikvision.hikconnect.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.message.alarm.MessageActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.app.BaseActivity;
import com.videogo.pre.http.bean.user.VerifyCodeRespV3;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AndroidpnLog;
import unnamed.LocalInfoManager;
import unnamed.LoginRepository;
import unnamed.UserSession;
import unnamed.UserVerifyRepository;

/**
 * 硬件签名的界面Activity
 * 
 */
public class VerifyHardwareSignatresActivity extends BaseActivity implements View.OnClickListener {

    /** 取消按钮 **/
    private Button cancelButton = null;

    /**
     * Sends the typed SMS code after the empty and network checks in onClick.
     */
    private Button finishButton = null;

    /**
     * Shows a fixed hint, set once in onCreate.
     */
    private TextView tipText = null;

    private EditText smsCodeEdit = null;

    /**
     * Re-send label; not clickable and gray with a seconds count during the countdown, clickable
     * and blue otherwise.
     */
    private TextView regetText = null;

    /**
     * From the extras, or the session user's full login account in the fallback.
     */
    private String account = null;

    private String password = null;

    /**
     * CountdownHandler created in onCreate; sendHandlerMessage drops messages while it is null.
     */
    protected Handler handler = null;

    /**
     * Read only on login success, for its messagePush flag.
     */
    LocalInfoManager appConfig = null;

    /**
     * Comma-separated notification data whose first item decides the screen opened after login;
     * empty or null means no notification.
     */
    String notificationExt = null;
    /**
     * Passed on unchanged to MessageActivity when the notification type is 1.
     */
    String notificationMessage = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        Utils.setupWindow(getWindow());
        this.setContentView(R.layout.verify_hardware_signatres_page);

        // 拿到启动本Activity的Intent传来的参数
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            account = bundle.getString("account");

            password = bundle.getString("password");

            notificationExt = bundle.getString("NOTIFICATION_EXT");
            notificationMessage = bundle.getString("NOTIFICATION_MESSAGE");

        }

        // 业务相关
        if (password == null || password.equals("") || account == null || account.equals("")) {
            // 账号密码为空时直接从用户实体中获取
            UserInfo orCreateUser = UserSession.INSTANCE.getOrCreateUser();
            // Both values are replaced when either one is missing.
            account = orCreateUser.getFullLoginAccount();
            password = orCreateUser.getPassword();
        }
        // Created before getSecurityCode runs, so countdown messages always find a handler.
        handler = new CountdownHandler();
        appConfig = LocalInfoManager.getInstance();
        AndroidpnLog.logDebug("VerifyHardwareSignatresActivity", "account:" + account);

        // 业务相关
        cancelButton = (Button) this.findViewById(R.id.cancel_btn);
        finishButton = (Button) this.findViewById(R.id.finish_btn);
        tipText = (TextView) this.findViewById(R.id.verify_hardware_tip_tv);
        smsCodeEdit = (EditText) this.findViewById(R.id.sms_code_et);
        regetText = (TextView) this.findViewById(R.id.reget_tv);

        // 添加监听器
        cancelButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        regetText.setOnClickListener(this);

        StringBuffer sb = new StringBuffer();

        tipText.setText(R.string.input_security_code_may_dalay);

        // A code is requested as soon as the screen opens, without a tap.
        getSecurityCode();
    }

    /**
     * Makes the label clickable, blue and plain again; called when the countdown ends and when a
     * code request fails.
     */
    private void resetRegetView() {
        regetText.setClickable(true);
        regetText.setTextColor(getResources().getColor(R.color.blue));
        regetText.setText(getString(R.string.hardware_reget_text));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel_btn:
            exitActivity();
            break;
        case R.id.finish_btn:
            // Not trimmed, so only a fully empty input is refused here.
            String smsCode = smsCodeEdit.getText().toString();

            if (TextUtils.isEmpty(smsCode)) {
                showToastResource(R.string.hardware_fail_input_null_exception);
                return;
            }

            if (!ConnectionDetector.isNetworkAvailable(VerifyHardwareSignatresActivity.this)) {
                showToastResource(R.string.hardware_fail_network_exception);
                return;
            }

            // The waiting dialog is shown here; both loginWithExtras callbacks dismiss it, and
            // loginWithExtras makes no network check of its own.
            showWaitingDialog();

            loginWithExtras(smsCode);
            break;

        case R.id.reget_tv:
            getSecurityCode();
            break;
        default:
            break;
        }
    }

    /**
     * Back is caught so it leads to the login screen rather than the previous screen; all other
     * keys keep the default behavior.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:// 监控/拦截/屏蔽返回键
            exitActivity();
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exitActivity() {
        ActivityUtils.startLoginScreen(this);
        finish();
    }

    /**
     * 获取验证码
     */
    private void getSecurityCode() {
        // When offline only a toast is shown and the label stays clickable.
        if (ConnectionDetector.isNetworkAvailable(this)) {
            showWaitingDialog();
            // Uses the session user's tc rather than one from the extras, and the TERMINAL_BIND
            // type name, the same pair loginWithExtras sends.
            UserVerifyRepository
                    .requestNotLoginVerifyCode(
                            UserSession.INSTANCE.getOrCreateUser().getLogintc(), account,
                            VerifyCodeRespV3.VercodeTypeEnum.TERMINAL_BIND.name())
                    .asyncRemote(new AsyncListener<VerifyCodeRespV3, VideoGoNetSDKException>() {
                @Override
                public void onResult(VerifyCodeRespV3 result, From from) {
                    // On success the wait dialog is hidden.
                    dismissWaitingDialog();
                    // The label stays disabled until the countdown sends 1001.
                    regetText.setClickable(false);
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {

                        // Starts at 60 and is decremented before each check; ticks one second
                        // apart send 1000 with 59 down to 0, and the 61st tick reaches -1 and
                        // sends 1001.
                        int second = 60;

                        @Override
                        public void run() {
                            // 此 run方法在非 ui线程中执行
                            second--;
                            AndroidpnLog.logDebug("timer", "" + second);
                            if (second != -1) {
                                sendHandlerMessage(1000, second);
                            } else {
                                sendHandlerMessage(1001, 0);
                                // Cancels both the task and the Timer so its background thread
                                // stops.
                                this.cancel();
                                timer.cancel();
                            }
                        }

                    }, 1000, 1000);
                }

                @Override
                public void onError(VideoGoNetSDKException object) {
                    VideoGoNetSDKException ex = object;
                    int errorCode = ex.getErrorCode();
                    AndroidpnLog.logDebug("VerifyHardwareSignatresActivity", "errorCode:" + errorCode);
                    dismissWaitingDialog();
                    // Re-enables the label so the user can ask again after any failure.
                    resetRegetView();
                    switch (errorCode) {
                    case 101010:
                        showToastResource(R.string.obtain_verify_code_fail);
                        break;
                    case 101013:
                        showToastResource(R.string.user_name_not_exist);
                        break;
                    case 101014:
                        showToastResource(R.string.password_error);
                        break;
                    case 101060:
                        showToastResource(R.string.hardware_verify_account_not_bind_phone);
                        break;
                    default:
                        showToastWithCount(R.string.get_security_code_fail, errorCode);
                        break;
                    }
                }
            });
        } else {
            showToastResource(R.string.hardware_fail_network_exception);
        }
    }

    /**
     * 带验证码重新登陆
     */
    private void loginWithExtras(String smsCode) {

        // Sends the session tc, account, password, SMS code and the TERMINAL_BIND type name.
        LoginRepository
                .loginWithExtras(UserSession.INSTANCE.getOrCreateUser().getLogintc(), account, password,
                        smsCode, VerifyCodeRespV3.VercodeTypeEnum.TERMINAL_BIND.name())
                .asyncRemote(new AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
            @Override
            public void onResult(LoginRespV3 t, From from) {
                dismissWaitingDialog();
                if (appConfig.messagePush) {
                    AndroidpnUtils.startPushService(VerifyHardwareSignatresActivity.this);
                }
                // With notification data, the first comma-separated field decides the target;
                // without it, openHomeScreen is called with true.
                if (notificationExt != null && !"".equals(notificationExt)) {
                    // 推送消息的第一项为消息类型
                    String[] exts = notificationExt.split(",");
                    int type;
                    // A non-empty string can still split into zero items, for example ",,," gives
                    // an empty array, which is treated as type -1.
                    if (exts.length > 0) {
                        try {
                            // A first item that is not a number, such as "a,5", also becomes -1
                            // and leads to openHome.
                            type = Integer.parseInt(exts[0]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            type = -1;
                        }
                    } else {
                        type = -1;
                    }
                    // Only type 1 opens MessageActivity with both notification extras and
                    // FLAG_ACTIVITY_CLEAR_TOP.
                    if (type == 1) {
                        Intent intent = new Intent(VerifyHardwareSignatresActivity.this, MessageActivity.class);
                        intent.putExtra("NOTIFICATION_MESSAGE", notificationMessage);
                        intent.putExtra("NOTIFICATION_EXT", notificationExt);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        ActivityUtils.openHome(VerifyHardwareSignatresActivity.this);
                    }
                } else {
                    ActivityUtils.openHomeScreen(VerifyHardwareSignatresActivity.this, true);
                }
                finish();

            }

            @Override
            public void onError(VideoGoNetSDKException object) {
                dismissWaitingDialog();
                VideoGoNetSDKException ex = object;
                int errorCode = ex.getErrorCode();
                switch (errorCode) {
                // 101011 shows the incorrect-code message; every error keeps the screen open so
                // the code can be typed again.
                case 101011:
                    showToastWithCount(R.string.register_verify_code_is_incorrect, errorCode);
                    break;
                default:
                    showToastWithCount(R.string.login_fail, errorCode);
                    break;
                }
            }
        });
    }

    /**
     * Created in onCreate on the main thread, so it uses the main looper and may touch views that
     * the Timer thread cannot.
     */
    final class CountdownHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1000:
                regetText.setTextColor(Color.GRAY);
                // For arg1 45 the label reads the re-send text followed by "（45）" in full-width
                // brackets.
                regetText.setText(getString(R.string.hardware_reget_text) + "（" + msg.arg1 + "）");
                break;
            case 1001:
                resetRegetView();
                break;
            }
        }
    }

    /**
     * Carries the message kind in what (1000 tick, 1001 finished) and the remaining seconds in
     * arg1; Message.obtain takes a message from the shared pool, and the send is safe to call from
     * the Timer thread.
     */
    protected final void sendHandlerMessage(int scanfail, int secondsLeft) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = scanfail;
            msg.arg1 = secondsLeft;
            msg.arg2 = 0;
            handler.sendMessage(msg);
        }
    }
}
