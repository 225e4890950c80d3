/*
 * Collects a Wi-Fi network name and password and passes them to GenQRCode, which shows them as a
 * QR code. On creation it checks Wi-Fi connectivity. When connected, it fills the SSID field from
 * the current connection. Otherwise a dialog offers the system Wi-Fi settings or leaving. The next
 * button starts GenQRCode for a result, and when that screen confirms with REQUEST_CODE as its
 * result code, this activity finishes too, so both screens close together.
 */
package com.hikvision.hikconnect.localmgt.confwifi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * 采集wifi帐号和密码
 *
 */
public class GatherWifiInfoActivity extends RootActivity {

	/**
	 * Extra keys that GenQRCode reads back; REQUEST_CODE also serves as the result code GenQRCode
	 * returns from its confirm button.
	 */
	public static String EXTRA_SSID = "ssid_key";
	public static String EXTRA_PWD = "pwd_key";
	public static int REQUEST_CODE = 200;

	EditText ssidEdit,pwdEdit;
	private TitleBar titleBar;

	String ssid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confwifi);
		
		ssidEdit = (EditText) findViewById(R.id.wifi_ssid);
		pwdEdit = (EditText) findViewById(R.id.wifi_pwd);

		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle(R.string.wificonf_title);

		titleBar.addLeftButton(R.drawable.common_title_cancel_selector , 0, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleBar.addRightButton(R.drawable.title_next_selector, 0, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The trimmed SSID is stored, and an empty one makes the button do nothing; the
				// password is sent untrimmed, so its surrounding spaces are kept.
				ssid = ssidEdit.getText().toString().trim();
				if (!ssid.equals("")) {
					Intent intent = new Intent(GatherWifiInfoActivity.this, GenQRCode.class);
					intent.putExtra(EXTRA_SSID, ssid);
					intent.putExtra(EXTRA_PWD, pwdEdit.getText().toString());
					startActivityForResult(intent, REQUEST_CODE);
				}
			}
		});
		
		// The "set Wi-Fi" button opens system settings without finishing; since onCreate does not
		// run again on return, the SSID field stays empty.
		if (!isWifiConnected()) {
			//未开启wifi
			ssidEdit.setText("");
			new AlertDialog.Builder(GatherWifiInfoActivity.this)
			.setMessage(R.string.wificonf_warn)
					.setNegativeButton(R.string.wificonf_setWifi,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(
											Settings.ACTION_WIFI_SETTINGS);
									startActivity(intent);
								}
							})
					.setPositiveButton(R.string.wificonf_back,
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		}else if (isWifiConnected()) {
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// Android reports the SSID wrapped in double quotes when it decodes as text, so
			// "\"HomeNet\"" becomes HomeNet; setSelection then puts the cursor after the last
			// character.
			ssid = wifiInfo.getSSID();
			if (ssid != null) {
				ssid = ssid.replaceAll("\"", "");
			}
			if (ssid != null) {
				ssidEdit.setText(ssid);
				ssidEdit.setSelection(ssid.length());
				return;
			}
			ssidEdit.setText("");
		}
		
		
	}

	@Override
	public void onStart() {
		super.onStart();

	}


	/**
	 * Asks ConnectivityManager whether the Wi-Fi network type is currently connected.
	 */
	private boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiNetwork.isConnected();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every finish, including the one from onActivityResult, plays the fade_down exit
		// animation with no enter animation for the screen beneath.
		overridePendingTransition(0, R.anim.fade_down);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is compared: 200 arrives when GenQRCode's confirm button is
		// pressed, while its back button sets none, leaving this screen open.
		if(resultCode == REQUEST_CODE) {
			finish();
		}
	}
}
