/*
 * Builds a small form in code: a single-line network name field pre-filled with the phone's
 * current network, a masked password field and an OK button. OK stores the trimmed name and the
 * password as typed in the WifiSetupInfo singleton and starts WiFiConfigActivity, while an empty
 * name makes the tap do nothing. A FinishBroadReceiver listens for "finish_action" from onCreate
 * until onDestroy.
 */
package com.elvoro.iVMS.ui.control.devices.wifi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elvoro.iVMS.ui.control.devices.FinishBroadReceiver;
import com.elvoro.iVMS.ui.control.main.BaseActivity;

import unnamed.R;
import unnamed.WifiSetupInfo;

/**
 * Second step of the local device Wi-Fi setup: the network (the phone's current one by default)
 * and its password, kept in WifiSetupInfo for the configuration screen.
 */
public class WiFiInfoActivity extends BaseActivity {

    private EditText ssidEdit;
    private EditText passwordEdit;
    private FinishBroadReceiver finishReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, ahead of any layout, so the screen is portrait from its
        // first frame.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ssidEdit = new EditText(this);
        ssidEdit.setSingleLine(true);
        // Filled from currentSsid(), which gives "" when no network name can be read, leaving the
        // field blank for the user to type.
        ssidEdit.setText(currentSsid());
        passwordEdit = new EditText(this);
        passwordEdit.setSingleLine(true);
        passwordEdit.setHint(R.string.kPassword);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button nextButton = new Button(this);
        nextButton.setText(android.R.string.ok);
        layout.addView(ssidEdit);
        layout.addView(passwordEdit);
        layout.addView(nextButton);
        setContentView(layout);
        // The title bar views are inherited from BaseActivity; this screen hides the right button
        // and uses the left one to go back.
        centerTitle.setText(R.string.kWifiAdd);
        rightButton.setVisibility(View.GONE);

        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so input of only spaces counts as empty and the tap is
                // ignored with no message; the password is taken exactly as typed, spaces
                // included.
                String ssid = ssidEdit.getText().toString().trim();
                if (TextUtils.isEmpty(ssid)) {
                    return;
                }
                // Both values go into the shared WifiSetupInfo instance, not the Intent, and are
                // set before startActivity so they are in place when the next screen starts.
                WifiSetupInfo.getInstance().ssid = ssid;
                WifiSetupInfo.getInstance().password = passwordEdit.getText().toString();
                startActivity(new Intent(WiFiInfoActivity.this, WiFiConfigActivity.class));
            }
        });

        // The configuration screen closes the whole setup with "finish_action".
        finishReceiver = new FinishBroadReceiver();
        registerReceiver(finishReceiver, new IntentFilter("finish_action"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would leak once the
        // screen is destroyed.
        unregisterReceiver(finishReceiver);
    }

    /**
     * The current network's name, or "" when the Wi-Fi service, the connection info or the name is
     * missing.
     */
    private String currentSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        // Android wraps a UTF-8 name in double quotes, so "\"Home\"" becomes Home; the length
        // check keeps a lone quote character, length 1, from reaching substring(1, 0).
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // The platform reports "<unknown ssid>" when the name is not available, for example
        // without location permission; that is turned into "" so the field stays blank.
        return "<unknown ssid>".equals(ssid) ? "" : ssid;
    }
}
