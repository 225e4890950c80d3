/*
 * Collects the Wi-Fi name and password a device should join, then hands them to the next setup
 * screen. The SSID comes from the phone's current connection and is refreshed on every resume. A
 * connection other than Wi-Fi raises a blocking dialog that points to system settings. One click
 * handler routes next, back, QR-code and wired taps. Next saves the credentials, writes values
 * into the shared AddDeviceConfig singleton and picks the next screen from the reset-flow extra
 * read in onCreate.
 */
package com.hikvision.hikconnect.devicelist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.localmgt.confwifi.WiFiQRGenrateActivity;
import com.hikvision.wifi.configuration.BaseUtil;
import com.videogo.devicemgt.AddDeviceType;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.WifiInfoUtils;
import com.videogo.widget.BottomLineTextView;

import unnamed.AddDeviceConfig;

public class AutoWifiNetConfigActivity extends RootActivity implements View.OnClickListener {
    View backBtn;
    private Button nextBtn;
    private CheckBox pwdStatusCb;
    TextView qrcodeConfigWifiTv;
    /**
     * Read once from the launching intent. It changes the title, hides the tip, wired and QR-code
     * views, and makes next open the offline-device screen instead of the connecting screen.
     */
    private boolean isResetFlow;
    EditText passwordEt;
    private TextView ssidTv;
    private View tipBottomView;
    private View tipTopView;
    private TextView titleTv;
    private BottomLineTextView wiredBtn;

    @Override
    protected void onCreate(Bundle bundle) {
        AddDeviceType addDeviceType;
        super.onCreate(bundle);
        setContentView(R.layout.auto_wifi_net_config);
        this.isResetFlow = getIntent().getBooleanExtra(ResetIntroduceActivity.KEY_RESET_FLOW, false);
        this.tipTopView = findViewById(R.id.tipTop);
        this.tipBottomView = findViewById(R.id.tipBotton);
        this.backBtn = findViewById(R.id.btnBack);
        this.nextBtn = (Button) findViewById(R.id.btnNext);
        this.ssidTv = (TextView) findViewById(R.id.tvSSID);
        this.passwordEt = (EditText) findViewById(R.id.edtPassword);
        this.titleTv = (TextView) findViewById(R.id.tvTitle);
        this.wiredBtn = (BottomLineTextView) findViewById(R.id.wired_btn);
        this.qrcodeConfigWifiTv = (TextView) findViewById(R.id.qrcode_configwifi_tv);
        this.pwdStatusCb = (CheckBox) findViewById(R.id.pwd_status_cb);
        if (this.isResetFlow) {
            this.titleTv.setText(getResources().getString(R.string.auto_wifi_cer_config_title1) + "(2/3)");
        } else {
            this.titleTv.setText(R.string.auto_wifi_cer_config_title2);
        }
        this.ssidTv.setText(BaseUtil.getWifiSSID(this));
        // Initial masking follows the checkbox's starting state: checked gives masked text,
        // unchecked shows the password plainly. The listener below keeps the two in step
        // afterwards.
        TextView textView = this.passwordEt;
        CheckBox checkBox = this.pwdStatusCb;
        textView.setTransformationMethod(checkBox.isChecked() ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        AddDeviceConfig.getInstance();
        addDeviceType = AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS;
        // 8 is View.GONE. The wired button is hidden here whatever the flow, and the reset-flow
        // branch below hides it again along with the tip and QR-code link.
        this.wiredBtn.setVisibility(8);
        if (this.isResetFlow) {
            this.tipTopView.setVisibility(8);
            this.wiredBtn.setVisibility(8);
            this.qrcodeConfigWifiTv.setVisibility(8);
        }
        if (AddDeviceConfig.getInstance().isFromDoorbell()) {
            this.qrcodeConfigWifiTv.setVisibility(8);
        }
        // The reset link has its own listener, so its clicks never reach onClick below.
        findViewById(R.id.tvReset).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                AutoWifiNetConfigActivity.this.startActivity(new Intent(AutoWifiNetConfigActivity.this, ResetIntroduceActivity.class));
            }
        });
        this.nextBtn.setOnClickListener(this);
        this.backBtn.setOnClickListener(this);
        this.wiredBtn.setOnClickListener(this);
        this.qrcodeConfigWifiTv.setOnClickListener(this);
        this.pwdStatusCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AutoWifiNetConfigActivity.this.passwordEt.setTransformationMethod(isChecked ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                // Puts the cursor back at the end of the text after the masking mode is switched.
                AutoWifiNetConfigActivity.this.passwordEt.setSelection(AutoWifiNetConfigActivity.this.passwordEt.getText().toString().length());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning from Wi-Fi settings re-checks the connection. For any
        // network type other than 3, the SSID label is set to the unknown text and a
        // non-cancelable dialog appears. In that dialog the negative button opens Wi-Fi settings
        // and the positive button only dismisses.
        if (ConnectionDetector.getNetworkType(this) != 3) {
            this.ssidTv.setText(R.string.unknow_ssid);
            new AlertDialog.Builder(this).setTitle(R.string.auto_wifi_dialog_title_wifi_required).setMessage(R.string.please_open_wifi_network).setNegativeButton(R.string.auto_wifi_dialog_btn_wifi, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    AutoWifiNetConfigActivity.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setCancelable(false).create().show();
        } else {
            this.ssidTv.setText(BaseUtil.getWifiSSID(this));
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                return;
            case R.id.btnNext:
                // In the reset flow, the serial, verify code and device type from AddDeviceConfig
                // are sent as extras to AutoWifiOfflineDeviceActivity. Otherwise
                // AutoWifiConnectingActivity is opened with FLAG_ACTIVITY_CLEAR_TOP and configMode
                // is set to 0.
                if (this.isResetFlow) {
                    intent = new Intent(this, AutoWifiOfflineDeviceActivity.class);
                    intent.putExtra("SerialNo", AddDeviceConfig.getInstance().serialNo);
                    intent.putExtra("very_code", AddDeviceConfig.getInstance().verifyCode);
                    intent.putExtra("device_type", AddDeviceConfig.getInstance().deviceType);
                } else {
                    intent = new Intent(this, AutoWifiConnectingActivity.class);
                    intent.setFlags(67108864);
                    AddDeviceConfig.getInstance().configMode = 0;
                }
                // The SSID is read back from the label, so if onResume replaced it with the
                // unknown-SSID text, that text is what gets saved and sent.
                String ssid = this.ssidTv.getText().toString();
                String password = this.passwordEt.getText().toString();
                WifiInfoUtils.saveWifiInfo(this, ssid, password);
                // connectFlag is set to 0 here, whereas the default branch sets 1.
                AddDeviceConfig.getInstance().connectFlag = 0;
                intent.putExtra("wifi_ssid", ssid);
                intent.putExtra("wifi_password", password);
                // Both target screens receive the same SSID, password and reset-flow extras.
                intent.putExtra(ResetIntroduceActivity.KEY_RESET_FLOW, this.isResetFlow);
                startActivity(intent);
                return;
            case R.id.qrcode_configwifi_tv:
                Intent qrcodeIntent = new Intent(this, WiFiQRGenrateActivity.class);
                qrcodeIntent.putExtra("com.videogo.EXTRA_QRSCAN_MODE", 0);
                startActivity(qrcodeIntent);
                return;
            // Of the four views that register this activity as their listener, only wiredBtn
            // reaches this branch. It sets connectFlag to 1 and opens AutoWifiConnectingActivity
            // with FLAG_ACTIVITY_CLEAR_TOP, passing no SSID or password extras.
            default:
                AddDeviceConfig.getInstance().connectFlag = 1;
                Intent wiredIntent = new Intent(this, AutoWifiConnectingActivity.class);
                wiredIntent.addFlags(67108864);
                startActivity(wiredIntent);
                return;
        }
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        onBeforeBack();
        super.onBackPressed();
    }
}
