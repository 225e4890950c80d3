/*
 * Lets the user set a password for the admin account of the device returned by
 * LocalDeviceInfoActivity.getCurrentDevice(). A text watcher caches the typed text in password and
 * grades it with MobileUtility.checkPasswordLevel. A level above zero shows a strength bar;
 * otherwise the invalid message appears only once passwordTouched is set by a focus loss or a
 * confirm press. Confirm grades the password again and checks it against the confirmation field,
 * then runs PasswordSetTask, which verifies the password off the UI thread. PasswordSetTask then
 * hands the outcome back to the caller through setResult with an activate_status extra.
 */
package com.elvoro.iVMS.ui.control.devices;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.Toast;

import com.hik.mobileutility.MobileUtility;
import com.elvoro.iVMS.ui.component.CustomToast;
import com.elvoro.iVMS.ui.component.PasswordLevelView;
import com.elvoro.iVMS.ui.control.main.BaseActivity;

import unnamed.AppErrorManager;
import unnamed.R;
import unnamed.LoadingDialog;
import unnamed.LocalDeviceBusinessImpl;
import unnamed.LocalDeviceManager;

public class ActivateDeviceActivity extends BaseActivity {
    private EditText passwordEdit = null;
    /**
     * Starts false and is set true on the first focus loss or confirm press; nothing sets it back.
     * It decides whether a failing grade shows the invalid message or hides everything.
     */
    boolean passwordTouched = false;
    EditText confirmPasswordEdit = null;
    View passwordLevelLayout = null;
    TextView passwordInvalidText = null;
    PasswordLevelView passwordLevelView = null;
    TextView passwordLevelText = null;
    TextView comparePasswordText = null;

    private Button confirmButton = null;
    private Dialog progressDialog = null;

    /**
     * Copy of the password field's text, written in afterTextChanged and null until the first
     * edit. The confirm handler, the focus listener and the background task all read it.
     */
    String password = null;
    /**
     * Read from the from_sadp_key extra, defaulting to false when the extra or the intent is
     * absent. When it is true, the success path skips storing credentials on the current device.
     */
    private boolean fromSadp = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localdevice_activate_device_activity);

        Intent intent = getIntent();
        if (intent != null) {
            fromSadp = intent.getBooleanExtra("from_sadp_key", false);
        }
        rightButton.setVisibility(View.INVISIBLE);
        centerTitle.setText(R.string.kCreatePassword);
        ((TextView) findViewById(R.id.username_value)).setText("admin");

        passwordEdit = (EditText) findViewById(R.id.password_edittext);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_edittext);
        passwordInvalidText = (TextView) findViewById(R.id.password_invalid_textview);
        passwordLevelLayout = (LinearLayout) findViewById(R.id.password_level_layout);
        passwordLevelView = (PasswordLevelView) findViewById(R.id.password_level_view);
        passwordLevelText = (TextView) findViewById(R.id.password_level_textview);
        comparePasswordText = (TextView) findViewById(R.id.compare_password_textview);

        confirmButton = (Button) findViewById(R.id.confirm_button);

        // Back hides the soft keyboard if it is active and returns RESULT_CANCELED with no data.
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marking the field touched before grading means a failing grade on this press
                // shows the invalid message.
                passwordTouched = true;
                int passwordLevel = MobileUtility.getInstance().checkPasswordLevel(password, "admin");
                // The password must grade above zero and also equal the confirmation text. For
                // example, a level-2 password with a different confirmation only reveals the
                // mismatch message, and no task is started.
                if (passwordLevel > 0) {
                    if (!password.equals(confirmPasswordEdit.getText().toString())) {
                        comparePasswordText.setVisibility(View.VISIBLE);
                        return;
                    }
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    comparePasswordText.setVisibility(View.INVISIBLE);
                    // THREAD_POOL_EXECUTOR runs the task on the shared pool instead of the default
                    // serial executor.
                    new PasswordSetTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    if (passwordTouched) {
                        passwordInvalidText.setVisibility(View.VISIBLE);
                        passwordLevelLayout.setVisibility(View.GONE);
                    } else {
                        passwordInvalidText.setVisibility(View.GONE);
                        passwordLevelLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caching the text here is what feeds the confirm handler, the focus listener and
                // PasswordSetTask, none of which read passwordEdit directly.
                password = s.toString();
                int passwordLevel = MobileUtility.getInstance().checkPasswordLevel(password, "admin");
                if (passwordLevel > 0) {
                    passwordInvalidText.setVisibility(View.GONE);
                    passwordLevelLayout.setVisibility(View.VISIBLE);
                    // Levels 1 to 3 set both the bar level and a weak, normal or strong label with
                    // its colour. Any other positive level leaves the bar and label as they were.
                    switch (passwordLevel) {
                        case 1:
                            passwordLevelView.setPasswordLevel(1);
                            passwordLevelText.setText(R.string.kWeak);
                            passwordLevelText.setTextColor(0xFFFD0500);
                            break;
                        case 2:
                            passwordLevelView.setPasswordLevel(2);
                            passwordLevelText.setText(R.string.kNormal);
                            passwordLevelText.setTextColor(0xFFFE9D03);
                            break;
                        case 3:
                            passwordLevelView.setPasswordLevel(3);
                            passwordLevelText.setText(R.string.kStrong);
                            passwordLevelText.setTextColor(0xFF5CDF02);
                            break;
                        default:
                            break;
                    }
                } else {
                    if (passwordTouched) {
                        passwordInvalidText.setVisibility(View.VISIBLE);
                        passwordLevelLayout.setVisibility(View.GONE);
                    } else {
                        passwordInvalidText.setVisibility(View.GONE);
                        passwordLevelLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus marks the field touched. The grade below is recomputed on both
                // gaining and losing focus, so leaving a failing password shows the invalid
                // message immediately.
                if (!hasFocus) {
                    if (!passwordTouched) {
                        passwordTouched = true;
                    }
                }
                int passwordLevel = MobileUtility.getInstance().checkPasswordLevel(password, "admin");
                if (passwordLevel > 0) {
                    passwordInvalidText.setVisibility(View.GONE);
                    passwordLevelLayout.setVisibility(View.VISIBLE);
                    switch (passwordLevel) {
                        case 1:
                            passwordLevelView.setPasswordLevel(1);
                            passwordLevelText.setText(R.string.kWeak);
                            passwordLevelText.setTextColor(0xFFFD0500);
                            break;
                        case 2:
                            passwordLevelView.setPasswordLevel(2);
                            passwordLevelText.setText(R.string.kNormal);
                            passwordLevelText.setTextColor(0xFFFE9D03);
                            break;
                        case 3:
                            passwordLevelView.setPasswordLevel(3);
                            passwordLevelText.setText(R.string.kStrong);
                            passwordLevelText.setTextColor(0xFF5CDF02);
                            break;
                        default:
                            break;
                    }
                } else {
                    if (passwordTouched) {
                        passwordInvalidText.setVisibility(View.VISIBLE);
                        passwordLevelLayout.setVisibility(View.GONE);
                    } else {
                        passwordInvalidText.setVisibility(View.GONE);
                        passwordLevelLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Raw AsyncTask: it takes no parameters and returns a boxed Boolean, which onPostExecute
     * unboxes. It shares password, fromSadp and progressDialog with the enclosing activity.
     */
    final class PasswordSetTask extends AsyncTask {

        /**
         * Stays -1 unless verification fails. It is written on the background thread and read in
         * onPostExecute, which AsyncTask runs on the UI thread after doInBackground completes.
         */
        int lastErrorCode = -1;

        @Override
        protected void onPreExecute() {
            // A non-cancelable loading dialog keeps the user from pressing confirm again while
            // verification runs; onPostExecute cancels it.
            progressDialog = new LoadingDialog(ActivateDeviceActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // On failure the last error is fetched from AppErrorManager right away, so
            // onPostExecute can choose between returning a status and showing a message.
            boolean success = LocalDeviceBusinessImpl.getInstance().verifyPassword(LocalDeviceInfoActivity.getCurrentDevice(),
                    password);
            if (!success) {
                lastErrorCode = AppErrorManager.getInstance().getLastError();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Object result) {
            // doInBackground returns only true or false, so this cast unboxes a Boolean.
            boolean boolResult = (Boolean) result;

            progressDialog.cancel();

            if (boolResult) {
                // Unless the screen was opened from SADP, the current device's user name becomes
                // admin and its password the new one, and LocalDeviceManager.updateDevice is
                // called to persist it.
                if (!fromSadp) {
                    LocalDeviceInfoActivity.getCurrentDevice().setUserName("admin");
                    LocalDeviceInfoActivity.getCurrentDevice().setPassword(password);
                    LocalDeviceManager.getInstance().updateDevice(LocalDeviceInfoActivity.getCurrentDevice());
                }
                Intent intent = new Intent();
                // An activate_status of 0 with RESULT_OK tells the caller activation succeeded.
                intent.putExtra("activate_status", 0);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // error 252 is handed back to the caller as activate_status 1 instead of a toast
                if (252 == lastErrorCode) {
                    Intent intent = new Intent();
                    intent.putExtra("activate_status", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Any other error stays on this screen as a short toast built from
                    // AppErrorManager's message for the code, so the user can edit and retry.
                    CustomToast.showToast(ActivateDeviceActivity.this, AppErrorManager.getInstance()
                            .getErrorMessage(lastErrorCode), Toast.LENGTH_SHORT);
                }
            }
        }
    }

}
