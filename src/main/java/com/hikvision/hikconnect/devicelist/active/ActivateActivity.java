/*
 * Walks one device, described by a SadpDeviceInfo intent extra, through activation and HC platform
 * setup, showing one of five layouts at a time according to the step field that setStep writes and
 * handleBack reads. A device whose isActivated flag is zero starts at the HC agreement step;
 * otherwise the user first enters an admin password that ActivateDeviceTask sends to the device.
 * After agreement, SetVerificationCodeTask writes the admin password and the video encryption
 * password, and on success chains into SetHcPlatformTask, which sets the HC platform flag and
 * finishes with RESULT_SUCCESS and the encryption password in the "password" extra. The tasks
 * share devicePassword, serialNo, encryptionPasswordInput and isDeviceConfigured with the
 * activity, and their failures map SADP error codes onto toasts and dialogs.
 */
package com.hikvision.hikconnect.devicelist.active;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.localmgt.about.ServiceTermActivity;
import com.hikvision.sadp.SADP_DEV_LOCK_INFO;
import com.hikvision.sadp.SADP_HCPLATFORM_STATUS_INFO;
import com.hikvision.sadp.SADP_VERIFICATION_CODE_INFO;
import com.videogo.common.HikAsyncTask;
import com.videogo.constant.Config;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.SadpDeviceInfo;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import unnamed.AddDeviceDataInstance;
import unnamed.AndroidpnLog;
import unnamed.ActivateManager;

/**
 * 设备激活页面
 */
@Route(group = "hcDeviceAdd", path = "/device/active")
public class ActivateActivity extends RootActivity implements View.OnClickListener {

    /**
     * Result codes handed to setResult, so the screen that started this one for a result can tell
     * cancel from success. RESULT_CANCEL comes from the cancel dialog, handleBack and the cancel
     * buttons of several failure dialogs.
     */
    public static int RESULT_CANCEL = 0x01;

    public static int RESULT_SUCCESS = 0x02;
    public static int RESULT_RETRY = 0x03;

    /***********************
     * 去激活相关
     *********************/
    // 激活
    @BindView(R.id.activateBtn)
    Button mActivateBtn;

    /**
     * Layout shown only at STEP_ACTIVATE_HC.
     */
    @BindView(R.id.activate_before_layout)
    LinearLayout mActivate_before_layout;
    /**
     * Layout shown only at STEP_ACTIVATING.
     */
    @BindView(R.id.activating_layout)
    LinearLayout mActivating_layout;

    /**
     * Admin password typed for activation. Its text is read again when the encryption password is
     * submitted for a device that was not inactive at start, so it must keep its value after
     * activation.
     */
    @BindView(R.id.device_password_et)
    EditText mDevice_password_et;
    /**
     * Pressing it moves to STEP_ACTIVATING.
     */
    @BindView(R.id.activateNext)
    Button mActivateNextBtn;

    /***********************
     * 去开启HC服务相关
     *********************/
    // title:
    private TitleBar titleBar;
    private Button rightButton;
    /**
     * Admin password copied into both SADP config structs. It is set from the activation field
     * after a successful activation, from the verify field in the verify step, or again from the
     * activation field when the encryption password is submitted for a device that was not
     * inactive at start.
     */
    private String devicePassword;
    /**
     * Holds the encryption text saved when a 2024 dialog sends the user back to the verify step;
     * setStep puts it back into the field when STEP_INPUT_VIDEO_ENCRYPTION_PWD is shown again.
     */
    String videoEncryptionPassword;
    /**
     * Trimmed text of the verify field, copied to devicePassword only when its length is 8 to 16.
     */
    private String verifyPassword;
    /**
     * Full serial number from deviceInfo; each SADP call in this class addresses the device by it.
     * Stays null when the extra is missing.
     */
    private String serialNo;
    /**
     * Its isActivated flag picks the first step, and its enableHCPlatform and isOpenHCPlatform
     * flags decide whether a successful activation goes on to the HC steps.
     */
    private SadpDeviceInfo deviceInfo;

    /**
     * Enabled only while mAgreeDealCb is checked.
     */
    @BindView(R.id.openHCNextBtn)
    Button mOpenHCNextBtn;

    @BindView(R.id.open_server_deal_layout)
    LinearLayout mOpen_server_deal_layout;

    @BindView(R.id.service_layout)
    LinearLayout mServiceLayout;
    @BindView(R.id.view_deal_layout)
    LinearLayout mView_deal_layout;
    @BindView(R.id.agree_deal_cb)
    CheckBox mAgreeDealCb;
    @BindView(R.id.tv_deal)
    TextView mTvDeal;
    /***********************
     * 验证设备密码相关
     *********************/
    @BindView(R.id.verify_device_pwd_layout)
    LinearLayout mVerify_device_pwd_layout;

    /**
     * Its button is enabled by isPasswordValid, but the click handler also caps the length at 16.
     */
    @BindView(R.id.verify_device_pwd_et)
    EditText mVerifyDevicePwdEt;

    @BindView(R.id.device_pwd_verify_Btn)
    Button mDevicePwdVerifyBtn;

    /***********************
     * 修改视频加密密码
     *********************/
    @BindView(R.id.setting_video_encryption_pwd)
    LinearLayout mSettingVideoPwd;

    /**
     * The button under it needs at least 6 characters; the text is trimmed before use.
     */
    @BindView(R.id.video_encryption_pwd_et)
    EditText mVideoEncryptionPwdEt;

    @BindView(R.id.setVideoEncryptionPwdBtn)
    Button mSettingVideoEncryptionBtn;

    /**
     * The current step constant. handleBack reads it for back navigation.
     */
    int step;
    /**
     * Video encryption password, written by the one-argument SetVerificationCodeTask constructor.
     * It is copied into the verification code struct and returned to the caller in the "password"
     * extra on success; the no-argument constructor leaves the earlier value in place.
     */
    private String encryptionPasswordInput;

    /**
     * 密码验证是否已配置过
     */
    boolean isDeviceConfigured = false;

    /**
     * 是否未激活设备
     */
    boolean isInactiveDevice = false;

    /**
     * Binds views, reads the device info and wires the listeners before calling setStep, because
     * setStep uses titleBar and the bound layouts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activate);
        // Binding must come before any use of the @BindView fields, including the setStep call at
        // the end.
        ButterKnife.bind(this);
        if (Config.ENABLED) {

        } else {

        }

        String deal = getResources().getString(R.string.app_name)
                + "  " + getResources().getString(R.string.servic_item_text);
        // The app name and the terms label are joined by two spaces and underlined by wrapping
        // them in a u tag parsed by Html.fromHtml.
        mTvDeal.setText(Html.fromHtml("<u>" + deal + "</u>"));
        // 获取设备信息

        deviceInfo = (SadpDeviceInfo) getIntent().getSerializableExtra("key_sadp_device_info");
        // finish() does not return from onCreate, so the rest still runs with deviceInfo null and
        // serialNo unset; the check before setStep handles the null case.
        if (deviceInfo == null) {
            ActivateActivity.this.finish();
        } else {
            serialNo = deviceInfo.fullSerialNo;
        }
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        // The title bar back button goes through handleBack with the current step, the same path
        // as the hardware back key.
        rightButton = titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack(step);
            }
        });

        mActivateNextBtn.setOnClickListener(this);
        mActivateBtn.setOnClickListener(this);

        mView_deal_layout.setOnClickListener(this);
        mOpenHCNextBtn.setOnClickListener(this);
        mDevicePwdVerifyBtn.setOnClickListener(this);
        mSettingVideoEncryptionBtn.setOnClickListener(this);

        mDevice_password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Only the length is checked here (at least 8). activate() applies ActivateManager's
                // full password rule before any device call.
                if (str.length() < 8) {
                    mActivateBtn.setEnabled(false);
                } else {
                    mActivateBtn.setEnabled(true);
                }

            }
        });

        mAgreeDealCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Next on the agreement step is usable only after the terms box is checked;
                // unchecking disables it again.
                if (isChecked) {
                    mOpenHCNextBtn.setEnabled(true);
                } else {
                    mOpenHCNextBtn.setEnabled(false);
                }
            }
        });

        mVerifyDevicePwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: seven characters leave the verify button disabled and eight enable it;
                // 17 characters also enable it, and the click handler then rejects them with a
                // toast.
                if (isPasswordValid(mVerifyDevicePwdEt.getText().toString())) {
                    mDevicePwdVerifyBtn.setEnabled(true);
                } else {
                    mDevicePwdVerifyBtn.setEnabled(false);
                }
            }
        });

        mVideoEncryptionPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "12345" keeps the button disabled and "123456" enables it. The length
                // counted here is of the untrimmed text, while the click handler trims.
                if (s.toString().length() >= 6) {
                    mSettingVideoEncryptionBtn.setEnabled(true);
                } else {
                    mSettingVideoEncryptionBtn.setEnabled(false);
                }
            }
        });
        // Example: isActivated 0 opens at the agreement step with isInactiveDevice true, so
        // openHCNext leads to the verify step; any other value, or a null deviceInfo, starts at
        // STEP_ACTIVATING with isInactiveDevice false.
        if (deviceInfo == null || deviceInfo.isActivated != 0) {
            setStep(STEP_ACTIVATING);
            isInactiveDevice = false;
        } else {
            setStep(STEP_ACTIVATE_OPEN_HC);
            isInactiveDevice = true;
        }

        // Logs the ActivateManager static flags for diagnosis; nothing in this method acts on
        // them.
        AndroidpnLog.logError("ActivateActivity", "onCreate" + "SADP_ISACTIVATE:"
                + ActivateManager.isActivated + "SADP_ISMODIFY_PASSWORD:" +
                ActivateManager.isModifyPassword + "SADP_HC_PLAFORM:" +
                ActivateManager.enableByHCPlatform + "SADP_HC_ENABLEPLAFORM:" +
                ActivateManager.isOpenHCPlatform
        );
    }

    /**
     * Confirm ends the screen with RESULT_CANCEL; the negative button has no listener and only
     * closes the dialog.
     */
    private void showCancelDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.add_device_activation_cancel_tip)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        setResult(RESULT_CANCEL);
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
    }

    @Override
    public void onClick(View view) {
        // Routes each button registered in onCreate: activateBtn goes through activate(), the
        // others move between steps or start the SADP tasks.
        switch (view.getId()) {
            case R.id.activateBtn:
                // 激活按钮
                activate();
                break;
            case R.id.activateNext:
                setStep(STEP_ACTIVATING);
                break;
            case R.id.openHCNextBtn:
                // A device inactive at start has no admin password from this screen yet, so it
                // asks for one in the verify step; otherwise the password from activation is
                // reused and the user goes straight to the encryption password.
                if (isInactiveDevice) {
                    setStep(STEP_VERIFY_DEV_PWD);
                } else {
                    setStep(STEP_INPUT_VIDEO_ENCRYPTION_PWD);
                }
                break;
            case R.id.device_pwd_verify_Btn:
                // 验证设备密码
                verifyPassword = mVerifyDevicePwdEt.getText().toString().trim();
                // Example: "abcd1234" (8 characters) passes, while "abc123" (6) or a 17-character
                // password shows the toast and leaves the step unchanged.
                if (verifyPassword.length() >= 8 && verifyPassword.length() <= 16) {
                    devicePassword = verifyPassword;
                    // Once the verification code has been set, pressing verify only needs the new
                    // admin password: the no-argument task returns true at once and chains into
                    // SetHcPlatformTask. Before that, the user still has to choose the encryption
                    // password.
                    if (isDeviceConfigured) {
                        // 验证设备密码
                        new SetVerificationCodeTask().execute(new String[0]);
                    } else {
                        // 设置视频加密密码
                        setStep(STEP_INPUT_VIDEO_ENCRYPTION_PWD);
                    }
                } else {
                    // 输入的密码不符合要求
                    Utils.showToast(this, R.string.add_device_activating_password_tip);
                    return;
                }
                break;
            case R.id.view_deal_layout:
                // Opens the service terms in a separate activity; the checkbox state is untouched.
                Intent dealIntent = new Intent(this, ServiceTermActivity.class);
                startActivity(dealIntent);
                break;
            case R.id.setVideoEncryptionPwdBtn:
                String password = mVideoEncryptionPwdEt.getText().toString().trim();
                // For a device that was not inactive at start, the admin password is the one typed
                // at activation, trimmed here.
                if (isInactiveDevice == false) {
                    devicePassword = mDevice_password_et.getText().toString().trim();
                }
                // 校验输入的密码是否为ABCDEF，为ABCDEF不允许提交
                if (password.toUpperCase().equals("ABCDEF")) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.not_allow_abcdef)
                            .setPositiveButton(R.string.certain,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).create().show();
                } else {
                    // The constructor stores password in encryptionPasswordInput before the
                    // background work reads it.
                    new SetVerificationCodeTask(password).execute(new String[0]);
                }
                break;
        }
    }

    /**
     * Requires a non-empty string of at least 8 characters, with no upper bound and no character
     * rules. Only the verify field's watcher calls it.
     */
    public static boolean isPasswordValid(String password) {
        if (TextUtils.isEmpty(password)) return false;
        return  password.length() >= 8;
    }

    /**
     * Checks the activation field with ActivateManager.isInvalidPassword, then runs
     * ActivateDeviceTask with the serial number and the untrimmed text. The retry dialog after a
     * failed activation calls it too, so each run reads the field afresh.
     */
    final void activate() {
        ActivateManager.getInstance();
        if(ActivateManager.isInvalidPassword(mDevice_password_et.getText().toString())){
                Utils.showToast(this, R.string.add_device_activating_password_tip);
                return;
        }

        hideKeyboard();

        String pwd = mDevice_password_et.getText().toString();
        // Order matters: doInBackground reads index 0 as the serial number and index 1 as the
        // password.
        new ActivateDeviceTask().execute(new String[]{serialNo, pwd});
    }

    /**
     * 返回键的处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed through handleBack, so onBackPressed's dialog is
        // reached only if this handler is bypassed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack(step);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Shows the cancel dialog whatever the current step.
        showCancelDialog();
    }

    /**
     * Back handling per step: the activation step asks for confirmation, the agreement step
     * cancels at once, and the verify and encryption steps return to the agreement step. Any other
     * value does nothing.
     */
    private void handleBack(int step) {
        hideKeyboard();
        switch (step) {
            case STEP_ACTIVATE_HC:
            case STEP_ACTIVATING:
                showCancelDialog();
                break;
            // Both paths end with RESULT_CANCEL and finish, whether or not the device was inactive
            // at start.
            case STEP_ACTIVATE_OPEN_HC:
                 if (isInactiveDevice) {
                    setResult(RESULT_CANCEL);
                    finish();
                }
                setResult(RESULT_CANCEL);
                finish();
                break;
            // Stepping back keeps isDeviceConfigured and the typed fields, so a later pass starts
            // from what the tasks already did.
            case STEP_INPUT_VIDEO_ENCRYPTION_PWD:
            case STEP_VERIFY_DEV_PWD:
                setStep(STEP_ACTIVATE_OPEN_HC);
                break;
            default:
                break;
        }
    }

    /**
     * 设置步骤，在每个步骤的显示上会有所区别
     */
    private static final int STEP_ACTIVATING = 0x0b;
    /**
     * The values 0x0a to 0x0e only need to be distinct. handleBack and setStep switch on
     * them.
     */
    private static final int STEP_ACTIVATE_HC = 0x0a;
    private static final int STEP_ACTIVATE_OPEN_HC = 0x0c;
    private static final int STEP_INPUT_VIDEO_ENCRYPTION_PWD = 0x0e;

    private static final int STEP_VERIFY_DEV_PWD = 0x0d;

    /**
     * Records the step, shows the one layout that belongs to it, hides the other four and sets the
     * title. A value outside the five constants only updates the field.
     */
    final void setStep(int step) {
        this.step = step;
        switch (step) {
            case STEP_ACTIVATE_HC:
                mActivate_before_layout.setVisibility(View.VISIBLE);
                mActivating_layout.setVisibility(View.GONE);
                mOpen_server_deal_layout.setVisibility(View.GONE);
                mVerify_device_pwd_layout.setVisibility(View.GONE);
                mSettingVideoPwd.setVisibility(View.GONE);
                titleBar.setTitle(R.string.add_device_activating_device);
                break;
            // 激活中
            case STEP_ACTIVATING:
                mActivate_before_layout.setVisibility(View.GONE);
                mActivating_layout.setVisibility(View.VISIBLE);
                mOpen_server_deal_layout.setVisibility(View.GONE);
                mVerify_device_pwd_layout.setVisibility(View.GONE);
                mSettingVideoPwd.setVisibility(View.GONE);
                this.step = STEP_ACTIVATING;
                titleBar.setTitle(R.string.add_device_activating_device);

                break;
            // 去开启HC服务
            case STEP_ACTIVATE_OPEN_HC:
                mActivate_before_layout.setVisibility(View.GONE);
                mActivating_layout.setVisibility(View.GONE);
                mOpen_server_deal_layout.setVisibility(View.VISIBLE);
                mVerify_device_pwd_layout.setVisibility(View.GONE);
                mSettingVideoPwd.setVisibility(View.GONE);
                this.step = STEP_ACTIVATE_OPEN_HC;
                titleBar.setTitle(R.string.open_hc_title);
                break;
            // 验证设备密码
            case STEP_VERIFY_DEV_PWD:
                mActivate_before_layout.setVisibility(View.GONE);
                mActivating_layout.setVisibility(View.GONE);
                mOpen_server_deal_layout.setVisibility(View.GONE);
                mVerify_device_pwd_layout.setVisibility(View.VISIBLE);
                mSettingVideoPwd.setVisibility(View.GONE);
                this.step = STEP_VERIFY_DEV_PWD;
                titleBar.setTitle(R.string.verify_device_pwd);
                break;
            // 修改视频加密密码
            case STEP_INPUT_VIDEO_ENCRYPTION_PWD:
                mActivate_before_layout.setVisibility(View.GONE);
                mActivating_layout.setVisibility(View.GONE);
                mOpen_server_deal_layout.setVisibility(View.GONE);
                mVerify_device_pwd_layout.setVisibility(View.GONE);
                mSettingVideoPwd.setVisibility(View.VISIBLE);
                this.step = STEP_INPUT_VIDEO_ENCRYPTION_PWD;
                // The field is refilled only after a 2024 dialog has saved the text; the cursor is
                // placed at its end.
                if (!TextUtils.isEmpty(videoEncryptionPassword)) {
                    mVideoEncryptionPwdEt.setText(videoEncryptionPassword);
                    mVideoEncryptionPwdEt.requestFocus();
                    mVideoEncryptionPwdEt.setSelection(videoEncryptionPassword.length());
                }
                titleBar.setTitle(R.string.setting_video_encryption_pwd);
                break;

        }
    }

    /**
     * 激活异步任务
     *
     */
    final class ActivateDeviceTask extends HikAsyncTask {
        /**
         * SADP error from the final attempt; onPostExecute reads it on the UI thread to choose
         * between the toast and the retry dialog.
         */
        private int errorCode;
        /**
         * 1 means activated; it is also forced to 1 for error 2021.
         */
        private int resultCode = 0;

        /**
         * Upper bound on SADP_ActivateDevice attempts per run.
         */
        private int maxRetries = 3;
        /**
         * Filled from params; inside this task it shadows the activity's serialNo.
         */
        private String serialNo;
        /**
         * Kept so onPostExecute can store it as devicePassword and as
         * AddDeviceDataInstance.adminPwd.
         */
        private String password;
        private String errorName = "";

        @Override
        public final Object doInBackground(Object[] params) {
            // execute receives a String[], so params is that array: serial number, then password.
            String[] str = (String[]) params;
            ActivateManager.getInstance();
            serialNo = str[0];
            password = str[1];
            // Example: codes other than 2020 and 2021 on all three attempts end the loop and
            // return false with errorCode from the third attempt; a result of 1 on the second
            // attempt returns true at once.
            for (int i = 0; i < maxRetries; i++) {
                // Stops before the next attempt when the screen is closing; onPostExecute then
                // returns without using the null result.
                if (isFinishing()) {
                    return null;
                }
                AndroidpnLog.logError("ActivateManager", "doInBackground aaa i=" + i + "serialNo:" + serialNo);
                resultCode = ActivateManager.getInstance().sadp.SADP_ActivateDevice(serialNo, password);
                errorName = ActivateManager.getInstance().getErrorName();
                // Read right after the call so the code belongs to this attempt.
                errorCode = ActivateManager.getInstance().sadp.SADP_GetLastError();
                AndroidpnLog.logError("ActivateManager", "doInBackground aaa i=" + i + "errorName=" + errorName
                        + ",errorCode = " + errorCode + ",cuurent resultCode = " + resultCode);
                if (resultCode == 1) {
                    return true;
                }
                // Only these two codes end the loop early; any other code leads to another attempt
                // with the same password.
                switch (errorCode) {
                    // 风险密码
                    case 2020:
                        return false;
                    // 视为激活成功
                    case 2021:
                        // Setting resultCode as well as returning true matters, because
                        // onPostExecute decides success from resultCode, not from the returned
                        // Boolean.
                        resultCode = 1;
                        return true;
                    default:
                        break;
                }
            }
            return false;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The activity may have been closed while the device call ran; touching views or
            // finishing again is skipped.
            if (isFinishing()) {
                return;
            }
            Boolean activated = (Boolean) result;

            // Restores the button that onPreExecute disabled, on success and failure alike.
            mActivateBtn.setEnabled(true);
            mActivateBtn.setText(R.string.add_device_activate);

            // On success, a device with enableHCPlatform == 1 and the HC platform already open
            // finishes with RESULT_SUCCESS, like a non-HC device.
            if (resultCode == 1) {
                // 如果是互联网设备 && 设备HC服务未开启   --互联网设备，去开启服务
                if (deviceInfo.enableHCPlatform == 1 && deviceInfo.isOpenHCPlatform != 1) {
                    devicePassword = password;
                    // 先保存下，后面调用开启服务使用
                    AddDeviceDataInstance.getInstance().adminPwd = devicePassword;
                    // 激活成功，去开启服务
                    setStep(STEP_ACTIVATE_OPEN_HC);
                } else {
                    // 非互联网设备或HC服务已开启，激活完成
                    setResult(RESULT_SUCCESS);
                    finish();
                }
            } else {
                // A null result comes only from the early return for a finishing activity. 2020
                // gives only a toast; any other failure offers a retry that runs activate() again
                // with the current field text.
                if (activated != null) {
                    if (errorCode == 2020) {
                        showToastResource(R.string.active_risk_password_tips);
                    } else {
                        new AlertDialog.Builder(ActivateActivity.this)
                                .setMessage(R.string.add_device_retry_activation)
                                .setPositiveButton(R.string.retry,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                activate();
                                            }
                                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                            }
                        }).create().show();
                    }
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // 准备阶段,改变提示文字,禁用按钮,防止用户重复操作
            mActivateBtn.setText(R.string.add_device_activating_process);
            // Disabled during the run so a second tap cannot start a parallel activation.
            mActivateBtn.setEnabled(false);
        }
    }

    /**
     * 开启HC服务异步任务   步骤2
     *
     */
    final class SetHcPlatformTask extends HikAsyncTask {
        /**
         * SADP error read after the call whatever its result; onPostExecute uses it only on
         * failure.
         */
        private int resultCode;

        @Override
        public final Object doInBackground(Object[] params) {
            ActivateManager sadpManager = ActivateManager.getInstance();
            // The struct's size and flag members are set by hand; the password bytes go into its
            // fixed szPassword array.
            SADP_HCPLATFORM_STATUS_INFO info = new SADP_HCPLATFORM_STATUS_INFO();
            info.dwSize = 152;
            // Asks the device to turn the HC platform on.
            info.byEnableHCPlatform = 1;
            // Copies as many bytes as the password has characters, so szPassword must be at least
            // that long.
            System.arraycopy(devicePassword.getBytes(), 0, info.szPassword, 0, devicePassword.length());
            sadpManager.devLockInfo = new SADP_DEV_LOCK_INFO();
            // devLockInfo is replaced before each call. The retry and lock-time messages read
            // ActivateManager after the call.
            boolean isSet = sadpManager.sadp.SADP_SetDeviceConfig(serialNo, 8, info, sadpManager.devLockInfo);
            if (isSet) {
                Log.e("asdp", "setDeviceHikServer sadp SADP_SET_HCPLATFORM_STATUS success");
            } else {
                Log.e("asdp", "sadp SADP_SET_VERIFICATION_CODE fail,iError:"
                        .concat(String.valueOf(sadpManager.sadp.SADP_GetLastError())));
            }
            resultCode = ActivateManager.getInstance().sadp.SADP_GetLastError();
            AndroidpnLog.logDebug("ActivateActivity", "开启hc服务第二步 lastErrorCode: "
                    + ActivateManager.getInstance().sadp.SADP_GetLastError() + " isDeviceConfig: " + isDeviceConfigured);
            // The Boolean from SADP_SetDeviceConfig is the task result that onPostExecute unboxes.
            return isSet;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Dismisses the dialog from onPreExecute before any branch, including the early
            // returns below.
            dismissLoadingDialog();
            Boolean isSet = (Boolean) result;
            // On success the admin password becomes AddDeviceDataInstance.adminPwd and the caller
            // receives RESULT_SUCCESS with the encryption password under "password".
            if (isSet) {
                // 保存设备密码
                AddDeviceDataInstance.getInstance().adminPwd = devicePassword;

                Intent intent = new Intent();
                intent.putExtra("password", encryptionPasswordInput);
                setResult(RESULT_SUCCESS, intent);
                finish();
            } else {
                AndroidpnLog.logError("ActivateActivity", "onPostExecute:第二步失败 resultCode " + resultCode);
                // For a device inactive at start, failure handling depends on isDeviceConfigured
                // and the step: 2024 and 2018 get their own messages, and other codes get a dialog
                // whose cancel ends the screen with RESULT_CANCEL.
                if (isInactiveDevice) {
                    if (isDeviceConfigured == false) {
                        // On the verify step, 2024 and 2018 give only a toast and leave the step,
                        // so the user can type another password.
                        if (step == STEP_VERIFY_DEV_PWD) {
                            if (resultCode == 2024) {
                                String tip = getResources().getString(R.string.verify_device_pwd_error_hint);
                                ActivateManager.getInstance();
                                showToast(tip);
                                return;
                            } else if (resultCode == 2018) {
                                String tip = getResources().getString(R.string.verify_device_pwd_error_by_lock,
                                        ActivateManager.getInstance().getLockTime());
                                showToast(tip);
                                return;
                            }
                            // The retry button closes the dialog and leaves the step; cancel
                            // returns RESULT_CANCEL.
                            new AlertDialog.Builder(ActivateActivity.this)
                                    .setMessage(getResources().getString(R.string.detail_open_alarm_fail))
                                    .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            setResult(RESULT_CANCEL);
                                            finish();
                                        }
                                    }).create().show();
                        } else {
                            // Clears the verify field before showing any message, so the next
                            // attempt starts empty.
                            mVerifyDevicePwdEt.setText("");
                            // The 2024 dialog shows getRetryTimes, and its modify button saves the
                            // encryption text and returns to the verify step.
                            if (resultCode == 2024) {
                                new AlertDialog.Builder(ActivateActivity.this)
                                        .setMessage(
                                                getResources().getString(
                                                        R.string.device_pwd_error_dialog_text,
                                                       ActivateManager.getInstance().getRetryTimes()
                                                ))
                                        .setPositiveButton(R.string.modify_safemode_modify_tx,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface arg0, int arg1) {
                                                        if (ActivateActivity.this.isInactiveDevice && ActivateActivity.this.isDeviceConfigured == false) {
                                                            ActivateActivity.this.videoEncryptionPassword = ActivateActivity.this.mVideoEncryptionPwdEt.getText().toString().trim();
                                                            ActivateActivity.this.setStep(STEP_VERIFY_DEV_PWD);
                                                        }
                                                    }
                                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        setResult(RESULT_CANCEL);
                                        finish();
                                    }
                                }).create().show();
                            } else if (resultCode == 2018) {
                                new AlertDialog.Builder(ActivateActivity.this)
                                        .setMessage(
                                                getResources().getString(
                                                        R.string.verify_device_pwd_error_by_lock,
                                                        ActivateManager.getInstance().getLockTime()
                                                ))
                                        .setPositiveButton(getResources().getText(R.string.confirm),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                }).create().show();
                            } else {
                                new AlertDialog.Builder(ActivateActivity.this)
                                        .setMessage(getResources().getString(R.string.detail_open_alarm_fail))
                                        .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        setResult(RESULT_CANCEL);
                                        finish();
                                    }
                                }).create().show();
                            }
                        }
                    } else {
                        // With the verification code already set, 2024 gives a toast and 2018 a
                        // lock-time dialog; neither changes the step.
                        if (resultCode == 2024) {
                            String tip = getResources().getString(R.string.verify_device_pwd_error_hint);
                            ActivateManager.getInstance();
                            showToast(tip);
                        } else if (resultCode == 2018){
                            new AlertDialog.Builder(ActivateActivity.this)
                                    .setMessage(
                                            getResources().getString(
                                                    R.string.verify_device_pwd_error_by_lock,
                                                    ActivateManager.getInstance().getLockTime()
                                            ))
                                    .setPositiveButton(getResources().getText(R.string.confirm),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).create().show();
                        } else {
                            new AlertDialog.Builder(ActivateActivity.this)
                                    .setMessage(getResources().getString(R.string.detail_open_alarm_fail))
                                    .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    setResult(RESULT_CANCEL);
                                    finish();
                                }
                            }).create().show();
                        }
                    }
                } else {
                    // A device that was not inactive at start gets the generic dialog for every
                    // error code.
                    new AlertDialog.Builder(ActivateActivity.this)
                            .setMessage(getResources().getString(R.string.detail_open_alarm_fail))
                            .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_CANCEL);
                            finish();
                        }
                    }).create().show();
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showDefaultLoadingDialog();
        }
    }

    /**
     * 设置验证码异步任务   步骤1
     *
     */
    final class SetVerificationCodeTask extends HikAsyncTask {

        /**
         * SADP error read on the UI thread to choose the failure dialog; stays 0 when the task
         * returns early.
         */
        private int resultCode;

        /**
         * Used from the verify step when isDeviceConfigured is true; encryptionPasswordInput keeps
         * the value from the earlier run.
         */
        public SetVerificationCodeTask() {
        }

        /**
         * Writes the outer field on the UI thread before execute, so doInBackground and the later
         * success intent both see it.
         */
        public SetVerificationCodeTask(String password) {
            encryptionPasswordInput = password;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            AndroidpnLog.logError("ActivateActivity", "mIsDeviceConfig: " +
                    isDeviceConfigured);

            // When isDeviceConfigured is already true the device call is skipped, so onPostExecute
            // goes straight to SetHcPlatformTask.
            if(isDeviceConfigured)
                return true;

            ActivateManager sadpManager = ActivateManager.getInstance();
            SADP_VERIFICATION_CODE_INFO info = new SADP_VERIFICATION_CODE_INFO();
            sadpManager.devLockInfo = new SADP_DEV_LOCK_INFO();
            info.dwSize = 160;
            // Both arrays get as many bytes as their strings have characters; devicePassword must
            // be set before this task, by activation, the verify step or the encryption submit.
            System.arraycopy(devicePassword.getBytes(), 0, info.szPassword, 0, devicePassword.length());
            System.arraycopy(encryptionPasswordInput.getBytes(), 0, info.szVerificationCode, 0,
                    encryptionPasswordInput.length());
            // Same SADP_SetDeviceConfig call as in SetHcPlatformTask, here with command value 9
            // and the verification code struct.
            boolean isSet = sadpManager.sadp.SADP_SetDeviceConfig(serialNo, 9, info, sadpManager.devLockInfo);
            if (isSet) {
                Log.e("asdp", "sadp SADP_SET_VERIFICATION_CODE success");
            } else {
                Log.e("asdp", "sadp SADP_SET_VERIFICATION_CODE fail,iError:"
                        .concat(String.valueOf(sadpManager.sadp.SADP_GetLastError())));
            }
            // Only a successful call makes this true, and no code in this class sets it back to
            // false, so later verify presses skip this command.
            isDeviceConfigured = isSet;

            resultCode = ActivateManager.getInstance().sadp.SADP_GetLastError();
            AndroidpnLog.logDebug("ActivateActivity", "开启hc服务 lastErrorCode: " +
                    resultCode + " isDeviceConfig: " + isDeviceConfigured);

            return isDeviceConfigured;
        }


        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            dismissLoadingDialog();
            Boolean isSet = (Boolean) result;
            // Success chains into step 2, whose onPreExecute shows the loading dialog dismissed
            // above again.
            if (isSet) {
                AndroidpnLog.logError("制造设备激活设置密码不开启hc", "成功");
                new SetHcPlatformTask().execute(new String[0]);
            } else {
                AndroidpnLog.logError("制造设备激活设置密码不开启hc", "失败");

                // On 2024 the dialog shows getRetryTimes; its modify button saves the typed
                // encryption password into videoEncryptionPassword so setStep can refill it, then
                // opens the verify step for a new admin password.
                if (resultCode == 2024) {
                    new AlertDialog.Builder(ActivateActivity.this)
                            .setMessage(
                                    getResources().getString(
                                            R.string.device_pwd_error_dialog_text,
                                            ActivateManager.getInstance().getRetryTimes()
                                    ))
                            .setPositiveButton(R.string.modify_safemode_modify_tx,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // Applies only to a device inactive at start that has
                                            // not yet set the code; otherwise the button just
                                            // closes the dialog.
                                            if (isInactiveDevice && isDeviceConfigured == false) {
                                                videoEncryptionPassword = mVideoEncryptionPwdEt.getText().toString().trim();
                                                setStep(STEP_VERIFY_DEV_PWD);
                                            }
                                        }
                                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            setResult(RESULT_CANCEL);
                            finish();
                        }
                    }).create().show();
                } else if (resultCode == 2018) {
                    // On 2018 an informational dialog shows the lock time and the step stays.
                    new AlertDialog.Builder(ActivateActivity.this)
                            .setMessage(
                                    getResources().getString(
                                            R.string.verify_device_pwd_error_by_lock,
                                            ActivateManager.getInstance().getLockTime()
                                    ))
                            .setPositiveButton(getResources().getText(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).create().show();
                } else {
                    // For any other code, retry closes the dialog with the step unchanged and
                    // cancel ends the screen with RESULT_CANCEL.
                    new AlertDialog.Builder(ActivateActivity.this)
                            .setMessage(getResources().getString(R.string.detail_open_alarm_fail))
                            .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_CANCEL);
                            finish();
                        }
                    }).create().show();
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The loading dialog covers the device call; both onPostExecute branches dismiss it
            // first.
            showDefaultLoadingDialog();
        }
    }
}
