/*
 * Screen where the user types the verification code, can ask for a new one after a 60-second
 * countdown, and completes terminal validation. Confirming takes one of two paths: a logged-in
 * user under special login binds this device directly through ITerminalBindBiz, and everyone else
 * logs in again with the code through LoginRepository. That login's success goes to
 * onDeleteValidated and its failure to onLoginFailed. The countdown runs on a java.util.Timer
 * thread and reports each second to countdownHandler, which updates the retry link.
 * TerminalBindCache supplies the shared validateType, terminal code and contact type.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.elvoro.iVMS.ui.component.ClearEditText;
import com.videogo.app.BaseActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.pre.http.bean.user.VerifyCodeRespV3;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppUserActionEvent;
import unnamed.LoginModeHelper;
import unnamed.LoginRepository;
import unnamed.LocalInfoManager;
import unnamed.AndroidpnLog;
import rx.Observable;
import rx.Subscriber;
import unnamed.TerminalBindCache;
import unnamed.TerminalBindResultEvent;
import unnamed.UserSession;
import unnamed.UserVerifyRepository;

public class TerminalValidateCompleteActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.validate_hint_tv)
    TextView mValidateHintTv;

    @BindView(R.id.terminal_validate_code_et)
    ClearEditText mTerminalVaildateCodeEt;

    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.retry_get_validate_code)
    TextView mRetryGetCodeTv;

    @BindView(R.id.terminal_validate_complete)
    TextView mCompleteTv;

    private ITerminalBindBiz terminalBindBiz;

    private LocalInfoManager loginManager;

    /**
     * Created in onCreate. restartCountdown does nothing while this is null.
     */
    protected ValidateHandler validateHandler = null;

    /**
     * Created with the no-argument constructor during activity construction, so it handles
     * messages on the main looper even though the timer thread sends them. A positive msg.what
     * shows that count after the retry text and blocks clicks. Zero or -1 restores the plain text
     * and re-enables the link.
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            AndroidpnLog.logDebug("TerminalValidateComplet", "msg:what:" + msg.what);
            if (msg.what > 0) {
                mRetryGetCodeTv.setText(getString(R.string.register_reget_verify_code) + "（" + msg.what + "）");
                mRetryGetCodeTv.setClickable(false);
            } else {
                mRetryGetCodeTv.setText(getString(R.string.register_reget_verify_code));
                mRetryGetCodeTv.setClickable(true);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_terminal_vaildate_complete_page);
        ButterKnife.bind(this);

        mTitleBar.setTitle(R.string.input_security_code);
        mTitleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loginManager = LocalInfoManager.getInstance();
        terminalBindBiz = BizFactory.create(ITerminalBindBiz.class);

        validateHandler = new ValidateHandler();

        // The first countdown starts with the screen, because the previous screen has just
        // requested a code.
        startCountdown();

        mCompleteTv.setOnClickListener(this);
        mRetryGetCodeTv.setOnClickListener(this);

        // The complete button is enabled only while the field holds at least one character.
        mTerminalVaildateCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String validateCode = s.toString();
                if (!TextUtils.isEmpty(validateCode)) {
                    mCompleteTv.setEnabled(true);
                } else {
                    mCompleteTv.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_get_validate_code:
                // The retry link logs the event chosen by the cached contact type and then
                // requests a new code. The loading dialog is closed in that request's callbacks.
                if (TerminalBindCache.getInstance().contactType.equals("PHONE")) {
                    OblatixLog.log(new AppUserActionEvent(170027));
                } else {
                    OblatixLog.log(new AppUserActionEvent(170026));
                }
                showDefaultLoadingDialog();
                requestVerifyCode();
                break;

            case R.id.terminal_validate_complete:
                OblatixLog.log(new AppUserActionEvent(170028));
                // Only a logged-in user under special login binds directly here. Every other case,
                // including a logged-in user without special login, falls through to the re-login
                // path below.
                if (LocalInfoManager.isLoggedIn()) {

                    boolean isThirdCloudScenarios = LoginModeHelper.isSpecialLogin();
                    if (isThirdCloudScenarios) {
                        showDefaultLoadingDialog();
                        AndroidpnLog.logDebug("TerminalValidateComplet", mTerminalVaildateCodeEt.getText().toString() + "getHardwareCode:" + loginManager.getHardwareCode() + "name:" + loginManager.getHardwareNameBase64() + "未加密 name:" + LocalInfoManager.getHardwareName());
                        // Sends the typed code together with this device's hardware code and its
                        // Base64 hardware name. This path does not run the empty-input and network
                        // checks that follow.
                        Observable observable = terminalBindBiz.terminalBind(mTerminalVaildateCodeEt.getText().toString(), loginManager.getHardwareCode(),
                                loginManager.getHardwareNameBase64())
                                .compose(Utils.applySchedulers());
                        observable.subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                AndroidpnLog.logDebug("TerminalValidateComplet", "e" + e);
                                dismissLoadingDialog();
                                if (e instanceof VideoGoNetSDKException) {
                                    VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                                    int code = exception.getErrorCode();
                                    // Codes 101011 and 101021 get their own messages. Any other
                                    // code is shown with its number through showToastWithCount.
                                    switch (code) {
                                        case 101011:
                                            showToastResource(R.string.verify_code_error_sms);
                                            break;
                                        case 101021://101021 请求参数异常
                                            showToastResource(R.string.register_para_exception);
                                            break;
                                        default:
                                            showToastWithCount(R.string.operational_fail, code);
                                            break;
                                    }
                                }
                            }


                            @Override
                            public void onNext(Object o) {
                                dismissLoadingDialog();
                                AndroidpnLog.logDebug("TerminalValidateComplet", "validateType:" + TerminalBindCache.getInstance().validateType);
                                // The event carries the cached validateType and also makes
                                // TerminalValidateCodeGetActivity finish, so both screens close.
                                EventBus.getDefault().post(new TerminalBindResultEvent(TerminalBindCache.getInstance().validateType));
                                finish();
                            }
                        });
                        // Returning here keeps the re-login path from running as well.
                        return;
                    }

                }

                String verificationCode = mTerminalVaildateCodeEt.getText().toString();
                if (TextUtils.isEmpty(verificationCode)) {
                    showToastResource(R.string.hardware_fail_input_null_exception);
                    return;
                }

                // Both checks return before the dialog is shown, so neither early exit leaves a
                // dialog open.
                if (!ConnectionDetector.isNetworkAvailable(this)) {
                    showToastResource(R.string.hardware_fail_network_exception);
                    return;
                }
                showDefaultLoadingDialog();
                UserSession instance = UserSession.instance;
                final UserInfo user = instance.getOrCreateUser();
                AndroidpnLog.logDebug("TerminalValidateComplet", "登陆参数：" + user.getLogintc() + user.getLoginaccount());
                String vercodeType = VerifyCodeRespV3.VercodeTypeEnum.TERMINAL_BIND.name();
                // Logs in again with the stored login type, account and password, plus the typed
                // code under the TERMINAL_BIND code type. A successful login counts as the code
                // being accepted.
                LoginRepository.loginWithExtras(user.getLogintc(), user.getLoginaccount(), user.getPassword(), verificationCode, vercodeType)
                        .asyncRemote(new AsyncListener() {
                            @Override
                            public void onResult(Object result, From from) {
                                onDeleteValidated(TerminalValidateCompleteActivity.this);
                            }

                            @Override
                            public void onError(Throwable error) {
                                // The untyped listener delivers a Throwable, which is cast to
                                // VideoGoNetSDKException to read its error code.
                                VideoGoNetSDKException e = (VideoGoNetSDKException) error;
                                AndroidpnLog.logDebug("TerminalValidateComplet", "e" + e);
                                onLoginFailed(TerminalValidateCompleteActivity.this, e.getErrorCode());
                            }
                        });


                break;

            default:
                break;
        }
    }

    /**
     * Counts down from 60 once per second after a one-second delay. Trace: the first tick sends 59
     * and the sixtieth sends 0, which already re-enables the link. The sixty-first tick sends -1
     * and cancels both the task and its timer. Each call creates a separate Timer, and the count
     * lives in the new task, so a restart always begins again at 60.
     */
    private void startCountdown() {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            int mCountdownTime = 60;

            @Override
            public void run() {
                mCountdownTime--;
                AndroidpnLog.logDebug("timer", mCountdownTime + "");
                Message msg = Message.obtain();
                if (mCountdownTime != -1) {
                    msg.what = mCountdownTime;
                } else {
                    msg.what = -1;
                    cancel();
                    timer.cancel();
                }
                countdownHandler.sendMessage(msg);
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Requests a new TERMINAL_BIND code for the stored account without logging in. On success it
     * restarts the countdown. On error, known codes get specific toasts and any other code is
     * shown with its number.
     */
    protected void requestVerifyCode() {
        UserSession instance = UserSession.instance;
        UserInfo user = instance.getOrCreateUser();

        UserVerifyRepository.requestNotLoginVerifyCode(user.getLogintc(), user.getLoginaccount(), VerifyCodeRespV3.VercodeTypeEnum.TERMINAL_BIND.name())
                .asyncRemote(new AsyncListener<VerifyCodeRespV3, VideoGoNetSDKException>() {
                    @Override
                    public void onError(VideoGoNetSDKException e) {
                        AndroidpnLog.logDebug("TerminalValidateComplet", "e" + e);
                        dismissLoadingDialog();
                        int code = e.getErrorCode();
                        switch (code) {
                            case 101013://账户不存在
                                showToastResource(R.string.user_name_not_exist);
                                break;
                            case 101014://密码错误
                                showToastResource(R.string.password_error);
                                break;
                            case 101060://账户未绑手机
                                showToastResource(R.string.hardware_verify_account_not_bind_phone);
                                break;
                            case 101010://获取验证码失败
                                showToastResource(R.string.obtain_verify_code_fail);
                                break;
                            default:
                                showToastWithCount(R.string.get_security_code_fail, e.getErrorCode());
                                break;
                        }
                    }

                    @Override
                    public void onResult(VerifyCodeRespV3 result, From from) {
                        dismissLoadingDialog();
                        restartCountdown();

                    }
                });
    }


    /**
     * Routes the restart through ValidateHandler with what 1004 instead of calling startCountdown
     * directly. ValidateHandler reads arg1 only for 1003.
     */
    protected final void restartCountdown() {
        if (validateHandler != null) {
            Message msg = Message.obtain();
            msg.what = 1004;
            msg.arg1 = 0;
            msg.arg2 = 0;
            validateHandler.sendMessage(msg);
        }
    }

    /**
     * Created in onCreate on the main thread. It handles 1004 by starting a new countdown, and
     * 1003 by showing a toast chosen by the error code in arg1, using the same mapping as
     * requestVerifyCode.
     */
    final class ValidateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1004:
                    startCountdown();
                    break;
                case 1003:
                    switch (msg.arg1) {
                        case 101010://获取验证码失败
                            showToastResource(R.string.obtain_verify_code_fail);
                            break;
                        case 101060://账户未绑手机
                            showToastResource(R.string.hardware_verify_account_not_bind_phone);
                            break;
                        case 101013://账户不存在
                            showToastResource(R.string.user_name_not_exist);
                            break;
                        case 101014://密码错误
                            showToastResource(R.string.password_error);
                            break;
                        default:
                            showToastWithCount(R.string.get_security_code_fail, msg.arg1);
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Runs after the re-login succeeds. For validateType 4 it deletes the cached terminal and puts
     * this device in its place, passing an empty password and captcha. It opens the home screen
     * only when the delete succeeds; a failed delete is only logged and the screen stays open. For
     * any other type it posts the result event, opens the home screen and finishes at once.
     */
    static void onDeleteValidated(final TerminalValidateCompleteActivity activity) {
        activity.dismissLoadingDialog();
        AndroidpnLog.logDebug("TerminalValidateComplet", "开始删除，" + TerminalBindCache.getInstance().terminalCode + "myCode:" + LocalInfoManager.getInstance().getHardwareCode());
        if (TerminalBindCache.getInstance().validateType == 4) {
            ITerminalBindBiz bizFactory = BizFactory.create(ITerminalBindBiz.class);
            // delMac is the cached terminal code and newMac is this device's hardware code, in the
            // same argument order as TerminalListPresent.deleteTerminals.
            Observable observable = bizFactory.deleteBindTerminals("", "", TerminalBindCache.getInstance().terminalCode, LocalInfoManager.getInstance().getHardwareCode())
                    .compose(Utils.applySchedulers());
            observable.subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    AndroidpnLog.logDebug("TerminalValidateComplet", "e" + e);
                }

                @Override
                public void onNext(Object o) {
                    AndroidpnLog.logDebug("TerminalValidateComplet", "登陆验证成功，接下来进行删除成功");
                    ActivityUtils.openHomeScreen(activity, true);
                }
            });
        } else {
            EventBus.getDefault().post(new TerminalBindResultEvent(TerminalBindCache.getInstance().validateType));
            ActivityUtils.openHomeScreen(activity,true);
            activity.finish();
        }
    }

    /**
     * Closes the dialog and shows the code with the wrong-code message for 101011, or with the
     * generic login failure for any other code.
     */
    static void onLoginFailed(TerminalValidateCompleteActivity activity, int code) {
        activity.dismissLoadingDialog();
        switch (code) {
            case 101011://验证码错误
                activity.showToastWithCount(R.string.register_verify_code_is_incorrect, code);
                break;
            default:
                activity.showToastWithCount(R.string.login_fail, code);
                break;
        }
    }
}
