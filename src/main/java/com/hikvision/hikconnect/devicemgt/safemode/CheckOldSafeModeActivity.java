/*
 * Asks for a device's current safe-mode password before opening SetNewSafeModeActivity. onCreate
 * reads the device serial from the Intent extras and looks up its DeviceInfoEx in DeviceManager2.
 * Input is limited to 12 letters and digits, and Next becomes clickable only at 6 or more
 * characters. Next hashes the entry with MD5 twice and compares it with the stored safe-mode
 * password, ignoring case; a match forwards the serial and the typed password, and a mismatch
 * clears the field. A RESULT_OK from the next screen closes this one as well.
 */
package com.hikvision.hikconnect.devicemgt.safemode;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.add.InputFilterOnlyLetterAndDigitChar;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.util.MD5Util;

import unnamed.ActivityStack;
import unnamed.AndroidpnLog;
import unnamed.DeviceManager2;

public class CheckOldSafeModeActivity extends RootActivity implements View.OnClickListener {
    private Button cancelButton;
    Button nextButton;
    private EditText passwordInput;
    private DeviceInfoEx deviceInfo;
    /**
     * Stays null when the Intent has no extras, and is then passed to getDeviceBySerial as it is.
     */
    private String deviceId = null;

    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_check_old_safe_mode);

        // Registers this instance in ActivityStack under its local class name.
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceId = bundle.getString("com.videogo.EXTRA_DEVICE_ID");
        }

        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId);

        if (deviceInfo == null) {
            AndroidpnLog.logError("CheckOldSafeModeActivity", "mDeviceInfoEx null");
            showToastResource(R.string.device_have_not_added);
            finish();
        }

        cancelButton = (Button) findViewById(R.id.cancel_btn);
        // This id comes from a different R class than the others, and onClick matches the same
        // one; the two must stay in step or Next clicks go unhandled.
        nextButton = (Button) findViewById(com.elvoro.Laview.R.id.next_btn);

        passwordInput = (EditText) findViewById(R.id.old_safemode_passwd_et);

        cancelButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The filters run in array order, so the letter-and-digit filter acts before the
        // 12-character cap.
        InputFilter[] filters = new InputFilter[2];
        InputFilterOnlyLetterAndDigitChar letterAndDigitFilter = new InputFilterOnlyLetterAndDigitChar();
        filters[0] = letterAndDigitFilter;
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(12);
        filters[1] = lengthFilter;
        passwordInput.setFilters(filters);
        // onTextChanged disables Next on every edit and afterTextChanged re-enables it by length.
        // Example: the 6th character enables Next; deleting back to 5 disables it.
        passwordInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CheckOldSafeModeActivity.this.nextButton.setClickable(false);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() >= 6) {
                    CheckOldSafeModeActivity.this.nextButton.setClickable(true);
                    return;
                }
                else {
                    CheckOldSafeModeActivity.this.nextButton.setClickable(false);
                    return;
                }
            }
        });
        // Starts disabled because the field starts empty.
        nextButton.setClickable(false);
    }

    public void finish() {
        super.finish();
        // Plays the fade_down exit animation on every finish, including the one triggered from
        // onActivityResult.
        overridePendingTransition(0, R.anim.fade_down);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                onBackPressed();
                break;
            case com.elvoro.Laview.R.id.next_btn:
                String oldPasswd = passwordInput.getText().toString();
                String deviceSafePasswd = deviceInfo.getSafeModePassword();
                // The digest of the digest of the typed text is compared with the stored value,
                // ignoring letter case in either string.
                if (MD5Util.md5(MD5Util.md5(oldPasswd)).equalsIgnoreCase(deviceSafePasswd)) {
                    Intent intent = new Intent(CheckOldSafeModeActivity.this, SetNewSafeModeActivity.class);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
                    // The typed password is forwarded as entered, not its digest.
                    intent.putExtra("com.videogo.EXTRA_OLD_SAFE_PWD", oldPasswd);
                    // Request code 0 is not checked in onActivityResult; only the result code
                    // matters there.
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    showToastResource(R.string.common_passwd_error);
                    // Clearing the field fires the watcher, so Next is disabled again.
                    passwordInput.setText("");
                }
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves this screen open so the user can try again.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
