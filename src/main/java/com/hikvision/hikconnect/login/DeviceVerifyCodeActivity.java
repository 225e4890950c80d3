/*
 * Verification screen that fetches a key for one device. On creation it shows where the code was
 * sent: the email if the user has one, otherwise the phone. It then looks up the device from the
 * serial in the intent and at once starts sending a code. A successful send starts the base
 * class's 60-second re-send countdown. Submitting runs EncryptKeyQueryTask with the typed code,
 * and the returned key is passed back to the caller as the activity result.
 */
package com.hikvision.hikconnect.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.util.DevPwdUtil;

import java.util.Timer;

import unnamed.DeviceManager2;
import unnamed.EncryptKeyQueryTask;
import unnamed.SmsCodeTask;
import unnamed.UserSession;

public class DeviceVerifyCodeActivity extends BaseVerifyActivity implements EncryptKeyQueryTask.KeyQueryListener, SmsCodeTask.SmsSendListener {

    private DeviceInfoEx deviceInfo;
    private int         screenIndex;
    private SmsCodeTask keyTask;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Orientation is fixed before super.onCreate builds the layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);

        UserInfo userInfo = UserSession.getUserWithSession();
        if (TextUtils.isEmpty(userInfo.getEmail())) {

            setTipText(getString(R.string.SMS_security_code_tip, new Object[] { userInfo.getPhone() }));

        } else {

            setTipText(getString(R.string.email_security_code_tip, new Object[] { userInfo.getEmail() }));
        }

        String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // This is -1 when the caller gives no screen index, and onSuccess(keyPwd) uses that value
        // to decide whether to save the key.
        this.screenIndex = getIntent().getIntExtra("screen_index", -1);
        this.deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);

        requestEncryptKey();
    }

    /**
     * Cancels any code-sending task still held before starting a new one, so keyTask always refers
     * to the newest send. This covers both the first send and each re-send.
     */
    private void requestEncryptKey() {

        if (keyTask != null) {

            keyTask.cancel(true);
            keyTask = null;
        }

        this.keyTask = new SmsCodeTask(this, this);
        this.keyTask.execute(new Void[0]);
    }

    @Override
    protected final void onBackClick() {

        onBackPressed();
    }

    @Override
    public final void submitVerifyCode() {

        new EncryptKeyQueryTask(this, this.deviceInfo, this).execute(new String[] { this.verifyCodeEt.getText().toString() });
    }

    @Override
    public final void resendVerifyCode() {

        requestEncryptKey();
    }

    @Override
    public final void onSendFailed(int errorResId) {

        showToastWithCount(R.string.get_encrypt_key_fail, errorResId);
    }

    @Override
    public final void onSuccess(String keyPwd) {

        // With no screen index (-1), the key is stored on the device record and saved through
        // DevPwdUtil. With an index such as 2, the key is only returned in the result.
        if (this.screenIndex == -1) {

            deviceInfo.setEncryptKey(keyPwd, true);
            DevPwdUtil.savePassword(deviceInfo.getDeviceSerial(), keyPwd, deviceInfo.getSupportValue("support_modify_pwd"));
        }

        Intent intent = new Intent();
        intent.putExtra("encryptKey", keyPwd);
        intent.putExtra("screen_index", this.screenIndex);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onFailure(int errorResId) {

        showToastWithCount(R.string.get_encrypt_key_fail, errorResId);
    }

    @Override
    public final void onSuccess() {

        // Turns off the re-send link for the countdown; the base handler turns it back on when the
        // task reaches zero. The first tick runs one second after scheduling and then every
        // second.
        this.regetVerifyCodeTv.setClickable(false);
        this.countdownTimer = new Timer();
        this.countdownTimer.schedule(new BaseVerifyActivity.ReGetVerifyCodeTimerTask(), 1000L, 1000L);
    }
}
