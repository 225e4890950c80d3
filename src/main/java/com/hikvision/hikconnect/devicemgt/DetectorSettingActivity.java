/*
 * Shows and edits the settings of one detector attached to a host device, which arrives as a
 * parcelable extra. onCreate binds the views and looks up the host device by the detector's
 * deviceSerial. It turns on the guard, linked-camera and rename rows only when the host's
 * capability values allow them, and one shared click listener handles every row by view id. Each
 * onResume starts a background fetch of linked cameras that fills the tip label, and deletion goes
 * through a confirm dialog and a second background task. Results from child screens update
 * detectorInfo and operResult, and finish() hands operResult back to the caller, adding the
 * detector when it changed.
 */
package com.hikvision.hikconnect.devicemgt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.BaseDetectorInfo;
import com.videogo.restful.bean.resp.BindCameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.deviceconnect.GetBindCameraListReq;
import com.videogo.restful.model.deviceconnect.GetBindCameraListResp;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidpnLog;
import unnamed.RestApiManager;
import unnamed.DeviceControl;
import unnamed.DeviceManager2;
import unnamed.LocalInfoManager;

public class DetectorSettingActivity extends RootActivity {
	public static final String TAG = "DetectorSettingActivity";

	/**
	 * Linked cameras from the latest fetch. Each fetch result first resets this to null, and it is
	 * passed unchanged to the linking screen, so that screen can receive null.
	 */
	ArrayList<BindCameraItem> bindCameraList = null;

	/**
	 * Host device found by serial. It stays null when detectorInfo.deviceSerial is empty or no
	 * device matches, and the capability checks below depend on that null test.
	 */
	DeviceInfoEx deviceInfo;
	PeripheralInfo detectorInfo;

	private DetectorType detectorType;

	private int operResult = 0;   //默认0 无修改 2 已修改 3 已删除

	private TitleBar titleBar;
	private ViewGroup detectorInfoLayout;
	private ImageView detectorImage;
	private TextView detectorName;
	private TextView detectorSn;
	private View detectorNameArrow;
	private LinearLayout stateParentLayout;
	private ViewGroup guardLayout;
	private TextView guardState;
	private ViewGroup bindCameraLayout;
	ProgressBar bindCameraProgress;
	TextView bindCameraTip;
	private View bindCameraNew;
	private View deviceDeleteView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detector_setting_page);

		titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
		detectorInfoLayout = (ViewGroup) findViewById(R.id.detector_info_layout);
		detectorImage = (ImageView) findViewById(R.id.detector_image);
		detectorName = (TextView) findViewById(R.id.detector_name);
		detectorSn = (TextView) findViewById(R.id.detector_sn);
		detectorNameArrow = findViewById(R.id.detector_name_arrow);

		stateParentLayout = (LinearLayout) findViewById(R.id.state_parent_layout);
		guardLayout = (ViewGroup) findViewById(R.id.guard_layout);
		guardState = (TextView) findViewById(R.id.guard_state);
		bindCameraLayout = (ViewGroup) findViewById(R.id.bind_camera_layout);
		bindCameraProgress = (ProgressBar) findViewById(R.id.bind_camera_progress);
		bindCameraTip = (TextView) findViewById(R.id.bind_camera_tip);
		bindCameraTip.setOnClickListener(clickListener);
		bindCameraNew = findViewById(R.id.bind_camera_new);

		deviceDeleteView = findViewById(R.id.device_delete);

		// Holds the in-memory bindCameraNew flag and the editor used to persist it.
		prefs = LocalInfoManager.getInstance();

		DeviceManager2 deviceManager2 = DeviceManager2.getInstance();
		Intent intent = getIntent();

		// The detector travels under this key both ways: child screens receive it and the guard
		// screen returns its edited copy under the same key.
		detectorInfo = intent.getParcelableExtra("com.videogo.EXTRA_DETECTOR_INFO");
		detectorType = DetectorType.getDetectorType(detectorInfo.type);
		if (!TextUtils.isEmpty(detectorInfo.deviceSerial)) {
			deviceInfo = deviceManager2.getDeviceBySerial(detectorInfo.deviceSerial);
		}

		titleBar.setTitle(R.string.setting);
		titleBar.addBackButton(new View.OnClickListener() {
			@Override
			public final void onClick(View paramView) {
				onBackPressed();
			}
		});

		if (detectorInfo == null) {
			return;
		}
		// Created before refreshDetectorInfo runs, because that method attaches this listener to
		// the info row.
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					// 关联设置
					case R.id.associated_layout:
						// Opens the host device's settings by route path, passing the host's
						// device id.
						ARouter.getInstance().build("/hikConnectModule/device/setting")
								.withString("key_device_id", deviceInfo.getDeviceID())
								.navigation();
						break;
					// 修改名称
					case R.id.detector_info_layout:
						Intent modifyNameIntent = new Intent(DetectorSettingActivity.this,
								ModifyDeviceNameActivity.class);
						modifyNameIntent.putExtra("com.videogo.EXTRA_DETECTOR_INFO", detectorInfo);
						// Request code 1 tells onActivityResult to take back only the new name.
						startActivityForResult(modifyNameIntent, 1);
						overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
						break;
					// 布防设置
					case R.id.guard_layout:
						Intent guardIntent = new Intent(DetectorSettingActivity.this, DetectorGuardSettingActivity.class);
						guardIntent.putExtra("com.videogo.EXTRA_DETECTOR_INFO", detectorInfo);
						// Request code 2 tells onActivityResult to replace the whole detector with
						// the returned one.
						startActivityForResult(guardIntent, 2);
						break;
					// 联动设置
					case R.id.bind_camera_layout:
						// Taps are ignored while a fetch is running, because bindCameraList is not
						// settled yet.
						if (bindCameraProgress.getVisibility() == View.VISIBLE) {
							return;
						}
						if (deviceInfo.isOnline()) {
							Intent bindCameraIntent = new Intent(DetectorSettingActivity.this, DetectorBindCameraActivity.class);
							bindCameraIntent.putExtra("com.videogo.EXTRA_DETECTOR_INFO", detectorInfo);
							bindCameraIntent.putParcelableArrayListExtra("bindCameraList", bindCameraList);
							startActivity(bindCameraIntent);
						} else {
							showToastResource(R.string.intelligent_linkage_offline);
						}
						// Opening the linkage row clears the new marker in memory and in stored
						// preferences, even when the host is offline, so the badge stays hidden
						// after later fetches.
						prefs.bindCameraNew = false;
						if (prefs.prefsEditor != null) {
							prefs.prefsEditor.putBoolean("is_bind_camera_new", false);
							prefs.prefsEditor.commit();
						}
						break;
					case R.id.bind_camera_tip:
						// A null tag means the last fetch failed and the label reads refresh, so a
						// tap fetches again. A non-null tag holds the text shown after a finished
						// fetch, and then a tap behaves like the linkage row.
						if (v.getTag() == null) {
							// refresh bind camera list text for error status
							new BindCameraListTask().execute(new Void[0]);
						} else {
							if (bindCameraProgress.getVisibility() == View.VISIBLE) {
								return;
							}
							if (deviceInfo.isOnline()) {
								Intent bindCameraIntent = new Intent(DetectorSettingActivity.this, DetectorBindCameraActivity.class);
								bindCameraIntent.putExtra("com.videogo.EXTRA_DETECTOR_INFO", detectorInfo);
								bindCameraIntent.putParcelableArrayListExtra("bindCameraList", bindCameraList);
								startActivity(bindCameraIntent);
							} else {
								showToastResource(R.string.intelligent_linkage_offline);
							}
							prefs.bindCameraNew = false;
							if (prefs.prefsEditor != null) {
								prefs.prefsEditor.putBoolean("is_bind_camera_new", false);
								prefs.prefsEditor.commit();
							}
						}
						break;
					case R.id.device_delete:
						// Deleting needs a host device whose support_add_del_detector value is
						// nonzero; a missing host also counts as unsupported.
						if(deviceInfo == null || deviceInfo.getCapabilityInt("support_add_del_detector")==0) {
							showToastResource(R.string.detector_delete_not_support);
							return;
						}
						new AlertDialog.Builder(DetectorSettingActivity.this)
								.setMessage(getString(R.string.detail_del_device_btn_tip))
								.setNegativeButton(R.string.cancel, null)
								.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Online state is checked when the user confirms, not when
										// the dialog opens.
										if (deviceInfo.isOnline()) {
											new DeleteDetectorTask().execute(new Void[0]);
										} else {
											showToastResource(R.string.detector_delete_offline);
										}
									}
								}).show();
					default:
						break;
				}
			}
		};

		// Fills in the name, serial, guard text and state rows, and attaches the listener to the
		// info row; the capability rules below may then take it off again.
		refreshDetectorInfo();

		if (deviceInfo != null) {
			// Any non-empty value of this capability string shows the guard row.
			if (!TextUtils.isEmpty(deviceInfo.getCapabilityString("support_modify_detectorguard"))) {
				guardLayout.setVisibility(View.VISIBLE);
				guardLayout.setOnClickListener(clickListener);
			}
			//支持摄像机联动且不是报警器
			if (deviceInfo.getCapabilityInt("support_ipc_link")==1 && detectorType != DetectorType.ALERTOR) {
				bindCameraLayout.setVisibility(View.VISIBLE);
				bindCameraLayout.setOnClickListener(clickListener);
			}
			// A rename capability of 0 hides the arrow and removes the listener. This only holds
			// because it runs after refreshDetectorInfo, which would attach the listener again.
			if(deviceInfo.getCapabilityInt("support_modify_detectorname") == 0) {
				detectorNameArrow.setVisibility(View.GONE);
				detectorInfoLayout.setOnClickListener(null);
			}
		}

		// The delete row is always shown; whether deleting is supported is checked on tap.
		deviceDeleteView.setOnClickListener(clickListener);
		deviceDeleteView.setVisibility(View.VISIBLE);

	}

	/**
	 * Also called after the guard screen returns a new detector. The name falls back to
	 * defaultName when empty, and the guard text reads closed only when home, away and sleep guard
	 * are all off; otherwise it is cleared.
	 */
	private void refreshDetectorInfo() {
		if (detectorInfo == null)
			return;
		detectorImage.setImageResource(detectorType.getDrawableResId());
		if (TextUtils.isEmpty(detectorInfo.name)) {
			detectorName.setText(detectorInfo.defaultName);
		} else {
			detectorName.setText(detectorInfo.name);
		}
		detectorSn.setText(detectorInfo.serial);
		detectorInfoLayout.setOnClickListener(clickListener);
		if (!detectorInfo.homeGuardEnabled && !detectorInfo.awayGuardEnabled && !detectorInfo.sleepGuardEnabled) {
			guardState.setText(R.string.closed);
		} else {
			guardState.setText(null);
		}
		refreshStateViews();
	}

	/**
	 * Rebuilds the state rows from scratch. Offline shows a single row and skips the alarm and
	 * battery checks. Online, the alarm and low-battery rows can both appear. For example,
	 * alarmStatus 1 and lowBatteryStatus 1 give two rows, and the second hides its state caption.
	 */
	private void refreshStateViews() {
		if (detectorInfo == null)
			return;
		stateParentLayout.removeAllViews();
		if (detectorInfo.offlineStatus == 1) { //离线
			View v = getLayoutInflater().inflate(R.layout.detector_settings_state_item, stateParentLayout, false);
			if (stateParentLayout.getChildCount() > 0) {
				v.findViewById(R.id.state).setVisibility(View.INVISIBLE);
			}
			TextView stateView = (TextView) v.findViewById(R.id.state_value);
			stateView.setText(R.string.offline);
			stateView.setTextColor(0xFFF85800);
			TextView stateDesc = (TextView) v.findViewById(R.id.state_desc);
			stateDesc.setText(R.string.please_check_the_distance);
			stateParentLayout.addView(v);
		} else {
			if (detectorInfo.alarmStatus == 1) { //告警
				View v = getLayoutInflater().inflate(R.layout.detector_settings_state_item, stateParentLayout, false);
				if (stateParentLayout.getChildCount() > 0) {
					v.findViewById(R.id.state).setVisibility(View.INVISIBLE);
				}
				TextView stateView = (TextView) v.findViewById(R.id.state_value);
				stateView.setTextColor(getResources().getColor(R.color.state_warning_text));
				TextView stateDesc = (TextView) v.findViewById(R.id.state_desc);
				// Door, gas and water detectors get their own alarm text; other types show a
				// general abnormal text with the description hidden.
				switch (detectorType) {
					case MAGNETOMETER:
					case MOVE_MAGNETOMETER:
						stateView.setText(R.string.opened);
						stateDesc.setText(R.string.please_check_the_door_or_window);
						break;
					case GAS:
						stateView.setText(R.string.gas_leak);
						stateDesc.setText(R.string.gas_leak_desc);
						break;
					case WATERLOGGING:
						stateView.setText(R.string.ponding);
						stateDesc.setText(R.string.ponding_desc);
						break;
					default:
						stateView.setText(R.string.abnormal);
						stateDesc.setVisibility(View.GONE);
						break;
				}
				stateParentLayout.addView(v);
			}
			if (detectorInfo.lowBatteryStatus == 1) { //电量低
				View v = getLayoutInflater().inflate(R.layout.detector_settings_state_item, stateParentLayout, false);
				// Rows after the first hide their state caption, so the caption appears once,
				// beside the first row.
				if (stateParentLayout.getChildCount() > 0) {
					v.findViewById(R.id.state).setVisibility(View.INVISIBLE);
				}
				TextView stateView = (TextView) v.findViewById(R.id.state_value);
				stateView.setText(R.string.battery_is_low);
				stateView.setTextColor(getResources().getColor(R.color.state_abnormal_text));
				TextView stateDesc = (TextView) v.findViewById(R.id.state_desc);
				stateDesc.setText(R.string.please_replace_battery);
				stateParentLayout.addView(v);
			}
		}
		// An empty list here means online with neither alarm nor low battery, so a single normal
		// row is shown.
		if (stateParentLayout.getChildCount() == 0) {
			View v = getLayoutInflater().inflate(R.layout.detector_settings_state_item, stateParentLayout, false);
			TextView stateView = (TextView) v.findViewById(R.id.state_value);
			stateView.setText(R.string.normal);
			stateView.setTextColor(getResources().getColor(R.color.state_normal_text));
			v.findViewById(R.id.state_desc).setVisibility(View.GONE);
			stateParentLayout.addView(v);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so changes made in the linking screen show up when the user
		// returns.
		new BindCameraListTask().execute(new Void[0]);
	}

	// 获取联动摄像机列表
	final class BindCameraListTask extends HikAsyncTask {
		/**
		 * 100000 marks no error; any other value makes onPostExecute switch the label to refresh.
		 */
		private int errorCode = 100000;

		@Override
		public final Object doInBackground(Object[] params) {
			// Without a network the task stores a fixed error code and returns null, and
			// onPostExecute handles that as a failure.
			if (!ConnectionDetector.isNetworkAvailable(DetectorSettingActivity.this)) {
				errorCode = 99991;
				return null;
			}
			List<BindCameraItem> result;
			try {
				RestApiManager deviceConnectManager = RestApiManager.getInstance();
				String deviceSerial = detectorInfo.deviceSerial;
				String peripheralSerial = detectorInfo.serial;
				BaseDetectorInfo info = new BaseDetectorInfo();
				info.setDeviceSerial(deviceSerial);
				info.setPeripheralSerial(peripheralSerial);
				// Posts the host serial and the detector serial as a form to the linked-camera
				// endpoint; the response object parses the reply into the list.
				result = (List<BindCameraItem>) deviceConnectManager.client.postForm(
						new GetBindCameraListReq().buidParams(info), "/api/deviceConnect/ipcBindList",
						new GetBindCameraListResp());
			} catch (VideoGoNetSDKException e) {
				// Code 99998 gives a null result while errorCode stays 100000, so it is shown as
				// an empty list rather than a failure. Any other code is kept for onPostExecute.
				if (e.getErrorCode() == 99998) {
					result = null;
				} else {
					errorCode = e.getErrorCode();
					return null;
				}
			}
			return result;
		}

		@Override
		public final void onPostExecute(Object resultObject) {
			List<BindCameraItem> result = (List<BindCameraItem>) resultObject;
			super.onPostExecute(result);
			bindCameraProgress.setVisibility(View.GONE);
			bindCameraList = null;
			// With no linked cameras, a set new flag shows the badge instead of the unbind tip.
			// The tip's text is also stored as its tag, so a tap opens the linking screen.
			if (result == null || result.size() <= 0) {
				if (prefs.bindCameraNew) {
					bindCameraNew.setVisibility(View.VISIBLE);
				} else {
					bindCameraTip.setText(R.string.unbind_camera);
					bindCameraTip.setTag(bindCameraTip.getText());
					bindCameraTip.setVisibility(View.VISIBLE);
				}
			} else {
				bindCameraList = (ArrayList<BindCameraItem>) result;

				DeviceManager2 deviceManager = DeviceManager2.getInstance();
				// Only the first linked camera is named. If it is in the local device list, its
				// device name is shown; otherwise its serial is shown.
				DeviceInfoEx bindCam = deviceManager.getDeviceBySerial(result.get(0).getDevSubSerial());

				if (bindCam != null) {
					bindCameraTip.setText(bindCam.getName());
				} else {
					bindCameraTip.setText(result.get(0).getDevSubSerial());
				}
				bindCameraTip.setTag(bindCameraTip.getText());
				bindCameraTip.setVisibility(View.VISIBLE);
			}
			// Runs after the result branches and overrides their label with refresh and a null
			// tag. 99997 goes to the login helper, 106002 goes to hardware signature checking, and
			// any other code shows a toast with the code.
			if (errorCode != 100000) {
				bindCameraTip.setText(R.string.refresh);
				bindCameraTip.setTag(null);
				bindCameraTip.setVisibility(View.VISIBLE);
				if (errorCode == 99997) {
					ActivityUtils.navigateToLoginIfSessionInvalid(DetectorSettingActivity.this);
				} else if (errorCode == 106002) {
					ActivityUtils.startHardwareSignatureVerify((Context) DetectorSettingActivity.this);
				} else {
					showToastWithCount(R.string.query_related_device_fail, errorCode);
				}
			}
			bindCameraTip.setOnClickListener(clickListener);
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			// While the fetch runs, the tip and badge are hidden and the progress bar is shown;
			// the click handlers read the progress bar's visibility as the busy flag.
			bindCameraProgress.setVisibility(View.VISIBLE);
			bindCameraTip.setVisibility(View.GONE);
			bindCameraNew.setVisibility(View.GONE);
		}
	}

	// 删除探测器任务
	final class DeleteDetectorTask extends HikAsyncTask {
		@Override
		public final Object doInBackground(Object[] params) {
			DeviceControl deviceManage = DeviceControl.getInstance();
			DeviceInfoEx device = deviceInfo;
			String detectorSerial = detectorInfo.serial;
			String type = detectorType.getType();
			int tryCount = 0;
			int errorCode;
			do {
				tryCount++;
				ST_SERVER_INFO serverInfo = deviceManage.buildServerInfo(device);
				ST_DEV_INFO devInfo = DeviceControl.buildDevInfo(device);
				if (deviceManage.casClient.delDetector(deviceManage.localInfo.getSessionId(), serverInfo, devInfo,
						detectorSerial, 0, "", type, "", true)) {
					errorCode = 0;
					break;
				}
				errorCode = 380000 + deviceManage.casClient.getLastError();
				AndroidpnLog.logError("DeviceInfoCtrl", "delDetector errorCode == " + errorCode);
				// 操作码失效时清空后重试一次
				if (errorCode != 380042 && errorCode != 380003) {
					break;
				}
				AndroidpnLog.logError("DeviceInfoCtrl", "delDetector 重新获取操作码....");
				device.setOperationCode(null);
				device.setEncryptKey(null);
			} while (tryCount < 2);
			// After a successful delete, the first entry in the host's peripheralList with the
			// same serial is removed, so the cached host list matches the device.
			if (errorCode == 0 && device.peripheralList != null && !TextUtils.isEmpty(detectorSerial)) {
				for (int index = 0; index < device.peripheralList.size(); index++) {
					PeripheralInfo info = device.peripheralList.get(index);
					if (info != null && detectorSerial.equals(info.serial)) {
						device.peripheralList.remove(info);
						break;
					}
				}
			}
			// Returns 0 on success, otherwise the last computed code.
			return errorCode;
		}

		@Override
		public final void onPostExecute(Object result) {
			Integer errorCode = (Integer) result;
			dismissLoadingDialog();
			// Success sets operResult to 3 and finishes, so the caller is told the detector was
			// deleted. 380121 shows the offline message, and other codes show a general failure
			// message.
			if (errorCode == 0) {
				showToastResource(R.string.probe_delete_success);
				operResult = 3;
				finish();
			} else {
				AndroidpnLog.logError(TAG, "删除失败原因  errorCode = " + errorCode);
				if (errorCode == 380121) {
					showToastResource(R.string.detector_delete_offline);
				} else {
					showToastResource(R.string.alarm_message_del_fail_txt);
				}
			}
		}

		@Override
		public final void onPreExecute() {
			showLoadingDialog(R.string.probe_delete);
		}
	}

	View.OnClickListener clickListener;

	LocalInfoManager prefs;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			detectorInfo.name = data.getStringExtra("com.videogo.EXTRA_NAME");
			detectorName.setText(detectorInfo.name);
			operResult = 2;
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			detectorInfo = (PeripheralInfo) data.getParcelableExtra("com.videogo.EXTRA_DETECTOR_INFO");
			refreshDetectorInfo();
			operResult = 2;
		}
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("com.videogo.EXTRA_OPER", operResult);
		if (operResult != 0) {
			intent.putExtra("com.videogo.EXTRA_DETECTOR_INFO", detectorInfo);
		}
		setResult(RESULT_OK, intent);
		super.finish();
	}

}
