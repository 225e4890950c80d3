/*
 * Runs the last password-recovery screen: it takes a new password twice, checks it locally, and
 * posts its MD5 digest with the account and SMS code from the launching intent to the reset
 * endpoint. The request runs on a worker thread and reports to RetrievePwdStepThreeHandler on the
 * main thread. On success the handler saves the new login details in the user session and opens
 * the success screen; on failure it shows a message chosen by the server error code. The intent
 * extras read in onCreate and the fields filled on click are the shared state that the worker
 * thread and the handler read.
 */
package com.hikvision.hikconnect.password;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.bean.req.ResetPwdInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.ResetPwdReq;
import com.videogo.restful.model.accountmgr.ResetPwdResp;
import com.videogo.util.MD5Util;
import com.videogo.util.Utils;
import com.videogo.util.ValidateUtil;

import unnamed.ActivityStack;
import unnamed.AndroidpnLog;
import unnamed.LoadingDialog;
import unnamed.RestApiManager;
import unnamed.UserSession;

public class RetrievePwdStepThree extends RootActivity implements View.OnClickListener {
    /**
     * Name of the extra that flags a region-based reset to the success screen.
     */
    public static String regionExtraKey;
    static String logTag = "RetrievePwdStepThree";

    private ImageView cancelBtn;
    EditText passwordEt;
    private EditText confirmPasswordEt;
    private Button completeBtn;

    private LoadingDialog progressDialog = null;
    RetrievePwdStepThreeHandler handler = null;

    /**
     * phoneNo, verifyCode and region come from the launching intent's extras. onClick refuses to
     * send when phoneNo or verifyCode is null, while region may stay null.
     */
    String phoneNo = null;
    String verifyCode = null;
    String region;

    /**
     * Filled on the main thread at submit time and read later by the worker thread and the
     * handler, so the password saved to the session is the one that was sent.
     */
    String password = null;
    String confirmPassword = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        Utils.initWindow(getWindow());

        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);

        setContentView(R.layout.retrieve_pwd_step_three);

        cancelBtn = (ImageView) findViewById(R.id.cancel_btn);
        passwordEt = (EditText) findViewById(com.elvoro.Laview.R.id.password_et);
        confirmPasswordEt = (EditText) findViewById(R.id.confirmpsw_et);
        completeBtn = (Button) findViewById(com.elvoro.Laview.R.id.complete_btn);


        // Leaving the password field runs the same checks as submit, giving early feedback; the
        // result is ignored here.
        passwordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String input = passwordEt.getText().toString();
                    validatePassword(input);
                }
            }
        });
        //获得传相关TAG
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phoneNo = bundle.getString("phone_no_key");
            verifyCode = bundle.getString("verify_code_key");
            region = bundle.getString("region_nuimber");
        }
        handler = new RetrievePwdStepThreeHandler();
        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(false);

        cancelBtn.setOnClickListener(this);
        completeBtn.setOnClickListener(this);
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty, shorter
     * than 6, one repeated character, all digits, all letters. Example: "abc12" fails on length
     * before the later checks are reached.
     */
    private boolean validatePassword(String password) {

        if ("".equals(password)) {
            showToastResource(R.string.password_is_null);
            return false;
        } else if (password.length() < 6) {
            showToastResource(R.string.password_too_short);
            return false;
        } else if (ValidateUtil.isSameCharacters(password)) {
            showToastResource(R.string.password_same_character);
            return false;
        } else if (ValidateUtil.isNumeric(password)) {
            showToastResource(R.string.pwd_all_digit);
            return false;
        } else if (ValidateUtil.isLetters(password)) {
            showToastResource(R.string.pwd_all_letter);
            return false;
        } else {
            return true;
        }
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancel_btn:

                // Same abort confirmation as showAbortDialog in step one, built inline; confirming
                // finishes with the fade-down animation, and cancelling only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.verify_abort_dialog_content));
                builder.setTitle(getString(R.string.register_abort_dialog_title));

                builder.setPositiveButton(getString(R.string.register_abort_dialog_sure), new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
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
                break;

            case com.elvoro.Laview.R.id.complete_btn:
                password = passwordEt.getText().toString();
                confirmPassword = confirmPasswordEt.getText().toString();

                // The checks run in order: password rules, confirmation match, network, extras.
                // Each failure returns before the progress dialog appears.
                if (!validatePassword(password)) {
                    passwordEt.requestFocus();
                    passwordEt.setSelection(passwordEt.getSelectionEnd());
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    showToastResource(R.string.password_no_equals);
                    confirmPasswordEt.requestFocus();
                    confirmPasswordEt.setSelection(confirmPasswordEt.getSelectionEnd());
                    return;
                }
                if (!ValidateUtil.isNetworkAvailable(this)) {
                    showToastResource(R.string.update_fail_network_exception);
                    return;
                }

                // Missing extras are only logged; the user sees no message.
                if (phoneNo == null || verifyCode == null) {
                    AndroidpnLog.logError(logTag, "onClick-> mBundle is null");
                    return;
                }

                progressDialog.show();
                Thread thread = new Thread() {
                    public final void run() {
                        try {
                            RestApiManager passwordManager = RestApiManager.getInstance();
                            // The account is region text followed by phoneNo, the same joining
                            // step one uses, e.g. "86" and "13800000000" give "8613800000000".
                            String account = region + phoneNo;
                            String smsCode = verifyCode;
                            String newPassword = password;
                            boolean success = false;
                            if (account != null && !account.equals("")) {
                                if (smsCode != null && !smsCode.equals("")) {
                                    ResetPwdInfo info = new ResetPwdInfo();
                                    info.setAccount(account);
                                    info.setSmsCode(smsCode);
                                    // Only the MD5 digest of the new password is sent; the plain
                                    // text is kept in the password field for the session update.
                                    info.setNewPassword(MD5Util.getMd5(newPassword));
                                    // A VideoGoNetSDKException skips the success flag and becomes
                                    // MODIFY_PSW_FAIL with the error code in arg1.
                                    passwordManager.client.postForm(new ResetPwdReq().buidParams(info),
                                            "/api/user/password/reset", new ResetPwdResp());
                                    success = true;
                                } else {
                                    AndroidpnLog.logError("RetrievePswCtrl", "resetPsw-> verify code is null");
                                }
                            } else {
                                AndroidpnLog.logError("RetrievePswCtrl", "validateUser-> validate user name fail");
                                AndroidpnLog.logError("RetrievePswCtrl", "resetPsw-> phone number is null");
                            }
                            if (success && handler != null) {
                                Message msg = Message.obtain();
                                msg.what = RetrievePwdStepThreeHandler.MODIFY_PSW_OK;
                                handler.sendMessage(msg);
                            }

                        } catch (VideoGoNetSDKException e) {
                            AndroidpnLog.logError(logTag, "modifyPassword-> modify password fail, error code:" + e.getErrorCode());

                            if (handler != null) {
                                Message msg = Message.obtain();
                                msg.what = RetrievePwdStepThreeHandler.MODIFY_PSW_FAIL;
                                msg.arg1 = e.getErrorCode();
                                handler.sendMessage(msg);
                            }
                        }
                    }
                };
                thread.start();
                break;
        }
    }

    /**
     * Built in onCreate on the main thread, so both outcomes update the views there.
     */
    final class RetrievePwdStepThreeHandler extends Handler {
        static final int MODIFY_PSW_OK = 0;
        static final int MODIFY_PSW_FAIL = 1;

        RetrievePwdStepThreeHandler() {
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MODIFY_PSW_OK:
                    UserInfo userinfo = UserSession.getOrCreateUser();
                    if(userinfo != null){
                        String phoneOrUser = phoneNo;
                        // A non-empty region that is not already a prefix of phoneNo marks a phone
                        // login: the account becomes region plus number, the mode is 1 and the
                        // region is saved. Otherwise the mode is 2 and the saved region is
                        // cleared. Example: region "86" with "13800000000" saves "8613800000000"
                        // in mode 1.
                        if(!TextUtils.isEmpty(region) && !phoneNo.startsWith(region)){
                            phoneOrUser = region + phoneNo;
                            userinfo.setLoginmode(1);
                            userinfo.setLogintc(region);
                        }else{
                            userinfo.setLoginmode(2);
                            userinfo.setLogintc("");
                        }
                        userinfo.setLoginaccount(phoneOrUser);
                        // The session stores the plain new password, not the MD5 digest sent to
                        // the server.
                        userinfo.setPassword(password);
                        UserSession.saveUserInfo(userinfo);
                    }

                    progressDialog.dismiss();
                    Intent intent = (new Intent(RetrievePwdStepThree.this, RetrieveSuccessWelcomeActivity.class));
                    // The flag extra is added only when a region came from the earlier step; the
                    // OAuth extra is passed through unchanged.
                    if(!TextUtils.isEmpty(region)){
                        intent.putExtra(regionExtraKey, true);
                    }
                    intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
                    startActivity(intent);
                    break;

                case MODIFY_PSW_FAIL:
                    progressDialog.dismiss();
                    int errorCode = msg.arg1;
                    // Only 99991 and 99999 get their own texts; every other code shows the generic
                    // failure text with the code and is logged.
                    switch (errorCode) {

                        case 99991:
                            showToastWithCount(R.string.update_fail_network_exception, errorCode);
                            break;

                        case 99999:
                            showToastWithCount(R.string.update_fail_server_exception, errorCode);
                            break;

                        default:
                            showToastWithCount(R.string.update_fail, errorCode);
                            AndroidpnLog.logError(logTag, "handleModifyPswFail-> unkown error, errCode:" + errorCode);
                            break;
                    }
                    break;

            }

        }
    }
}
