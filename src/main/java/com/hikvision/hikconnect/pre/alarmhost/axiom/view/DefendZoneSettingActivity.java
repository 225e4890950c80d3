/*
 * Shows and edits one alarm-host zone's settings. onCreate finds the zone's cached config in
 * AlarmHostCache by the zone id from the intent, copies its values into the presenter's editable
 * fields, starts a capability load and paints the cached values. Taps on rows and switches go to
 * the presenter by view id. Picker screens return through onActivityResult, which builds an edited
 * copy of the zone config, sets pendingAction and passes it to presenter.saveConfig. The contract
 * methods here let the presenter repaint fields, show errors or end the screen.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.axiom.constant.ErrorHandler;
import com.hikvision.hikconnect.pre.alarmhost.axiom.constant.ZoneProperty;
import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.pre.http.bean.isapi.RelatedChanListResp;
import com.videogo.pre.http.bean.isapi.RelatedChanResp;
import com.videogo.pre.http.bean.isapi.ZoneCapInfo;
import com.videogo.pre.http.bean.isapi.ZoneConfigResp;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;
import com.videogo.pre.http.bean.isapi.constant.DetectorType;
import com.videogo.pre.http.bean.isapi.constant.RelatorType;
import com.videogo.pre.http.bean.isapi.constant.ZoneType;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmHostCache;
import unnamed.AlarmHostRepository;
import unnamed.CameraManager;
import unnamed.CapabilityCache;

public class DefendZoneSettingActivity extends BaseActivity implements View.OnClickListener, DefendZoneSettingContract.DefendZoneSettingView {

	/**
	 * Holds the zone state being edited (zoneInfo, zoneCap, picked values and flags); this
	 * activity reads and writes those fields directly.
	 */
	DefendZoneSettingPresenter presenter;
	/**
	 * Host serial taken from AlarmHostCache in onCreate and read here only by showZoneConfig for
	 * the serial row; the relator choice in onActivityResult uses the presenter's own deviceSerial
	 * instead.
	 */
	private String deviceSerial;
	/**
	 * Built on the first delete request and reused afterwards.
	 */
	private AlertDialog confirmDialog;

	@BindView(R.id.title)
	TitleBar mTitleBar;
	@BindView(R.id.main_load_layout)
	RelativeLayout mRlyLoad;
	@BindView(R.id.tv_load_fail)
	TextView mTvLoadFail;
	@BindView(R.id.main_content_layout)
	ScrollView mSlcontent;
	@BindView(R.id.device_info_layout)
	LinearLayout mLyDevice;
	@BindView(R.id.defend_name)
	TextView mTvDefend;
	@BindView(R.id.device_info_arrow)
	ImageView mIvDeviceArrow;
	@BindView(R.id.ly_serial)
	GroupLayout mLySerial;
	@BindView(R.id.serial_num_tv)
	TextView mTvSerial;
	@BindView(R.id.tv_detector_type)
	TextView mTvDetectorType;
	@BindView(R.id.ly_defend_type_layout)
	LinearLayout mLyDefendType;
	/**
	 * Zone-level bypass switch (id iv_bypass), not the home switch mIvBypass further down.
	 */
	@BindView(R.id.iv_bypass)
	ImageView mIvZoneBypass;
	@BindView(R.id.tv_defend_type)
	TextView mTvDefendType;
	@BindView(R.id.ly_delay_time)
	LinearLayout mLyDelayTime;
	@BindView(R.id.tv_delay_time)
	TextView mTvDelayTime;
	@BindView(R.id.ly_time_out)
	LinearLayout mLyTimeout;
	@BindView(R.id.tv_timeout_time)
	TextView mTvTimeout;
	@BindView(R.id.ly_home_content)
	LinearLayout mLyHoneContent;
	@BindView(R.id.gl_home)
	GroupLayout mGlHome;
	/**
	 * Home switch, bound from iv_home_bypass and painted by setBypassSwitch.
	 */
	@BindView(R.id.iv_home_bypass)
	ImageView mIvBypass;
	@BindView(R.id.tv_home_tip)
	TextView mTvHomeTip;
	@BindView(R.id.ly_connect_ipc)
	LinearLayout mLyConnect;
	@BindView(R.id.tv_ipc_name)
	TextView mTvIpc;
	@BindView(R.id.gl_connect)
	GroupLayout mGlConnect;
	@BindView(R.id.ly_door_content)
	LinearLayout mLyDoorContent;
	@BindView(R.id.gl_doorbell)
	GroupLayout mGlDoorbell;
	@BindView(R.id.iv_door_bell)
	ImageView mIvDoorbell;
	@BindView(R.id.tv_door_bell_tip)
	TextView mTvDoorbellTip;
	@BindView(R.id.ly_silent_content)
	LinearLayout mLySilentContent;
	@BindView(R.id.gl_silent)
	GroupLayout mGlSilent;
	@BindView(R.id.iv_defend_silent)
	ImageView mIvSilent;
	@BindView(R.id.tv_silent_tip)
	TextView mTvSilentTip;
	@BindView(R.id.delete_btn)
	TextView mTvDelete;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and the layout inflation, so the screen starts in
		// portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_defend_zone_setting);
		// Fills every @BindView field; it must run before the listeners below are attached to
		// those views.
		ButterKnife.bind(this);

		Intent dataIntent = getIntent();
		// Zone id 0 is used when the extra is missing; it is matched against cached zone ids
		// below.
		int zoneId = dataIntent.getIntExtra("com.videogoEXTRA_ZONE_ID", 0);
		deviceSerial = AlarmHostCache.getInstance().currentSerial;
		boolean isBypass = dataIntent.getBooleanExtra("com.videogoEXTRA_BY_PASS", false);
		this.presenter = new DefendZoneSettingPresenter(this, this, zoneId, isBypass);

		mTitleBar.setTitle(R.string.setting);
		mTitleBar.addBackButton();
		mLyDevice.setOnClickListener(this);
		mLyDefendType.setOnClickListener(this);
		mLyConnect.setOnClickListener(this);
		mIvBypass.setOnClickListener(this);
		mIvDoorbell.setOnClickListener(this);
		mIvSilent.setOnClickListener(this);
		mTvDelete.setOnClickListener(this);
		mIvZoneBypass.setOnClickListener(this);
		// Retry on the failure text only reloads capabilities; the cached config is not read
		// again.
		mTvLoadFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.loadZoneCap();
			}
		});

		// Copy the cached config of this zone and fill the presenter's editable state from it
		for (ZoneItemConfigInfo info : AlarmHostCache.getInstance().zoneItemConfigs) {
			// Only the first zone whose id equals presenter.zoneIndex is used; if none matches,
			// the presenter fields keep whatever they already held.
			if (info.Zone.id != presenter.zoneIndex) {
				continue;
			}
			presenter.zoneInfo = info.copy();
			// A null relateDetector counts as not linked, and clearing detectorSeq keeps
			// showZoneConfig from writing a serial for an unlinked zone.
			if (presenter.zoneInfo.Zone.relateDetector == null || !presenter.zoneInfo.Zone.relateDetector) {
				presenter.zoneInfo.Zone.detectorSeq = null;
			}
			// Only the first related channel is read; this class never looks past entry 0.
			if (presenter.zoneInfo.Zone.RelatedChanList != null && presenter.zoneInfo.Zone.RelatedChanList.size() > 0) {
				RelatedChanListResp chanListResp = presenter.zoneInfo.Zone.RelatedChanList.get(0);
				presenter.cameraSerial = chanListResp.RelatedChan.cameraSeq;
				presenter.relatedChanNo = chanListResp.RelatedChan.relatedChan;
			}
			presenter.zoneName = presenter.zoneInfo.Zone.zoneName;
			// Optional Booleans and times overwrite the presenter's values only when present, so a
			// missing field keeps the presenter's default.
			if (presenter.zoneInfo.Zone.stayAwayEnabled != null) {
				presenter.homeBypass = presenter.zoneInfo.Zone.stayAwayEnabled;
			}
			if (presenter.zoneInfo.Zone.chimeEnabled != null) {
				presenter.chimeEnabled = presenter.zoneInfo.Zone.chimeEnabled;
			}
			if (presenter.zoneInfo.Zone.silentEnabled != null) {
				presenter.silentEnabled = presenter.zoneInfo.Zone.silentEnabled;
			}
			if (presenter.zoneInfo.Zone.timeout != null) {
				presenter.timeoutSeconds = presenter.zoneInfo.Zone.timeout;
			}
			if (presenter.zoneInfo.Zone.delayTime != null) {
				presenter.delaySeconds = presenter.zoneInfo.Zone.delayTime;
			}
			presenter.zoneType = presenter.zoneInfo.Zone.zoneType;
			break;
		}
		// loadZoneCap runs first, and capLoadState is checked right after it returns.
		presenter.loadZoneCap();
		// The cached config is shown only when a match was found and capLoadState is not 1.
		if (presenter.zoneInfo != null && presenter.zoneInfo.Zone != null && presenter.capLoadState != 1) {
			// Paints with whatever zoneCap the presenter holds at this point, which may be null;
			// showZoneConfig then hides every capability-gated row.
			presenter.view.showZoneConfig(presenter.zoneInfo.Zone, presenter.zoneCap);
			presenter.view.setZoneBypassSwitch(presenter.bypassEnabled);
		}
	}

	@Override
	public void showZoneConfig(ZoneConfigResp zoneConfig, ZoneCapInfo zoneCap) {
		// Swaps the loading/failure panel for the content panel.
		mRlyLoad.setVisibility(View.GONE);
		mSlcontent.setVisibility(View.VISIBLE);
		String zoneName = zoneConfig.zoneName;
		// Example: a zone named "" or null shows the host_defend_area string instead.
		mTvDefend.setText(TextUtils.isEmpty(zoneName) ? getString(R.string.host_defend_area) : zoneName);
		// The arrow appears only when the capability carries a zoneName entry.
		mIvDeviceArrow.setVisibility(zoneCap != null && zoneCap.zoneName != null ? View.VISIBLE : View.GONE);
		// An empty serial leaves the previous text in place rather than clearing it.
		if (!TextUtils.isEmpty(zoneConfig.detectorSeq)) {
			mTvSerial.setText(zoneConfig.detectorSeq);
		}
		// No detector type reads as not_link; otherwise DetectorType maps the string to its label
		// resource.
		int detectorTypeRes = TextUtils.isEmpty(zoneConfig.detectorType) ? R.string.not_link :
				DetectorType.getDetectorType(zoneConfig.detectorType).getResId();
		mTvDetectorType.setText(detectorTypeRes);

		// An empty zoneType leaves the type label unchanged.
		if (!TextUtils.isEmpty(zoneConfig.zoneType)) {
			int zoneTypeRes = ZoneType.getZoneType(zoneConfig.zoneType).getResId();
			mTvDefendType.setText(zoneTypeRes);
		}
		// The camera row is gated by the capability, while the name below comes from the config's
		// first channel.
		mGlConnect.setVisibility(zoneCap != null && zoneCap.RelatedChan != null ? View.VISIBLE : View.GONE);
		if (zoneConfig.RelatedChanList != null && zoneConfig.RelatedChanList.size() > 0) {
			RelatedChanResp chan = zoneConfig.RelatedChanList.get(0).RelatedChan;
			// The camera is found by serial plus channel number; if CameraManager does not know
			// it, the old name text stays.
			CameraInfoEx cameraInfoEx = CameraManager.getInstance().findCamera(chan.cameraSeq, chan.relatedChan);
			if (cameraInfoEx != null) {
				mTvIpc.setText(cameraInfoEx.getCameraName());
			}
		}
		// Each of the three switches follows one rule: its group and tip show only when the
		// capability string is non-empty, and the icon is on only when the config Boolean is true,
		// so null shows off.
		if (zoneCap != null && !TextUtils.isEmpty(zoneCap.stayAwayEnabled)) {
			mGlHome.setVisibility(View.VISIBLE);
			mTvHomeTip.setVisibility(View.VISIBLE);
			mIvBypass.setImageResource(zoneConfig.stayAwayEnabled != null && zoneConfig.stayAwayEnabled ?
					R.drawable.autologin_on : R.drawable.autologin_off);
		} else {
			mGlHome.setVisibility(View.GONE);
			mTvHomeTip.setVisibility(View.GONE);
		}
		if (zoneCap != null && !TextUtils.isEmpty(zoneCap.chimeEnabled)) {
			mGlDoorbell.setVisibility(View.VISIBLE);
			mTvDoorbellTip.setVisibility(View.VISIBLE);
			mIvDoorbell.setImageResource(zoneConfig.chimeEnabled != null && zoneConfig.chimeEnabled ?
					R.drawable.autologin_on : R.drawable.autologin_off);
		} else {
			mGlDoorbell.setVisibility(View.GONE);
			mTvDoorbellTip.setVisibility(View.GONE);
		}
		if (zoneCap != null && !TextUtils.isEmpty(zoneCap.silentEnabled)) {
			mGlSilent.setVisibility(View.VISIBLE);
			mTvSilentTip.setVisibility(View.VISIBLE);
			mIvSilent.setImageResource(zoneConfig.silentEnabled != null && zoneConfig.silentEnabled ?
					R.drawable.autologin_on : R.drawable.autologin_off);
		} else {
			mGlSilent.setVisibility(View.GONE);
			mTvSilentTip.setVisibility(View.GONE);
		}
		// Row contents then depend on ZoneProperty.supportProperty for the current zone type; with
		// no capability all three are hidden.
		if (zoneCap == null) {
			setHomeContentVisible(false);
			setDoorContentVisible(false);
			setSilentContentVisible(false);
		} else {
			setHomeContentVisible(ZoneProperty.supportProperty(zoneCap, zoneConfig.zoneType, ZoneProperty.awayBypass));
			setDoorContentVisible(ZoneProperty.supportProperty(zoneCap, zoneConfig.zoneType, ZoneProperty.chime));
			setSilentContentVisible(ZoneProperty.supportProperty(zoneCap, zoneConfig.zoneType, ZoneProperty.silent));
		}
		// The serial row follows the host capability cached for deviceSerial, independent of
		// zoneCap.
		mLySerial.setVisibility(CapabilityCache.getInstance().isZoneAddable(deviceSerial) ? View.VISIBLE : View.GONE );
	}

	@Override
	public void showLoadFail() {
		// Brings back the load panel with the retry text wired in onCreate.
		mRlyLoad.setVisibility(View.VISIBLE);
		mSlcontent.setVisibility(View.GONE);
		mTvLoadFail.setVisibility(View.VISIBLE);
	}

	@Override
	public void showDeleteConfirm() {
		// Created once; later calls show the same dialog and listener.
		if (confirmDialog == null) {
			confirmDialog = new AlertDialog.Builder(this)
					.setMessage(R.string.detail_del_defend_btn_tip)
					.setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Deleting unlinks the detector from the zone
							ZoneItemConfigInfo info = presenter.zoneInfo.copy();
							info.Zone.relateDetector = Boolean.FALSE;
							// pendingAction is set before each save, one value per kind of edit: 9
							// here, 1 for name, 2 for type and time, 3 to 5 for camera link
							// changes.
							presenter.pendingAction = 9;
							presenter.saveConfig(info);
						}
					}).create();
		}
		confirmDialog.show();
	}

	@Override
	public void setZoneType(String zoneType) {
		mTvDefendType.setText(zoneType);
	}

	@Override
	public void setIpcName(String cameraName) {
		mTvIpc.setText(cameraName);
	}

	@Override
	public void setZoneName(String zoneName) {
		mTvDefend.setText(zoneName);
	}

	@Override
	public void setBypassSwitch(boolean isOn) {
		mIvBypass.setImageResource(isOn ? R.drawable.autologin_on : R.drawable.autologin_off);
	}

	@Override
	public void setDoorbellSwitch(boolean isOn) {
		mIvDoorbell.setImageResource(isOn ? R.drawable.autologin_on : R.drawable.autologin_off);
	}

	@Override
	public void setSilentSwitch(boolean isOn) {
		mIvSilent.setImageResource(isOn ? R.drawable.autologin_on : R.drawable.autologin_off);
	}

	@Override
	public void onDeleteResult(boolean isSuccess) {
		// RESULT_OK is set on both outcomes, so the caller gets a result either way; the toast and
		// finish run only in the false branch.
		setResult(RESULT_OK);
		if (!isSuccess) {
			showToastResource(R.string.delete_success);
			finish();
		}
	}

	@Override
	public void showError(int errorCode) {
		// ErrorHandler turns the code into text, shown through the inherited showLoadingMessage.
		showLoadingMessage(ErrorHandler.getErrorDesc(this, errorCode));
	}

	@Override
	public void setZoneBypassSwitch(boolean isBypass) {
		// Drives the zone-level switch mIvZoneBypass, unlike setBypassSwitch, which drives the
		// home switch.
		mIvZoneBypass.setImageResource(isBypass ? R.drawable.autologin_on : R.drawable.autologin_off);
	}

	@Override
	public void setHomeContentVisible(boolean isVisible) {
		mLyHoneContent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setDoorContentVisible(boolean isVisible) {
		mLyDoorContent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setSilentContentVisible(boolean isVisible) {
		mLySilentContent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// All eight views registered in onCreate share this listener; the presenter tells them
		// apart by view id.
		presenter.onClick(v.getId());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1032) {
			// Zone type, delay time and timeout picked
			if (resultCode == RESULT_OK) {
				// Missing extras give a null type and -1 times; -1 marks no value in the checks
				// below.
				presenter.zoneType = data.getStringExtra("com.videogoEXTRA_ZONE_TYPE");
				presenter.delaySeconds = data.getIntExtra("com.videogo.EXTRA_DELAY_TIME", -1);
				presenter.timeoutSeconds = data.getIntExtra("com.videogoEXTRA_SELECT_TIME", -1);
				// A save happens only on a changed type or time; with no change nothing is sent.
				// A delayTime or timeout missing from the cached config counts as a change.
				if (!TextUtils.equals(presenter.zoneType, presenter.zoneInfo.Zone.zoneType)
						|| presenter.delaySeconds == -1 || presenter.zoneInfo.Zone.delayTime == null
						|| presenter.delaySeconds != presenter.zoneInfo.Zone.delayTime.intValue()
						|| presenter.timeoutSeconds == -1 || presenter.zoneInfo.Zone.timeout == null
						|| presenter.timeoutSeconds != presenter.zoneInfo.Zone.timeout.intValue()) {
					// Example: cached DELAY with delay 30 and timeout 60, and the picker returns
					// DELAY, 30, 60, so nothing is saved; returning delay 45 gives a copy with
					// zoneType DELAY and delayTime 45.
					ZoneItemConfigInfo info = presenter.zoneInfo.copy();
					info.Zone.zoneType = presenter.zoneType;
					// A time is written only for the type that uses it, delay for DELAY and
					// timeout for TIMEOUT; other types keep the copy's old values.
					if (presenter.delaySeconds != -1 && TextUtils.equals(presenter.zoneType, ZoneType.DELAY.getValue())) {
						info.Zone.delayTime = presenter.delaySeconds;
					}
					if (presenter.timeoutSeconds != -1 && TextUtils.equals(presenter.zoneType, ZoneType.TIMEOUT.getValue())) {
						info.Zone.timeout = presenter.timeoutSeconds;
						// timeoutLimit is true when the picked timeout is at most
						// limitTimeout.max, e.g. 300 against a max of 600 gives true.
						info.Zone.timeoutLimit = presenter.timeoutSeconds <= presenter.zoneCap.limitTimeout.max;
					}
					presenter.pendingAction = 2;
					presenter.saveConfig(info);
					return;
				}
			}
		} else if (requestCode == 1033) {
			// Linked camera picked, or cleared when no data comes back
			if (resultCode == RESULT_OK) {
				// Edits go onto the copy; presenter.zoneInfo itself is not changed here.
				ZoneItemConfigInfo info = presenter.zoneInfo.copy();
				if (data != null) {
					// A missing channel extra becomes -1.
					presenter.cameraSerial = data.getStringExtra("com.videogo.EXTRA_DEVICE_SERIAL");
					presenter.relatedChanNo = data.getIntExtra("com.videogo.EXTRA_CHANNEL_NO", -1);
					presenter.cameraName = data.getStringExtra("com.videogo.EXTRA_NAME");
					if (info.Zone.RelatedChanList != null && info.Zone.RelatedChanList.size() > 0) {
						info.Zone.RelatedChanList.get(0).RelatedChan.relatedChan = presenter.relatedChanNo;
						info.Zone.RelatedChanList.get(0).RelatedChan.cameraSeq = presenter.cameraSerial;
						// relator is host when the camera serial equals the presenter's
						// deviceSerial, otherwise app; picking one of the host's own channels
						// gives host.
						info.Zone.RelatedChanList.get(0).RelatedChan.relator = TextUtils.equals(presenter.cameraSerial, presenter.deviceSerial)
								? RelatorType.host.name() : RelatorType.app.name();
						presenter.pendingAction = 3;
					} else {
						// With no existing channel list a one-entry list is built, and the save is
						// tagged 4 instead of 3.
						List<RelatedChanListResp> list = new ArrayList<>();
						RelatedChanListResp chanListResp = new RelatedChanListResp();
						chanListResp.RelatedChan = new RelatedChanResp();
						chanListResp.RelatedChan.relatedChan = presenter.relatedChanNo;
						chanListResp.RelatedChan.cameraSeq = presenter.cameraSerial;
						chanListResp.RelatedChan.relator = TextUtils.equals(presenter.cameraSerial, presenter.deviceSerial)
								? RelatorType.host.name() : RelatorType.app.name();
						list.add(chanListResp);
						info.Zone.RelatedChanList = list;
						presenter.pendingAction = 4;
					}
				} else {
					// No data means the link is cleared: presenter fields are reset and the copy's
					// list emptied, or left null if it was null.
					presenter.cameraSerial = null;
					presenter.relatedChanNo = -1;
					presenter.pendingAction = 5;
					if (info.Zone.RelatedChanList != null) {
						info.Zone.RelatedChanList.clear();
					}
				}
				presenter.saveConfig(info);
				return;
			}
		} else if (requestCode == 1031 && resultCode == RESULT_OK) {
			// Zone name edited
			presenter.zoneName = data.getStringExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME");
			// A name edit always saves, even when the name is unchanged.
			ZoneItemConfigInfo info = presenter.zoneInfo.copy();
			info.Zone.zoneName = presenter.zoneName;
			presenter.pendingAction = 1;
			presenter.saveConfig(info);
		}
	}
}
