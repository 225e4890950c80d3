/*
 * Lists the devices named by the comma-separated inputPwdSerials extra so the user can enter each
 * one's password, then checks them in a PwdCheckThread. The thread replaces devices with the ones
 * that failed and posts 100 or 101 to uiHandler. 100 closes the page, and 101 shows the failed
 * list under a red title with a retry dialog. In that dialog, ignore closes the page, while retry
 * only dismisses the dialog so passwords can be entered again.
 */
package com.hikvision.hikconnect.deviceupgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.widget.ResizeLinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidpnLog;
import unnamed.DeviceManager2;
import unnamed.DevicePasswordAdapter;
import unnamed.LoadingDialog;
import unnamed.LocalInfoManager;

public class DeviceInputPwdListActivity extends RootActivity implements  View.OnClickListener {

	private Button cancelButton = null;
	private Button confirmButton = null;
	private TextView titleText = null;
	private TextView inputPwdTitleText = null;
	private ListView deviceListView = null;
	private LoadingDialog progressDialog = null;
	DevicePasswordAdapter adapter = null;
	/**
	 * Devices shown in the list; PwdCheckThread replaces this list with the devices that failed.
	 */
	List<DeviceInfoEx> devices = null;
	private AlertDialog retryDialog;

	private LocalInfoManager pwdManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_input_pwd_list_page);
		ResizeLinearLayout root = (ResizeLinearLayout) findViewById(com.elvoro.Laview.R.id.root_layout);
		root.setListener(new PwdListResizeListener(this));
		cancelButton = (Button)findViewById(R.id.cancel_btn);
		confirmButton = (Button)findViewById(R.id.confirm_btn);
		titleText = (TextView)findViewById(R.id.title_tv);
		inputPwdTitleText = (TextView) findViewById(R.id.input_pwd_title);
		deviceListView = (ListView) findViewById(R.id.listView);
		progressDialog = new LoadingDialog(this);
		// Not cancelable, so it stays up while the check thread runs; only uiHandler dismisses it.
		progressDialog.setCancelable(false);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		pwdManager = LocalInfoManager.getInstance();

		devices = new ArrayList<DeviceInfoEx>();
		adapter = new DevicePasswordAdapter(this);

		Intent intent = getIntent();
		String inputPwdSerials = null;

		boolean bDeviceInfo = false;
		if(intent != null) {
			inputPwdSerials = intent.getStringExtra("inputPwdSerials");
			bDeviceInfo = intent.getBooleanExtra("deviceInfo", false);
		}
		// Without the extra there is nothing to list, so the page closes; the return stops the
		// rest of onCreate from running.
		if(inputPwdSerials == null) {
			finish();
			return;
		}

		// Unknown serials are dropped; for example "A1,B2,C3" with B2 not found lists A1 and C3.
		// Each device kept starts with an empty inputPassword.
		String[] serials = inputPwdSerials.split(",");
		for(int i=0; i<serials.length; ++i) {
			DeviceInfoEx device = DeviceManager2.getInstance().getDeviceBySerial(serials[i]);
			if(device != null) {
				devices.add(device);
				device.inputPassword = "";
			}
		}
		if(devices.size() == 0) {
			finish();
			return;
		}

		// The deviceInfo extra only switches the title between device_upgrade and one_key_upgrade.
		if(bDeviceInfo) {
			titleText.setText(R.string.device_upgrade);
		}else{
			titleText.setText(R.string.one_key_upgrade);
		}
		adapter.devices = devices;
		deviceListView.setAdapter(adapter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the adapter's image cache and drops the adapter; the resize listener and the 101
		// handler both check adapter for null.
		if (adapter != null)
		{
			adapter.imageLoader.clearMemoryCache();
			adapter = null;
		}
	}

	public void onClick(View v) {
		switch (v.getId()){
		case R.id.cancel_btn:
			finish();
			break;
		case R.id.confirm_btn: {
			progressDialog.show();
			// The check runs off the UI thread and reports back through sendHandlerMessage.
			new PwdCheckThread(this).start();
		}	
			break;
		}
	}

	/**
	 * Created with the activity on the main thread, so messages from PwdCheckThread are handled
	 * there; 100 means every password passed and 101 means at least one failed.
	 */
	final Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AndroidpnLog.logDebug("DeviceInputPwdListActivity", "handleMessage:" + msg.what);
			switch (msg.what) {
			case 100:{
				try {
					// A dismiss error drops the dialog reference so later checks skip it.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					progressDialog = null;
				}
				
				DeviceInputPwdListActivity.this.finish();
			}
			break;
			case 101: {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					progressDialog = null;
				}
				
				showRetryDialog();

				// 刷新设备密码错误的列表
				if (adapter != null) {
					// devices now holds only the failed devices, so the list shrinks to those.
					adapter.devices = devices;
					adapter.notifyDataSetChanged();
				}
				inputPwdTitleText.setText(R.string.device_input_pwd_fail_list_title);
				inputPwdTitleText.setTextColor(getResources().getColor(R.color.red));
			}
			break;
			default:
				break;
			}
		}
	};

	void sendHandlerMessage(int what) {
		if(uiHandler != null) {
			Message msg = uiHandler.obtainMessage();
			msg.what = what;
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Dismisses the retry dialog only when it is showing and the activity is not finishing, and
	 * clears the reference in every case so showRetryDialog can build a new one.
	 */
	final void dismissDialog() {
		try {
			if (retryDialog != null && retryDialog.isShowing() && !isFinishing()) {
				retryDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		retryDialog = null;
	}
	/**
	 * Replaces any open retry dialog with a new one built from a custom layout; the dialog is not
	 * cancelable, and BackKeyListener on the inner layout handles the back key.
	 */
	private void showRetryDialog() {
		dismissDialog();
		

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup mView = (ViewGroup) inflater.inflate(R.layout.upgrade_one_fail_dialog,null, true);
		LinearLayout certainLayout = (LinearLayout) mView.findViewById(R.id.upgrade_certain_dailog_ly);
		certainLayout.setOnKeyListener(new BackKeyListener(this)); 

		AlertDialog.Builder builder = new AlertDialog.Builder(DeviceInputPwdListActivity.this);
		builder.setView(mView); 
		builder.setCancelable(false);

		TextView status_tv = (TextView)mView.findViewById(R.id.status_tv);
		status_tv.setText(R.string.device_input_pwd_fail);

		builder.setPositiveButton(R.string.ignore_and_continue,new IgnoreListener(this));

		builder.setNegativeButton(R.string.input_retry, new RetryListener(this));

		// The dialog is shown only while the activity is not finishing; if its window is gone,
		// BadTokenException is caught and retryDialog stays null.
		if (!isFinishing()) {
			try {
				retryDialog = builder.show();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
		}
	}
}
