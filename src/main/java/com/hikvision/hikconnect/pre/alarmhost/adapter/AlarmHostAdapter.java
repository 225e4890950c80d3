/*
 * Feeds a RecyclerView for one alarm host subsystem. Row 0 is a header with the guard state, row 1
 * is a tab strip, and every later row is a zone from subSystemInfo or a device from
 * wirelessDevices, depending on currentTab. Callers set those public fields and must then notify
 * the adapter, because counts and view types are recomputed from them on every query. An empty
 * active list is replaced by one blank row. Holders never call back into the adapter; each click
 * is posted to the default EventBus with a code and, for list rows, the list index.
 */
package com.hikvision.hikconnect.pre.alarmhost.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.activity.DeviceType;
import com.hikvision.hikconnect.pre.alarmhost.activity.WirelessDeviceWrapper;
import com.hikvision.hikconnect.pre.alarmhost.widget.AlarmGuardTypeLayout;
import com.videogo.pre.model.device.alarmhost.RelayInfo;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;
import com.videogo.pre.model.device.alarmhost.WirelessOutputInfo;
import com.videogo.pre.model.device.alarmhost.WirelessRepeaterInfo;
import com.videogo.pre.model.device.alarmhost.WirelessSirenInfo;
import com.videogo.pre.model.device.alarmhost.ZoneStatus;
import com.videogo.util.CollectionUtil;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import unnamed.CameraManager;
import unnamed.IntValue;
import unnamed.Size;
import unnamed.ZoneGuardEvent;

/**
 * <pre>
 *     description ：显示防区列表
 * </pre>
 */
public class AlarmHostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created lazily from the first parent's context in onCreateViewHolder and reused for every
     * later inflation.
     */
    private LayoutInflater inflater;

    // 子系统对象
    public SubSystemInfo subSystemInfo;

    /**
     * View type ids. The first two are fixed by position; the rest depend on currentTab and on
     * whether the active list is empty.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int TAB_VIEW_TYPE = 1;
    private static final int DEFEND_VIEW_TYPE = 2;
    private static final int DEVICE_VIEW_TYPE = 3;
    private static final int DEFEND_BLANK_VIEW_TYPE = 4;
    private static final int DEVICE_BLANK_VIEW_TYPE = 5;

    // 当前选项卡的索引
    public int currentTab = 0;

    /**
     * currentTab 0 selects the zone list. getItemViewType and getItemCount treat any other value
     * as the device list, while the tab strip highlights the device tab only for 1.
     */
    public AlarmHostAdapter(int currentTab) {
        this.currentTab = currentTab;
    }

    /**
     * 当前子系统的所有防区
     */
    private List<ZoneStatus> getZoneStatuses() {
        // Null when no subsystem is set; callers treat that the same as an empty list.
        if (subSystemInfo == null) {
            return null;
        }
        return subSystemInfo.getZoneStatusList();
    }

    // 当前子系统挂的所有设备
    public List<WirelessDeviceWrapper> wirelessDevices = null;

    /**
     * Rows 0 and 1 are always header and tab. From row 2 on, the type depends only on whether the
     * active list is empty, so every list row shares one type. For example, with currentTab 0 and
     * no zones, row 2 is the blank zone row.
     */
    @Override
    public int getItemViewType(int position) {
        if (0 == position)
            return HEADER_VIEW_TYPE;
        if (1 == position)
            return TAB_VIEW_TYPE;
        if (currentTab == 0) {
            if (CollectionUtil.isEmpty(getZoneStatuses())) {
                return DEFEND_BLANK_VIEW_TYPE;
            }
            return DEFEND_VIEW_TYPE;
        } else {
            if (CollectionUtil.isEmpty(wirelessDevices)) {
                return DEVICE_BLANK_VIEW_TYPE;
            }
            return DEVICE_VIEW_TYPE;
        }
    }

    /**
     * 获取指定位置的防区
     */
    public final ZoneStatus getZoneStatus(int position) {
        // Returns null both when no subsystem is set and when the index is outside the list. For
        // example, with 3 zones, index 3 or -1 gives null.
        List<ZoneStatus> list = getZoneStatuses();
        if (list == null) {
            return null;
        }
        if (position >= 0 && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    /**
     * Returns one holder class per type. Inflating with attachToRoot false lets RecyclerView add
     * the view itself while the parent still supplies layout params.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                return new HeaderViewHolder(
                        inflater.inflate(R.layout.alarm_host_header_item_layout, parent, false));
            case TAB_VIEW_TYPE:
                return new TabViewHolder(
                        inflater.inflate(R.layout.alarm_host_tab_item_layout, parent, false));
            case DEFEND_VIEW_TYPE:
                return new DefendZoneViewHolder(
                        inflater.inflate(R.layout.defend_system_list_item, parent, false));
            // Both blank types inflate the same layout but use different holder classes. Each
            // holder's click posts the same value, 7.
            case DEFEND_BLANK_VIEW_TYPE:
                return new DefendBlankViewHolder(
                        inflater.inflate(R.layout.alarm_host_defend_blank_item_layout, parent,
                                false));
            case DEVICE_VIEW_TYPE:
                return new DeviceViewHolder(
                        inflater.inflate(R.layout.alarm_host_device_item_layout, parent, false));
            case DEVICE_BLANK_VIEW_TYPE:
                return new DeviceBlankViewHolder(
                        inflater.inflate(R.layout.alarm_host_defend_blank_item_layout, parent,
                                false));
            // Unknown view types fall through and the method returns null.
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position. It matches the holder's class only while
        // currentTab and the lists are unchanged since RecyclerView last asked for this position's
        // type.
        int itemViewType = getItemViewType(position);
        // List rows start after header and tab, so adapter position 2 is list index 0 and position
        // 5 is index 3.
        int posInData = position - 2;
        switch (itemViewType) {
            case HEADER_VIEW_TYPE:
                // 填充headerView的数据
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // bindData returns early for a null subsystem, which can happen on the device tab
                // since that tab still yields rows without one.
                headerViewHolder.bindData(subSystemInfo);
                break;
            case TAB_VIEW_TYPE:
                TabViewHolder tabViewHolder = (TabViewHolder) holder;
                tabViewHolder.bindData(subSystemInfo, currentTab);
                break;
            case DEFEND_VIEW_TYPE:
                final DefendZoneViewHolder defendZoneViewHolder =
                        (DefendZoneViewHolder) holder;
                // This type is chosen only for a non-empty zone list, which requires subSystemInfo
                // to be set, so subSystemInfo below is non-null. The zone is null only if the
                // index falls outside the list.
                final ZoneStatus defendZoneInfo = getZoneStatus(position - 2);
                // Read once per bind; a value of 1 turns on the per-zone guard switch and label
                // below.
                final boolean showSingleDefend =
                        subSystemInfo.getSingleZoneEnable() == 1;
                // The state labels split on two values. Alarm 0 with power 0 shows the normal
                // text. Alarm 0 with nonzero power shows the host_electricity_low text. Nonzero
                // alarm with power 0 puts the alarm state in mStateOne. Both nonzero puts the
                // alarm state in mStateTwo.
                Context context = defendZoneViewHolder.itemView.getContext();
                // 填充主机防区的数据
                if (defendZoneInfo.getZoneAlarm() == 0 && defendZoneInfo.getZonePower() == 0) {
                    // mStateTwo is hidden in the first three cases so a recycled holder cannot
                    // keep a second label from another zone.
                    defendZoneViewHolder.mStateTwo.setVisibility(View.GONE);
                    defendZoneViewHolder.mStateOne.setText(
                            context.getResources().getString(R.string.normal));
                    defendZoneViewHolder.mStateOne.setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(R.drawable.defend_state_normal), null,
                            null, null);
                } else if (defendZoneInfo.getZoneAlarm() == 0
                        && defendZoneInfo.getZonePower() != 0) {
                    defendZoneViewHolder.mStateOne.setText(
                            context.getResources().getString(R.string.host_electricity_low));
                    defendZoneViewHolder.mStateOne.setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(R.drawable.defend_state_lowpower),
                            null, null, null);
                    defendZoneViewHolder.mStateTwo.setVisibility(View.GONE);
                } else if (defendZoneInfo.getZoneAlarm() != 0
                        && defendZoneInfo.getZonePower() == 0) {
                    // text and drawable stay null for alarm values outside 1 to 4, leaving an
                    // empty label with no icon. Value 4 sets text only here.
                    String text = null;
                    Drawable drawable = null;
                    // 1 means alarm, 3 means bypass, 2 means fault and 4 means offline, in this
                    // branch and the one below alike.
                    if (defendZoneInfo.getZoneAlarm() == 1) {
                        text = context.getResources().getString(R.string.host_alarm);
                        drawable = context.getResources().getDrawable(R.drawable.defend_state_alarm);
                    } else if (defendZoneInfo.getZoneAlarm() == 3) {
                        text = context.getResources().getString(R.string.host_bypass);
                        drawable =
                                context.getResources().getDrawable(R.drawable.defend_state_disarming);
                    } else if (defendZoneInfo.getZoneAlarm() == 2) {
                        text = context.getResources().getString(R.string.host_break_down);
                        drawable =
                                context.getResources().getDrawable(R.drawable.defend_state_fault);
                    } else if (defendZoneInfo.getZoneAlarm() == 4) {
                        text = context.getResources().getString(R.string.offline_text);
                    }
                    defendZoneViewHolder.mStateOne.setText(text);
                    defendZoneViewHolder.mStateOne.setCompoundDrawablesWithIntrinsicBounds(drawable,
                            null, null, null);
                    defendZoneViewHolder.mStateTwo.setVisibility(View.GONE);
                } else {
                    // Same mapping as the branch above, except that value 4 also gets the
                    // state_offline icon and the result goes to mStateTwo.
                    String text = null;
                    Drawable drawable = null;
                    if (defendZoneInfo.getZoneAlarm() == 1) {
                        text = context.getResources().getString(R.string.host_alarm);
                        drawable = context.getResources().getDrawable(R.drawable.defend_state_alarm);
                    } else if (defendZoneInfo.getZoneAlarm() == 3) {
                        text = context.getResources().getString(R.string.host_bypass);
                        drawable =
                                context.getResources().getDrawable(R.drawable.defend_state_disarming);
                    } else if (defendZoneInfo.getZoneAlarm() == 2) {
                        text = context.getResources().getString(R.string.host_break_down);
                        drawable = context.getResources().getDrawable(R.drawable.defend_state_fault);
                    } else if (defendZoneInfo.getZoneAlarm() == 4) {
                        text = context.getResources().getString(R.string.offline_text);
                        drawable = context.getResources().getDrawable(R.drawable.state_offline);
                    }
                    defendZoneViewHolder.mStateTwo.setText(text);
                    defendZoneViewHolder.mStateTwo.setCompoundDrawablesWithIntrinsicBounds(drawable,
                            null, null, null);
                }

                // 单防区布撤防
                if (showSingleDefend) {
                    // The per-zone switch background is on only for guard type 1. The label shows
                    // the defend_disarming text for guard type 0 and the host_organizedefence text
                    // for any other value.
                    defendZoneViewHolder.mSingleDefendStateIv.setVisibility(View.VISIBLE);
                    defendZoneViewHolder.mSingleDefendStateIv.setBackgroundResource(defendZoneInfo.getZoneGuardType() == 1 ?
                            R.drawable.alarm_device_item_switch_on : R.drawable.alarm_device_item_switch_off);
                    defendZoneViewHolder.mStateGuard.setVisibility(View.VISIBLE);
                    if (defendZoneInfo.getZoneGuardType() == 0) {
                        defendZoneViewHolder.mStateGuard.setText(R.string.defend_disarming);
                        defendZoneViewHolder.mStateGuard.setCompoundDrawablesWithIntrinsicBounds(
                                defendZoneViewHolder.itemView.getContext().getResources().getDrawable(R.drawable.defend_disarming),
                                null, null, null);
                    } else {
                        defendZoneViewHolder.mStateGuard.setText(R.string.host_organizedefence);
                        defendZoneViewHolder.mStateGuard.setCompoundDrawablesWithIntrinsicBounds(defendZoneViewHolder.itemView.getContext().getResources().getDrawable(R.drawable.defend_arming),
                                null, null, null);
                    }
                } else {
                    // Both views are hidden when single zone guarding is off, so recycled rows do
                    // not keep them visible.
                    defendZoneViewHolder.mSingleDefendStateIv.setVisibility(View.GONE);
                    defendZoneViewHolder.mStateGuard.setVisibility(View.GONE);
                }

                // 防区没有关联通道时隐藏播放按钮
                if (null == CameraManager.getInstance()
                        .findCamera(defendZoneInfo.getChanSerialNo(), defendZoneInfo.getChanIdx())) {
                    // The camera lookup uses the zone's channel serial and index on every bind;
                    // the play button's visibility follows only whether a camera is found.
                    defendZoneViewHolder.mPlayIv.setVisibility(View.GONE);
                } else {
                    defendZoneViewHolder.mPlayIv.setVisibility(View.VISIBLE);
                }

                defendZoneViewHolder.mDefendName.setText(defendZoneInfo.getZoneName());

                break;
            case DEVICE_VIEW_TYPE:
                // 填充设备的数据
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;

                // posInData is in range here because this type appears only for a non-empty device
                // list, and getItemCount gives size + 2 rows.
                WirelessDeviceWrapper deviceWrapper = wirelessDevices.get(posInData);
                // 上一项是带子设备的输出模块或子设备时显示顶部遮挡线
                int previousPosition = posInData - 1;
                // For example, with an output module holding two relays at index 4, the row at
                // index 5 gets the flag. At index 0 there is no previous row, so the flag stays
                // false.
                boolean setHideTopLineViewVisible = false;
                if (previousPosition >= 0 && previousPosition < wirelessDevices.size()) {
                    int previousType = wirelessDevices.get(previousPosition).getDeviceType().getType();
                    if (previousType == 3) {
                        // Type 3 rows carry a WirelessOutputInfo; the cast in case 3 below relies
                        // on the same thing.
                        WirelessOutputInfo previousOutputInfo = (WirelessOutputInfo) wirelessDevices.get(previousPosition).getInfo();
                        if (previousOutputInfo.getRelayInfoList() != null && previousOutputInfo.getRelayInfoList().size() > 0) {
                            setHideTopLineViewVisible = true;
                        }
                    } else if (previousType == 6) {
                        setHideTopLineViewVisible = true;
                    }
                }
                DeviceType deviceType = deviceWrapper.getDeviceType();
                int type = deviceType.getType();
                // Types 2 to 5 use the parent section; type 6 and any other type use the child
                // section. Exactly one of the two sections is visible.
                if (type == 3
                        || type == 2
                        || type == 4
                        || type == 5) {
                    deviceViewHolder.mChildLayout.setVisibility(View.GONE);
                    deviceViewHolder.mParentLayout.setVisibility(View.VISIBLE);
                } else {
                    deviceViewHolder.mChildLayout.setVisibility(View.VISIBLE);
                    deviceViewHolder.mParentLayout.setVisibility(View.GONE);
                }
                // Reset first because holders are reused. Only case 3 may turn the view back on,
                // so the computed flag has no effect on other types.
                deviceViewHolder.mHideLineView.setVisibility(View.GONE);
                switch (type) {
                    // Types 2, 4 and 3 label the row with the type's name resource followed by the
                    // device id. For example, a name resource reading "Output" with id 3 gives
                    // "Output3".
                    case 2:
                        deviceViewHolder.mParentLayout.setBackgroundColor(Color.TRANSPARENT);
                        deviceViewHolder.mEnableBtn.setVisibility(View.GONE);
                        deviceViewHolder.mDeviceState.setVisibility(View.GONE);
                        deviceViewHolder.mIconImg.setImageResource(deviceType.getDrawableId());
                        deviceViewHolder.mDeviceNameIv.setText(String.format(Locale.getDefault(), "%s%d", deviceViewHolder.itemView.getContext().getString(deviceType.getName()), deviceWrapper.getDeviceId()));
                        break;
                    // Only the siren type shows the parent switch, activated when enable is 1. Its
                    // label is the device's own name rather than name plus id.
                    case 5:
                        final WirelessSirenInfo sirenInfo = (WirelessSirenInfo) deviceWrapper.getInfo();
                        deviceViewHolder.mParentLayout.setBackgroundColor(Color.TRANSPARENT);
                        deviceViewHolder.mEnableBtn.setVisibility(View.VISIBLE);
                        deviceViewHolder.mEnableBtn.setActivated(sirenInfo.getEnable() == 1);
                        deviceViewHolder.mDeviceState.setVisibility(sirenInfo.getOnline() == 1 ? View.VISIBLE : View.GONE);
                        deviceViewHolder.mIconImg.setImageResource(sirenInfo.getOnline() == 1 ? deviceType.getDrawableOffLineId() : deviceType.getDrawableId());
                        deviceViewHolder.mDeviceNameIv.setText(sirenInfo.getName());
                        break;
                    case 4:
                        // Repeater rows show no switch; the state view is visible only when online
                        // is 1.
                        WirelessRepeaterInfo repeaterInfo = (WirelessRepeaterInfo) deviceWrapper.getInfo();
                        deviceViewHolder.mParentLayout.setBackgroundColor(Color.TRANSPARENT);
                        deviceViewHolder.mEnableBtn.setVisibility(View.GONE);
                        deviceViewHolder.mDeviceState.setVisibility(repeaterInfo.getOnline() == 1 ? View.VISIBLE : View.GONE);
                        deviceViewHolder.mIconImg.setImageResource(repeaterInfo.getOnline() == 1 ? deviceType.getDrawableOffLineId() : deviceType.getDrawableId());
                        deviceViewHolder.mDeviceNameIv.setText(String.format(Locale.getDefault(), "%s%d", deviceViewHolder.itemView.getContext().getString(deviceType.getName()), deviceWrapper.getDeviceId()));
                        break;
                    // The background drawable is used only when the output module has at least one
                    // relay entry; otherwise the background is transparent.
                    case 3:
                        final WirelessOutputInfo outputInfo = (WirelessOutputInfo) deviceWrapper.getInfo();
                        if (outputInfo.getRelayInfoList() != null && outputInfo.getRelayInfoList().size() > 0) {
                            deviceViewHolder.mParentLayout.setBackgroundResource(R.drawable.alarm_host_divice_parent_bg);
                        } else {
                            deviceViewHolder.mParentLayout.setBackgroundColor(Color.TRANSPARENT);
                        }
                        deviceViewHolder.mHideLineView.setVisibility(setHideTopLineViewVisible ? View.VISIBLE : View.GONE);
                        deviceViewHolder.mEnableBtn.setVisibility(View.GONE);
                        deviceViewHolder.mDeviceState.setVisibility(outputInfo.getOnline() == 1 ? View.VISIBLE : View.GONE);
                        deviceViewHolder.mIconImg.setImageResource(outputInfo.getOnline() == 1 ? deviceType.getDrawableOffLineId() : deviceType.getDrawableId());
                        deviceViewHolder.mDeviceNameIv.setText(String.format(Locale.getDefault(), "%s%d", deviceViewHolder.itemView.getContext().getString(deviceType.getName()), deviceWrapper.getDeviceId()));
                        break;
                    // Relay rows fill only the child section; the parent section keeps stale
                    // values but is hidden above.
                    case 6:
                        RelayInfo relayInfo = (RelayInfo) deviceWrapper.getInfo();
                        deviceViewHolder.mChildDeviceIcon.setImageResource(deviceType.getDrawableId());
                        deviceViewHolder.mChildEnableBtn.setActivated(relayInfo.getEnable() == 1);
                        deviceViewHolder.mChildDeviceName.setText(relayInfo.getName());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Tab 0 with no subsystem yields no rows at all, not even header and tab. An empty zone
        // list yields 3 rows: header, tab and the blank row. For example, 5 zones give 7 rows.
        if (currentTab == 0) {
            if(subSystemInfo == null) {
                return 0;
            }
            if (CollectionUtil.isEmpty(subSystemInfo.getZoneStatusList())) {
                return 3;
            }
            return subSystemInfo.getZoneStatusList().size() + 2;
        } else {
            // The device tab never returns 0. A null or empty wirelessDevices still yields header,
            // tab and the blank row, even when no subsystem is set.
            if (CollectionUtil.isEmpty(wirelessDevices)) {
                return 3;
            }
            return wirelessDevices.size() + 2;
        }
    }

    /**
     * 报警主机的header
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder implements AlarmGuardTypeLayout.GuardTypeListener {
        @BindView(R.id.guard_type_layout)
        AlarmGuardTypeLayout mGuardStatusLayout;
        @BindView(R.id.delete_alarm_layout)
        LinearLayout mClearAlarmLayout;
        @BindView(R.id.single_defend_state)
        TextView mSingleDefendLable;
        @BindView(R.id.state_iv)
        ImageView mStateIv;
        @BindView(R.id.delay_layout)
        LinearLayout mDelayLayout;

        /**
         * True until the first bindData with a non-null subsystem. It makes the first setGuardType
         * call pass false and every later call pass true.
         */
        boolean firstBind = true;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * 填充数据
         */
        public final void bindData(SubSystemInfo subSystemInfo) {
            if (subSystemInfo == null) {
                return;
            }

            // The listener is set on every bind so guard type choices reach onTypeSelected on this
            // holder.
            mGuardStatusLayout.setListener(this);
            if (firstBind) {
                mGuardStatusLayout.setGuardType(subSystemInfo.getGuardType(), false);
                firstBind = false;
            } else {
                mGuardStatusLayout.setGuardType(subSystemInfo.getGuardType(), true);
            }

            // With single zone guarding on, the guard type widget is hidden and the single-guard
            // icon replaces the per-type icon. Otherwise, guard types other than 0, 1 and 2 leave
            // the previous icon in place.
            if (subSystemInfo.getSingleZoneEnable() == 1) {
                mGuardStatusLayout.setVisibility(View.GONE);
                mSingleDefendLable.setVisibility(View.VISIBLE);
                mStateIv.setImageResource(R.drawable.alarm_host_guard_type_single_defend);
            } else {
                mGuardStatusLayout.setVisibility(View.VISIBLE);
                mSingleDefendLable.setVisibility(View.GONE);
                switch (subSystemInfo.getGuardType()) {
                    case 0:
                        mStateIv.setImageResource(R.drawable.alarm_host_guard_type_disarming);
                        break;
                    case 1:
                        mStateIv.setImageResource(R.drawable.alarm_host_guard_type_outside);
                        break;
                    case 2:
                        mStateIv.setImageResource(R.drawable.alarm_host_guard_type_home);
                        break;
                }
            }
            // The delay layout, whose click posts value 4, is shown only when the subsystem
            // reports delay support.
            if (subSystemInfo.isSupportDelay()) {
                mDelayLayout.setVisibility(View.VISIBLE);
            } else {
                mDelayLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onTypeSelected(int type) {
            // Posts the chosen guard type as an IntValue on the default EventBus. The header and
            // tab clicks use the same event class with other values, so receivers get both on one
            // channel.
            EventBus.getDefault().post(new IntValue(type));
        }

        @OnClick({R.id.delete_alarm_layout, R.id.delay_layout})
        public void onClickView(View view) {
            // Value 3 for the clear-alarm layout and 4 for the delay layout; other ids post
            // nothing.
            switch (view.getId()) {
                case R.id.delete_alarm_layout:
                    EventBus.getDefault().post(new IntValue(3));
                    break;
                case R.id.delay_layout:
                    EventBus.getDefault().post(new IntValue(4));
                    break;
            }
        }
    }

    /**
     * 防区标签页
     */
    static class TabViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.add_defend_iv)
        ImageView mAddDefendIv;
        @BindView(R.id.defend_list_tab)
        TextView mDefendTabTv;
        @BindView(R.id.defend_list_tab_indicator)
        View mDefendTabIndicator;
        @BindView(R.id.wireless_device_list_tab)
        TextView mWirelessTabTv;
        @BindView(R.id.wireless_device_list_tab_indicator)
        View mWirelessTabIndicator;

        public TabViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.add_defend_iv, R.id.defend_list_tab, R.id.wireless_device_list_tab})
        public void onClickView(View view) {
            switch (view.getId()) {
                case R.id.add_defend_iv:
                    EventBus.getDefault().post(new IntValue(7));
                    break;
                case R.id.defend_list_tab:
                    // Clicking the tab that is already activated posts nothing, so only a real
                    // switch raises 5 or 6. The add button posts 7, the same value as both blank
                    // rows.
                    if (!view.isActivated()) {
                        EventBus.getDefault().post(new IntValue(5));
                    }
                    break;
                case R.id.wireless_device_list_tab:
                    if (!view.isActivated()) {
                        EventBus.getDefault().post(new IntValue(6));
                    }
                    break;
            }
        }

        public void bindData(SubSystemInfo subSystemInfo, int currentTab) {
            // These three views follow getExtDevEnable when a subsystem is set.
            if (subSystemInfo != null) {
            mDefendTabIndicator
                    .setVisibility(subSystemInfo.getExtDevEnable() == 1 ? View.VISIBLE : View.GONE);
            mWirelessTabTv
                    .setVisibility(subSystemInfo.getExtDevEnable() == 1 ? View.VISIBLE : View.GONE);
            mWirelessTabIndicator
                    .setVisibility(subSystemInfo.getExtDevEnable() == 1 ? View.VISIBLE : View.GONE);
            }
            // Activation marks the selected tab. A currentTab other than 0 or 1 leaves both tabs
            // inactive.
            mDefendTabTv.setActivated(currentTab == 0);
            mDefendTabIndicator.setActivated(currentTab == 0);
            mWirelessTabTv.setActivated(currentTab == 1);
            mWirelessTabIndicator.setActivated(currentTab == 1);

            // The add button is hidden only when the zone add flag is 0. With a null subsystem,
            // both visibility updates are skipped and earlier states remain.
            if (subSystemInfo != null) {
                mAddDefendIv
                        .setVisibility(subSystemInfo.getZoneAddEnable() == 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * 防区列表
     */
    static class DefendZoneViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.defend_name)
        TextView mDefendName;
        @BindView(R.id.state_one_tv)
        TextView mStateOne;
        @BindView(R.id.state_two_tv)
        TextView mStateTwo;
        @BindView(R.id.state_guard)
        TextView mStateGuard;
        @BindView(R.id.defend_play)
        ImageView mPlayIv;
        @BindView(R.id.defend_setting)
        ImageView mSettingIv;
        @BindView(R.id.single_defend_state)
        ImageView mSingleDefendStateIv;

        public DefendZoneViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.defend_play, R.id.defend_setting, R.id.single_defend_state})
        public void onClickView(View view) {
            // ZoneGuardEvent carries a code (1 setting, 2 play, 3 single-zone switch) and the zone
            // index. getAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder has no
            // position, which gives index -3; getZoneStatus maps that index to null.
            switch (view.getId()) {
                case R.id.defend_setting: {
                    EventBus.getDefault().post(
                            new ZoneGuardEvent(1, getAdapterPosition() - 2));
                    break;
                }

                case R.id.defend_play: {
                    EventBus.getDefault().post(new ZoneGuardEvent(2, getAdapterPosition() - 2));
                    break;
                }
                case R.id.single_defend_state: {
                    EventBus.getDefault().post(new ZoneGuardEvent(3, getAdapterPosition() - 2));
                    break;
                }
            }
        }
    }

    /**
     * 空白防区列表的提示
     */
    static class DefendBlankViewHolder extends RecyclerView.ViewHolder {
        public DefendBlankViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * 点击添加防区
         */
        @OnClick({R.id.no_defend_layout})
        public void onClickAdd(View view) {
            // Posts the same value 7 as the tab strip's add button, so both entry points raise one
            // event.
            EventBus.getDefault().post(new IntValue(7));
        }
    }

    /**
     * 空白设备列表的提示
     */
    static class DeviceBlankViewHolder extends RecyclerView.ViewHolder {
        public DeviceBlankViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * 点击添加
         */
        @OnClick({R.id.no_defend_layout})
        public void onClickAdd(View view) {
            // Same value 7 as the zone blank row; receivers cannot tell from the event which tab
            // was showing.
            EventBus.getDefault().post(new IntValue(7));
        }
    }

    /**
     * 设备列表
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.elvoro.Laview.R.id.root_layout)
        RelativeLayout mRootLayout;
        @BindView(R.id.parent_layout)
        LinearLayout mParentLayout;
        @BindView(R.id.icon_img)
        ImageView mIconImg;
        @BindView(R.id.device_name)
        TextView mDeviceNameIv;
        @BindView(R.id.device_state)
        TextView mDeviceState;
        @BindView(R.id.enable_btn)
        ImageView mEnableBtn;
        @BindView(R.id.setting_icon)
        ImageView mSetttingIcon;
        @BindView(R.id.child_layout)
        RelativeLayout mChildLayout;
        @BindView(R.id.child_device_icon)
        ImageView mChildDeviceIcon;
        @BindView(R.id.child_enable_btn)
        ImageView mChildEnableBtn;
        @BindView(R.id.child_device_name)
        TextView mChildDeviceName;
        @BindView(R.id.hide_top_line_view)
        View mHideLineView;

        public DeviceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.setting_icon})
        public void onClickView(View view) {
            // Size events carry a code and the device list index: 1 for settings, 2 for the parent
            // switch, 3 for the child switch. The index is adapter position minus 2, as in
            // onBindViewHolder.
            switch (view.getId()) {
                case R.id.setting_icon: {
                    EventBus.getDefault().post(
                            new Size(1, getAdapterPosition() - 2));
                    break;
                }
            }
        }

        @OnClick({R.id.enable_btn})
        public void onClickParentSwitch(View view) {
            // Posted on every click of the parent switch; the holder does not change the switch's
            // activated state itself.
            EventBus.getDefault().post(new Size(2, getAdapterPosition() - 2));
        }

        @OnClick({R.id.child_enable_btn})
        public void onClicChildSwitch(View view) {
            // Same pattern for a relay row's switch, with code 3 and the same position-minus-2
            // index.
            EventBus.getDefault().post(new Size(3, getAdapterPosition() - 2));
        }
    }
}
