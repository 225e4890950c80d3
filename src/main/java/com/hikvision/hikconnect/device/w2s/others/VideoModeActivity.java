/*
 * Lets the user switch a device's video standard between two options and hands the chosen value
 * back to the caller. The starting mode arrives in the intent and is shown by updateCheckedState.
 * A tap sends the new mode to the device, and only a successful reply updates videoMode and the
 * checkboxes. Leaving the screen through either back path returns videoMode in the result intent.
 */
package com.hikvision.hikconnect.device.w2s.others;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.DeviceRepository;

/**
 * 视频标准/
 */

public class VideoModeActivity extends BaseActivity { //Lcom/hikvision/hikconnect/device/w2s/others/VideoModeActivity;
	@BindView(com.elvoro.Laview.R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.pal_select_cb)
	CheckBox mPalSelectCb;
	@BindView(R.id.ntsc_select_cb)
	CheckBox mNtscSelectCb;
	@BindView(R.id.pal_layout)
	LinearLayout mPalLayout;
	@BindView(R.id.ntsc_layout)
	LinearLayout mNtscLayout;
	private String deviceId; //Ljava/lang/String;
	/**
	 * 1 ticks the PAL box and 2 ticks the NTSC box. 0, the default when the intent has no value,
	 * leaves both unchecked.
	 */
	private int videoMode = 0; //I

	@Override
	public void onCreate(Bundle bundle) { //onCreate(Landroid/os/Bundle;)V
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(bundle);
		setContentView(R.layout.video_mode_layout);
		ButterKnife.bind(this);
		videoMode = getIntent().getIntExtra("com.videogo.VIDEO_MODE", 0);
		deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
		// Runs after bind because it touches the bound checkboxes.
		updateCheckedState();
		// The title bar's back button goes through onBackPressed so the result intent is set there
		// too.
		titleBar.addBackButton(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setTitle(R.string.video_mode);
	}

	private void updateCheckedState() { //private updateCheckedState()V
		mPalSelectCb.setChecked(false);
		mNtscSelectCb.setChecked(false);
		if (this.videoMode == 1) {
			mPalSelectCb.setChecked(true);
		} else if (this.videoMode == 2) {
			mNtscSelectCb.setChecked(true);
		}
	}

	@OnClick({com.hikvision.hikconnect.R.id.pal_layout, com.hikvision.hikconnect.R.id.ntsc_layout})
	public void onViewClicked(View view) { //onViewClicked(Landroid/view/View;)V
		int id = view.getId();
		if (id != R.id.ntsc_layout) {
			if (id == R.id.pal_layout) {
				setVideoMode(1);
				return;
			}
		} else {
			setVideoMode(2);
		}
	}

	@Override
	public void onBackPressed() { //onBackPressed()V
		Intent intent = new Intent();
		intent.putExtra("com.videogo.VIDEO_MODE", videoMode);
		// Result code 0 is Activity.RESULT_CANCELED. The mode travels in the extra under the same
		// key it was read from.
		setResult(0, intent);
		finish();
	}

	/**
	 * 设置视频制式
	 */
	private void setVideoMode(final int mode) { //setVideoMode(I)V
		// There is no check against the current mode, so tapping the already selected row still
		// sends a request.
		showLoading();
		DeviceRepository.setVideoModel(deviceId, mode).asyncRemote(new AsyncListener() {
			@Override
			public final void onError(Throwable o) {
				showToastResource(R.string.operational_fail);
				hideLoading();
			}

			@Override
			public final void onResult(Object obj, From from) {
				// videoMode changes only on success, so a failure leaves the old selection both on
				// screen and in the returned result.
				videoMode = mode;
				updateCheckedState();
				hideLoading();
			}
		});
	}
}
