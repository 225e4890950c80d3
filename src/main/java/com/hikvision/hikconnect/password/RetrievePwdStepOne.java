/*
 * Runs the first of three password-recovery screens: it collects an account name or phone number,
 * an optional region code and an image captcha, then asks the server to send a reset SMS code.
 * Fetching the captcha and sending the request each run on a worker thread, and each posts its
 * outcome to RetrievePwdStepOneHandler, which updates the views on the main thread. The
 * identityCode created when a captcha is fetched is sent back with the typed captcha, so a new
 * image is loaded after every failed send. On success the handler opens the next step and starts a
 * countdown that keeps the next button disabled for about a minute.
 */
package com.hikvision.hikconnect.password;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.videogo.arouter.account.IAccountRouterService;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.GetSmsResetPwd;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.GetSmsCodeForResetPwdReq;
import com.videogo.restful.model.other.GetSmsCodeForResetPwdResp;
import com.videogo.util.ValidateUtil;
import com.videogo.widget.TitleBar;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityStack;
import unnamed.AndroidpnLog;
import unnamed.AreaManager;
import unnamed.LoadingDialog;
import unnamed.RestApiManager;

import unnamed.UserSession;

/**
 * Registers the screen under this ARouter path, so callers can open it by path instead of by
 * class.
 */
@Route(path = "/main/forget/password")
public class RetrievePwdStepOne extends RootActivity implements View.OnClickListener {

    /**
     * Created in onCreate; worker and timer threads check it for null before posting, so a message
     * produced while it is null is dropped.
     */
    RetrievePwdStepOneHandler handler = null;

    /**
     * Set from the returned AreaItem in onActivityResult; it stays -1 until one arrives.
     */
    private int areaId = -1;
    /**
     * Read from the launch intent and defaults to 2. The value 2 gives name entry with the region
     * row hidden. Any other value shows the region row and a phone keypad. The empty-region check
     * on submit runs only for 1.
     */
    private int loginType;

    private Button completeBtn;
    private ImageView verifyCodeImg;
    private ProgressBar verifyCodeProgress;
    /**
     * Written by the captcha thread and read by the handler on GET_CHECK_CODE_OK, so that message
     * is what hands the image to the main thread.
     */
    private Drawable verifyCodeDrawable;
    private TextView refreshView;
    EditText userNameEt;
    private EditText verifyCodeEt;
    private LoadingDialog progressDialog = null;
    /**
     * Timestamp string that ties the shown captcha image to the request; each refresh overwrites
     * it, and the SMS request sends it back.
     */
    String identityCode;
    TextView regionText;

    /**
     * Filled by ARouter.inject in onCreate and null before that call; onClick uses it for
     * tel_code_btn.
     */
    @Autowired
    IAccountRouterService accountRouter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        // Injection has to happen before any click handler runs, or accountRouter would still be
        // null.
        ARouter.getInstance().inject(this);

        setContentView(R.layout.retrieve_pwd_step_one);

        handler = new RetrievePwdStepOneHandler();
        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(false);

        TitleBar tb = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        userNameEt = (EditText) findViewById(R.id.user_name_et);
        completeBtn = (Button) findViewById(com.elvoro.Laview.R.id.complete_btn);
        refreshView = (TextView) findViewById(R.id.refresh);
        verifyCodeEt = (EditText) findViewById(R.id.verify_code_et);
        verifyCodeImg = (ImageView) findViewById(R.id.verify_code_img);
        verifyCodeProgress = (ProgressBar) findViewById(R.id.verify_code_progress);
        regionText = (TextView)findViewById(R.id.regon_text);

        userNameEt.setHint(R.string.username_or_email);
        // Limits the typed name to 50 characters.
        InputFilter [] filters = {new InputFilter.LengthFilter(50)};
        userNameEt.setFilters(filters);
        // The title-bar back arrow asks for confirmation instead of closing at once, the same as
        // the hardware back key in onKeyDown.
        tb.setLeftListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                showAbortDialog();
            }
        });
        // The disabled right button only labels the step position.
        tb.addRightButton(getText(R.string.first_step_of_three), null).setEnabled(false);

        // Example: a caller that passes no extra gets 2, so any "username" extra is prefilled and
        // the region row is hidden.
        loginType = getIntent().getIntExtra("com.videogo.EXTRA_FIND_PWD_TYPE", 2);
        if(loginType == 2){
            String userName = getIntent().getStringExtra("username");
            if (TextUtils.isEmpty(userName)) {
                userNameEt.setText("");
            } else {
                userNameEt.setText(userName);
            }
            findViewById(R.id.regon_layout).setVisibility(View.GONE);
            findViewById(R.id.regon_line).setVisibility(View.GONE);
            userNameEt.setHint(R.string.login_type_name_hint);

        }else{
            findViewById(R.id.regon_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.regon_line).setVisibility(View.VISIBLE);
            // The region code prefers the one saved with the last login and falls back to
            // AreaManager's telephone code.
            String logintc = UserSession.getOrCreateUser().getLogintc();
            if(!TextUtils.isEmpty(logintc)){
                regionText.setText(logintc);
            }else{
                regionText.setText(AreaManager.getTelephoneCode());
            }
            userNameEt.setHint(R.string.login_type_phone_hint);
            userNameEt.setInputType(InputType.TYPE_CLASS_PHONE);
        }


        completeBtn.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        findViewById(R.id.tel_code_btn).setOnClickListener(this);
        // The first captcha is requested as soon as the views are wired.
        refreshVerifyCode();
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tel_code_btn:
                accountRouter.openAccountLogin(this);
                break;
            case R.id.refresh:
                refreshVerifyCode();
                break;

            case com.elvoro.Laview.R.id.complete_btn:
                boolean ok = true;

                // An empty name shows a toast and returns focus to the name field without sending
                // anything.
                if (TextUtils.isEmpty(userNameEt.getText().toString())) {
                    ok = false;
                    showToastResource(R.string.register_user_name_is_null);
                }
                if (!ok) {
                    focusUserName();
                    return;
                }

                // The region is required only in phone mode (loginType 1).
                if(loginType == 1 && TextUtils.isEmpty(regionText.getText().toString().trim())){
                    showToastResource(R.string.regon_not_empty);
                    return;
                }

                // The dialog cannot be cancelled by the user; the handler dismisses it on SEND_OK
                // or SEND_FAILED.
                progressDialog.show();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            RestApiManager smsCodeManager = RestApiManager.getInstance();
                            // The account is the trimmed region text joined directly to the typed
                            // name, e.g. region "86" and name "13800000000" give "8613800000000".
                            String account = regionText.getText().toString().trim() + userNameEt.getText().toString();
                            // Copied at send time, so the request carries the identity code of the
                            // captcha fetched most recently.
                            String identyCode = identityCode;
                            String imageCode = verifyCodeEt.getText().toString();
                            GetSmsResetPwd smsResetPwd = new GetSmsResetPwd();
                            smsResetPwd.setAccount(account);
                            smsResetPwd.setIdentyCode(identyCode);
                            smsResetPwd.setImageCode(imageCode);
                            // If postForm returns normally, SEND_OK is posted. A
                            // VideoGoNetSDKException becomes SEND_FAILED, with its error code in
                            // arg1.
                            smsCodeManager.client.postForm(new GetSmsCodeForResetPwdReq().buidParams(smsResetPwd),
                                    "/api/other/smsCode/reset", new GetSmsCodeForResetPwdResp());

                            if (handler != null) {
                                Message msg = Message.obtain();
                                msg.what = RetrievePwdStepOneHandler.SEND_OK;
                                handler.sendMessage(msg);
                            }

                        } catch (VideoGoNetSDKException e) {
                            if (handler != null) {
                                Message msg = Message.obtain();
                                msg.what = RetrievePwdStepOneHandler.SEND_FAILED;
                                msg.arg1 = e.getErrorCode();
                                handler.sendMessage(msg);
                            }
                        }
                    }
                });
                thread.start();

                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 4098 with RESULT_OK, the returned AreaItem's telephone code replaces
        // the region text and its id is kept in areaId; a missing item changes nothing.
        if(requestCode == 4098 && resultCode == Activity.RESULT_OK){
            AreaItem areaItem = (AreaItem)data.getSerializableExtra("key_current_areaitem");
            if(areaItem != null){
                regionText.setText(areaItem.getTelephoneCode());
                areaId = areaItem.getId();
            }
        }
    }

    private void focusVerifyCode() {
        verifyCodeEt.requestFocus();
        // Moving the selection to its end puts the cursor after any existing text.
        verifyCodeEt.setSelection(verifyCodeEt.getSelectionEnd());
    }

    private void focusUserName() {
        userNameEt.requestFocus();
        userNameEt.setSelection(userNameEt.getSelectionEnd());
    }

    /**
     * 刷新验证码
     */
    private void refreshVerifyCode() {
        // The spinner is shown and the old image hidden before the network check. When offline,
        // the method returns after the toast and leaves the spinner showing.
        verifyCodeProgress.setVisibility(View.VISIBLE);
        verifyCodeImg.setVisibility(View.INVISIBLE);
        if (!ValidateUtil.isNetworkAvailable(this)) {
            showToastResource(R.string.load_image_fail_network_exception);
            return;
        }

        // Refresh stays unclickable until the handler re-enables it on either captcha outcome, so
        // only one fetch runs at a time.
        refreshView.setClickable(false);

        new Thread() {
            @Override
            public final void run() {
                // The current time in milliseconds becomes the identity code, e.g. 123456789 ms
                // gives "123456789".
                long millisTime = Calendar.getInstance().getTimeInMillis();
                identityCode = String.valueOf(millisTime);
                // A null drawable selects GET_CHECK_CODE_FAILED; anything else selects
                // GET_CHECK_CODE_OK.
                verifyCodeDrawable = RestApiManager.getCheckCode(identityCode);
                if (verifyCodeDrawable != null) {
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = RetrievePwdStepOneHandler.GET_CHECK_CODE_OK;
                        handler.sendMessage(msg);
                    }

                } else {
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = RetrievePwdStepOneHandler.GET_CHECK_CODE_FAILED;
                        handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    /**
     * Built in onCreate without a Looper argument, so it runs on the main thread. It turns
     * messages from the worker threads and the countdown timer into view changes, with codes 1–4
     * below and 5–6 at the end of the class.
     */
    final class RetrievePwdStepOneHandler extends Handler {
        static final int GET_CHECK_CODE_OK = 1;
        static final int GET_CHECK_CODE_FAILED = 2;
        static final int SEND_FAILED = 3;
        static final int SEND_OK = 4;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_CHECK_CODE_OK:
                    verifyCodeEt.setText("");
                    refreshView.setClickable(true);
                    verifyCodeProgress.setVisibility(View.INVISIBLE);
                    verifyCodeImg.setImageDrawable(verifyCodeDrawable);
                    verifyCodeImg.setVisibility(View.VISIBLE);
                    break;
                // The captcha text is cleared and refresh re-enabled, but the image stays hidden
                // and the spinner is left as it was.
                case GET_CHECK_CODE_FAILED:
                    verifyCodeEt.setText("");
                    refreshView.setClickable(true);
                    showToastResource(R.string.load_image_fail);
                    break;
                case SEND_FAILED:
                    progressDialog.dismiss();
                    // A new captcha and identityCode are fetched after every failed send, and the
                    // typed captcha is cleared when the new image arrives.
                    refreshVerifyCode();
                    int errorCode = msg.arg1;
                    // The error code picks both the message and the field that gets focus. Codes
                    // tied to the name focus the name field, 101021 and 101011 focus the captcha
                    // field, 99991 shows a network message without moving focus, and any other
                    // code shows the generic failure text with the code.
                    switch (errorCode) {
                        case 101008:
                            showToastResource(R.string.register_email_illeagel);
                            focusUserName();
                            break;
                        case 101009:
                            showToastResource(R.string.email_not_match_user_name);
                            focusUserName();
                            break;
                        case 101020:
                            showToastResource(R.string.register_email_get_only_once);
                            focusUserName();
                            break;
                        case 101021:
                            showToastWithCount(R.string.register_para_exception, errorCode);
                            focusVerifyCode();
                            break;
                        case 101011:
                            showToastWithCount(R.string.register_verify_code_is_incorrect, errorCode);
                            focusVerifyCode();
                            break;
                        case 101019:
                            showToastWithCount(R.string.register_user_name_exist, errorCode);
                            focusUserName();
                            break;
                        case 101013:
                            // The text depends on whether the typed name is all digits, e.g.
                            // "13800000000" gets the phone message and "abc" gets the name
                            // message.
                            if(ValidateUtil.isNumeric(userNameEt.getText().toString())){
                                showToastWithCount(R.string.user_phone_not_exist, errorCode);
                            }else{
                                showToastWithCount(R.string.user_name_not_exist, errorCode);
                            }
                            focusUserName();
                            break;
                        case 101027:
                            showToastWithCount(R.string.user_name_is_subaccount, errorCode);
                            focusUserName();
                            break;
                        case 99991:
                            showToastResource(R.string.retrive_password_check_network);
                            break;
                        default:
                            showToastWithCount(R.string.get_security_code_fail, errorCode);
                            break;
                    }
                    break;

                case SEND_OK:
                    progressDialog.dismiss();
                    Intent reintem = (new Intent(RetrievePwdStepOne.this, RetrievePwdStepTwo.class));

                    // The next step receives the typed name, the region only in phone mode, and
                    // the OAuth extra passed through unchanged.
                    reintem.putExtra("phone_no_key", userNameEt.getText().toString());
                    if(loginType == 1){
                        reintem.putExtra("region_nuimber",regionText.getText().toString());
                    }
                    reintem.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
                    //60s过后才能够再次点击
                    completeBtn.setEnabled(false);
                    // The refresh link is hidden while the countdown runs; TIME_OUT shows it
                    // again.
                    refreshView.setVisibility(View.INVISIBLE);
                    //倒计时
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        // Counter starts at 60 and is decremented before each post, so the button
                        // shows 59 down to 0. The following run reaches -1, posts TIME_OUT and
                        // stops the timer, about 61 seconds in total.
                        int second = 60;
                        @Override
                        public void run() {
                            second -- ;
                            AndroidpnLog.logDebug("timer", "" + second);
                            if(second != -1) {
                                if (handler != null) {
                                    Message msg = Message.obtain();
                                    msg.what = RetrievePwdStepOneHandler.SECOND_REFRESH;
                                    msg.arg1 = second;
                                    handler.sendMessage(msg);
                                }
                            }else{
                                if (handler != null) {
                                    Message msg = Message.obtain();
                                    msg.what = RetrievePwdStepOneHandler.TIME_OUT;
                                    handler.sendMessage(msg);
                                }
                                // Cancelling both the task and its Timer ends the timer's
                                // background thread.
                                cancel();
                                timer.cancel();
                            }
                        }
                    };
                    // First tick after 1 s, then every second, on the Timer's own thread; that is
                    // why ticks go through the handler instead of touching views.
                    timer.schedule(task, 1000, 1000);

                    // The next step starts after the countdown is scheduled, so coming back here
                    // shows the seconds still left.
                    startActivity(reintem);
                    break;

                case SECOND_REFRESH:
                    int second = msg.arg1;
                    // Example: at 42 seconds the button reads the next-button text followed by
                    // "（42）" in full-width brackets.
                    completeBtn.setText(getString(R.string.next_button_txt) + "（" + (second) + "）");
                    break;
                // Re-enables the button, restores its plain text and the refresh link, and loads a
                // new captcha.
                case TIME_OUT:
                    completeBtn.setEnabled(true);
                    completeBtn.setText(R.string.next_button_txt);
                    refreshView.setVisibility(View.VISIBLE);
                    refreshVerifyCode();
                    break;
            }
        }

        /**
         * Declared after handleMessage but used by the timer task above; they continue the codes
         * 1–4.
         */
        final static int SECOND_REFRESH = 5;
        final static int TIME_OUT = 6;
    }

    /**
     * Used by both the title-bar back arrow and the back key. Confirming finishes with the
     * fade-down animation; cancelling only closes the dialog.
     */
    final void showAbortDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.verify_abort_dialog_content));
        builder.setTitle(getString(R.string.register_abort_dialog_title));

        builder.setPositiveButton(getString(R.string.register_abort_dialog_sure), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                // The dismiss is skipped once the activity is already finishing.
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                finish();
                overridePendingTransition(0, R.anim.fade_down);
            }
        });

        builder.setNegativeButton(getString(R.string.register_abort_dialog_cancel), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed, so the screen closes only through the dialog; other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAbortDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Every finish() call, including the one from the abort dialog, ends with the fade-down
        // exit animation.
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);
    }

}
