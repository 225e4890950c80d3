/*
 * Lets the user pick one of their devices and associate it with a probe device chosen by serial,
 * then sends that association to the server. onCreate builds the candidate list from the device
 * manager, marks those already associated, sorts them and picks a layout for zero, one or several
 * candidates. With several, refreshDeviceList draws the non-selected candidates as tappable tiles,
 * and a tap swaps a tile with the current selection through a short animation, changing the shared
 * selectedDevice and devices fields together. The connect button starts AddIpcTask, whose result
 * marks the selection associated or shows an error message, and the finish button returns
 * RESULT_OK.
 */
package com.hikvision.hikconnect.devicemgt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.AddIpcReq;
import com.videogo.restful.model.devicemgr.AddIpcResp;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AndroidpnLog;
import unnamed.RestApiManager;
import unnamed.CameraManager;
import unnamed.DeviceManager2;
import unnamed.LocalInfoManager;

public class AddIpcActivity extends RootActivity implements View.OnClickListener {
	public final int requestCode = 1179905;
	/**
	 * The device shown in the main slot as the association target; it is kept out of devices, so
	 * the list and this field together hold every candidate.
	 */
	private DeviceInfoEx selectedDevice = null;
	private TextView probeNameText;
	private TextView deviceNameText;
	private TextView infoText;

	private LinearLayout devicesLayout;
	private ImageView deviceBgImg;
	private ImageView deviceImg;
	private ImageView probeDeviceImg;
	private ImageView linkImg;
	private Button connectBtn;
	private Button finishBtn;
	private TextView notOnlineBg;
	/**
	 * Candidate devices shown as tiles below the main slot; filled in onCreate and reordered by
	 * taps.
	 */
	private List<DeviceInfoEx> devices;
	private View noDeviceLayout;

	private View selectedDeviceLayout;
	private View retrySearchBtn;
	/**
	 * selectedDeviceAnim and unselectedDeviceAnim are overlay views that carry device images
	 * during the swap animation while the real tile and slot are hidden.
	 */
	private View selectedDeviceAnim;
	private TextView selectedNameAnim;
	private ImageView selectedDeviceImg;
	private View unselectedDeviceAnim;
	private TextView unselectedNameAnim;
	private ImageView unselectedDeviceImg;

	/**
	 * The probe device looked up from the serial in the launching intent; its serial is the first
	 * argument of the association request.
	 */
	private DeviceInfoEx probeDevice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_probe_activity);

		probeDeviceImg = (ImageView) findViewById(R.id.imgProbeDevice);
		linkImg = (ImageView) findViewById(R.id.imgLink);
		deviceBgImg = (ImageView) findViewById(R.id.imgADeviceBg);
		deviceImg = (ImageView) findViewById(R.id.imgADevice);
		probeNameText = (TextView) findViewById(R.id.tvProbeName);
		deviceNameText = (TextView) findViewById(R.id.tvDeviceName);
		infoText = (TextView) findViewById(R.id.tvInfo);
		devicesLayout = (LinearLayout) findViewById(R.id.llyA1Devices);
		connectBtn = (Button) findViewById(R.id.btnConnect);
		finishBtn = (Button) findViewById(R.id.btnFinish);
		notOnlineBg = (TextView) findViewById(R.id.imgA1NotOnlineBg);
		selectedDeviceLayout = findViewById(R.id.selectedDeviceLly);
		retrySearchBtn = findViewById(R.id.btnRetrySearch);
		selectedDeviceAnim = findViewById(R.id.selectedDeviceAnim);
		selectedNameAnim = (TextView) findViewById(R.id.tvDeviceNameAnim);
		selectedDeviceImg = (ImageView) findViewById(R.id.selectedDeviceImg);
		unselectedDeviceImg = (ImageView) findViewById(R.id.unSelectedDeviceImg);
		unselectedDeviceAnim = findViewById(R.id.unSelectedDeviceAnim);
		unselectedNameAnim = (TextView) findViewById(R.id.tvUnSelectedNameAnim);

		TitleBar mTitleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
		mTitleBar.setTitle(R.string.associated_device);
		mTitleBar.setOnBackClickListener(new AddIpcBackClickListener(this));

		// Two extras are read: the probe's serial and a serializable list of devices already
		// associated with it, of which only the serials are compared.
		String deviceSerial = getIntent().getStringExtra("x3_device_serise");
		List<DeviceInfoEx> mAddedDevices = (List<DeviceInfoEx>) getIntent().getSerializableExtra("mAddedDevices");

		probeDevice = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
		List<DeviceInfoEx> allDevices = DeviceManager2.getInstance().getDeviceList();
		devices = new ArrayList<DeviceInfoEx>();
		// With an empty serial no candidates are collected, so the screen falls into the no-device
		// branch below.
		if (!TextUtils.isEmpty(deviceSerial)) {
			for (DeviceInfoEx device : allDevices) {
				CameraInfo camera = CameraManager.getInstance().findCameraBySerial(device.getDeviceSerial());
				// A device is kept only if it supports association and has a camera record whose
				// type is below 2; each kept device starts unassociated.
				if (!device.isSupportAssociation() || camera == null || camera.type >= 2) {
					// 过滤不可用设备
				} else {
					device.setAssociated(false);
					devices.add(device);
					// The inner loop stops at the first serial match; with added serials A and B,
					// device B is marked associated after two comparisons.
					for (DeviceInfoEx addedDevice : mAddedDevices) {
						if (addedDevice.getDeviceSerial().equals(device.getDeviceSerial())) {
							device.setAssociated(true);
							break;
						}
					}
				}
			}
		}
		if ((devices != null) && (devices.size() > 0)) {
			// Not yet associated devices come first
			Collections.sort(devices, new AssociationComparator(this));
		}

		// Appending an empty string turns a null name into the text "null" rather than passing
		// null to setText.
		String probeName = probeDevice.getName() + "";
		probeNameText.setText(probeName);
		probeDeviceImg.setImageResource(probeDevice.getDeviceModel().getDrawable1ResId());

		// The loading drawable's animation is stopped before the background is replaced with the
		// static account image.
		deviceBgImg.setBackgroundResource(R.drawable.probe_load);
		((AnimationDrawable) deviceBgImg.getBackground()).stop();
		deviceBgImg.setBackgroundResource(R.drawable.link_account_bg);
		deviceBgImg.postInvalidate();
		deviceNameText.setVisibility(View.VISIBLE);
		retrySearchBtn.setVisibility(View.GONE);
		// Three layouts follow: no candidates, exactly one, or several.
		if ((devices == null) || (devices.size() == 0)) {
			infoText.setText(R.string.add_ipc_no_available);
			deviceImg.setImageResource(R.drawable.no_a1);
			deviceBgImg.setVisibility(View.INVISIBLE);
			// noDeviceLayout is never assigned in onCreate, so it is only shown when it has been
			// set before this point.
			if (noDeviceLayout != null) {
				noDeviceLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// With one candidate it moves straight into the main slot and the list becomes empty,
			// so no tiles are drawn and refreshDeviceList is not called.
			if (devices.size() == 1) {
				infoText.setText("");
				selectedDevice = devices.get(0);
				devices.remove(0);
				updateSelectedDevice();
				// An already associated single device shows the finish button; otherwise connect
				// is enabled only while the device is online.
				if (selectedDevice.isAssociated()) {
					linkImg.setImageResource(R.drawable.link);
					infoText.setText(R.string.probe_connected_already);
					finishBtn.setVisibility(View.VISIBLE);
				} else {
					connectBtn.setVisibility(View.VISIBLE);
					if (selectedDevice.isOnline()) {
						notOnlineBg.setVisibility(View.GONE);
						connectBtn.setEnabled(true);
					} else {
						notOnlineBg.setVisibility(View.VISIBLE);
						connectBtn.setEnabled(false);
					}
				}
			} else {
				// With several candidates nothing is selected yet, so the main slot shows a
				// placeholder image and connect stays disabled until a tile is tapped.
				devicesLayout.setVisibility(View.VISIBLE);
				deviceImg.setImageResource(R.drawable.no_a1);
				deviceBgImg.setVisibility(View.INVISIBLE);
				// If every candidate is already associated, only finish is offered.
				if (allDevicesConnected()) {
					connectBtn.setVisibility(View.GONE);
					finishBtn.setVisibility(View.VISIBLE);
					infoText.setText(R.string.probe_all_device_connected);
				} else {
					infoText.setText(R.string.associate_choose_device);
					connectBtn.setVisibility(View.VISIBLE);
					if (selectedDevice == null) {
						connectBtn.setEnabled(false);
					} else {
						connectBtn.setEnabled(true);
					}
				}
				refreshDeviceList();
			}
		}
	}

	/**
	 * Shows the model image and name of selectedDevice in the main slot; selectedDevice must be
	 * non-null.
	 */
	private void updateSelectedDevice() {
		deviceImg.setImageResource(selectedDevice.getDeviceModel().getDrawable1ResId());
		deviceNameText.setText(selectedDevice.getName());
	}

	/**
	 * Rebuilds the tile row from devices in list order, with a 5dp spacer between tiles but none
	 * after the last; three devices give tile, spacer, tile, spacer, tile. It runs again after
	 * each swap animation so the row matches the reordered list.
	 */
	@SuppressLint("NewApi")
	private void refreshDeviceList() {
		devicesLayout.removeAllViews();
		for (int i = 0; i < devices.size(); i++) {
			final DeviceInfoEx device = devices.get(i);
			final View v = LayoutInflater.from(AddIpcActivity.this).inflate(R.layout.add_probe_a1_item, null);
			devicesLayout.addView(v);
			if ((i < (devices.size() - 1))) {
				View spaceView = new View(AddIpcActivity.this);
				spaceView.setLayoutParams(new ViewGroup.LayoutParams(Utils.dip2px(AddIpcActivity.this, 5f), 1));
				devicesLayout.addView(spaceView);
			}

			ImageView imgDevice = (ImageView) v.findViewById(R.id.imgDevice);
			imgDevice.setImageResource(devices.get(i).getDeviceModel().getDrawable1ResId());
			TextView tvDeviceName = (TextView) v.findViewById(R.id.tvDeviceName);
			tvDeviceName.setText(devices.get(i).getName());

			if (devices.get(i).isOnline()) {
				v.findViewById(R.id.imgA1NotOnlineBg).setVisibility(View.GONE);
			} else {
				v.findViewById(R.id.imgA1NotOnlineBg).setVisibility(View.VISIBLE);
			}
			// Associated tiles show the link mask and get no click listener; only online,
			// unassociated tiles can be tapped, so an offline device is never selected by a tap.
			if (devices.get(i).isAssociated()) {
				v.findViewById(R.id.linkMarsk).setVisibility(View.VISIBLE);
			} else {
				if (devices.get(i).isOnline()) {
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							linkImg.setImageResource(R.drawable.link_account);
							if (selectedDevice != null) {
								// Swap the tapped device with the currently selected one
								int index = devices.indexOf(device);
								devices.remove(device);
								devices.add(index, selectedDevice);
								selectedNameAnim.setText(selectedDevice.getName());
								selectedDeviceImg.setImageResource(selectedDevice.getDeviceModel().getDrawable1ResId());
								selectedDevice = device;
								Rect rectangle = new Rect();
								Window window = getWindow();
								window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
								// The top of the visible display frame is taken as the status bar
								// height and subtracted from both window positions before they are
								// used as animation coordinates.
								int statusBarHeight = rectangle.top;
								int[] selectedPos = new int[2];
								selectedDeviceLayout.getLocationInWindow(selectedPos);
								int[] unselectedPos = new int[2];
								v.getLocationInWindow(unselectedPos);

								int fromX = selectedPos[0];
								int fromY = selectedPos[1] - statusBarHeight;
								int toX = unselectedPos[0];
								int toY = unselectedPos[1] - statusBarHeight;

								selectedDeviceAnim.setVisibility(View.VISIBLE);
								unselectedDeviceAnim.setVisibility(View.VISIBLE);
								unselectedNameAnim.setText(device.getName());
								unselectedDeviceImg.setImageResource(device.getDeviceModel().getDrawable1ResId());
								v.setVisibility(View.INVISIBLE);
								// The overlay for the old selection moves from the main slot to
								// the tile position, while the second animation moves the tapped
								// device the other way; both last 500 ms.
								TranslateAnimation animRight = new TranslateAnimation(fromX, toX, fromY, toY);
								animRight.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {
										// Connect stays disabled while the swap is on screen, so
										// no association starts mid-animation.
										connectBtn.setEnabled(false);
										selectedDeviceLayout.setVisibility(View.INVISIBLE);
									}

									@Override
									public void onAnimationRepeat(Animation animation) {
									}

									@Override
									public void onAnimationEnd(Animation animation) {
										// isFinishing keeps this callback from updating views once
										// the activity is closing; otherwise the overlays are
										// hidden, the main slot shows the new selection and the
										// row is redrawn with the old selection in the tapped
										// place.
										if (!isFinishing()) {
											connectBtn.setEnabled(true);
											updateSelectedDevice();
											selectedDeviceLayout.setVisibility(View.VISIBLE);
											selectedDeviceAnim.setVisibility(View.GONE);
											unselectedDeviceAnim.setVisibility(View.GONE);
											refreshDeviceList();
										}
									}
								});
								animRight.setDuration(500);
								selectedDeviceAnim.startAnimation(animRight);
								animRight = new TranslateAnimation(toX, fromX, toY, fromY);
								animRight.setDuration(500);
								unselectedDeviceAnim.startAnimation(animRight);
							} else {
								// First tap with nothing selected: the tapped device leaves the
								// list and becomes the selection, and a single overlay animates.
								selectedDevice = device;
								devices.remove(device);
								selectedNameAnim.setText(selectedDevice.getName());
								selectedDeviceImg.setImageResource(selectedDevice.getDeviceModel().getDrawable1ResId());
								Rect rectangle = new Rect();
								Window window = getWindow();
								window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
								int statusBarHeight = rectangle.top;
								int[] selectedPos = new int[2];
								selectedDeviceLayout.getLocationInWindow(selectedPos);
								int[] unselectedPos = new int[2];
								v.getLocationInWindow(unselectedPos);

								int fromX = selectedPos[0];
								int fromY = selectedPos[1] - statusBarHeight;
								int toX = unselectedPos[0];
								int toY = unselectedPos[1] - statusBarHeight;

								selectedDeviceAnim.setVisibility(View.VISIBLE);
								v.setVisibility(View.INVISIBLE);
								// The arguments are reversed relative to the swap branch, so this
								// overlay runs from the tile position up to the main slot.
								TranslateAnimation animRight = new TranslateAnimation(toX, fromX, toY, fromY);
								animRight.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {
										connectBtn.setEnabled(false);
									}

									@Override
									public void onAnimationRepeat(Animation animation) {
									}

									@Override
									public void onAnimationEnd(Animation animation) {
										if (!isFinishing()) {
											connectBtn.setEnabled(true);
											deviceImg.setImageResource(selectedDevice.getDeviceModel().getDrawable1ResId());
											// The slot background hidden in onCreate's
											// several-devices branch is shown again now that a
											// real device fills the slot.
											deviceBgImg.setVisibility(View.VISIBLE);
											deviceNameText.setVisibility(View.VISIBLE);
											selectedDeviceLayout.setVisibility(View.VISIBLE);
											deviceNameText.setText(selectedDevice.getName());
											selectedDeviceAnim.setVisibility(View.GONE);
											refreshDeviceList();
										}
									}
								});
								animRight.setDuration(500);
								selectedDeviceAnim.startAnimation(animRight);
							}
						}
					});
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Finish returns RESULT_OK with an empty intent; connect starts a new association task on
		// each press.
		switch (v.getId()) {
			case R.id.btnFinish:
				setResult(RESULT_OK, new Intent());
				finish();

				break;
			case R.id.btnConnect:
				new AddIpcTask().execute();
				break;
			default:
				break;
		}
	}

	/**
	 * Runs the association request off the UI thread; errorCode is written in doInBackground and
	 * read in onPostExecute. It stays 0 when no camera record is found, which leads to the generic
	 * failure message.
	 */
	final class AddIpcTask extends HikAsyncTask<Void, Void, Boolean> {
		private int errorCode;

		@Override
		public void onPreExecute() {
			showLoadingDialog(R.string.probe_connecting);
		}

		@Override
		public Boolean doInBackground(Void... params) {
			return addIpc();
		}

		private Boolean addIpc() {
			// The channel number comes from the selected device's camera record; without one no
			// request is sent and false is returned.
			CameraInfoEx camera = CameraManager.getInstance().findCameraBySerial(selectedDevice.getDeviceSerial());
			if (camera != null) {
				AddIpc mAddProbeRequest = new AddIpc(probeDevice.getDeviceSerial(),
						selectedDevice.getDeviceSerial(), camera.getChannelNo(),
						selectedDevice.getPassword());
				try {
					// The form carries the probe serial, device serial, channel and device
					// password; success is decided only by the absence of a
					// VideoGoNetSDKException.
					Boolean response = (Boolean) RestApiManager.getInstance().client
							.postForm(new AddIpcReq().buidParams(mAddProbeRequest),
									"/api/device/addIpc", new AddIpcResp());
					if (response != null) {
						response.booleanValue();
					}
					return true;
				} catch (VideoGoNetSDKException e) {
					// The SDK error code is kept so onPostExecute can choose the message.
					errorCode = e.getErrorCode();
					AndroidpnLog.logError("AddIpcActivity", "DeviceAddIpc " + e.toString() + "," + e.getErrorCode());
					return false;
				}
			} else {
				AndroidpnLog.logError("AddIpcActivity", "DeviceAddIpc camera 为空");
				return false;
			}
		}

		@Override
		public void onPostExecute(Boolean result) {
			dismissLoadingDialog();
			// A null result counts as failure.
			if (result != null && result) {
				selectedDevice.setAssociated(true);
				linkImg.setImageResource(R.drawable.link);
				LocalInfoManager.getInstance().pendingUpdate = true;
				// allDevicesConnected checks only the list, which excludes the just-associated
				// selection; if others remain, connect is disabled until another tile is chosen,
				// and the end of that tile's animation enables it again.
				if (allDevicesConnected()) {
					finishBtn.setVisibility(View.VISIBLE);
					connectBtn.setVisibility(View.GONE);
					infoText.setText(R.string.probe_all_device_connected);
				} else {
					connectBtn.setEnabled(false);
				}
				showToastResource(R.string.bind_camera_success);
			} else {
				// Each of the codes 150000 to 150004 selects its own string resource; any other
				// code, including 0, keeps the generic failure text.
				String err = getString(R.string.probe_connect_failed);
				if (errorCode == 150000) {
					err = getString(R.string.device_add_camera_not_in_lan);
				} else if (errorCode == 150001) {
					err = getString(R.string.device_add_camera_timeout);
				} else if (errorCode == 150002) {
					err = getString(R.string.device_add_camera_password_error);
				} else if (errorCode == 150003) {
					err = getString(R.string.device_add_camera_error);
				} else if (errorCode == 150004) {
					err = getString(R.string.device_add_camera_too_more);
				}
				AndroidpnLog.logError("AddIpcActivity", "关联失败原因  errorCode = " + errorCode);
				showToast(err);
			}
		}
	}

	/**
	 * Returns true when every device in the list is associated, and also for an empty list;
	 * selectedDevice is not in the list and so is not checked.
	 */
	private boolean allDevicesConnected() {
		for (DeviceInfoEx device : devices) {
			if (device.isAssociated() == false) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onDestroy() {
		selectedDeviceAnim.clearAnimation();
		unselectedDeviceAnim.clearAnimation();
		selectedDeviceLayout.clearAnimation();
		super.onDestroy();
	}
}
