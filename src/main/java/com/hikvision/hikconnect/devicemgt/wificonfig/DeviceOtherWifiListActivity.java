/*
 * Lets the user type an SSID and password for another WiFi network, sends them to a device through
 * the network SDK, and then polls the device until it reports a steady connection result. onClick
 * fills the shared wifiConfig, and saveWifiConfig sends it on a worker thread. ConfigHandler turns
 * each result into a toast or starts a StatusPollThread. That thread calls checkConnectStatus once
 * a second, and statusCount, lastStatus and isSearching are the state it shares with the handler.
 * On success the activity returns the SSID bytes to its caller.
 */
package com.hikvision.hikconnect.devicemgt.wificonfig;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_WIFI_CFG;
import com.hikvision.netsdk.NET_DVR_WIFI_CONNECT_STATUS;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import unnamed.AndroidpnLog;
import unnamed.AppManager;
import unnamed.DeviceManager2;
import unnamed.LoadingDialog;

public class DeviceOtherWifiListActivity extends RootActivity implements View.OnClickListener  {
	private EditText ssidEdit = null;
	private EditText passwordEdit = null;
	/**
	 * One config object is reused across saves: onClick writes the SSID and key into it, and the
	 * thread in saveWifiConfig reads it.
	 */
	private NET_DVR_WIFI_CFG wifiConfig = new NET_DVR_WIFI_CFG();
	HCNetSDK netSdk = null;
	private ConfigHandler msgHandler = null;
	private LoadingDialog progressDialog;
	DeviceInfoEx deviceInfo = null;
	/**
	 * statusCount counts consecutive identical status reads and lastStatus holds the status being
	 * counted; the handler resets both when a save succeeds.
	 */
	int statusCount = 0;
	int lastStatus = 0;
	/**
	 * True while a StatusPollThread holds the device session; the handler clears it on a connect
	 * result, so the next checkConnectStatus call returns false.
	 */
	boolean isSearching = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_other_wifi_page);
		ssidEdit = (EditText)findViewById(R.id.name_et);
		passwordEdit = (EditText)findViewById(com.elvoro.Laview.R.id.password_et);
		Bundle bundle = getIntent().getExtras();
		// Without a serial that resolves to a known device the page closes; finish() does not
		// return, so the rest of onCreate still runs.
		if(bundle != null) {
			String deviceSerial = bundle.getString("device_serial");
			if(!TextUtils.isEmpty(deviceSerial)) {
				deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
				if(deviceInfo == null) {
					finish();
				}
			}else{
				finish();
			}
		}else{
			finish();
		}
		netSdk = AppManager.getInstance().hcNetSdk;
		msgHandler = new ConfigHandler();
		// The loading dialog stays up through polling, and the handler cancels it once a failure
		// or a connect result arrives.
		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(true);
	} 

	
	/**
	 * Sends wifiConfig to the device on a new thread and reports through sendUiMessage; with no
	 * network it reports MSG_SET_WIFI_FAIL with code 0 before any dialog is shown.
	 */
	private void saveWifiConfig()
	{
		if (!ConnectionDetector.isNetworkAvailable(this)) {
			sendUiMessage(ConfigHandler.MSG_SET_WIFI_FAIL, 0);
			return;
		}
		// 显示加载提示
		progressDialog.show();

		new Thread() {
			@Override
			public void run() 
			{
				// 获取IPC网络SDK UserID
				long lUserID = -1;
				try {
					// If loginNetSdk throws, lUserID stays -1 and the else branch reports failure.
					lUserID = deviceInfo.loginNetSdk();
				} catch (HCNetSDKException e2) {
					e2.printStackTrace();
				}
				if (lUserID != -1 && netSdk != null) {
					// 306: set WiFi configuration
					boolean bRet = netSdk.NET_DVR_SetDVRConfig((int)lUserID, 306, 0, wifiConfig);
					if(bRet) {
						sendUiMessage(ConfigHandler.MSG_SET_WIFI_SUCCESS, 0);
					}
	            	else {
	            		// The SDK error is offset by 330000 before it reaches the handler, whose
	            		// cases match these offset values; for example last error 7 becomes 330007
	            		// and shows wifi_link_login_fail.
	            		int iErr =  netSdk.NET_DVR_GetLastError() + 330000;
    					AndroidpnLog.logError("DeviceOtherWifiListActivity", "set wifi fail" + iErr);
    					sendUiMessage(ConfigHandler.MSG_SET_WIFI_FAIL, iErr);
	            	}
					// 注销句柄
					deviceInfo.logoutNetSdk();
				} else {
					// A failed login or a missing SDK is reported as code 0, which the handler
					// shows through its default count toast.
					sendUiMessage(ConfigHandler.MSG_SET_WIFI_FAIL, 0);
				}
			}
		}.start();
	}

	/**
	 * Cancel closes the page; save checks the SSID, copies it and the optional password into
	 * wifiConfig, then calls saveWifiConfig.
	 */
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.cancle_btn:
			finish();
			break;
		case R.id.save_btn:
			String ssid = ssidEdit.getText().toString();
			String password = passwordEdit.getText().toString();

			if(TextUtils.isEmpty(ssid) ) {
				showToastResource(R.string.wifi_other_name_hint);	
				return;
			}else{ 
				// The mode and security values are fixed constants set on each save.
				wifiConfig.dwMode = 0;
				wifiConfig.dwSecurity = 4;
				
				byte[] temp = null;
				try {
					// The SSID goes out as UTF-8, zero-padded and cut to the buffer size; for
					// example "Café" takes 5 bytes and the rest of sEssid stays zero.
					temp = ssid.getBytes("utf-8");
					Arrays.fill(wifiConfig.sEssid, (byte) 0);   // clear
					System.arraycopy(temp, 0, wifiConfig.sEssid, 0, Math.min(temp.length, wifiConfig.sEssid.length));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			
			// 设置密码 
			if(password.equals("")) {
				saveWifiConfig();
				return;
			}
			
			
			// The key length is counted in characters, and ISO-8859-1 gives one byte per
			// character, so the copy length matches; for example "abc12345" gives dwKeyLength 8
			// and copies 8 bytes.
			int len = password.length();
			wifiConfig.wpa_psk.dwKeyLength = len;
			Arrays.fill(wifiConfig.wpa_psk.sKeyInfo, (byte) 0);   // clear
			try {
				System.arraycopy(password.getBytes("ISO-8859-1"), 0, wifiConfig.wpa_psk.sKeyInfo, 0 , len);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				// The fallback copy uses the platform default charset and still treats the
				// character count as the byte count.
				System.arraycopy(password.getBytes(), 0, wifiConfig.wpa_psk.sKeyInfo, 0 , len);
			}
			
			saveWifiConfig();
			break;
		}
	 }
	

	/**
	 * Runs on the thread that created it in onCreate, so worker threads report here through
	 * sendUiMessage and the UI changes happen in handleMessage.
	 */
	final class ConfigHandler extends Handler
	{
		/**
		 * The two set codes come from saveWifiConfig; the two search codes come from
		 * checkConnectStatus and StatusPollThread.
		 */
		static final int MSG_SET_WIFI_SUCCESS = 1002;
		static final int MSG_SET_WIFI_FAIL = 1001;
		static final int MSG_SEARCH_CONNECT_SUCCESS = 1005;
		static final int MSG_SEARCH_CONNECT_FAIL = 1006;

		private ConfigHandler()
		{
			super();
		}

		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case MSG_SET_WIFI_FAIL:
				progressDialog.cancel();
				// arg1 is either 0 or an SDK error plus 330000, and only three offset codes have
				// their own message.
				switch (msg.arg1) {
				case 330007:
					showToastResource(R.string.wifi_link_login_fail);
					break;
				case 330010:
					showToastResource(R.string.wifi_link_error_time_out);
					break;
				case 330011:
					showToastResource(R.string.wifi_link_error_one);
					break;
				default:
					showToastWithCount(R.string.wifi_link_error_three, msg.arg1);
					
					break;
				}
				break;
			case MSG_SET_WIFI_SUCCESS:
				// A successful set starts a fresh poll run with the counters cleared; the loading
				// dialog stays up until a connect result arrives.
				statusCount = 0;
				lastStatus = 0;
				new StatusPollThread(DeviceOtherWifiListActivity.this).start();
				break;
			

			case MSG_SEARCH_CONNECT_SUCCESS:
				progressDialog.cancel();
				isSearching = false;
				// Returns a copy of the zero-padded SSID buffer to the caller under
				// other_wifi_ssid.
				byte[] ssid = wifiConfig.sEssid.clone();
				Intent data = new Intent();
				data.putExtra("other_wifi_ssid", ssid);
				setResult(RESULT_OK, data);
				finish();
				break;
			case MSG_SEARCH_CONNECT_FAIL:
				progressDialog.cancel();
				
				isSearching = false;

				// arg1 is the device's dwErrorCode after three failure reads, 3 when the status
				// query itself failed, or 4 when the poll countdown ran out.
				switch (msg.arg1) {
				case 1:
					showToastResource(R.string.wifi_link_error_one);					
					break;
				case 2:
					showToastResource(R.string.wifi_link_error_two);
					break;
				case 4:
					showToastResource(R.string.wifi_link_error_time_out);
					break;
				default:
					showToastWithCount(R.string.wifi_link_error_three, msg.arg1);
					break;
				}
				break;
			}
		}
	}

	/**
	 * Posts a message with the result code in arg1; worker threads can call it because the handler
	 * delivers the message on its own thread.
	 */
	void sendUiMessage(int type, int retCode)
	{
		if (msgHandler != null) {
			Message msg = Message.obtain();
			msg.what = type;
			msg.arg1 = retCode;
			msg.arg2 = 0;
			msgHandler.sendMessage(msg);
		} else {
			AndroidpnLog.logError("DeviceOtherWifiListActivity", "sendMessage-> mMsgHandler object is null");
		}
	}


	/**
	 * Queries the device's WiFi connection status once.
	 * 
	 * @return true while polling should go on
	 */
	static boolean checkConnectStatus(DeviceOtherWifiListActivity context, long lUserID) 
	{
		// Polling stops once isSearching is false, which the handler sets after a connect success
		// or failure.
		if (context.isSearching) {

			NET_DVR_WIFI_CONNECT_STATUS ping = new NET_DVR_WIFI_CONNECT_STATUS();

			// 310: get WiFi connection status
			boolean bRet = context.netSdk.NET_DVR_GetDVRConfig((int)lUserID, 310, 0, ping);
			if (bRet) {
				// A result counts only after the same status is read three times in a row; for
				// example the reads 1,2,2,2 reset the count to 1 at the first 2 and report failure
				// on the fourth read.
				switch (ping.byCurStatus) {
				case 1:
				{
					if (context.statusCount == 0) {
						context.lastStatus = 1;
					}
					if (context.lastStatus == 1) {
						context.statusCount++;
					}else{
						context.statusCount = 1;
						context.lastStatus = 1;
					}

					if (context.statusCount == 3) {
						context.sendUiMessage(ConfigHandler.MSG_SEARCH_CONNECT_SUCCESS, 0);
						// The break leaves the switch and falls through to return false, so
						// polling ends after the message is sent.
						break;
					}
				}
				return true;
				case 2:
				{
					if (context.statusCount == 0) {
						context.lastStatus = 2;
					}
					if (context.lastStatus == 2) {
						context.statusCount++;
					}else{
						context.lastStatus = 2;
						context.statusCount = 1;
					}

					if (context.statusCount == 3) {
						context.sendUiMessage(ConfigHandler.MSG_SEARCH_CONNECT_FAIL, ping.dwErrorCode);
						break;
					}
				}
				return true;
				// Status 3 neither counts nor resets the streak and keeps polling; any other
				// status ends polling without a message.
				case 3:
				return true;

				}
			}else{
				// A failed status query ends polling and reports code 3.
				context.sendUiMessage(ConfigHandler.MSG_SEARCH_CONNECT_FAIL, 3);
			}
		}

		return false;
	}
}
