/*
 * Lets the user enter a Wi-Fi name, password and encryption type, pre-filled from the phone's
 * current connection, and renders them as a QR code image. onCreate binds the views, reads the
 * connected network and its scan result to guess the encryption type, then wires listeners that
 * all funnel through refreshEncryptionType and updateGenerateButton to keep the label, password
 * field and generate button consistent. The encryptionType field is the shared state read by the
 * popup, the validity check and createWiFi, which builds the object both the QR generator and the
 * zoom screen consume. The launch extra scanMode decides whether "next" simply closes the screen
 * or continues into the automatic Wi-Fi connecting flow.
 */
package com.hikvision.hikconnect.localmgt.confwifi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicelist.AutoWifiConnectingActivity;
import com.elvoro.Laview.wifi.WiFiQRGenerateZoomAcitvity;
import com.elvoro.iVMS.base.constant.LocalConfigConstant;
import com.elvoro.iVMS.business.wifiConfig.WiFiConfigBusiness;
import com.elvoro.iVMS.entity.WiFi;
import com.elvoro.iVMS.ui.control.main.BaseActivity;
import com.elvoro.iVMS.ui.control.util.Utils;
import com.videogo.devicemgt.AddDeviceType;
import com.videogo.util.WifiInfoUtils;

import java.util.List;

import unnamed.AddDeviceConfig;

public class WiFiQRGenrateActivity extends BaseActivity {
    private LinearLayout encryptionTypeRow;// 加密类型Button
    private ImageView qrImage;// 二维码图片
    private TextView generateTextView; // 生成二维码的Button

    private CheckBox passwordStatusCheckBox;

    LinearLayout qrImageLayout;// 显示二维码的layout
    View maskView; // 覆盖全屏的view，用来实现enctypyionTypePopup被点击外部时消失的功能

    EditText wifiNameEditText;// 输入WiFi名称的EditText
    EditText wifiPasswordEditText; // 输入WiFi密码的EditText

    /**
     * Static, so once computed it is reused by every later instance in the process; 0 means not
     * yet computed.
     */
    static int qrSize = 0;

    PopupWindow encryptionPopup; // 弹出加密类型选择的PopupWindow
    /**
     * Rows and tick images live inside the encryption popup; the ticks are only synced to
     * encryptionType when the popup opens or a row is clicked.
     */
    RelativeLayout wepLayout, wpaLayout, noneLayout;
    ImageView wepTag, wpaTag, noneTag;

    /**
     * Its ordinal is used both as the index into ENCRYPTION_TYPE_NAMES and as the WiFi type, so
     * the enum order must match that array and the consumers of createWiFi.
     */
    LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX encryptionType = LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX.WEP; // WEP为默认设置
    TextView encryptionTypeTextView;

    ImageView qrImageView;// 显示生成的二维码
    TextView nextTextView;
    LinearLayout inputLayout;
    Button scanedButton;

    /**
     * Created during field initialisation on the UI thread, so posted runnables run on that
     * thread.
     */
    Handler handler = new Handler();
    /**
     * 1 means local configuration; any other value is treated as the add-device flow.
     */
    int scanMode = 1; // 扫描模式（本地配置）;
    TextView doorbellHintView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wifi_config_layout);

        // 通过Intent传递过来的CODE,确定二维码的用途，如绑定/本地配置
        scanMode = getIntent().getIntExtra("com.videogo.EXTRA_QRSCAN_MODE", 1);
        titleLeftButton.setBackgroundResource(R.drawable.back_selector);
        titleRightButton.setVisibility(View.INVISIBLE);
        titleText.setText(R.string.kWiFiConfigTool);

        // 初始化UI控件
        this.wifiNameEditText = (EditText) findViewById(R.id.wifi_name_edittext);
        this.wifiPasswordEditText = (EditText) findViewById(R.id.wifi_password_edittext);

        this.encryptionTypeRow = (LinearLayout) findViewById(R.id.encryption_type_tablerow);
        this.encryptionTypeTextView = (TextView) findViewById(R.id.encryption_type_textview);

        this.generateTextView = (TextView) findViewById(R.id.wifi_generate_textview);
        this.qrImage = (ImageView) findViewById(R.id.qr_image);
        this.qrImageView = (ImageView) findViewById(R.id.qr_image1);
        this.nextTextView = (TextView) findViewById(R.id.next_tv);
        this.inputLayout = (LinearLayout) findViewById(R.id.input_layout);
        this.scanedButton = (Button) findViewById(R.id.scaned_btn);
        this.qrImageLayout = (LinearLayout) findViewById(R.id.qr_image_layout);
        this.passwordStatusCheckBox = findViewById(R.id.password_status_iv);
        // 根据CheckBox状态设置密码显示方式
        wifiPasswordEditText.setTransformationMethod(passwordStatusCheckBox.isChecked() ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());

        // 初始隐藏遮罩
        maskView = LayoutInflater.from(this).inflate(R.layout.empty_mask_layout, null);
        maskView.setVisibility(View.GONE);
        rootLayout.addView(maskView);
        doorbellHintView = findViewById(R.id.doorbell_hint);
        // In local mode all device-add hints and the next button are hidden; otherwise the
        // doorbell hint is shown only for that one add-device type.
        if (scanMode == 1) { // 如果按本地配置方式
            doorbellHintView.setVisibility(View.GONE);
            findViewById(R.id.wifi_tip_1).setVisibility(View.GONE);
            findViewById(R.id.wifi_tip_2).setVisibility(View.GONE);
            nextTextView.setVisibility(View.GONE);
        } else {
            AddDeviceType addDeviceType = AddDeviceConfig.getInstance().addDeviceType;
            if (addDeviceType != null && addDeviceType == AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS) {
                doorbellHintView.setVisibility(View.VISIBLE);
            }
        }
        // 读取WiFi信息，显示在默认已经选择的WiFi名称上
        WifiManager wmg = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // Pre-fill is skipped entirely when Wi-Fi is off, leaving the fields empty and the type at
        // WEP.
        if (wmg.isWifiEnabled()) {
            WifiInfo wifiInfo = wmg.getConnectionInfo();
            if (wifiInfo != null) {
                // getSSID returns a UTF-8 name wrapped in quotes, e.g. "Home" with quotes becomes
                // Home, so it can be compared with ScanResult.SSID.
                String SSID = wifiInfo.getSSID().replace("\"", ""); // 去掉前后的"字符"
                // startScan completes asynchronously; getScanResults returns whatever results the
                // system currently holds.
                wmg.startScan();
                List<ScanResult> results = wmg.getScanResults();

                // The first scan result whose SSID matches wins; the loop breaks after it, and no
                // match leaves the defaults.
                for (ScanResult result : results) {
                    if (SSID.equals(result.SSID)) {
                        wifiNameEditText.setText(result.SSID);
                        wifiPasswordEditText.setText(WifiInfoUtils.getWifiPassword(this, SSID));
                        // capabilities looks like "[WPA2-PSK-CCMP][ESS]"; lowercased it contains
                        // "wpa", giving WPA. WEP is tested first, and anything with neither maps
                        // to NONE.
                        String des = result.capabilities;
                        if (des.toLowerCase().contains("wep")) {
                            encryptionType = LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX.WEP;
                        } else if (des.toLowerCase().contains("wpa")) {
                            encryptionType = LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA;
                        } else {
                            encryptionType = LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE;
                        }
                        break;
                    }
                }
            }
        }
        // Run after pre-fill so the label and password state match the detected type;
        // refreshEncryptionType goes first because for NONE it clears the password before validity
        // is checked.
        refreshEncryptionType();
        updateGenerateButton();

        // The popup content is inflated once here and reused every time the type row is tapped.
        View view = LayoutInflater.from(this).inflate(R.layout.wifi_encryption_type_layout,
                null);
        this.wepLayout = (RelativeLayout) view.findViewById(R.id.encryption_type_wep_layout);
        this.wpaLayout = (RelativeLayout) view.findViewById(R.id.encryption_type_wpa_layout);
        this.noneLayout = (RelativeLayout) view.findViewById(R.id.encryption_type_none_layout);
        this.wepTag = (ImageView) view.findViewById(R.id.encryption_type_wep_tag);
        this.wpaTag = (ImageView) view.findViewById(R.id.encryption_type_wpa_tag);
        this.noneTag = (ImageView) view.findViewById(R.id.encryption_type_none_tag);
        TextView encryptionTypeTextCancel = (TextView) view.findViewById(R.id.encryption_type_cancel);
        // Shared by the three rows and the cancel text; cancel matches no branch, so the type
        // stays as it was but the refresh and dismiss still run.
        View.OnClickListener onViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == wepLayout) {
                    wepTag.setSelected(true);
                    wpaTag.setSelected(false);
                    noneTag.setSelected(false);
                    encryptionType = LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX.WEP;
                } else if (v == wpaLayout) {
                    wepTag.setSelected(false);
                    wpaTag.setSelected(true);
                    noneTag.setSelected(false);
                    encryptionType = LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA;
                } else if (v == noneLayout) {
                    wepTag.setSelected(false);
                    wpaTag.setSelected(false);
                    noneTag.setSelected(true);
                    encryptionType = LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE;
                }
                refreshEncryptionType();
                updateGenerateButton();
                // Dismiss is posted so it runs after the current click has finished dispatching.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        encryptionPopup.dismiss();
                    }
                });
            }
        };
        this.wepLayout.setOnClickListener(onViewClickListener);
        this.wpaLayout.setOnClickListener(onViewClickListener);
        this.noneLayout.setOnClickListener(onViewClickListener);
        encryptionTypeTextCancel.setOnClickListener(onViewClickListener);
        // Full screen width, content height, and not focusable.
        encryptionPopup = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        encryptionPopup.setAnimationStyle(R.style.PopupAnimation);

        // 返回按钮监听
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same behaviour as onBackPressed: the QR view returns to the input form, and
                // otherwise the screen closes.
                boolean isGenView = (qrImageLayout.getVisibility() == View.VISIBLE);
                if (isGenView) {
                    qrImageLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
        });

        // Both watchers re-run the validity check after every edit, including programmatic setText
        // calls.
        wifiNameEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                updateGenerateButton();
            }
        });
        wifiPasswordEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                updateGenerateButton();
            }
        });
        this.encryptionTypeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear all ticks first, then tick the one matching the current type, since a
                // cancelled popup can leave them stale.
                wepTag.setSelected(false);
                wpaTag.setSelected(false);
                noneTag.setSelected(false);
                switch (encryptionType) {
                    case WEP:
                        wepTag.setSelected(true);
                        break;
                    case WPA:
                        wpaTag.setSelected(true);
                        break;
                    case NONE:
                        noneTag.setSelected(true);
                        break;
                    default:
                        break;
                }
                hideKeyboard(encryptionTypeTextView);
                // The mask appears 200 ms after the popup; tapping it dismisses the popup, and the
                // dismiss listener hides it again.
                encryptionPopup.showAtLocation(encryptionTypeTextView, Gravity.BOTTOM, 0, 0);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        maskView.setVisibility(View.VISIBLE);
                    }
                }, 200L);
            }
        });
        // The zoom screen gets a freshly built WiFi from the current fields, not the bitmap shown
        // here.
        this.qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentActivity = new Intent(WiFiQRGenrateActivity.this, WiFiQRGenerateZoomAcitvity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("wifi_generate_instance", createWiFi());
                intentActivity.putExtras(bundle);
                startActivity(intentActivity);
            }
        });
        // 生成二维码点击按钮监听
        this.generateTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The raw, untrimmed text is saved, while the QR code uses the trimmed values from
                // createWiFi.
                String wifiName = wifiNameEditText.getText().toString();
                String password = wifiPasswordEditText.getText().toString();
                // 保存WiFi名称和密码
                WifiInfoUtils.saveWifiPassword(WiFiQRGenrateActivity.this, wifiName, password);
                //隐藏键盘
                hideKeyboard(encryptionTypeTextView);

                // Computed lazily from 240 dp the first time a code is generated, then kept in the
                // static field.
                if (qrSize == 0) {
                    qrSize = Utils.dp2px(WiFiQRGenrateActivity.this, 240);
                }
                //生成二维码
                WiFi wifi = createWiFi();
                // Square bitmap, qrSize pixels on each side.
                Bitmap bmp = WiFiConfigBusiness.getInstance().createQRCode(wifi, qrSize, qrSize);
                qrImageView.setImageBitmap(bmp);
            }
        });
        // 继续配置
        nextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local mode just closes; otherwise the shared add-device config is reset to
                // connect mode 1 at step 0 before the connecting screen starts.
                if (scanMode == 1) {
                    finish();
                } else {
                    AddDeviceConfig.getInstance().connectMode = 1;
                    AddDeviceConfig.getInstance().connectStep = 0;
                    Intent intent = new Intent(WiFiQRGenrateActivity.this, AutoWifiConnectingActivity.class);
                    // CLEAR_TOP reuses an existing AutoWifiConnectingActivity in the task and
                    // removes everything above it, this screen included.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        // WiFi加密类型Dialog背景点击事件
        this.maskView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                encryptionPopup.dismiss();
            }
        });
        encryptionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                maskView.setVisibility(View.GONE);
            }
        });

        // 密码显示开关监听
        this.passwordStatusCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same mapping as in onCreate; the selection call then puts the cursor back at the
                // end of the text.
                wifiPasswordEditText.setTransformationMethod(isChecked ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                wifiPasswordEditText.setSelection(wifiPasswordEditText.getText().toString().length()); //光标移到密码末尾
            }
        });
    }

    /**
     * 刷新加密类型控件显示效果
     */
    final void refreshEncryptionType() {
        // ordinal indexes the display-name array, e.g. WEP at ordinal 0 picks the first name.
        encryptionTypeTextView.setText(LocalConfigConstant.ENCRYPTION_TYPE_NAMES[encryptionType.ordinal()]);
        if (encryptionType != LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE) {
            wifiPasswordEditText.setEnabled(true);
        } else {
            // For NONE the password is cleared and locked so no password goes into the QR code;
            // clearing also fires the password watcher.
            wifiPasswordEditText.setText("");
            wifiPasswordEditText.setEnabled(false);
        }
    }

    /**
     * Enabled when the trimmed name is non-empty, and for WEP or WPA also the trimmed password; a
     * name of only spaces trims to "" and keeps the button disabled.
     */
    final void updateGenerateButton() {
        // 刷新按钮是否可点击
        boolean isValid = false;
        if (encryptionType == LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE) {
            if (getWifiName().length() != 0) {
                isValid = true;
            }
        } else if (getWifiName().length() != 0 && getWifiPassword().length() != 0) {
            isValid = true;
        }
        generateTextView.setEnabled(isValid);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the QR view for the input form; only a back press from the form closes
        // the screen.
        boolean isGenView = (qrImageLayout.getVisibility() == View.VISIBLE);
        if (isGenView) {
            qrImageLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * 隐藏输入法键盘
     */
    final void hideKeyboard(View v) {
        // Does nothing if no input method is active; HIDE_NOT_ALWAYS leaves a keyboard that was
        // explicitly forced open.
        InputMethodManager inputMngr = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (inputMngr.isActive()) {
            inputMngr.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns "" when the EditText is not yet bound, so the validity check never sees null.
     */
    private String getWifiName() {
        return wifiNameEditText == null ? "" : wifiNameEditText.getText().toString().trim();
    }

    private String getWifiPassword() {
        return wifiPasswordEditText == null ? "" : wifiPasswordEditText.getText().toString().trim();
    }

    /**
     * Builds a new object on each call from the trimmed fields and the type's ordinal, so it
     * always reflects the current input.
     */
    final WiFi createWiFi() {
        WiFi wifi = new WiFi();
        wifi.setName(getWifiName());
        wifi.setPassword(getWifiPassword());
        wifi.setType(encryptionType.ordinal());
        return wifi;
    }
}
