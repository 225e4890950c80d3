/*
 * Shows and edits one alarm-host zone. On create it reads the zone id, name and a delay-support
 * flag from the intent, then asks DefendSettingActivityPresenter to load the zone detail, which
 * arrives through showLoadingState and showDefendDetail. The loaded GetDefendAreaDetailResp is
 * kept in defendAreaDetail, the shared state that every click, result and event handler reads or
 * patches. Bypass toggles and deletes run through the presenter; type and name changes open child
 * screens started for result; delay and camera-link changes come back as EventBus events. Leaving
 * reports result 4 after a delete, or 5 after a bypass change.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaDetailResp;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CameraManager;
import unnamed.LocalInfoManager;
import unnamed.ZoneCameraLinkEvent;
import rx.Observable;
import unnamed.Point2;
import org.greenrobot.eventbus.Subscribe;

/**
 * 报警主机防区设置界面
 */
public class DefendSettingActivity extends BaseActivity implements DefendSettingActivityContract.DefendSettingView {

    // 序列号名称
    @BindView(R.id.detail_serial_num)
    TextView mSerialNumTv;
    // 防区名称
    @BindView(R.id.detail_device_name)
    TextView mDefendName;
    // 防区类型
    @BindView(R.id.detail_device_type)
    TextView mDefendType;
    // 探测器类型
    @BindView(R.id.detail_detector_type)
    TextView mDetectorType;
    // Bypass
    @BindView(R.id.defend_bypass)
    TextView mDefendBypass;
    // Bypass
    @BindView(R.id.defend_bypass_loading)
    ProgressBar mDefendBypassLoading;
    // IPC名称
    @BindView(R.id.ipc_name)
    TextView mIpcNameTv;
    // 进门延时时间
    @BindView(R.id.enter_delaytime)
    TextView mEnterDelaytime;
    // 出门延时时间
    @BindView(R.id.exit_delaytime)
    TextView mExitDelaytime;
    /**
     * Shown only when the loaded detail has a nonzero bypass flag.
     */
    @BindView(R.id.host_bypass_layout)
    LinearLayout mBypassLayout;
    /**
     * Holds the in and out delay rows; showDefendDetail decides whether it appears.
     */
    @BindView(R.id.host_delay_set_layout)
    LinearLayout mDelaySetLayout;
    /**
     * Visible only for zones whose wireless flag is 1.
     */
    @BindView(R.id.delete_container)
    LinearLayout mDeleteContainer;
    // 主界面内容
    @BindView(R.id.defset_main_layout)
    ScrollView mMainContentLayout;
    /**
     * Shown instead of mMainContentLayout while loading or after a failed load, and holds the two
     * layouts below.
     */
    @BindView(R.id.defset_refresh_layout)
    RelativeLayout mMainLoadLayout;
    @BindView(R.id.defset_loading_layout)
    LinearLayout mLoadingLayout;
    /**
     * Holds the refresh_loading_tv control that retries the load.
     */
    @BindView(R.id.defset_loading_fail_layout)
    LinearLayout mLoadingFailLayout;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    // 序列号
    private String deviceSerial;
    // 防区id
    private int defendId;
    /**
     * Passed on to DetectorBindCameraActivity; the name on screen comes from the loaded detail
     * instead.
     */
    private String defendName;

    /**
     * Set by onBypassChanged after a successful toggle and read by onBackPressed to return result
     * 5.
     */
    private boolean bypassChanged = false;
    /**
     * Overwritten in onCreate from the intent, where a missing key yields false; the delay rows
     * appear only for a delayZone when this is false.
     */
    private boolean supportDelay = true;

    // 防区详细信息对象
    private GetDefendAreaDetailResp defendAreaDetail;
    // 防区设置Presenter
    private DefendSettingActivityPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed before super.onCreate and before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defend_settings);
        // Binding must come before any bound view, such as mTitleBar below, is used.
        ButterKnife.bind(this);
        // Registers this activity for the ZoneCameraLinkEvent and Point2 events. It must be unregistered
        // in onDestroy, or the bus keeps a reference to the destroyed activity.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // The intent must carry extras: the getInt call below throws if the bundle is null.
        Bundle bundle = intent.getExtras();
        // 获取序列号
        deviceSerial = LocalInfoManager.getInstance().pushToken;
        // 获取防区id
        defendId = bundle.getInt("com.videogo.EXTRA_DEFEND_ID");
        // 获取防区名称
        defendName = bundle.getString("com.videogo.EXTRA_DEFEND_NAME");
        // 是否支持延时
        supportDelay = bundle.getBoolean("com.videogo.EXTRA_ISSUPPORT_DELAY");
        mTitleBar.setTitle(R.string.setting);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 初始化presenter并加载防区详细信息
        presenter = new DefendSettingActivityPresenter(this);
        // Runs last, once the presenter exists; the view first gets loading state 0 and the
        // content appears only after the detail arrives.
        presenter.loadDefendDetail(deviceSerial, defendId);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 删除防区设置
    @OnClick(R.id.host_delete_btn)
    public void showDeleteDialog(View v){
        // The negative button has an empty handler, so it only closes the dialog.
        new AlertDialog.Builder(this).setMessage(getString(R.string.detail_del_defend_btn_tip)).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Reads the presenter's package-private view and alarmHostBiz fields directly
                // rather than going through a presenter method.
                DefendSettingActivityPresenter defendPresenter = DefendSettingActivity.this.presenter;
                // Runs the delete through the presenter's business object.
                // DeleteDefendSubscriber closes the screen with result 4 on success.
                Observable deleteObservable = defendPresenter.alarmHostBiz.deleteDefendArea(defendId, deviceSerial);
                // Loading is shown before subscribing so that DeleteDefendSubscriber's hideLoading
                // calls have something to close.
                defendPresenter.view.showLoading();
                defendPresenter.subscribeInBackground(deleteObservable, new DeleteDefendSubscriber(defendPresenter));
            }
        }).create().show();
    }
    // 返回按钮
    @Override
    public void onBackPressed() {
        // Result 5 is set only if at least one bypass change succeeded, and it must be set before
        // super.onBackPressed finishes the activity.
        if (bypassChanged) {
            this.setResult(5);
        }
        super.onBackPressed();
    }

    @OnClick({R.id.defend_type_layout, R.id.detector_type_layout, R.id.defend_bypass,
            R.id.device_info_layout, R.id.enter_delaytime_layout, R.id.exit_delaytime_layout, com.elvoro.Laview.R.id.refresh_loading_tv, R.id.connect_ipc_layout})
    public void onClick(View v) {
        Intent intent;
        Bundle bundle = new Bundle();
        // The request codes 2, 3 and 5 used here are the ones onActivityResult handles; the camera
        // and delay screens are started without a result.
        switch (v.getId()) {
            case R.id.defend_bypass:
                // Status 0 means not bypassed, so it requests 1; any other value requests 0. This
                // reads defendAreaDetail, so it relies on a completed load.
                if (defendAreaDetail.getBypassStatus() == 0) {
                    // 旁路
                    presenter.setBypass(deviceSerial, defendId, 1);
                } else {
                    // 恢复旁路
                    presenter.setBypass(deviceSerial, defendId, 0);
                }
                // The switch is hidden behind a spinner until onBypassChanged or onBypassFailed
                // restores it, so it cannot be tapped again while a request is pending.
                mDefendBypass.setVisibility(View.GONE);
                mDefendBypassLoading.setVisibility(View.VISIBLE);
                break;
            case R.id.defend_type_layout:
                // 防区类型
                bundle.putInt("com.videogo.EXTRA_DEFEND_TYPE", 0);
                bundle.putInt("com.videogo.EXTRA_DEFEND_ID", defendId);
                bundle.putString("com.videogo.EXTRA_DEFEND_TYPE_ID", defendAreaDetail.getZoneType());
                intent = new Intent(this, DetOrDefTypeSelectActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
                break;
            case R.id.detector_type_layout:
                // 探测器类型
                bundle.putInt("com.videogo.EXTRA_DEFEND_TYPE", 1);
                bundle.putInt("com.videogo.EXTRA_DEFEND_ID", defendId);
                bundle.putString("com.videogo.EXTRA_DEFEND_TYPE_ID", defendAreaDetail.getDetectorType());
                intent = new Intent(this, DetOrDefTypeSelectActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
                break;
            case R.id.connect_ipc_layout:
                // 关联ipc
                intent = new Intent(this, DetectorBindCameraActivity.class);
                bundle.putInt("com.videogo.EXTRA_DEFEND_ID", defendId);
                bundle.putString("com.videogo.EXTRA_DEFEND_NAME", defendName);
                bundle.putString("com.videogo.EXTRA_DEVICE_SERIAL", defendAreaDetail.getChanSerialNum());
                bundle.putInt("com.videogo.EXTRA_CHANNEL_NO", defendAreaDetail.getLinkChanIdx());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.device_info_layout:
                // 防区名称
                intent = new Intent(this, ModifyDefendNameActivity.class);
                intent.putExtra("key_defend_id", defendId);
                intent.putExtra("key_origin_name", defendAreaDetail.getZoneName());
                intent.putExtra("key_modify_des_code", 1);
                startActivityForResult(intent, 5);
                break;
            case R.id.enter_delaytime_layout:
                // 进门延时
                intent = new Intent(this, AlarmTimeSettingActivity.class);
                // Code 4 matches the in-delay code of getDelayTimeTitle and setDelayTime, and the
                // Point2 code handled below; the current value is passed so the screen can
                // preselect it.
                intent.putExtra("key_des_type", 4);
                intent.putExtra("key_origin_value", defendAreaDetail.getInDelay());
                intent.putExtra("com.videogo.EXTRA_DEFEND_ID", defendId);
                startActivity(intent);
                break;
            case R.id.exit_delaytime_layout:
                // 出门延时
                intent = new Intent(this, AlarmTimeSettingActivity.class);
                // Code 5 is the out-delay counterpart of the case above.
                intent.putExtra("key_des_type", 5);
                intent.putExtra("key_origin_value", defendAreaDetail.getOutDelay());
                intent.putExtra("com.videogo.EXTRA_DEFEND_ID", defendId);
                startActivity(intent);
                break;
            case com.elvoro.Laview.R.id.refresh_loading_tv:
                // 重新加载
                presenter.loadDefendDetail(deviceSerial, defendId);
                break;
            default:
                break;
        }
    }

    @Override
    public final void showLoadingState(int loadingState) {
        // 0 shows the loading spinner, 1 the loaded content, and 2 the failure layout with retry;
        // other values change nothing.
        switch (loadingState) {
            case 0:
                mMainContentLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingFailLayout.setVisibility(View.GONE);
                return;
            case 1:
                mMainContentLayout.setVisibility(View.VISIBLE);
                mMainLoadLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.GONE);
                return;
            case 2:
                mMainContentLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onBypassChanged(int bypassStatus) {
        // 根据bypass状态切换TextView的开关背景
        defendAreaDetail.setBypassStatus(bypassStatus);
        // Status 0 shows the off background and any other value the on background.
        mDefendBypass.setBackgroundResource(defendAreaDetail.getBypassStatus() == 0 ? R.drawable.autologin_off : R.drawable.autologin_on);
        // Set only here, after the device accepted the change, so a failed toggle does not affect
        // the back result.
        bypassChanged = true;
        mDefendBypass.setVisibility(View.VISIBLE);
        mDefendBypassLoading.setVisibility(View.GONE);
    }

    @Override
    public final void onBypassFailed(int bypassStatus) {
        // Toast显示执行失败
        if (bypassStatus == 0) {
            showLoadingMessage(getResources().getString(R.string.host_bypass_reset_fail));
        } else {
            showLoadingMessage(getResources().getString(R.string.host_bypass_fail));
        }
        mDefendBypass.setVisibility(View.VISIBLE);
        mDefendBypassLoading.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns when the child screen finishes without data; resultCode is never checked, so any
        // result that carries data is applied.
        if (data == null)
            return;
        Bundle bundle = data.getExtras();
        switch (requestCode) {
            case 2:
                // 防区类型选择
                presenter.loadDefendDetail(deviceSerial, defendId);
                break;
            case 3:
                // 设置之后的探头类型
                String type = bundle.getString("com.videogo.EXTRA_CALLBACK_DEFEND_TYPE");
                defendAreaDetail.setDetectorType(type);
                mDetectorType.setText(this.getDetectorTypeName(type));
                return;
            case 5:
                // 设置之后的防区名称
                String name = bundle.getString("com.videogo.EXTRA_DEFEND_NAME");
                defendAreaDetail.setZoneName(name);
                mDefendName.setText(name);
                showToastResource(R.string.account_modify_update_success);
                break;
            default:
                break;
        }
    }

    @Override
    public final void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The zone id goes back to the caller with result 4 after a successful delete.
        bundle.putInt("com.videogo.EXTRA_DEFEND_ID", defendId);
        intent.putExtras(bundle);
        setResult(4, intent);
        finish();
    }

    @Override
    public final void showOperationFailed() {
        showToastResource(R.string.operational_fail);
    }

    @Override
    public final void showDefendDetail(GetDefendAreaDetailResp defendAreaDetail) {
        // Stored first because the click, result and event handlers all read and patch this object
        // afterwards.
        this.defendAreaDetail = defendAreaDetail;

        mSerialNumTv.setText(defendAreaDetail.getDetecSerialNum());
        mDefendName.setText(defendAreaDetail.getZoneName());
        mDefendType.setText(this.getDefendTypeName(defendAreaDetail.getZoneType()));
        mDetectorType.setText(this.getDetectorTypeName(defendAreaDetail.getDetectorType()));

        // 设置bypass的布局和TextView的状态
        mBypassLayout.setVisibility(defendAreaDetail.getBypassFlag() == 0 ? 8 : 0);
        mDefendBypass.setBackgroundResource(defendAreaDetail.getBypassStatus() == 0 ? R.drawable.autologin_off : R.drawable.autologin_on);

        // The linked camera is found by channel serial and index; when none matches, the name is
        // left empty.
        CameraInfoEx cameraInfo = CameraManager.getInstance().findCamera(defendAreaDetail.getChanSerialNum(), defendAreaDetail.getLinkChanIdx());
        if (cameraInfo == null) {
            mIpcNameTv.setText("");
        } else {
            mIpcNameTv.setText(cameraInfo.getCameraName());
        }

        // getZoneType must not be null here. Example: a delayZone with the support extra false
        // shows both delay rows; the same zone with the extra true, or any other zone type, hides
        // them.
        if (defendAreaDetail.getZoneType().equals("delayZone") && !supportDelay) {
            mDelaySetLayout.setVisibility(View.VISIBLE);
            mEnterDelaytime.setText(Utils.formatDelayTime(defendAreaDetail.getInDelay()));
            mExitDelaytime.setText(Utils.formatDelayTime(defendAreaDetail.getOutDelay()));
        } else {
            mDelaySetLayout.setVisibility(View.GONE);
        }
        // The delete button's container is shown only for wirelessFlag 1.
        mDeleteContainer.setVisibility(defendAreaDetail.getWirelessFlag() == 1 ? View.VISIBLE : View.GONE);
    }

    // 关联IPC变更的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZoneCameraLinkEvent linkEvent) {
        int index = linkEvent.index;
        String serialNumber = linkEvent.label;
        // Type 0 means the camera was unlinked: the index is reset to 0, the serial to null, and
        // the name cleared.
        if (linkEvent.type == 0) {
            defendAreaDetail.setLinkChanIdx(0);
            defendAreaDetail.setChanSerialNum(null);
            mIpcNameTv.setText("");
            return;
        }

        // For a link, the event's index and label become the channel index and serial before the
        // camera name is looked up.
        defendAreaDetail.setLinkChanIdx(index);
        defendAreaDetail.setChanSerialNum(serialNumber);
        CameraInfoEx cameraInfo = CameraManager.getInstance().findCamera(serialNumber, index);
        // findCamera returns null when there is no match (as handled in showDefendDetail).
        mIpcNameTv.setText(cameraInfo == null ? "" : cameraInfo.getCameraName());
    }

    /**
     * 接收进门或出门延时时间的event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Point2 point2) {
        // x is the delay type code and y the new value; only 4 (in) and 5 (out) are handled, and
        // any other code is ignored.
        switch (point2.x) {
            case 4:
                // 进门延时
                defendAreaDetail.setInDelay(point2.y);
                mEnterDelaytime.setText(Utils.formatDelayTime(point2.y));
                break;
            case 5:
                // 出门延时
                defendAreaDetail.setOutDelay(point2.y);
                mExitDelaytime.setText(Utils.formatDelayTime(point2.y));
                break;
        }
    }

    /**
     * 获取防区类型
     * @param type 类型码
     */
    private String getDefendTypeName(String type) {
        String name;
        // Maps a zone type code to its display string and returns null for an unknown code; a null
        // code throws in the String switch.
        switch (type) {
            case "instantZone":
                name = getResources().getString(R.string.hostdef_instant_zone);
                break;
            case "24hourAudibleZone":
                name = getResources().getString(R.string.hostdef_24hour_audible_zone);
                break;
            case "delayZone":
                name = getResources().getString(R.string.hostdef_delay_zone);
                break;
            case "interiorWithDelayZone":
                name = getResources().getString(R.string.hostdef_interior_with_delay_zone);
                break;
            case "keyswitchZone":
                name = getResources().getString(R.string.hostdef_keyswitch_zone);
                break;
            case "supervisedFireZone":
                name = getResources().getString(R.string.hostdef_supervised_fire_zone);
                break;
            case "perimeterZone":
                name = getResources().getString(R.string.hostdef_perimeter_zone);
                break;
            case "24hourSlientZone":
                name = getResources().getString(R.string.hostdef_24hour_slient_zone);
                break;
            case "24hourAuxiliaryAlarmIn":
                name = getResources().getString(R.string.hostdef_24hour_auxiliary_alarmin);
                break;
            case "24hourVibrationAlarmIn":
                name = getResources().getString(R.string.hostdef_24hour_vibration_alarmin);
                break;
            case "disable":
                name = getResources().getString(R.string.hostdef_disable);
                break;
            default:
                name = null;
                break;
        }
        return name;
    }

    /**
     * 获取探测器类型
     * @param type 类型码
     */
    private String getDetectorTypeName(String type) {
        String name;
        // Maps a detector type code to its display string and returns null for an unknown code; as
        // above, a null code throws.
        switch (type) {
            case "panicButton":
                name = getResources().getString(R.string.hostdet_panic_button);
                break;
            case "magneticContact":
                name = getResources().getString(R.string.magnetic_contact);
                break;
            case "smokeDetector":
                name = getResources().getString(R.string.hostdet_smoke_detector);
                break;
            case "activeInfraredDetector":
                name = getResources().getString(R.string.hostdet_active_infrared_detector);
                break;
            case "passiveInfraredDetector":
                name = getResources().getString(R.string.hostdet_passive_infrared_detector);
                break;
            case "glassBreakDetector":
                name = getResources().getString(R.string.hostdet_glass_break_detector);
                break;
            case "vibrationDetector":
                name = getResources().getString(R.string.hostdet_vibration_detector);
                break;
            case "dualTechnologyPirDetector":
                name = getResources().getString(R.string.hostdet_dual_technology_pir_detector);
                break;
            case "tripleTechnologyPirDetector":
                name = getResources().getString(R.string.hostdet_triple_technology_pir_detector);
                break;
            case "humidityDetector":
                name = getResources().getString(R.string.hostdet_humidity_detector);
                break;
            case "temperatureDetector":
                name = getResources().getString(R.string.hostdet_temperature_detector);
                break;
            case "combustibleGasDetector":
                name = getResources().getString(R.string.hostdet_combustible_gas_detector);
                break;
            case "otherDetector":
                name = getResources().getString(R.string.hostdet_other_detector);
                break;
            default:
                name = null;
                break;
        }
        return name;
    }

}
