/*
 * First step of adding a device over Wi-Fi: the user types a device serial or fills it in from a
 * QR scan, and Next opens WiFiInfoActivity. The serial is checked with
 * DeviceWifiConfigurator.isPasswordValid and saved to WifiSetupInfo.serialNumber, where the
 * configuration screen later matches discovered devices against it. A FinishBroadReceiver is
 * registered for the "finish_action" broadcast that the configuration screen sends once a device
 * is found.
 */
package com.elvoro.iVMS.ui.control.devices.wifi;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elvoro.iVMS.ui.component.CustomToast;
import com.elvoro.iVMS.ui.control.devices.FinishBroadReceiver;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.elvoro.iVMS.ui.control.main.BaseActivity;

import unnamed.R;
import unnamed.DeviceWifiConfigurator;
import unnamed.WifiSetupInfo;

public class WiFiDeviceSerialActivity extends BaseActivity
{
	EditText serialEdit = null;
	Button nextButton = null;
	private Button scanButton = null;
	private FinishBroadReceiver finishReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localdevice_wifi_deviceserial_activity);
		centerTitle.setText(R.string.kSerialNumber);
		rightButton.setVisibility(View.GONE);
		
		serialEdit = (EditText) findViewById(R.id.device_serail_edittext);
		nextButton = (Button) findViewById(R.id.next_button);
		// Next starts disabled and grey, and the text watcher below enables it only while the
		// field has text.
		nextButton.setEnabled(false);
		nextButton.setTextColor(Color.GRAY);
		scanButton = (Button) findViewById(R.id.goto_scan_button);
		leftButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			    finish();
			}
		});
		
		serialEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			
				// Checked on every change, so clearing the field disables Next again.
				if (TextUtils.isEmpty(s))
				{
					nextButton.setEnabled(false);
					nextButton.setTextColor(Color.GRAY);
				}
				else
				{
					nextButton.setEnabled(true);
					nextButton.setTextColor(Color.BLACK);
				}
			}
		});
		
		nextButton.setOnClickListener(new OnClickListener()
		{
		    @Override
			public void onClick(View v)
			{
		    	String serial = serialEdit.getText().toString();
		    	// An invalid serial shows a short toast and leaves the user on this screen with
		    	// nothing stored.
		    	if (!DeviceWifiConfigurator.getInstance().isPasswordValid(serial))
		    	{
		    	    CustomToast.showToast(WiFiDeviceSerialActivity.this,
		    	        R.string.kSerialNoInvalid,
		    	        Toast.LENGTH_SHORT);
		    	    return;
		    	}
		    	
		    	// Stored in the shared setup object before moving on, since later screens read it
		    	// from there rather than from an extra.
		    	WifiSetupInfo.getInstance().serialNumber = serial;
		    	WiFiDeviceSerialActivity.this.startActivity(new Intent(
		    	    WiFiDeviceSerialActivity.this,
		    	    WiFiInfoActivity.class));
		    }
		});
		
		scanButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(WiFiDeviceSerialActivity.this, QrCodeCaptureActivity.class);
				intent.putExtra("scan_device_qrcode_type",
				    "local_device");
				// Request code 1; the scanned text comes back through onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
		
		finishReceiver = new FinishBroadReceiver();
		// Paired with unregisterReceiver in onDestroy, so the receiver is held only while this
		// screen exists.
		registerReceiver(finishReceiver, new IntentFilter("finish_action"));
	}
	
	@Override
	public void onDestroy() 
	{
	    super.onDestroy();
	    unregisterReceiver(finishReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are not checked: any result carrying data fills the field.
		// Non-empty text also enables Next through the text watcher.
		if (null != data) {
			serialEdit.setText(data.getStringExtra("two_dimension_code_key"));
		}
	}
}
