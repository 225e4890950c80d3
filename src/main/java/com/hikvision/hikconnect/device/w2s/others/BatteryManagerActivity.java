/*
 * Shows a camera's battery level and lets the user pick one of three power modes. onCreate reads
 * the device serial and camera info from the intent, writes the percentage as text, and draws a
 * coloured bar whose width is scaled to that percentage once layout has run. It then fetches the
 * current power mode from the device and ticks the matching checkbox. Tapping a row goes through
 * onViewClicked to setPowerMode, which sends the new mode and re-ticks the checkboxes only on
 * success. currentMode is shared by both callbacks and the click path so that a repeat of the
 * active mode is not sent.
 */
package com.hikvision.hikconnect.device.w2s.others;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager2;
import unnamed.DeviceRepository;

/**
 * 电量管理/
 */

public class BatteryManagerActivity extends BaseActivity { //Lcom/hikvision/hikconnect/device/w2s/others/BatteryManagerActivity;
	@BindView(com.elvoro.Laview.R.id.title_bar)
	TitleBar mTitleBar;
	@BindView(R.id.super_energy_cb)
	CheckBox mSuperEnergyCb;
	@BindView(R.id.super_energy_layout)
	LinearLayout mSuperEnergyLayout;
	@BindView(R.id.balance_cb)
	CheckBox mBalanceCb;
	@BindView(R.id.balance_layout)
	LinearLayout mBalanceLayout;
	@BindView(R.id.high_performance_cb)
	CheckBox mHighPerformanceCb;
	@BindView(R.id.high_performance_layout)
	LinearLayout mHighPerformanceLayout;
	@BindView(R.id.battery_electricity_iv)
	ImageView mBatteryElectricityIv;
	@BindView(R.id.remain_power)
	TextView mRemainPower;
	CameraInfoEx cameraInfo; //Lcom/videogo/camera/CameraInfoEx;
	private String deviceId; //Ljava/lang/String;
	private DeviceInfoEx deviceInfo; //Lcom/videogo/device/DeviceInfoEx;
	/**
	 * Stays -1 until the fetch succeeds, so before then no tap counts as a repeat. Afterwards it
	 * holds the last confirmed mode: 1 high performance, 2 balance, 3 super energy.
	 */
	int currentMode = -1; //I

	@Override
	public void onCreate(Bundle bundle) { //onCreate(Landroid/os/Bundle;)V
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(bundle);
		setContentView(R.layout.battery_manager_activity);
		// Must follow setContentView so the @BindView fields are filled before the code below uses
		// them.
		ButterKnife.bind(this);
		deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
		deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId);
		cameraInfo = (CameraInfoEx) getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
		mTitleBar.addBackButton();
		mTitleBar.setTitle(R.string.battery_manager);
		mTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent_bg));
		mRemainPower.setText(cameraInfo.batteryLevel + "%");
		// Posting defers the work until the image view has been laid out, so getLeft returns its
		// real position rather than 0.
		mBatteryElectricityIv.post(new Runnable() {
			@Override
			public final void run() {
				// A level of 0 hides the bar instead of scaling it to zero width.
				if (cameraInfo == null || cameraInfo.batteryLevel == 0) {
					mBatteryElectricityIv.setVisibility(View.GONE);
					return;
				}
				int left = mBatteryElectricityIv.getLeft();
				Bitmap bitmapResource;
				// Bands: 20 or less is red, above 20 up to 30 is yellow, and anything higher is
				// green. For example, 25 fails the first test and passes the second, so it is
				// yellow.
				if (cameraInfo.batteryLevel <= 20.0f) {
					bitmapResource = BitmapFactory.decodeResource(getResources(), R.drawable.battery_red_bg);
				} else if (cameraInfo.batteryLevel <= 30.0f && cameraInfo.batteryLevel > 20.0f) {
					bitmapResource = BitmapFactory.decodeResource(getResources(), R.drawable.battery_yellow_bg);
				} else {
					bitmapResource = BitmapFactory.decodeResource(getResources(), R.drawable.battery_green_bg);
				}
				// Scale the bar horizontally to the remaining battery percentage
				Matrix matrix = new Matrix();
				// Only the x axis shrinks. A level of 45 gives a factor of 0.45, so a source 200
				// pixels wide becomes about 90 pixels wide at full height.
				matrix.postScale(cameraInfo.batteryLevel * 0.01f, 1.0f);
				Bitmap bitmap2 = Bitmap.createBitmap(bitmapResource, 0, 0, bitmapResource.getWidth(), bitmapResource.getHeight(), matrix, false);
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBatteryElectricityIv.getLayoutParams();
				// Gravity 0 clears any centering, and the left margin pins the bar to the image
				// view's original left edge, so the shrunken bar stays anchored on the left.
				layoutParams.gravity = 0;
				layoutParams.leftMargin = left;
				mBatteryElectricityIv.setVisibility(View.VISIBLE);
				mBatteryElectricityIv.setImageBitmap(bitmap2);
			}
		});
		// Every showLoading here is matched by hideLoading in both the result and the error
		// callback.
		showLoading();
		DeviceRepository.getPowerMode(deviceId, cameraInfo.getChannelNo()).asyncRemote(new AsyncListener() {
			@Override
			public final void onResult(Object o, From from) {
				// The result is unboxed to an int, so a null result would throw here.
				Integer mode = (Integer) o;
				currentMode = mode;
				hideLoading();
				currentMode = mode;
				// All three boxes are cleared before one is ticked, so at most one is ever
				// checked. A mode outside 1–3 leaves all of them unchecked.
				mBalanceCb.setChecked(false);
				mHighPerformanceCb.setChecked(false);
				mSuperEnergyCb.setChecked(false);
				switch (mode) {
					case 1:
						mHighPerformanceCb.setChecked(true);
						return;
					case 2:
						mBalanceCb.setChecked(true);
						return;
					case 3:
						mSuperEnergyCb.setChecked(true);
						return;
					default:
				}
			}

			@Override
			public final void onError(Throwable obj) {
				// On failure currentMode keeps -1, so later taps on any row are all sent.
				hideLoading();
				showToastResource(R.string.operational_fail);
			}
		});
	}

	@OnClick({com.hikvision.hikconnect.R.id.super_energy_layout, com.hikvision.hikconnect.R.id.balance_layout, com.hikvision.hikconnect.R.id.high_performance_layout})
	public void onViewClicked(View view) { //onViewClicked(Landroid/view/View;)V
		// Maps the tapped row to a mode: balance 2, high performance 1, super energy 3. Any other
		// id does nothing.
		int id = view.getId();
		if (id != R.id.balance_layout) {
			if (id != R.id.high_performance_layout) {
				if (id == R.id.super_energy_layout) {
					setPowerMode(3);
					return;
				}
			} else {
				setPowerMode(1);
				return;
			}
			return;
		}
		setPowerMode(2);
	}

	/**
	 * 设置电量模式
	 */
	private void setPowerMode(final int mode) { //setPowerMode(I)V
		// Tapping the row of the already confirmed mode sends no request.
		if (mode == this.currentMode) {
			return;
		}
		showLoading();
		DeviceRepository.setPowerMode(this.deviceId, this.cameraInfo.getChannelNo(), mode)
				.asyncRemote(new AsyncListener() {
					@Override
					public final void onError(Throwable obj) {
						hideLoading();
						showToastResource(R.string.operational_fail);
					}

					@Override
					public final void onResult(Object obj, From from) {
						hideLoading();
						// currentMode and the checkboxes change only after the device accepts the
						// mode. A failed request leaves the previous selection shown.
						currentMode = mode;
						mBalanceCb.setChecked(false);
						mHighPerformanceCb.setChecked(false);
						mSuperEnergyCb.setChecked(false);
						switch (mode) {
							case 1:
								mHighPerformanceCb.setChecked(true);
								return;
							case 2:
								mBalanceCb.setChecked(true);
								return;
							case 3:
								mSuperEnergyCb.setChecked(true);
								return;
							default:
						}
					}
				});
	}
}
