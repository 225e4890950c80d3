/*
 * Shows one entrance-door device: its open or closed state, the door control buttons and a list of
 * alarm events. onCreate resolves the device from the serial in the launching intent and wires the
 * views. For an offline device it greys the controls out; for an online one it asks the presenter
 * to load the door status and the alarm list. The presenter reports back through refreshView and
 * the four show methods, and refreshView reads device.deviceExtStatus.status: 1 draws the closed
 * door and labels the toggle open_door, while 0 labels it close_door. Door commands go through one
 * reused EntraceDoorOperateDialog, whose success callback refreshes the same state.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.util.Utils;

import java.util.List;

import unnamed.DoorAlarmAdapter;
import unnamed.DeviceManager2;

@Route(path = "/device/entrance/entraceGuardMainActivity")
public class EntraceGuardMainActivity extends BaseActivity implements View.OnClickListener, EntraceDoorOperateDialog.OperateCallback, EntraceGuardMainContract.EntraceGuardMainView {

    @BindView(R.id.loading_tv) TextView mLoadingTv;
    @BindView(R.id.no_record_tv) TextView mNoRecordTv;
    @BindView(R.id.retry_tv) TextView mRetryTv;
    @BindView(R.id.loading_fail) LinearLayout mLoadingFailLayout;
    @BindView(R.id.push_event_lv) ListView mPushEventLv;
    @BindView(R.id.online_layout) LinearLayout mOnlineLayout;
    @BindView(R.id.offline_hint_tv) TextView mOfflineHintTv;
    @BindView(R.id.always_open_layout) LinearLayout mAlwaysOpenLayout;
    @BindView(R.id.always_close_layout) LinearLayout mAlwaysCloseLayout;
    @BindView(R.id.door_display_iv) ImageView mDoorDisplayIv;
    @BindView(R.id.door_status_tv) TextView mDoorStatusTv;
    @BindView(R.id.get_alarmlist_success) LinearLayout mGetAlarmListSuccessLayout;
    @BindView(R.id.image_display_layout) LinearLayout mImageDisplayLayout;
    @BindView(R.id.title_back_iv) ImageView mTitleBackIv;
    @BindView(R.id.title_name_tv) TextView mTitleNameTv;
    @BindView(R.id.title_setting_iv) ImageView mTitleSettingIv;
    @BindView(R.id.always_open_tv) TextView mAlwaysOpenTv;
    @BindView(R.id.close_open_tv) TextView mCloseOpenTv;
    @BindView(R.id.close_open_layout) LinearLayout mCloseOpenLayout;
    @BindView(R.id.always_close_tv) TextView mAlwaysCloseTv;
    @BindView(R.id.line_name_tv) TextView mLineNameTv;

    // 闸机设备
    private DeviceInfoEx device;
    // 底部footview
    private View mFootView;
    private DoorAlarmAdapter adapter;
    private EntraceGuardMainContract.Present present;
    /**
     * Created lazily on the first control click and reused after that; it is null until then.
     */
    private EntraceDoorOperateDialog operateDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 강제 세로화면 전환
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The portrait request above runs before super.onCreate, so the activity is portrait from
        // its first layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entertain_guard_main_activity);
        ButterKnife.bind(this);

        // The device is looked up by serial in the device manager, and the result may be null,
        // which is handled below.
        String devSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        device = DeviceManager2.getInstance().getDeviceBySerial(devSerial);
        // The presenter is built before the null check, so it can hold a null device; finish and
        // return below keep its loaders from running in that case.
        present = new EntraceGuardMainPresent(device, this);
        if (device == null) {
            finish();
            return;
        }

        mLineNameTv.setText(R.string.event_record);

        // Inflated with no parent, so the footer joins the list only later, in showAlarmList;
        // clicks on it go to onClick.
        mFootView = LayoutInflater.from(this).inflate(R.layout.entrace_log_bottom, null);
        // Sets a minimum height of 49dp, converted to pixels for the current screen.
        mFootView.setMinimumHeight(Utils.dip2px(this, 49.0F));
        mFootView.setOnClickListener(this);

        // 刷新门禁状态
        refreshDoorState();

        adapter = new DoorAlarmAdapter(this);
        mPushEventLv.setAdapter(adapter);

        mTitleNameTv.setText(device.getDeviceName());

        // 刷新状态按钮
        refreshControlButtons();
        // refreshControlButtons above enables every control, so this offline branch has to run
        // after it to disable them again. It also replaces the door-state text that
        // refreshDoorState set.
        if (!device.isOnline()) {
            mDoorStatusTv.setText(R.string.camera_not_online);
            mOfflineHintTv.setVisibility(View.VISIBLE);
            mDoorDisplayIv.setVisibility(View.GONE);
            mOnlineLayout.setVisibility(View.GONE);

            mAlwaysOpenLayout.setEnabled(false);
            mAlwaysOpenTv.setEnabled(false);
            mAlwaysOpenTv.setSelected(false);
            mAlwaysCloseLayout.setEnabled(false);
            mAlwaysCloseTv.setEnabled(false);
            mAlwaysCloseTv.setSelected(false);
            mCloseOpenLayout.setEnabled(false);
            mCloseOpenTv.setEnabled(false);
            setStatusTopMargin(40);
        } else {
            present.loadDoorStatus();
            mOfflineHintTv.setVisibility(View.GONE);
            mOnlineLayout.setVisibility(View.VISIBLE);
            present.loadAlarmList();
            setStatusTopMargin(0);
        }
    }

    /**
     * Converts topDp to pixels and re-applies the layout params so the new margin takes effect.
     * The offline branch passes 40 and the online branch passes 0. The cast assumes the status
     * text's parent gives it margin layout params.
     */
    private void setStatusTopMargin(int topDp) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mDoorStatusTv.getLayoutParams();
        lp.topMargin = Utils.dip2px(this, (float) topDp);
        mDoorStatusTv.setLayoutParams(lp);
    }

    /**
     * 刷新门禁状态显示
     */
    private void refreshDoorState() {
        // Returns quietly if there is no device, or if the views are not bound yet or have already
        // been cleared, so the presenter can call this at any time.
        if (device == null || mDoorDisplayIv == null) {
            return;
        }
        // Only status 1 shows the closed image and text; 0 and any other value show the door as
        // open.
        if (device.deviceExtStatus.status == 1) {
            mDoorDisplayIv.setBackgroundResource(R.drawable.main_close);
            mDoorStatusTv.setText(R.string.acs_door_state_close);
        } else {
            mDoorDisplayIv.setBackgroundResource(R.drawable.main_open);
            mDoorStatusTv.setText(R.string.acs_door_state_open);
        }
    }

    /**
     * 刷新控制按钮显示
     */
    private void refreshControlButtons() {
        if (mAlwaysCloseLayout == null) {
            return;
        }
        mAlwaysOpenLayout.setEnabled(true);
        mAlwaysOpenTv.setEnabled(true);
        mAlwaysCloseLayout.setEnabled(true);
        mAlwaysCloseTv.setEnabled(true);
        mCloseOpenLayout.setEnabled(true);
        mCloseOpenTv.setEnabled(true);
        // Only the toggle label depends on status: 0 sets close_door, 1 sets open_door, and any
        // other value keeps the previous label.
        switch (device.deviceExtStatus.status) {
            case 0:
                mCloseOpenTv.setText(R.string.close_door);
                break;
            case 1:
                mCloseOpenTv.setText(R.string.open_door);
                break;
            default:
                break;
        }
    }

    @Override
    public final void refreshView() {
        refreshDoorState();
        refreshControlButtons();
    }

    @OnClick({
            R.id.title_back_iv, R.id.title_setting_iv,
            R.id.retry_tv,
            R.id.always_open_layout, R.id.always_close_layout, R.id.close_open_layout
    })
    public void onViewClicked(View view) {
        // The three control buttons open the operate dialog with a mode code: 10 for the
        // always-open layout and 11 for the always-close layout. The toggle passes the opposite of
        // the current status, so status 0 passes 1 and status 1 passes 0; any other status does
        // nothing.
        switch (view.getId()) {
            case R.id.title_back_iv:
                onBackPressed();
                break;
            case R.id.title_setting_iv: {
                // The settings screen is reached through the router, with the device serial passed
                // as key_device_id.
                ARouter.getInstance().build("/hikConnectModule/device/setting")
                        .withString("key_device_id", device.getDeviceSerial())
                        .navigation();
                break;
            }
            case R.id.always_open_layout: {
                showOperateDialog(10);
                break;
            }
            case R.id.always_close_layout: {
                showOperateDialog(11);
                break;
            }
            case R.id.close_open_layout: {
                switch (device.deviceExtStatus.status) {
                    case 0:
                        showOperateDialog(1);
                        break;
                    case 1:
                        showOperateDialog(0);
                        break;
                }
            }
                break;
            // Retry reloads only the alarm list, not the door status.
            case R.id.retry_tv: {
                present.loadAlarmList();
                break;
            }
        }
    }

    /**
     * Only one dialog is ever created; later calls hand the new mode to the existing one through
     * setOperateMode instead of building another.
     */
    private void showOperateDialog(int style) {

        if (operateDialog == null) {
            operateDialog = new EntraceDoorOperateDialog(this, device, style);
            // Registering this activity as the callback makes onSuccess refresh the door state
            // after an operation.
            operateDialog.operateCallback = this;
        } else {
            operateDialog.setOperateMode(style);
        }
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // Only a view with id entrace_more_event opens the alarm activity, and it passes on the
        // same serial extra this screen was started with.
        switch (v.getId()) {
            case R.id.entrace_more_event: {
                intent = new Intent(this, EntraceAlarmActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.getDeviceSerial());
                startActivity(intent);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public final void onSuccess() {
        refreshView();
    }

    @Override
    public final void showLoading() {
        // Each of the four show methods makes exactly one of these visible: the loading text, the
        // no-record text, the failure panel or the list panel. The other three are hidden.
        mLoadingTv.setVisibility(View.VISIBLE);
        mNoRecordTv.setVisibility(View.GONE);
        mLoadingFailLayout.setVisibility(View.GONE);
        mGetAlarmListSuccessLayout.setVisibility(View.GONE);
    }

    @Override
    public final void showAlarmList(List<DoorAlarmDataInfo> list) {
        mLoadingTv.setVisibility(View.GONE);
        mNoRecordTv.setVisibility(View.GONE);
        mLoadingFailLayout.setVisibility(View.GONE);
        mGetAlarmListSuccessLayout.setVisibility(View.VISIBLE);

        // The footer is added after the data is set, so it appears only once a non-empty list has
        // loaded.
        adapter.setData(list);
        mPushEventLv.addFooterView(mFootView);
    }

    @Override
    public final void showNoRecord() {
        mLoadingTv.setVisibility(View.GONE);
        mNoRecordTv.setVisibility(View.VISIBLE);
        mLoadingFailLayout.setVisibility(View.GONE);
        mGetAlarmListSuccessLayout.setVisibility(View.GONE);
    }

    @Override
    public final void showLoadFailed() {
        mLoadingTv.setVisibility(View.GONE);
        mNoRecordTv.setVisibility(View.GONE);
        mLoadingFailLayout.setVisibility(View.VISIBLE);
        mGetAlarmListSuccessLayout.setVisibility(View.GONE);
    }
}
