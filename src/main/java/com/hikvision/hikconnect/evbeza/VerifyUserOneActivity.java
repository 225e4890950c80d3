/*
 * Asks for a user code of up to six characters and a password of up to sixteen. When local info
 * for the serial has savePassword set, onCreate registers a PyroClient with empty credentials in
 * the helper's client map and connects it. The activity then waits on its handler, which fills the
 * password, attaches the text watcher and length filter, and disconnects. Otherwise, or if
 * building or connecting the client throws, the watcher and filter are attached at once. The title
 * bar's right button checks both fields, stores the save choice and passes everything on in a
 * bundle.
 */
package com.hikvision.hikconnect.evbeza;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyroLocalInfo;
import com.videogo.util.EvbezaUtils;
import com.videogo.widget.CommonEditText;
import com.videogo.widget.TitleBar;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

import org.json.JSONException;

import unnamed.PyroClient;
import unnamed.PyroClientHelper;

/**
 * Collects user code and password for a device, then hands them to EvbezaMainActivity. With "save
 * password" on, it first tries to prefill the password read back from the device.
 */
@Route(path = "/device/evbeza/verifyUserOneActivity")
public class VerifyUserOneActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_usercode_hint)
    TextView mTvUsercodeHint;
    @BindView(R.id.usercode_name_et)
    CommonEditText mUsercodeNameEt;
    @BindView(R.id.pwd_hint_tv)
    TextView mPwdHintTv;
    @BindView(R.id.pwd_name_et)
    CommonEditText mPwdNameEt;
    @BindView(R.id.ly_save_pwd)
    LinearLayout mLySavePwd;
    @BindView(R.id.iv_save_pwd)
    ImageView mIvSavePwd;
    String deviceId;
    String deviceName;
    /**
     * Checkbox state. It starts false, is toggled by the row, is copied from local info in
     * onCreate, and is both stored and forwarded on login.
     */
    boolean savePwd;
    /**
     * Holds the password read back through the handler; it is only used to fill the field.
     */
    private String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_pyro_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getResources().getString(R.string.verify_device_pwd));
        mTitleBar.addBackButton();
        mTitleBar.addRightButton(getResources().getString(R.string.login_button_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String usercode = mUsercodeNameEt.getText().toString();
                String pwd = mPwdNameEt.getText().toString();
                // Both fields must be non-empty. Otherwise a toast is shown and nothing is stored
                // or launched.
                if (!TextUtils.isEmpty(usercode) && !TextUtils.isEmpty(pwd)) {
                    PyroLocalInfo localInfo = new PyroLocalInfo();
                    localInfo.deviceSerial = deviceId;
                    localInfo.savePassword = savePwd;
                    // The PyroLocalInfo written here holds only the serial and the flag; the code
                    // and password are put only in the bundle.
                    EvbezaUtils.save(localInfo);
                    Bundle bundle = new Bundle();
                    bundle.putString("com.videogo.EXTRA_DEVICE_ID", deviceId);
                    bundle.putString("com.videogoEXTRA_DEVICE_NAME", deviceName);
                    bundle.putString("com.videogo.EXTRA_USER_CODE", usercode);
                    bundle.putString("com.videogo.EXTRA_PYRO_PWD", pwd);
                    bundle.putBoolean("com.videogoEXTRA_SAVE_PWD", savePwd);
                    VerifyUserOneActivity.this.launchActivityAndMaybeFinish(EvbezaMainActivity.class, bundle, true);
                } else {
                    VerifyUserOneActivity.this.showToastResource(R.string.company_addr_is_empty);
                }
            }
        });
        mTvUsercodeHint.setText(R.string.user_code);
        mUsercodeNameEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The hint and the LengthFilter both use 6, so the hint states the limit the filter
        // enforces.
        mUsercodeNameEt.setHint(getString(R.string.detail_modify_device_name_limit_tip, new Object[]{Integer.valueOf(6)}));
        mUsercodeNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mUsercodeNameEt.setInputType(129);


        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceName = getIntent().getStringExtra("com.videogoEXTRA_DEVICE_NAME");
        mPwdHintTv.setText(R.string.set_pyro_password);
        mPwdNameEt.setHint(getString(R.string.detail_modify_device_name_limit_tip, new Object[]{Integer.valueOf(16)}));
        mPwdNameEt.setInputType(129);



        // savePwd is still false here, so the unchecked icon shows until the local-info check
        // below turns it on.
        this.mIvSavePwd.setImageResource(this.savePwd ? R.drawable.icn_select_sel : R.drawable.icn_select);
        this.mLySavePwd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                savePwd = !savePwd;
                mIvSavePwd.setImageResource(savePwd ? R.drawable.icn_select_sel : R.drawable.icn_select);
            }
        });

        // Prefill runs only when local info exists and has savePassword on. savePwd is then copied
        // from it, which makes it true on this path.
        PyroLocalInfo localInfo = EvbezaUtils.getLocalInfo(deviceId);
        if (localInfo != null && localInfo.savePassword) {
            savePwd = localInfo.savePassword;
            mIvSavePwd.setImageResource(savePwd ? R.drawable.icn_select_sel : R.drawable.icn_select);
            PyroClientHelper manager = PyroClientHelper.getInstance();
            try {
                showLoading();
                // The client gets empty user code and password plus this activity's handler, so
                // its messages reach handleMessage below.
                PyroClient client = new PyroClient(this, deviceId, "", "", deviceName, false, handler);
                // Registered in the helper's client map under deviceId + "false", matching the
                // false flag passed to the constructor and to connect.
                manager.clients.put(deviceId + "false",client);
                client.session.homeControl.reset();
                client.session.connect(deviceId, "", "", deviceName, false);
            } catch (UnsupportedEncodingException | JSONException | URISyntaxException e) {
                hideLoading();
                e.printStackTrace();
                mPwdNameEt.addTextChangedListener(pwdTextWatcher);
                mPwdNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            }
            return;
        } else {
            mPwdNameEt.addTextChangedListener(pwdTextWatcher);
            mPwdNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            return;
        }
    }
    // Receives the saved password read back from the device (what == 10)
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 10) {
                password = (String) msg.obj;
                // An empty or null password leaves the field as it was; the watcher and filter are
                // still attached.
                if (!TextUtils.isEmpty(password)) {
                    mPwdNameEt.setText(password);
                }
                // The watcher and filter are attached only after setText, so the read-back
                // password skips the character check and the 16-character limit applies only to
                // later edits.
                mPwdNameEt.addTextChangedListener(pwdTextWatcher);
                mPwdNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                hideLoading();
                // Disconnects on the first message 10, so the connection lasts only for this read.
                PyroClientHelper.getInstance().disconnect(deviceId);
            }
        }
    };

    private TextWatcher pwdTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Checks the whole text after each edit and drops the last character when any character is
        // outside the allowed set. setText runs this watcher again on the shorter text, so it
        // repeats until the text matches or is empty. Example: pasting "a#bc" goes to "a#b", then
        // "a#", then "a". The cursor is then moved to the end.
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if (text.length() > 0 && !Pattern.compile("^[A-Za-z0-9,\\s()\\-_@;:-_+=|\\s?,.]+$").matcher(text).matches()) {
                text = text.substring(0, text.length() - 1);
                mPwdNameEt.setText(text);
                mPwdNameEt.setSelection(mPwdNameEt.getText().toString().length());
            }
        }
    };
}
