/*
 * Lets the user view and change a doorbell's microphone or loudspeaker volume on a track bar. The
 * intent's voice type extra picks which of the two is shown. onCreate reads the device serial and
 * type, creates the presenter and asks it for the current volume. The presenter reports back
 * through setState, which switches between the loading, content and failure panels, and through
 * showBeelVoice, which delivers the value. Moving the bar sends the new level by one of two
 * presenter paths, chosen by the device's ISAPI support flag. onSetSuccess then updates the cached
 * volume, or onSetFailed rolls the bar back to it.
 */
package com.hikvision.hikconnect.pre.doorbell;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.TrackBarView;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.widget.TitleBar;

import unnamed.AndroidpnLog;
import unnamed.DeviceManager2;

/**
 * 麦克风/扬声器音量设置页
 */
public class MicphoneVoiceActivity extends BaseActivity implements MicphoneVoiceContract.MicphoneView, TrackBarView.SiteClickListener {
    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * 麦克风 扬声器音量控制TrackBar
     */
    @BindView(R.id.track_bar)
    TrackBarView mTrackBar;
    @BindView(R.id.left_iv)
    ImageView mLeftIv;
    @BindView(R.id.right_iv)
    ImageView mRightIv;
    @BindView(com.elvoro.Laview.R.id.hint_tv)
    TextView mHintTv;

    /** 加载最新音量View开始 */
    @BindView(com.elvoro.Laview.R.id.loading_layout)
    LinearLayout mLoadingLayout;
    //刷新加载
    @BindView(com.elvoro.Laview.R.id.refresh_loading_tv)
    TextView mRefreshLoadingTv;
    @BindView(com.elvoro.Laview.R.id.loading_fail_layout)
    LinearLayout mLoadingFailLayout;
    @BindView(R.id.main_load_layout)
    RelativeLayout mMainLoadLayout;
    @BindView(R.id.main_content_layout)
    LinearLayout mMainLayout;
    /** 加载最新音量View结束 */

    private String deviceId;
    /**
     * Last volume the device confirmed, either loaded or successfully set; onSetFailed moves the
     * track bar back to this value.
     */
    private int volume;

    MicphoneVoiceContract.Presenter presenter;

    /**
     * 0 selects the microphone; any other value gets the loudspeaker title, icons and reply field,
     * although on the ISAPI path onSiteSelected acts only on 1 as the speaker.
     */
    private int voiceType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 强制竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.micphone_voice_activity);
        // Binding has to follow setContentView so the views exist; the listener registration below
        // needs mTrackBar already bound.
        ButterKnife.bind(this);

        mTrackBar.setOnGetSiteClickListener(this);

        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        voiceType = getIntent().getIntExtra("com.videogo.EXTRA_BEEL_VOICE_TYPE", 0);

        presenter = new MicphoneVoicePresenter(this);

        //获取设备IsApi状态
        DeviceInfoEx deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId);
        // finish() does not return from this method, so the title and icons below are still set
        // when the device is not found.
        if (deviceInfo == null) {
            finish();
        } else {
            // A support value of 1 marks an ISAPI device; the presenter chooses its request from
            // this flag and the voice type.
            presenter.getVoiceVolume(deviceId, (deviceInfo.getSupportValue("support_isapi") == 1), voiceType);
        }

        mTitleBar.addBackButton();
        if (voiceType == 0) {
            mTitleBar.setTitle(R.string.doorbell_microvoice);
            mLeftIv.setImageResource(R.drawable.microphone_low_icon);
            mRightIv.setImageResource(R.drawable.microphone_high_icon);
            mHintTv.setText(R.string.doorbell_micro_hint);
        } else {
            mTitleBar.setTitle(R.string.doorbell_loudspeakvoice);
            mLeftIv.setImageResource(R.drawable.loudspeaker_low_icon);
            mRightIv.setImageResource(R.drawable.loudspeaker_high_icon);
            mHintTv.setText(R.string.doorbell_loudspeak_hint);
        }
    }

    @Override
    public final void setState(int state) {
        // 0 shows the loading spinner, 1 shows the volume controls, and 2 shows the failure view
        // with its refresh text; any other code leaves visibility unchanged.
        switch (state) {
            case 0:
                mMainLayout.setVisibility(View.INVISIBLE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingFailLayout.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mMainLayout.setVisibility(View.VISIBLE);
                mMainLoadLayout.setVisibility(View.INVISIBLE);
                mLoadingLayout.setVisibility(View.INVISIBLE);
                mLoadingFailLayout.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mMainLayout.setVisibility(View.INVISIBLE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.INVISIBLE);
                mLoadingFailLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final void showBeelVoice(GetBeelVoiceResp resp) {
        // Type 0 reads the input level auIn and every other type reads the output level auOut; the
        // value is cached so a failed set can roll back to it.
        if (voiceType == 0) {
            volume = resp.auIn;
        } else {
            volume = resp.auOut;
        }

        if (voiceType == 0) {
            mTrackBar.setCurrentSite(resp.auIn);

            // A level of 0 swaps the low icon for the mute icon. For example, auOut 0 with type 1
            // shows the loudspeaker mute icon.
            if (volume == 0) {
                mLeftIv.setImageResource(R.drawable.microphone_mute_icon);
            } else {
                mLeftIv.setImageResource(R.drawable.microphone_low_icon);
            }
            mRightIv.setImageResource(R.drawable.microphone_high_icon);
        } else {
            mTrackBar.setCurrentSite(resp.auOut);

            if (volume == 0) {
                mLeftIv.setImageResource(R.drawable.loudspeaker_mute_icon);
            } else {
                mLeftIv.setImageResource(R.drawable.loudspeaker_low_icon);
            }
            mRightIv.setImageResource(R.drawable.loudspeaker_high_icon);
        }
    }

    @Override
    public final void onSetSuccess(int volume) {
        // The bar already shows the new position, so only the cache and the left icon change; a
        // voice type other than 0 or 1 leaves the icon as it is.
        this.volume = volume;

        if (voiceType == 0 && volume == 0) {
            mLeftIv.setImageResource(R.drawable.microphone_mute_icon);
        } else if (voiceType == 0 && volume != 0) {
            mLeftIv.setImageResource(R.drawable.microphone_low_icon);
        } else if (voiceType == 1 && volume == 0) {
            mLeftIv.setImageResource(R.drawable.loudspeaker_mute_icon);
        } else if (voiceType == 1 && volume != 0) {
            mLeftIv.setImageResource(R.drawable.loudspeaker_low_icon);
        }
    }

    @Override
    public final void onSetFailed() {
        // The user's drag was not applied, so the bar returns to the last confirmed value.
        mTrackBar.setCurrentSite(volume);
        showToastResource(R.string.operational_fail);
    }

    @Override
    public final void onSiteSelected(int site) {
        DeviceInfoEx deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId);
        if (deviceInfo == null) {
            return;
        }
        // ISAPI devices get separate mic and speaker calls. Other devices share setBeelVoice,
        // where the type code is inverted: voice type 0 sends 1, and anything else sends 0.
        if (deviceInfo.getSupportValue("support_isapi") == 1) {
            if (voiceType == 0) {
                presenter.setMicVolume(deviceId, site);
            } else if (voiceType == 1) {
                presenter.setSpeakerVolume(deviceId, site);
            } else {
                AndroidpnLog.error("MicphoneVoice", "Unknown Type!!!");
            }
        } else {
            if (voiceType == 0) {
                presenter.setBeelVoice(deviceId, 1, site);
            } else {
                presenter.setBeelVoice(deviceId, 0, site);
            }
        }
    }

    /**
     * The generated binding ties this to the refresh text in the failure view; it repeats the
     * initial volume load for the same device and type.
     */
    @OnClick
    public void onClick() {
        DeviceInfoEx deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId);
        if (deviceInfo == null) {
            return;
        }
        presenter.getVoiceVolume(deviceId, (deviceInfo.getSupportValue("support_isapi") == 1), voiceType);
    }
}
