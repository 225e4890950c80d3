/*
 * Lets the user type a new device password and sends it, together with the old password from the
 * intent, to a REST endpoint on a background thread. The complete button stays unclickable until
 * the field has text. A tap checks the value locally, asks for confirmation, checks the network
 * and shows a non-cancelable loading dialog before the request starts. The worker thread reports
 * back only through SafeModeHandler, created on the main thread, with three codes: 0 for a null or
 * empty result, 1 for a VideoGoNetSDKException with its error code, and 2 for a non-empty result
 * string.
 */
package com.hikvision.hikconnect.devicemgt.safemode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.add.InputFilterOnlyLetterAndDigitChar;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.UpdateDevEncrypt;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptReq;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptResp;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ValidateUtil;

import unnamed.ActivityStack;
import unnamed.AndroidpnLog;
import unnamed.DeviceManager2;
import unnamed.RestApiManager;
import unnamed.LoadingDialog;
import unnamed.LocalInfoManager;

public class SetNewSafeModeActivity extends RootActivity implements View.OnClickListener{
    private EditText passwordEdit;
    private Button cancelButton;
    Button completeButton;

    /**
     * Read from the intent extras together with oldPassword; the retry path puts both back
     * unchanged when it reopens this screen.
     */
    String deviceSerial = null;
    DeviceInfoEx deviceInfo = null;

    String newPassword;

    /**
     * Created in onCreate on the main thread, so handleMessage runs there; the worker thread
     * checks it for null before posting.
     */
    SafeModeHandler handler12;
    Dialog progressDialog;

    String oldPassword = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_set_new_safe_mode);
        // Registers this activity in ActivityStack under its local class name.
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);

        handler12 = new SafeModeHandler();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceSerial = bundle.getString("com.videogo.EXTRA_DEVICE_ID");
            oldPassword = bundle.getString("com.videogo.EXTRA_OLD_SAFE_PWD");
        }

        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);

        // finish() is called when the device is missing, but onCreate continues and still sets up
        // the views and listeners.
        if (deviceInfo == null) {
            AndroidpnLog.logError("SetNewSafeModeActivity", "mDeviceInfoEx null");
            showToastResource(R.string.device_have_not_added);
            finish();
        }

        cancelButton = (Button) findViewById(R.id.cancel_btn);
        completeButton = (Button) findViewById(com.elvoro.Laview.R.id.complete_btn);

        passwordEdit = (EditText) findViewById(R.id.new_safemode_passwd_et);
        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(false);

        cancelButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        // The filters limit input to letters and digits and to at most 12 characters, before any
        // check in onClick runs.
        passwordEdit.setFilters(new InputFilter[]{new InputFilterOnlyLetterAndDigitChar(), new InputFilter.LengthFilter(12)});
        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text disables clicks and shows the label in transparent white; any text
                // enables it again with a white label.
                if(TextUtils.isEmpty(s.toString())) {
                    completeButton.setClickable(false);
                    completeButton.setTextColor(getResources().getColor(R.color.transparent_white));
                }
                else {
                    completeButton.setClickable(true);
                    completeButton.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The watcher fires only on changes, so the initially empty field needs this explicit
        // disable.
        completeButton.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.elvoro.Laview.R.id.complete_btn:
                // Hides the soft keyboard before the checks and dialogs below.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);

                String newPasswd = passwordEdit.getText().toString();
                boolean blResult = false;
                // 密码不能为 ABCDEF
                if (newPasswd.toUpperCase().equals("ABCDEF")) {
                    // The value is upper-cased before the compare, so "abcdef" or "AbCdEf" is
                    // refused too; the dialog's button only closes it, and return keeps the typed
                    // text.
                    new AlertDialog.Builder(this).setMessage(R.string.not_allow_abcdef)
                            .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }

                            }).create().show();
                    return;
                }
                // 新密码不能为相同字符
                blResult = ValidateUtil.isSameCharacters(newPasswd);
                // blResult is inverted here to mean "acceptable": a value flagged by
                // isSameCharacters shows a toast, then the check below refocuses the field and
                // returns.
                if (blResult) {
                    showToastResource(R.string.modify_safemode_new_same_character);
                    blResult = false;
                } else {
                    blResult = true;
                }

                if (!blResult) {
                    passwordEdit.requestFocus();
                    passwordEdit.setSelection(passwordEdit.getSelectionEnd());
                    return;
                }

                // Kept in a field so the worker thread and the handler read the value after
                // onClick has returned.
                newPassword = newPasswd;

                // 弹出确认修改密码框
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SetNewSafeModeActivity.this);
                alertDialog.setMessage(getString(R.string.modify_device_password_dialog_tv));
                // The positive button carries the cancel label and only dismisses; the negative
                // button, labeled confirm, starts the change.
                alertDialog.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialog.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses only while the activity is still running.
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }

                        if (!ValidateUtil.isNetworkAvailable(SetNewSafeModeActivity.this)) {
                            showToastResource(R.string.verify_user_name_fail_network_exception);
                            return;
                        }

                        // The loading dialog cannot be canceled by the user; handleMessage
                        // dismisses it before acting on any message code.
                        progressDialog.show();

                        // 进行接口调用，进行修改安全模式密码
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Thread.currentThread().setName("Modify Thread");
                                try {
                                    String fetaturecode = LocalInfoManager.getInstance().getHardwareCode();
                                    RestApiManager api = RestApiManager.getInstance();
                                    UpdateDevEncrypt encrypt = new UpdateDevEncrypt();
                                    encrypt.setDeviceSerial(deviceSerial);
                                    encrypt.setFeaturCode(fetaturecode);
                                    // The form posted to /api/device/updateEncrypt carries the
                                    // serial, the hardware code from LocalInfoManager, the encrypt
                                    // flag 2, the old and new passwords and an empty validate
                                    // code.
                                    encrypt.setIsEncrypt(2);
                                    encrypt.setOldPassword(oldPassword);
                                    encrypt.setPassword(newPassword);
                                    encrypt.setValidateCode("");
                                    Object result = api.client.postForm(new UpdateDevEncryptReq().buidParams(encrypt),
                                            "/api/device/updateEncrypt", new UpdateDevEncryptResp());
                                    String encryptPasswd;
                                    // The result's string form picks the message: non-empty sends
                                    // code 2 with the string in obj, null or empty sends code 0.
                                    if (result != null) {
                                        encryptPasswd = result.toString();
                                    } else {
                                        encryptPasswd = null;
                                    }
                                    if (!TextUtils.isEmpty(encryptPasswd)) {
                                        if (handler12 != null) {
                                            Message msg = handler12.obtainMessage();
                                            msg.what =  2;
                                            msg.obj = encryptPasswd;
                                            handler12.sendMessage(msg);
                                        }

                                        // Only a fixed text is logged here, without the returned
                                        // value.
                                        AndroidpnLog.logError("SetNewSafeModeActivity", "encryptPasswd:->");
                                    } else {
                                        if (handler12 != null) {
                                            Message msg = handler12.obtainMessage();
                                            msg.what = 0;
                                            handler12.sendMessage(msg);
                                        }
                                    }
                                } catch (VideoGoNetSDKException e) {
                                    // A VideoGoNetSDKException becomes code 1 with its error code
                                    // in arg1; the handler reads it from there.
                                    if (handler12 != null) {
                                        Message msg = handler12.obtainMessage();
                                        msg.what = 1;
                                        msg.arg1 = e.getErrorCode();
                                        handler12.sendMessage(msg);
                                    }
                                }
                            }
                        }).start();

                    }
                });
                alertDialog.create().show();
                break;
            case R.id.cancel_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one after a retry relaunch, plays fade_down as the exit
        // animation with no enter animation.
        overridePendingTransition(0, R.anim.fade_down);
    }

    final class SafeModeHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            // Dismissed before the switch, so any message code, including unknown ones, closes the
            // loading dialog.
            progressDialog.dismiss();
            switch (msg.what) {
                case 0:
                    // Code 0 stores the new password on the device, sets the encrypted password to
                    // MD5 applied twice to it, saves it through DevPwdUtil with the device's
                    // support_modify_pwd value, then returns RESULT_OK.
                    deviceInfo.setPassword(newPassword, false);
                    deviceInfo.setEncryptPwd(MD5Util.md5(MD5Util.md5(newPassword)));
                    DevPwdUtil.savePassword(deviceSerial, newPassword, deviceInfo.getSupportValue("support_modify_pwd"));

                    showToastResource(R.string.modify_safemode_new_sucess_tx);
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1:
                    int errorCode = msg.arg1;
                    // 99997 and 106002 go to ActivityUtils helpers; any other code is shown in a
                    // toast with the number and logged.
                    switch (errorCode) {
                        case 99997:
                            ActivityUtils.navigateToLoginIfSessionInvalid(SetNewSafeModeActivity.this);
                            break;
                        case 106002:
                            ActivityUtils.startHardwareSignatureVerify((Context) SetNewSafeModeActivity.this);
                            break;

                        default:
                            showToastWithCount(R.string.modify_safemode_new_fail_prex_tx, errorCode);
                            AndroidpnLog.logError("SetNewSafeModeActivity","handleRegisterFail->unkown error, errCode:"+errorCode);
                            break;
                    }
                    break;
                case 2:
                    // Code 2 stores the returned string as the device's encrypted password, then
                    // offers to close or retry.
                    String newMd5PaSsWoRd = msg.obj.toString();
                    deviceInfo.setEncryptPwd(newMd5PaSsWoRd);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(SetNewSafeModeActivity.this);
                    alertDialog.setMessage(getString(R.string.modify_safemode_new_fail_tx));
                    // The cancel-labeled button finishes without setResult, so the caller receives
                    // the default RESULT_CANCELED.
                    alertDialog.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

                    alertDialog.setNegativeButton(getString(R.string.retry), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Bundle bundle = new Bundle();
                            bundle.putString("com.videogo.EXTRA_DEVICE_ID", deviceSerial);
                            bundle.putString("com.videogo.EXTRA_OLD_SAFE_PWD", oldPassword);
                            // Retry opens this screen again with the device serial and old
                            // password, and this screen closes.
                            Intent myIntent = new Intent(SetNewSafeModeActivity.this, SetNewSafeModeActivity.class);
                            myIntent.putExtras(bundle);
                            startActivity(myIntent);
                            finish();
                        }
                    });
                    alertDialog.create().show();
                    break;

                default:
                    break;
            }
        }
    }
}
