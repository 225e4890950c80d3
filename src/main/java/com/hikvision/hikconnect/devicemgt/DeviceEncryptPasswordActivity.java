/*
 * Lets the user set a device's encryption password. The serial in the intent selects a cached
 * device. The save button checks the text locally, then a background thread sends the password to
 * the device and updates the cached device record. Results return through sendResult as messages
 * to PasswordHandler on the UI thread: what 0 is success, what 1 is a failed remote save with the
 * error code in arg1, and what 3 is a failed local check raised when the password field loses
 * focus. The handler dismisses the progress dialog where one was shown, shows a toast, and closes
 * the screen on success.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.ExtraException;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalValidate;
import com.videogo.util.MD5Util;

import unnamed.AndroidpnLog;
import unnamed.DeviceControl;
import unnamed.DeviceManager2;
import unnamed.LoadingDialog;
import unnamed.LocalInfoManager;

public class DeviceEncryptPasswordActivity extends RootActivity implements View.OnClickListener,
        View.OnFocusChangeListener {
    
    /**
     * Looked up by serial in onCreate. When it is null, onCreate finishes the activity before any
     * view wiring.
     */
    DeviceInfoEx deviceInfo = null;
    
    private Button cancelButton = null;
    private EditText passwordEdit = null;
    
    private LoadingDialog progressDialog = null;
    private Button saveButton = null;
    protected String pendingValue = null;
    private LocalValidate validator = null;
    private PasswordHandler handler = null;
    private Toast toast = null;
    String deviceId = null;
    private LocalInfoManager appInfo = null;
    
    
    @Override
    public void onCreate(final Bundle bundle) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
        setContentView(R.layout.device_encrypt_password_page);
        final Intent intent = getIntent();
        // Without an intent, deviceInfo stays null and the check below closes the screen.
        if (intent != null) {
        	deviceId = intent.getStringExtra("deviceID");
        	deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId);
        }
        
        // Returning right after finish leaves handler, dialog and listeners unset. sendResult's
        // null check on handler covers that state.
        if (deviceInfo == null) {
            finish();
            return;
        }
        
        this.handler = new PasswordHandler();
        this.validator = new LocalValidate();
        
        this.appInfo = LocalInfoManager.getInstance();
        this.cancelButton = (Button) this.findViewById(R.id.cancel_btn);
        
        this.passwordEdit = (EditText) this.findViewById(com.elvoro.Laview.R.id.password_et);
        // Losing focus on this field triggers onFocusChange, which runs the local password rules.
        this.passwordEdit.setOnFocusChangeListener(this);
        this.progressDialog = new LoadingDialog(this);
        // The dialog is not cancelable, so it stays up for the whole background save until
        // PasswordHandler dismisses it.
        this.progressDialog.setCancelable(false);
        this.saveButton = (Button) this.findViewById(R.id.password_save_btn);
        
        this.cancelButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
    }
    
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.cancel_btn: {
                this.finish();
                break;
            }
            case R.id.password_save_btn: {
            	((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(this.passwordEdit.getWindowToken(), 0);
                final String password = this.passwordEdit.getText().toString();
                boolean hasError = false;
                // Checks are chained so at most one toast appears: empty text first, otherwise any
                // space character. For example, "ab c" shows the pwd_is_empty message.
                if ("".equals(password)) {
                    this.showToastResource(R.string.encrypt_password_is_null);
                    hasError = true;
                } else if (password.length() < 0) {
                    this.showToastResource(R.string.password_too_short);
                    hasError = true;
                } else {
                	if(password.contains(" ")){
                		 this.showToastResource(R.string.pwd_is_empty);
                         hasError = true;
                	}
                }
                // On a failed check, focus returns to the field with the caret kept at its current
                // end, and nothing is sent.
                if (hasError) {
                    this.passwordEdit.requestFocus();
                    this.passwordEdit.setSelection(this.passwordEdit.getSelectionEnd());
                    return;
                }
                // Without a network only a toast appears. The dialog is never shown, so nothing
                // needs dismissing.
                if (!ConnectionDetector.isNetworkAvailable(this)) {
                    this.showToastResource(R.string.save_encrypt_password_fail_network_exception);
                } else {
                    this.progressDialog.show();
                    // The device call blocks, so it runs off the UI thread. The outcome reaches
                    // the screen only through sendResult, because views are not touched here.
                    new Thread() {
                        @Override
                        public final void run() {
                            try {
                            	// If this throws, none of the local updates below run, so the
                            	// cached record keeps its previous password.
                            	DeviceControl.getInstance().setDeviceParam(deviceId,1,password,null);
                            	deviceInfo.setPassword(password, false);
                            	 // The password is also saved through DevPwdUtil, together with
                            	 // the device's support_modify_pwd capability value.
                            	 DevPwdUtil.savePassword(deviceId, password, deviceInfo.getSupportValue("support_modify_pwd"));
                                // The stored encrypted form is MD5 applied twice to the plain
                                // text.
                                String pwd = MD5Util.md5(MD5Util.md5(password));
                                deviceInfo.setEncryptPwd(pwd);
                                // The encrypt status is set to 1 together with the new hash.
                                deviceInfo.setEncryptStatus(1);
                                try {
									// Success is reported only after a further five-second wait,
									// while the progress dialog is still showing. An interrupt
									// just prints the trace and success is still reported.
									Thread.sleep(5000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
                                DeviceEncryptPasswordActivity.this.sendResult(0, 0);
                            } catch (VideoGoNetSDKException e2) {
                                AndroidpnLog.logError("DeviceEncryptPasswordSetting","save password fail, errCode:" + e2.getErrorCode());
                                DeviceEncryptPasswordActivity.this.sendResult(1, e2.getErrorCode());
                            }
                        }
                    }.start();
                }
                
            }
            default: {}
        }
    }
    
	@Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (v == this.passwordEdit && !hasFocus) {
            try {
                LocalValidate.validatePassword(this.passwordEdit.getText().toString());
            } catch (ExtraException e) {
                AndroidpnLog.logError("DeviceEncryptPasswordSetting","validateUser-> local validate password fail, error code:" + e.getErrorCode());
                this.sendResult(3, e.getErrorCode());
            }
        }
    }
    
    /**
     * Packs a result into a pooled Message and posts it to PasswordHandler. If onCreate ended
     * early, handler is null and the result is dropped. The worker thread can call this because
     * sendMessage only queues the message for the thread that created the handler.
     */
    private void sendResult(final int what, final int arg1) {
        if (this.handler != null) {
            final Message obtain = Message.obtain();
            obtain.what = what;
            obtain.arg1 = arg1;
            this.handler.sendMessage(obtain);
        }
    }
    
    /**
     * Created in onCreate on the UI thread, so it binds to the main looper and its handleMessage
     * may touch views.
     */
    final class PasswordHandler extends Handler {
        @Override
        public final void handleMessage(final Message message) {
            switch (message.what) {
                // Success: the dialog is dismissed, the success toast is shown, and the screen
                // closes.
                case 0: {
                	DeviceEncryptPasswordActivity.this.progressDialog.dismiss();
                	DeviceEncryptPasswordActivity.this.showToastResource(R.string.save_encrypt_password_success);
                	DeviceEncryptPasswordActivity.this.finish();
                    return;
                }
                
                // Remote save failure, with the error code in arg1. Four listed codes get their
                // own reaction; any other code shows operational_fail with the code and is logged.
                // Every branch returns, so this case never falls into case 3.
                case 1: {
                	DeviceEncryptPasswordActivity.this.progressDialog.dismiss();
                    final int arg1 = message.arg1;
                    switch (arg1) {
                        case 106002: {
                            ActivityUtils.startHardwareSignatureVerify((Context) DeviceEncryptPasswordActivity.this);
                            return;
                        }
                        
                        case 99997: {
                            ActivityUtils.navigateToLoginIfSessionInvalid(DeviceEncryptPasswordActivity.this);
                            return;
                        }
                        
                        case 99991: {
                        	DeviceEncryptPasswordActivity.this.showToastResource(R.string.save_encrypt_password_fail_network_exception);
                            return;
                        }
                        
                        case 105002: {
                        	DeviceEncryptPasswordActivity.this.showToastResource(R.string.save_encrypt_password_fail);
                            return;
                        }
                        
                        default: {
                        	DeviceEncryptPasswordActivity.this.showToastWithCount(R.string.operational_fail, arg1);
                            AndroidpnLog.logError("DeviceEncryptPasswordSetting","unknown error, errCode:" + arg1);
                            return;
                        }
                    }
                }
                
                // Local validation failure from onFocusChange. Each known code maps to one toast;
                // unknown codes show the network-failure text with the code and are logged.
                case 3: {
                	switch (message.arg1) {
                        case 410012: {
                        	DeviceEncryptPasswordActivity.this.showToastResource(R.string.password_is_null);
                            return;
                        }
                        
                        case 410017: {
                        	DeviceEncryptPasswordActivity.this.showToastResource(R.string.confirm_password_is_null);
                            return;
                        }
                        
                        case 410018: {
                        	DeviceEncryptPasswordActivity.this.showToastResource(R.string.password_no_equals);
                            return;
                        }
                        
                        case 410014: {
                        	DeviceEncryptPasswordActivity.this.showToastResource(R.string.password_too_long);
                            return;
                        }
                        
                        case 410013: {
                        	DeviceEncryptPasswordActivity.this.showToastResource(R.string.password_too_short);
                            return;
                        }
                        
                        case 410015: {
                        	DeviceEncryptPasswordActivity.this.showToastResource(R.string.password_same_character);
                            return;
                        }
                        
                        default: {
                        	DeviceEncryptPasswordActivity.this.showToastWithCount(R.string.save_encrypt_password_fail_network_exception, message.arg1);
                            AndroidpnLog.logError("DeviceEncryptPasswordSetting","unknown error, errCode:" + message.arg1);
                            break;
                        }
                    }
               }
            }
        }
    }
}
