/*
 * Settings screen for an alarm host. It shows the device name, a voice-prompt toggle, and a "More"
 * menu for removing the device. onCreate reads the serial from LocalInfoManager and looks the
 * device up in DeviceManager2. For an online device it asks the presenter to load the voice state,
 * and the presenter answers through showLoadState, showVoiceState or showLoadFailed. The last
 * loaded GetVoiceStateResp is stored, and the toggle click sends the opposite of its status. An
 * offline device shows a notice in place of the voice-prompt row, and no load is started.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.ModifyDeviceNameActivity;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;
import com.videogo.util.Utils;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager2;
import unnamed.LocalInfoManager;
import unnamed.MenuDialog;

public class AlarmHostSettingActivity extends BaseActivity implements AlarmHostSettingActivityContract.SettingView {
    private DeviceInfoEx deviceInfo;
    /**
     * Serial of the device being configured, taken from LocalInfoManager's pushToken field. It is
     * passed to the presenter and to the device-removal flow.
     */
    String deviceSerial;
    AlarmHostSettingActivityContract.Presenter presenter = null;
    @BindView(R.id.alarmhost_name)
    TextView mAlarmhostName;
    @BindView(R.id.device_image)
    ImageView mDeviceImage;
    @BindView(R.id.loading_fail)
    LinearLayout mLoadingFailLayout;
    @BindView(com.elvoro.Laview.R.id.loading_layout)
    LinearLayout mLoadingLayout;
    @BindView(R.id.main_content_layout)
    LinearLayout mMainContentLayout;
    @BindView(R.id.main_load_layout)
    RelativeLayout mMainLoadLayout;
    @BindView(R.id.not_online_layout)
    TextView mNotOnlineLayout;
    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.voice_prompt_btn)
    Button mVoicePromptBtn;
    @BindView(R.id.voice_prompt_layout)
    GroupLayout mVoicePromptLayout;
    /**
     * Latest response from the presenter. It stays null until showVoiceState runs, and onClick
     * reads it to compute the toggled status.
     */
    private GetVoiceStateResp voiceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarmhost_setting);
        ButterKnife.bind(this);
        // The presenter is created after ButterKnife.bind, so the views it drives through
        // callbacks are already in place.
        this.presenter = new AlarmHostSettingActivityPresenter(this);
        this.mTitleBar.setTitle(R.string.setting);
        this.mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlarmHostSettingActivity.this.finish();
            }
        });
        // A "More" text button built in code for the title bar's right side: 16dip text, the
        // selector colour, and a right padding of 15dp converted to pixels with dp2px.
        TextView moreTextView = new TextView(this);
        moreTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        moreTextView.setTextColor(getResources().getColorStateList(R.color.next_step_selector));
        moreTextView.setText(R.string.tab_more);
        moreTextView.setPadding(0, 0, Utils.dp2px(this, 15.0f), 0);
        this.mTitleBar.addRightView(moreTextView, 0);
        moreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu holds a single entry, so only position 0 leads anywhere.
                MenuDialog.create(AlarmHostSettingActivity.this, new String[]{AlarmHostSettingActivity.this.getString(R.string.device_info_del)}, new MenuDialog.MenuClickListener() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
                            case 0:
                                // Removal asks for confirmation first. Cancel only closes the
                                // dialog, while confirm passes the serial to
                                // DeleteAlarmHostComponent.jumpToUnbindAlarmHost with the argument
                                // 3.
                                new AlertDialog.Builder(AlarmHostSettingActivity.this).setMessage(AlarmHostSettingActivity.this.getString(R.string.detail_del_device_btn_tip)).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DeleteAlarmHostComponent.jumpToUnbindAlarmHost(AlarmHostSettingActivity.this, AlarmHostSettingActivity.this.deviceSerial, 3);
                                    }
                                }).create().show();
                                return;
                            default:
                                return;
                        }
                    }
                });
            }
        });
        this.deviceSerial = LocalInfoManager.getInstance().pushToken;
        this.deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(this.deviceSerial);
        // Only an online device triggers a network load here. Otherwise the not-online text is
        // shown and the whole voice-prompt group is hidden.
        if (this.deviceInfo.isOnline()) {
            this.presenter.loadVoiceState(LocalInfoManager.getInstance().pushToken);
        } else {
            this.mNotOnlineLayout.setVisibility(View.VISIBLE);
            this.mVoicePromptLayout.setVisibility(View.GONE);
        }
        // The name is set whether or not the device is online.
        this.mAlarmhostName.setText(this.deviceInfo.getName());
    }

    /**
     * Maps a load state to the visibility of four layouts. 0 means loading: the load area and
     * spinner are shown. 1 means loaded: only the main content is shown. 2 means failed: the load
     * area is shown with the failure layout. Any other value changes nothing.
     */
    @Override
    public final void showLoadState(int state) {
        switch (state) {
            case 0:
                this.mMainContentLayout.setVisibility(View.GONE);
                this.mMainLoadLayout.setVisibility(View.VISIBLE);
                this.mLoadingLayout.setVisibility(View.VISIBLE);
                this.mLoadingFailLayout.setVisibility(View.GONE);
                return;
            case 1:
                this.mMainContentLayout.setVisibility(View.VISIBLE);
                this.mMainLoadLayout.setVisibility(View.GONE);
                this.mLoadingLayout.setVisibility(View.GONE);
                this.mLoadingFailLayout.setVisibility(View.GONE);
                return;
            case 2:
                this.mMainContentLayout.setVisibility(View.GONE);
                this.mMainLoadLayout.setVisibility(View.VISIBLE);
                this.mLoadingLayout.setVisibility(View.GONE);
                this.mLoadingFailLayout.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the rename screen for this device's id, using request code 0.
            case R.id.device_info_layout:
                Intent intent = new Intent(this, ModifyDeviceNameActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", this.deviceInfo.getDeviceID());
                startActivityForResult(intent, 0);
                return;
            case com.elvoro.Laview.R.id.refresh_loading_tv:
                // Retry after a failure reloads with the same LocalInfoManager value that onCreate
                // used.
                this.presenter.loadVoiceState(LocalInfoManager.getInstance().pushToken);
                return;
            case R.id.voice_prompt_btn:
                AlarmHostSettingActivityContract.Presenter presenter = this.presenter;
                String serial = this.deviceSerial;
                // The status is toggled by reading the last loaded state: 0 becomes 1, and any
                // other value becomes 0. For example, a status of 1 sends 0.
                int soundStatus = this.voiceState.soundStatus;
                int newSoundStatus = 0;
                if (soundStatus == 0) {
                    newSoundStatus = 1;
                }
                presenter.setVoiceState(serial, newSoundStatus);
                return;
            default:
                return;
        }
    }

    @Override
    public final void showVoiceState(GetVoiceStateResp state) {
        this.voiceState = state;
        // When soundEnable is 0 the button is hidden entirely. Otherwise its background follows
        // soundStatus: 0 uses the off drawable and any other value uses the on drawable.
        if (state.soundEnable == 0) {
            this.mVoicePromptBtn.setVisibility(View.GONE);
        } else {
            this.mVoicePromptBtn.setBackgroundResource(state.soundStatus == 0 ? R.drawable.autologin_off : R.drawable.autologin_on);
        }
    }

    /**
     * The failure path reuses load state 2, so the failed layout appears.
     */
    @Override
    public final void showLoadFailed() {
        showLoadState(2);
    }
}
