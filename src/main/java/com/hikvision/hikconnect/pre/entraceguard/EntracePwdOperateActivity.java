/*
 * Collects the current and new door passwords, checks them locally and sends them through
 * IEntraceGuardBiz. The current password comes from the intent in mode 1 and from oldPwdEt
 * otherwise. onCreate reads the intent and hides that field when the password was given; onClick
 * validates the input, shows a waiting dialog and subscribes. Success marks the cached device as
 * having a password, broadcasts and closes the page, while failure maps the error class to a
 * message and keeps the page open.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceExtStatus;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import rx.Observable;
import rx.Subscriber;
import unnamed.DeviceManager2;

/**
 * Sets the door's operation password. Opened from the device settings (mode 0: the current
 * password is typed here) or from the door dialog after it validated the current one (mode 1, the
 * password comes as "com.videogo.EXTRA_OLD_SAFE_PWD"). The new password is typed twice; it is sent
 * with the current one (EntraceGuardBiz.setPassword), and on success SET_PASSWORD_BROAD_ACTION tells
 * the door dialog to go back to the mode it was in.
 */
public class EntracePwdOperateActivity extends BaseActivity implements View.OnClickListener {

    private String deviceSerial;
    /**
     * Null unless mode is 1 and the intent carries the extra; when it is set, the old password
     * field is never read.
     */
    private String oldPassword;
    private EditText oldPwdEt;
    private EditText newPwdEt;
    private EditText confirmPwdEt;
    private IEntraceGuardBiz biz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrace_pwd_operate);
        biz = BizFactory.create(IEntraceGuardBiz.class);
        deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        int mode = getIntent().getIntExtra("com.videogo.EXTRA_ENTRACE_PWD_MODE", 0);
        // Any mode other than 1 ignores the extra, even if one is present.
        oldPassword = mode == 1 ? getIntent().getStringExtra("com.videogo.EXTRA_OLD_SAFE_PWD") : null;

        TitleBar titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        titleBar.setTitle(R.string.device_password);
        titleBar.addBackButton();

        oldPwdEt = (EditText) findViewById(R.id.old_pwd_et);
        newPwdEt = (EditText) findViewById(R.id.new_pwd_et);
        confirmPwdEt = (EditText) findViewById(R.id.confirm_pwd_et);
        // Mode 1 without the extra leaves oldPassword null, so the field shows and the typed value
        // is used.
        oldPwdEt.setVisibility(oldPassword == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three entries are trimmed, so a password made only of spaces counts as empty and
        // edge spaces are never sent.
        String oldPwd = oldPassword != null ? oldPassword : oldPwdEt.getText().toString().trim();
        String newPwd = newPwdEt.getText().toString().trim();
        String confirmPwd = confirmPwdEt.getText().toString().trim();
        // Checks run in field order and stop at the first failure, so only one message shows per
        // tap.
        if (TextUtils.isEmpty(oldPwd)) {
            showToastResource(R.string.old_password_is_null);
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            showToastResource(R.string.new_password_is_null);
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            showToastResource(R.string.confirm_password_is_null);
            return;
        }
        // Compared after trimming, so "abc " and "abc" match.
        if (!newPwd.equals(confirmPwd)) {
            showToastResource(R.string.password_no_equals);
            return;
        }
        showWaitingDialog();
        Observable<Void> observable = biz.setPassword(deviceSerial, oldPwd, newPwd).compose(Utils.<Void>applySchedulers());
        observable.subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissWaitingDialog();
                // AlarmHostException is reported as a rejected current password,
                // VideoGoNetSDKException as a network failure, and anything else as a server
                // failure; the dialog is already dismissed in each case.
                if (e instanceof AlarmHostException) {
                    showToastResource(R.string.entrace_validate_pwd_fail);
                } else if (e instanceof VideoGoNetSDKException) {
                    showToastResource(R.string.modify_password_fail_network_exception);
                } else {
                    showToastResource(R.string.modify_password_fail_server_exception);
                }
            }

            @Override
            public void onNext(Void aVoid) {
                dismissWaitingDialog();
                showToastResource(R.string.modify_password_success);
                // the door now has a password: the dialog's pages ask for it instead of the safe mode page
                DeviceInfoEx device = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
                if (device != null) {
                    // A device without ext status gets a new one so that the flag can be stored.
                    if (device.deviceExtStatus == null) {
                        device.deviceExtStatus = new DeviceExtStatus();
                    }
                    device.deviceExtStatus.pwdStatus = 1;
                }
                // The cache already holds pwdStatus 1 when this goes out, and finish follows, so
                // the page closes only after a success.
                sendBroadcast(new Intent("SET_PASSWORD_BROAD_ACTION"));
                finish();
            }
        });
    }
}
