/*
 * Shows a QR code built from the SSID and password that GatherWifiInfoActivity passes as extras.
 * Back closes only this screen; confirm returns GatherWifiInfoActivity.REQUEST_CODE as the result
 * code so the caller closes as well.
 */
package com.hikvision.hikconnect.localmgt.confwifi;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.hikvision.hikconnect.R;
import com.videogo.localmgt.confwifi.QRutil;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.AndroidpnLog;

public class GenQRCode extends RootActivity {

	private ImageView qrCodeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gen_qr_code);
		qrCodeView =  (ImageView) findViewById(R.id.qr_code);

		TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle(R.string.wificonf_title);

		titleBar.addLeftButton(R.drawable.common_title_back_selector , 0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleBar.addRightButton(R.drawable.common_title_confirm, 0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				GenQRCode.this.setResult(GatherWifiInfoActivity.REQUEST_CODE);
				finish();
			}
		});

		Bundle bundle = getIntent().getExtras();
		// Without extras the image view is left empty.
		if (bundle != null) {
			String ssid = bundle
					.getString(GatherWifiInfoActivity.EXTRA_SSID);
			String pwd = bundle.getString(GatherWifiInfoActivity.EXTRA_PWD);

			// SSID and password are joined with "&&", so HomeNet and abc123 give
			// "HomeNet&&abc123", which QRutil.createQRCode turns into the bitmap; only the SSID
			// goes to the log.
			String qrssid = ssid + "&&" + pwd;
			AndroidpnLog.logDebug("qrssid", ssid);
			qrCodeView.setImageBitmap(QRutil.createQRCode(qrssid));
		}

	}
}
