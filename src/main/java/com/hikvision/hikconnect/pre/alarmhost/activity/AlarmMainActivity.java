/*
 * Shows an alarm host's subsystems on one screen. It builds a pull-to-refresh list of zone or
 * wireless-device rows, hands every load and command to a presenter, and applies the presenter's
 * results through the view callbacks. The current subsystem object is shared state: the zone-name
 * broadcast, EventBus events, activity results and guard callbacks all edit it in place and then
 * ask the row adapter to redraw. The title row opens and closes a drop-down of enabled subsystems,
 * and picking one reloads that subsystem by index. onCreate registers the receiver and the
 * EventBus subscriber that onDestroy removes, and it starts the first load of subsystem 0.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader;
import com.hikvision.hikconnect.pre.alarmhost.adapter.AlarmHostAdapter;
import com.hikvision.hikconnect.pre.alarmhost.widget.AlarmGuardTypeLayout;
import com.hikvision.hikconnect.qrcode.activity.QrCodeCaptureActivity;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.LivePlayService;
import com.videogo.pre.model.device.alarmhost.RelayInfo;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;
import com.videogo.pre.model.device.alarmhost.WirelessSirenInfo;
import com.videogo.pre.model.device.alarmhost.ZoneStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.GuardDialogHelper;
import unnamed.IntValue;
import unnamed.LocalInfoManager;
import unnamed.LoadingLayout;
import unnamed.ZoneCameraLinkEvent;
import unnamed.DelayTimeEvent;
import unnamed.Size;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SubSystemAdapter;
import unnamed.ZoneGuardEvent;

/**
 * Reached through the ARouter path in the annotation. It is the view the presenter drives, and it
 * also listens for taps on drop-down items and for guard type choices.
 */
@Route(path = "/device/alarm/alarmMainActivity")
public class AlarmMainActivity extends BaseActivity implements AdapterView.OnItemClickListener, AlarmMainActivityContract.AlarmMainView, AlarmGuardTypeLayout.GuardTypeListener {
    /**
     * Loading states that setLoadingState accepts; any other value leaves every view as it is.
     */
    public static final int LOADING_START = 0;
    public static final int LOADING_COMPLETED = 1;
    public static final int LOADING_FAILED = 2;

    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.title_arrow_iv)
    ImageView mTitleArrowIv;
    @BindView(R.id.back_btn)
    Button mBackBtn;
    @BindView(R.id.defend_settings)
    Button mDefendSettings;
    /**
     * Holds the RecyclerView with the zone or wireless rows; it is hidden while loading and after
     * a failed load.
     */
    @BindView(R.id.refresh_layout)
    PullToRefreshRecyclerView mRefreshLayout;
    /**
     * Drop-down list of enabled subsystems, shown and hidden only through toggleSubSystemList.
     */
    @BindView(R.id.system_list_lv)
    ListView mSystemListLv;
    /**
     * Backdrop shown behind the open drop-down; a tap on it closes the list.
     */
    @BindView(R.id.background_view)
    View mBackgroundView;
    @BindView(R.id.refresh_loading_tv)
    TextView mRefreshLoadingTv;
    /**
     * Container for both the loading indicator and the failure message; it covers the row list
     * until a load completes.
     */
    @BindView(R.id.main_load_layout)
    RelativeLayout mMainLoadLayout;
    @BindView(R.id.loading_fail_layout)
    LinearLayout mLoadingFailLayout;
    @BindView(R.id.loading_layout)
    LinearLayout mLoadingLayout;
    private RecyclerView recyclerView;

    @Override
    public final void setLoadingState(int state) {
        // START shows only the spinner, COMPLETED shows only the row list, and FAILED shows the
        // failure layout, whose refresh text retries the load. The title is disabled outside
        // COMPLETED, so taps on its text do not open the drop-down; the arrow icon is not disabled
        // here.
        switch (state) {
            case LOADING_START: {
                mRefreshLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingFailLayout.setVisibility(View.GONE);
                mTitleTv.setEnabled(false);
                break;
            }
            case LOADING_COMPLETED: {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mMainLoadLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.GONE);
                mTitleTv.setEnabled(true);
                break;
            }
            case LOADING_FAILED: {
                mRefreshLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.VISIBLE);
                mTitleTv.setEnabled(false);
                break;
            }
            default:
                break;
        }
    }

    // Applies a zone name changed on another screen to the current subsystem
    final class ZoneNameReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // The zone id and the new name come from the broadcast extras.
            final Bundle bundle = intent.getExtras();
            final String defendName = bundle.getString("com.videogo.EXTRA_DEFEND_NAME");
            final int defendId = bundle.getInt("com.videogo.EXTRA_DEFEND_ID");
            // The loop does not stop at the first match, so every zone of the current subsystem
            // with that index is renamed. Zones of other subsystems are not reached, because only
            // the current subsystem object is held.
            for (final ZoneStatus zoneStatus : AlarmMainActivity.this.subSystem.getZoneStatusList()) {
                if (defendId == zoneStatus.getZoneIdx()) {
                    zoneStatus.setZoneName(defendName);
                }
            }
            if (AlarmMainActivity.this.hostAdapter != null) {
                AlarmMainActivity.this.hostAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Renders either the current subsystem's zones or the wireless devices, depending on its
     * currentTab. The activity writes its subSystemInfo, wirelessDevices and currentTab fields
     * directly.
     */
    private AlarmHostAdapter hostAdapter;
    /**
     * Created in onCreate with this activity as its view; it runs loads and device commands and
     * reports back through the AlarmMainView methods.
     */
    AlarmMainActivityContract.Presenter presenter;
    /**
     * Sent as the first argument of almost every presenter call; it is read from
     * LocalInfoManager's pushToken in onCreate.
     */
    String deviceId;
    private ZoneNameReceiver zoneNameReceiver;
    /**
     * 0 shows zones and 1 shows wireless devices. IntValue events 5 and 6 set it, and it is copied
     * into the adapter's currentTab.
     */
    private int guardMode = 0;
    /**
     * True while the drop-down is closed; toggleSubSystemList flips it on each call.
     */
    private boolean subSystemListHidden = true;
    /**
     * Starts as an empty object. updateSubSystems replaces it with the last listed subsystem that
     * carries a zone list, and the other handlers edit its zones and delay times in place.
     */
    private SubSystemInfo subSystem = new SubSystemInfo();
    private SubSystemAdapter subSystemListAdapter;
    /**
     * Holds only the subsystems whose enable type is 1, in the order received; drop-down positions
     * index into this list.
     */
    private List<SubSystemInfo> subSystemList = new ArrayList<SubSystemInfo>();
    /**
     * Subsystem index chosen in the drop-down, reused by pull refresh, retry and result reloads.
     * It stays 0 until the user picks an entry.
     */
    int selectedSubsysIdx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_alarm_host_main_layout);
        // Binding has to happen before any @BindView field below is used.
        ButterKnife.bind(this);
        // The @Subscribe handlers run on the main thread from here until onDestroy unregisters
        // them.
        EventBus.getDefault().register(this);
        this.presenter = new AlarmMainActivityPresenter(this);
        this.deviceId = LocalInfoManager.getInstance().pushToken;
        this.subSystemListAdapter = new SubSystemAdapter(this);
        this.mSystemListLv.setAdapter(this.subSystemListAdapter);
        this.mSystemListLv.setOnItemClickListener(this);
        // The adapter starts on the zone tab, because guardMode is still 0 at this point.
        this.hostAdapter = new AlarmHostAdapter(guardMode);
        ((RecyclerView)this.mRefreshLayout.getRefreshableView()).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.recyclerView = this.mRefreshLayout.getRefreshableView();
        this.recyclerView.setAdapter(this.hostAdapter);
        this.mRefreshLayout.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator(){
            @Override
            public final LoadingLayout createLoadingLayout(Context context, boolean isHeader) {
                if (isHeader) {
                    return new PullToRefreshHeader(context);
                }
                return new PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL);
            }
        });
        this.mRefreshLayout.setOnRefreshListener((IPullToRefresh.OnRefreshListener)new IPullToRefresh.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView, boolean isHeader) {
                // A pull reloads the selected subsystem with both flags false, while retry and
                // result reloads pass true as the third argument.
                AlarmMainActivity.this.presenter.loadSubSystems(AlarmMainActivity.this.deviceId, AlarmMainActivity.this.selectedSubsysIdx, false, false);
            }
        });
        // Only pulling from the top refreshes; the footer is disabled, so isHeader is always true.
        this.mRefreshLayout.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        this.mRefreshLayout.setHeaderRefreshEnabled(true);
        this.mRefreshLayout.setFooterRefreshEnabled(false);
        // The first load always asks for subsystem 0 with the third flag true; updateSubSystems
        // then decides which subsystem is shown.
        this.presenter.loadSubSystems(this.deviceId, 0, true, false);
        // Listens for the name-change broadcast so zone names edited on another screen appear
        // here; onDestroy unregisters it.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.modify.name");
        this.zoneNameReceiver = new ZoneNameReceiver();
        this.registerReceiver((BroadcastReceiver)this.zoneNameReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations made in onCreate are removed here; leaving one out would keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        this.unregisterReceiver((BroadcastReceiver)this.zoneNameReceiver);
    }

    @OnClick(value = {R.id.back_btn, R.id.refresh_loading_tv, R.id.delay_layout, R.id.delete_alarm_layout, R.id.add_defend_iv, R.id.title_tv, R.id.title_arrow_iv, R.id.background_view, R.id.defend_settings})
    public void onClick(View v) {
        // Each tap either changes local views or hands deviceId and a subsystem index to the
        // presenter or to another screen.
        switch (v.getId()) {
            case R.id.back_btn: {
                finish();
                break;
            }
            case R.id.background_view: {
                // Forcing the flag to false makes the toggle below always close the list, whatever
                // state it was in.
                subSystemListHidden = false;
                toggleSubSystemList();
                break;
            }
            case R.id.delay_layout: {
                final Bundle bundle = new Bundle();
                // The delay screen receives the whole current subsystem, including delay times
                // that DelayTimeEvent may have changed.
                bundle.putParcelable("com.videogo.EXTRA_SYSTEM_INFO", this.subSystem);
                this.launchActivityAndMaybeFinish(AlarmHostDelayActivity.class, bundle, false);
                break;
            }
            case R.id.delete_alarm_layout: {
                // Clears alarms on the current subsystem by its index; a failure is reported back
                // through showDelAlarmFailed.
                this.presenter.clearAlarm(this.deviceId, this.subSystem.getSubsysIdx());
                break;
            }
            case R.id.title_tv:
            case R.id.title_arrow_iv: {
                this.toggleSubSystemList();
                break;
            }
            case R.id.refresh_loading_tv: {
                // Retry after a failed load: reloads the selected subsystem with the third flag
                // true.
                this.presenter.loadSubSystems(this.deviceId, selectedSubsysIdx, true, false);
                break;
            }

            case R.id.defend_settings:{
                // Opens the device settings route and passes deviceId under key_device_id.
                ARouter.getInstance().build("/hikConnectModule/device/setting")
                        .withString("key_device_id", deviceId).navigation();
                break;
            }
            case R.id.add_defend_iv: {
                final Intent intent = new Intent(this, QrCodeCaptureActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", this.subSystem.getSubsysIdx());
                // The flag is true only on the zone tab (guardMode 0), false on the wireless tab.
                intent.putExtra("com.videogoEXTRA_IS_DETECTOR", this.guardMode == 0);
                this.startActivity(intent);
                break;
            }

        }
    }

    private void toggleSubSystemList() {
        // Opening turns the arrow up, shows the backdrop and slides the list in with dialog_down,
        // and closing reverses each step with dialog_up. The flag is flipped on every call, so a
        // second call always undoes the first.
        if (subSystemListHidden) {
            subSystemListHidden = false;
            mTitleArrowIv.setBackgroundResource(R.drawable.arrow_up);
            mBackgroundView.setVisibility(View.VISIBLE);
            final Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_down);
            mSystemListLv.setAnimation(loadAnimation);
            mSystemListLv.setVisibility(View.VISIBLE);
        } else {
            subSystemListHidden = true;
            mTitleArrowIv.setBackgroundResource(R.drawable.arrow_down);
            mBackgroundView.setVisibility(View.GONE);
            final Animation loadAnimation2 = AnimationUtils.loadAnimation(this, R.anim.dialog_up);
            mSystemListLv.setAnimation(loadAnimation2);
            mSystemListLv.setVisibility(View.GONE);
        }
    }

    @Override
    public final void updateZoneGuardType(final int n, final int zoneGuardType) {
        // Only the first zone with index n gets the new guard type; an unknown index changes
        // nothing but still triggers a redraw.
        for (final ZoneStatus zoneStatus : this.subSystem.getZoneStatusList()) {
            if (zoneStatus.getZoneIdx() == n) {
                zoneStatus.setZoneGuardType(zoneGuardType);
                break;
            }
        }
        if (this.hostAdapter != null) {
            this.hostAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showGuardSwitchFailed() {
        // Shows the failure text, then redraws the rows from the model as it stands.
        this.showLoadingMessage(this.getResources().getString(R.string.host_switch_fail));
        if (this.hostAdapter != null) {
            this.hostAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void updateWirelessDevices(final List<WirelessDeviceWrapper> list) {
        // Replaces the adapter's device list outright. The IntValue 6 handler treats a null list
        // as not yet loaded.
        this.hostAdapter.wirelessDevices = list;
        this.hostAdapter.notifyDataSetChanged();
    }

    @Override
    public final void notifyAdapterChanged() {
        if (this.hostAdapter != null) {
            this.hostAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void finishRefresh() {
        // Ends the pull animation only while one is running, so it is harmless after loads that
        // did not start from a pull.
        if (this.mRefreshLayout != null && this.mRefreshLayout.isRefreshing()) {
            this.mRefreshLayout.onRefreshComplete();
        }
    }

    @Override
    public final void showGuardSettingDialog(final int n) {
        // The number is passed unchanged to GuardDialogHelper together with this activity.
        GuardDialogHelper.INSTANCE.showDialog(n, this);
    }

    @Override
    public final void updateSubSystems(final List<SubSystemInfo> list, final boolean b) {
        // Walks the whole list once. Any entry with a zone list becomes the current subsystem, so
        // the last such entry wins. Entries with enable type 1 go into the drop-down, and every
        // entry gets a display name. Example: three entries where only the second has zones and
        // the first two have enable type 1 leave the second entry current and two drop-down items,
        // so the title arrow is shown.
        this.subSystemList.clear();
        int i = 0;
        int j = 0;
        while (i < list.size()) {
            final SubSystemInfo subSystemInfo = list.get(i);
            if (subSystemInfo.getZoneStatusList() != null) {
                this.subSystem = subSystemInfo;
                this.hostAdapter.subSystemInfo = subSystemInfo;
                this.hostAdapter.notifyDataSetChanged();
            }
            if (subSystemInfo.getEnableType() == 1) {
                this.subSystemList.add(subSystemInfo);
                ++j;
            }
            if (subSystemInfo.isProcessSubSystem()) {
                // A process subsystem gets a fixed label; any other gets the subsystem label
                // followed by its index, so index 2 becomes that label plus 2.
                subSystemInfo.setSubSystemName(this.getResources().getString(R.string.process_subsystem));
            }
            else {
                subSystemInfo.setSubSystemName(this.getResources().getString(R.string.host_sub_system) + subSystemInfo.getSubsysIdx());
            }
            ++i;
        }
        // With exactly one enabled subsystem there is nothing to pick, so the arrow is hidden and
        // the title shows fixed text and takes no taps. Zero or several enabled entries show the
        // arrow and the current subsystem's name.
        if (j == 1) {
            this.mTitleArrowIv.setVisibility(View.GONE);
            this.mTitleTv.setText(this.getResources().getString(R.string.host_defend_setting));
            this.mTitleTv.setEnabled(false);
            this.mTitleTv.setClickable(false);
        }
        else {
            this.mTitleArrowIv.setVisibility(View.VISIBLE);
            this.mTitleTv.setEnabled(true);
            this.mTitleTv.setText((CharSequence)this.subSystem.getSubSystemName());
        }
        final SubSystemAdapter subSystemListAdapter = this.subSystemListAdapter;
        final List<SubSystemInfo> subSystemList = this.subSystemList;
        final int subsysIdx = this.subSystem.getSubsysIdx();
        // The drop-down gets the new list and marks the current subsystem's index as selected.
        subSystemListAdapter.subSystems = subSystemList;
        subSystemListAdapter.selectedIndex = subsysIdx;
        this.subSystemListAdapter.notifyDataSetChanged();
        // When b is true, the wireless devices are loaded next, with true as the presenter's flag.
        if (b) {
            this.presenter.loadWirelessDevices(this.deviceId, true);
        }
    }

    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        // Dispatches on the result code n2, not on the request code n; codes other than 11, 4, 5
        // and 12 do nothing.
        switch (n2) {
            case 11: {
                if (intent == null) {
                    return;
                }
                final int intExtra = intent.getIntExtra("key_device_type", -1);
                final int intExtra2 = intent.getIntExtra("key_device_id", -1);
                // Code 11 must carry both a device type and an id above 0. The presenter then
                // binds the device against the adapter's current wireless list, receiving the id
                // first and the type second.
                if (intExtra > 0 && intExtra2 > 0) {
                    this.presenter.bindWirelessDevices(intExtra2, intExtra, this.hostAdapter.wirelessDevices);
                    break;
                }
                break;
            }
            case 4: {
                if (intent == null || this.subSystem == null) {
                    return;
                }
                // Code 4 removes only the first zone whose index matches the returned defend id
                // from the current subsystem, then redraws.
                final int int1 = intent.getExtras().getInt("com.videogo.EXTRA_DEFEND_ID");
                final List<ZoneStatus> zoneStatusList = this.subSystem.getZoneStatusList();
                for (int i = 0; i < zoneStatusList.size(); ++i) {
                    if (zoneStatusList.get(i).getZoneIdx() == int1) {
                        zoneStatusList.remove(i);
                        break;
                    }
                }
                if (this.hostAdapter != null) {
                    this.hostAdapter.notifyDataSetChanged();
                    break;
                }
                break;
            }
            case 5: {
                if (this.presenter != null) {
                    // Code 5 reloads the selected subsystem; code 12 below reloads the wireless
                    // devices with false.
                    this.presenter.loadSubSystems(this.deviceId, this.selectedSubsysIdx, true, false);
                    break;
                }
                break;
            }

            case 12: {
                if (this.presenter != null) {
                    this.presenter.loadWirelessDevices(this.deviceId, false);
                    break;
                }
                break;
            }
        }
    }

    @Override
    public final void setSubSystemGuardType(final int guardType) {
        // Only the in-memory current subsystem is changed before the redraw.
        this.subSystem.setGuardType(guardType);
        if (this.hostAdapter != null) {
            this.hostAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showSubSystemSwitchFailed() {
        // Same handling as showGuardSwitchFailed: failure text, then a redraw from the model as it
        // stands.
        this.showLoadingMessage(this.getResources().getString(R.string.host_switch_fail));
        if (this.hostAdapter != null) {
            this.hostAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showDelAlarmFailed() {
        this.showLoadingMessage(this.getResources().getString(R.string.host_delalarm_false));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes subSystemList, so it must match the list last handed to the drop-down
        // adapter by updateSubSystems. The reload starts before the selection is stored, and the
        // list is closed by forcing the flag to false before toggling.
        final SubSystemInfo subSystemInfo = this.subSystemList.get(position);
        this.presenter.loadSubSystems(this.deviceId, subSystemInfo.getSubsysIdx(), true, false);
        this.selectedSubsysIdx = subSystemInfo.getSubsysIdx();
        if (this.subSystemListAdapter != null) {
            this.subSystemListAdapter.selectedIndex = this.selectedSubsysIdx;
            this.subSystemListAdapter.notifyDataSetChanged();
        }
        this.mTitleTv.setText((CharSequence)subSystemInfo.getSubSystemName());
        this.subSystemListHidden = false;
        this.toggleSubSystemList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UpdatSubSystemEvent updatSubSystemEvent) {
        // Any UpdatSubSystemEvent reloads the selected subsystem with the third flag true.
        this.presenter.loadSubSystems(this.deviceId, this.selectedSubsysIdx, true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DelayTimeEvent delayTimeEvent) {
        // The event carries the entry delay and the exit delay.
        this.subSystem.setInDelayTime(delayTimeEvent.inDelayTime);
        this.subSystem.setOutDelayTime(delayTimeEvent.outDelayTime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ZoneGuardEvent zoneGuardEvent) {
        if (zoneGuardEvent == null) {
            return;
        }
        // The position is the row position in the adapter; the zone found is used with no
        // null check.
        final ZoneStatus zoneStatus = this.hostAdapter.getZoneStatus(zoneGuardEvent.position);
        switch (zoneGuardEvent.action) {
            case 1: {
                // Action 1 sends the zone's index and name, plus whether the subsystem supports
                // delay, to DefendSettingActivity with request code 0.
                final Bundle bundle = new Bundle();
                bundle.putInt("com.videogo.EXTRA_DEFEND_ID", zoneStatus.getZoneIdx());
                bundle.putString("com.videogo.EXTRA_DEFEND_NAME", zoneStatus.getZoneName());
                bundle.putBoolean("com.videogo.EXTRA_ISSUPPORT_DELAY", this.subSystem.isSupportDelay());
                final Intent intent = new Intent(this, DefendSettingActivity.class);
                intent.putExtras(bundle);
                this.startActivityForResult(intent, 0);
                break;
            }
            case 3: {
                // Flips between 0 and 1: type 0 gives (0 + 1) % 2 = 1 and type 1 gives (1 + 1) % 2
                // = 0. The model is not changed here; updateZoneGuardType changes it when the
                // presenter reports back.
                this.presenter.setZoneGuardType(this.deviceId, zoneStatus.getZoneIdx(), (zoneStatus.getZoneGuardType() + 1) % 2);
                break;
            }
            case 2: {
                ((LivePlayService) ARouter.getInstance().navigation(LivePlayService.class)).playStream(zoneStatus.getChanSerialNo(), zoneStatus.getChanIdx());
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ZoneCameraLinkEvent linkEvent) {
        if (this.subSystem == null) {
            return;
        }
        final String label = linkEvent.label;
        final int id = linkEvent.id;
        final int type = linkEvent.type;
        final int index = linkEvent.index;
        // Every zone whose index equals id is relinked. Type 0 clears the link with a null serial
        // and channel -1; any other type stores label as the serial and index as the channel.
        for (final ZoneStatus zoneStatus : this.subSystem.getZoneStatusList()) {
            if (zoneStatus.getZoneIdx() != id) {
                continue;
            }
            if (type == 0) {
                zoneStatus.setChanSerialNo((String)null);
                zoneStatus.setChanIdx(-1);
            }
            else {
                zoneStatus.setChanSerialNo(label);
                zoneStatus.setChanIdx(index);
            }
        }
        if (this.hostAdapter != null) {
            this.hostAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final IntValue intValue) {
        if (intValue == null) {
            return;
        }
        // Values 0, 1 and 2 send guard types 1, 2 and 0 through changeSubSystemGuard, the same
        // mapping onTypeSelected uses. 3 clears alarms, 4 opens the delay screen, 5 and 6 switch
        // tabs, and 7 opens the scanner; any other value does nothing.
        switch (intValue.value) {
            case 0: {
                if (this.presenter != null) {
                    this.presenter.changeSubSystemGuard(this.deviceId, this.subSystem.getSubsysIdx(), 1);
                    break;
                }
                break;
            }
            case 1: {
                if (this.presenter != null) {
                    this.presenter.changeSubSystemGuard(this.deviceId, this.subSystem.getSubsysIdx(), 2);
                    break;
                }
                break;
            }
            case 2: {
                if (this.presenter != null) {
                    this.presenter.changeSubSystemGuard(this.deviceId, this.subSystem.getSubsysIdx(), 0);
                    break;
                }
                break;
            }
            case 3: {
                if (this.presenter != null) {
                    this.presenter.clearAlarm(this.deviceId, this.subSystem.getSubsysIdx());
                    break;
                }
                break;
            }
            case 4: {
                final Bundle bundle = new Bundle();
                bundle.putParcelable("com.videogo.EXTRA_SYSTEM_INFO", this.subSystem);
                this.launchActivityAndMaybeFinish(AlarmHostDelayActivity.class, bundle, false);
                break;
            }
            case 5: {
                // Switching to the zone tab reloads subsystem 0 only when there is no current
                // subsystem.
                this.guardMode = 0;
                this.hostAdapter.currentTab = this.guardMode;
                this.hostAdapter.notifyDataSetChanged();
                if (this.subSystem == null) {
                    this.presenter.loadSubSystems(this.deviceId, 0, true, false);
                    break;
                }
                break;
            }
            case 6: {
                // The wireless tab loads devices only while the adapter's list is still null,
                // which means on first use.
                this.guardMode = 1;
                this.hostAdapter.currentTab = this.guardMode;
                this.hostAdapter.notifyDataSetChanged();
                if (this.hostAdapter.wirelessDevices == null) {
                    this.presenter.loadWirelessDevices(this.deviceId, false);
                    break;
                }
                break;
            }
            case 7: {
                final Intent intent = new Intent(this, QrCodeCaptureActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", this.subSystem.getSubsysIdx());
                intent.putExtra("com.videogoEXTRA_IS_DETECTOR", this.guardMode == 0);
                this.startActivity(intent);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Size size) {
        if (size == null) {
            return;
        }
        // width selects the action and height is the row in the adapter's wireless list. 1 opens
        // that device's settings with request code 1, 2 updates a siren (device type 5), and 3
        // updates a relay (device type 6) together with its parent id. Other widths, or a device
        // of another type, do nothing.
        switch (size.width) {
            case 2: {
                final WirelessDeviceWrapper wirelessDeviceWrapper = this.hostAdapter.wirelessDevices.get(size.height);
                if (wirelessDeviceWrapper.getDeviceType().getType() == 5) {
                    this.presenter.updateSirenInfo(this.deviceId, (WirelessSirenInfo)wirelessDeviceWrapper.getInfo());
                    break;
                }
                break;
            }
            case 1: {
                final WirelessDeviceWrapper wirelessDeviceWrapper = this.hostAdapter.wirelessDevices.get(size.height);
                final Intent intent = new Intent(this, WirelessDeviceSettingActivity.class);
                intent.putExtra("key_device", wirelessDeviceWrapper);
                this.startActivityForResult(intent, 1);
                break;
            }
            case 3: {
                final WirelessDeviceWrapper wirelessDeviceWrapper = this.hostAdapter.wirelessDevices.get(size.height);
                if (wirelessDeviceWrapper.getDeviceType().getType() == 6) {
                    this.presenter.updateRelayInfo(this.deviceId, wirelessDeviceWrapper.getParentId(), (RelayInfo)wirelessDeviceWrapper.getInfo());
                    break;
                }
                break;
            }
        }
    }

    @Override
    public final void onTypeSelected(final int n) {
        // Guard type callback: choice 0 sends guard type 1, choice 1 sends 2 and choice 2 sends 0
        // for the current subsystem; other choices are ignored.
        switch (n) {
            case 0: {
                if (this.presenter != null) {
                    this.presenter.changeSubSystemGuard(this.deviceId, this.subSystem.getSubsysIdx(), 1);
                    break;
                }
                break;
            }
            case 1: {
                if (this.presenter != null) {
                    this.presenter.changeSubSystemGuard(this.deviceId, this.subSystem.getSubsysIdx(), 2);
                    break;
                }
                break;
            }
            case 2: {
                if (this.presenter != null) {
                    this.presenter.changeSubSystemGuard(this.deviceId, this.subSystem.getSubsysIdx(), 0);
                    break;
                }
                break;
            }
        }
    }
}
