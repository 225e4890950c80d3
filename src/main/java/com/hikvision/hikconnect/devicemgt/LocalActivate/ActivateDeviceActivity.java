/*
 * Lets the user create the admin password for a device and then activate the device. Three
 * password listeners share one strength check from MobileUtility against the fixed name "admin".
 * Each shows either an invalid hint or a strength bar, and passwordEdited decides whether the
 * invalid hint may appear. The confirm button repeats the check and compares the confirm field
 * with the stored password; on a match it runs ActivateTask, which calls the device off the main
 * thread. The from_sadp_key extra picks which device and which call the task uses, and the outcome
 * goes back to the caller as activate_status in the result intent.
 */
package com.hikvision.hikconnect.devicemgt.LocalActivate;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hik.mobileutility.MobileUtility;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.sadp.SADPDeviceInfoActivity;
import com.elvoro.iVMS.ui.component.CustomToast;
import com.elvoro.iVMS.ui.component.PasswordLevelView;
import com.elvoro.iVMS.ui.control.main.BaseActivity;

import unnamed.AppErrorManager;
import unnamed.LoadingDialog;
import unnamed.LocalDeviceBusinessImpl;
import unnamed.LocalDeviceManager;
import unnamed.SadpDeviceFinder;

public class ActivateDeviceActivity extends BaseActivity {

    private EditText passwordEditText = null;
    /**
     * Set once the user has left the password field or pressed confirm. Until then, a password
     * rated zero or lower hides the invalid hint, so the hint does not appear while the first
     * entry is being typed.
     */
    boolean passwordEdited = false;
    EditText confirmPasswordEditText = null;
    View passwordLevelLayout = null;
    TextView passwordInvalidText = null;
    PasswordLevelView passwordLevelView = null;
    TextView passwordLevelText = null;
    TextView comparePasswordText = null;
    private Button confirmButton = null;
    private Dialog progressDialog = null;

    /**
     * Latest text of the password field, copied in afterTextChanged. It stays null until the field
     * first changes, and both the strength checks and ActivateTask read it.
     */
    String password = null;
    private boolean fromSadp = false; // 是否从局域网搜索界面进入

    @Override
    public void onCreate(Bundle bundle) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
        this.setContentView(R.layout.localdevice_activate_device_activity);
        Intent intent = this.getIntent();
        if (intent != null) {
            // A missing intent or extra leaves fromSadp false, so ActivateTask uses the device
            // from AddDeiceHomeActivity.
            this.fromSadp = intent.getBooleanExtra("from_sadp_key", false);
        }

        // rightButton, centerTitle and leftButton are not declared in this class, so they are
        // inherited from BaseActivity.
        this.rightButton.setVisibility(View.INVISIBLE);
        this.centerTitle.setText(R.string.kCreatePassword);
        ((TextView) this.findViewById(R.id.username_value)).setText("admin");
        this.passwordEditText = (EditText) this.findViewById(R.id.password_edittext);
        this.confirmPasswordEditText = (EditText) this.findViewById(R.id.confirm_password_edittext);
        this.passwordInvalidText = (TextView) this.findViewById(R.id.password_invalid_textview);
        this.passwordLevelLayout = (LinearLayout) this.findViewById(R.id.password_level_layout);
        this.passwordLevelView = (PasswordLevelView) this.findViewById(R.id.password_level_view);
        this.passwordLevelText = (TextView) this.findViewById(R.id.password_level_textview);
        this.comparePasswordText = (TextView) this.findViewById(R.id.compare_password_textview);
        this.confirmButton = (Button) this.findViewById(R.id.confirm_button);
        this.leftButton.setOnClickListener(new ActivateBackClickListener(this));
        // 确定按钮
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Pressing confirm counts as having edited the password, so a rejected password
                // below always shows the invalid hint rather than hiding it.
                ActivateDeviceActivity.this.passwordEdited = true;
                int level = MobileUtility.getInstance().checkPasswordLevel(ActivateDeviceActivity.this.password, "admin");
                // A level of zero or less rejects the password: the hint is shown, the strength
                // bar is hidden, and no activation starts.
                if (level <= 0) {
                    if (ActivateDeviceActivity.this.passwordEdited) {
                        ActivateDeviceActivity.this.passwordInvalidText.setVisibility(View.VISIBLE);
                        ActivateDeviceActivity.this.passwordLevelLayout.setVisibility(View.GONE);
                    } else {
                        ActivateDeviceActivity.this.passwordInvalidText.setVisibility(View.GONE);
                        ActivateDeviceActivity.this.passwordLevelLayout.setVisibility(View.GONE);
                    }
                    return;
                }
                String trim = ActivateDeviceActivity.this.confirmPasswordEditText.getText().toString();
                // 确定密码和原密码不一致
                if (!ActivateDeviceActivity.this.password.equals(trim)) {
                    ActivateDeviceActivity.this.comparePasswordText.setVisibility(View.VISIBLE);
                } else {
                    InputMethodManager inputMethodManager = (InputMethodManager) ActivateDeviceActivity.this
                            .getSystemService("input_method");
                    if (inputMethodManager.isActive()) {
                        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so the keyboard is hidden
                        // unless the user opened it explicitly.
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
                    }
                    // INVISIBLE rather than GONE keeps the warning's space in the layout, so the
                    // form does not shift.
                    ActivateDeviceActivity.this.comparePasswordText.setVisibility(View.INVISIBLE);
                    // The thread-pool executor lets this task run alongside other AsyncTasks
                    // instead of waiting behind them on the default serial executor.
                    new ActivateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        // 监听输入框
        this.passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                // Runs on every edit, so password always mirrors the field before the strength is
                // computed again.
                ActivateDeviceActivity.this.password = editable.toString();
                int level = MobileUtility.getInstance().checkPasswordLevel(ActivateDeviceActivity.this.password, "admin");
                // Example: while passwordEdited is false, clearing the field gives a level of zero
                // or less and hides both the hint and the bar. After the field has lost focus
                // once, the same input shows the hint.
                if (0 >= level) {
                    if (ActivateDeviceActivity.this.passwordEdited) {
                        ActivateDeviceActivity.this.passwordInvalidText.setVisibility(View.VISIBLE);
                        ActivateDeviceActivity.this.passwordLevelLayout.setVisibility(View.GONE);
                    } else {
                        ActivateDeviceActivity.this.passwordInvalidText.setVisibility(View.GONE);
                        ActivateDeviceActivity.this.passwordLevelLayout.setVisibility(View.GONE);
                    }
                } else {
                    ActivateDeviceActivity.this.passwordInvalidText.setVisibility(View.GONE);
                    ActivateDeviceActivity.this.passwordLevelLayout.setVisibility(View.VISIBLE);
                    // Levels 1 to 3 set the bar, the label and the text color to weak, normal or
                    // strong. Any other positive level shows the layout with its earlier contents
                    // unchanged.
                    switch (level) {
                        case 1:
                            // 设置密码强度 弱中强
                            ActivateDeviceActivity.this.passwordLevelView.setPasswordLevel(1);
                            ActivateDeviceActivity.this.passwordLevelText.setText(R.string.kWeak);
                            ActivateDeviceActivity.this.passwordLevelText.setTextColor(-195328);
                            return;
                        case 2:
                            ActivateDeviceActivity.this.passwordLevelView.setPasswordLevel(2);
                            ActivateDeviceActivity.this.passwordLevelText.setText(R.string.kNormal);
                            ActivateDeviceActivity.this.passwordLevelText.setTextColor(-90877);
                            return;
                        case 3:
                            ActivateDeviceActivity.this.passwordLevelView.setPasswordLevel(3);
                            ActivateDeviceActivity.this.passwordLevelText.setText(R.string.kStrong);
                            ActivateDeviceActivity.this.passwordLevelText.setTextColor(-10690814);
                            return;
                        default:
                            return;
                    }
                }
            }

            @Override
            public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });
        // 输入框焦点监听
        this.passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                // Leaving the field the first time sets passwordEdited for the rest of the
                // activity's life; gaining focus never clears it.
                if (!hasFocus && !ActivateDeviceActivity.this.passwordEdited) {
                    ActivateDeviceActivity.this.passwordEdited = true;
                }
                // Repeats the rendering from afterTextChanged, so the invalid hint appears as soon
                // as focus leaves, without waiting for another edit.
                int level = MobileUtility.getInstance().checkPasswordLevel(ActivateDeviceActivity.this.password, "admin");
                if (level <= 0) {
                    if (ActivateDeviceActivity.this.passwordEdited) {
                        ActivateDeviceActivity.this.passwordInvalidText.setVisibility(View.VISIBLE);
                        ActivateDeviceActivity.this.passwordLevelLayout.setVisibility(View.GONE);
                    } else {
                        ActivateDeviceActivity.this.passwordInvalidText.setVisibility(View.GONE);
                        ActivateDeviceActivity.this.passwordLevelLayout.setVisibility(View.GONE);
                    }
                } else {
                    ActivateDeviceActivity.this.passwordInvalidText.setVisibility(View.GONE);
                    ActivateDeviceActivity.this.passwordLevelLayout.setVisibility(View.VISIBLE);
                    switch (level) {
                        case 1:
                            ActivateDeviceActivity.this.passwordLevelView.setPasswordLevel(1);
                            ActivateDeviceActivity.this.passwordLevelText.setText(R.string.kWeak);
                            ActivateDeviceActivity.this.passwordLevelText.setTextColor(-195328);
                            return;
                        case 2:
                            ActivateDeviceActivity.this.passwordLevelView.setPasswordLevel(2);
                            ActivateDeviceActivity.this.passwordLevelText.setText(R.string.kNormal);
                            ActivateDeviceActivity.this.passwordLevelText.setTextColor(-90877);
                            return;
                        case 3:
                            ActivateDeviceActivity.this.passwordLevelView.setPasswordLevel(3);
                            ActivateDeviceActivity.this.passwordLevelText.setText(R.string.kStrong);
                            ActivateDeviceActivity.this.passwordLevelText.setTextColor(-10690814);
                            return;
                        default:
                            return;
                    }
                }
            }
        });

    }

    //激活异步任务
    final class ActivateTask extends AsyncTask {

        /**
         * Holds the AppErrorManager error read right after a failed device call. The initial -1
         * stays only when the task succeeds, and then it is never read.
         */
        int errorCode = -1;

        private ActivateTask() {
        }

        /**
         * Runs on a worker thread. The SADP path adds the device chosen in SADPDeviceInfoActivity
         * with the new password; the other path verifies the password against the device from
         * AddDeiceHomeActivity. It returns false on either failure and true otherwise.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            Boolean result = true;
            if (fromSadp) {
                // 依赖:SadpDeviceFinder addDevice
                if (!SadpDeviceFinder.getInstance().addDevice(password,
                        SADPDeviceInfoActivity.getCurrentDevice())) {
                    // The error is read immediately after the failed call, so onPostExecute
                    // reports the error of this call.
                    errorCode = AppErrorManager.getInstance().getLastError();
                    return false;
                }
            } else {
                // 依赖:LocalDeviceBusinessImpl verifyPassword
                if (!LocalDeviceBusinessImpl.getInstance().verifyPassword(AddDeiceHomeActivity.getCurrentDevice(), password)) {
                    errorCode = AppErrorManager.getInstance().getLastError();
                    return false;
                }
            }
            return result;
        }

        /**
         * Back on the main thread, the loading dialog from onPreExecute is closed first on every
         * outcome, so a failure toast is not shown behind it.
         */
        @Override
        protected final void onPostExecute(Object resultObject) {
            Boolean result = (Boolean) resultObject;
            progressDialog.cancel();
            if (result) {
                // Only the non-SADP path updates the stored local device. The string "admin" goes
                // through setModel and the new password becomes the device token, then
                // LocalDeviceManager saves the device.
                if (!fromSadp) {
                    // 依赖:LocalDeviceManager updateDevice
                    AddDeiceHomeActivity.getCurrentDevice().setModel("admin");
                    AddDeiceHomeActivity.getCurrentDevice().setDeviceToken(password);
                    LocalDeviceManager.getInstance().updateDevice(AddDeiceHomeActivity.getCurrentDevice());
                }

                Intent intent = new Intent();
                // activate_status 0 reports success to the activity that started this one for a
                // result, for example the one that ActivateDeviceDialogBuilder starts with request
                // code 1.
                intent.putExtra("activate_status", 0);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Error code 252 also closes the screen with RESULT_OK, but with activate_status
                // 1, so the caller can tell it from success. Any other error keeps the screen open
                // with a toast, so the user can try again.
                if (252 == errorCode) {
                    Intent intent = new Intent();
                    intent.putExtra("activate_status", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    //依赖:AppErrorManager
                    CustomToast.showToast(ActivateDeviceActivity.this, AppErrorManager.getInstance().getErrorMessage(errorCode), 0);
                }
            }
        }

        @Override
        protected final void onPreExecute() {
            // Not cancelable, so back cannot dismiss it while the device call runs; onPostExecute
            // is the only place that closes it.
            progressDialog = new LoadingDialog(ActivateDeviceActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

}
