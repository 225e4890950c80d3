/*
 * Shows either the wireless devices (type 1) or the zones (type 0) of an alarm host in one
 * RecyclerView, driven by a ZoneWirelessDevicePresenter. newInstance stores the type and device id
 * as arguments, onAttach reads them back, and onCreate builds the presenter, so the presenter
 * exists before onCreateView triggers the first load. The presenter reports through
 * showWirelessDevices, showZones or showError, which switch between the list, an add-device prompt
 * and a load-failure text. Row taps arrive through ValueChangeListener and open a settings screen
 * or start live view, looking items up by position in the presenter's lists.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.axiom.constant.ErrorHandler;
import com.hikvision.hikconnect.qrcode.activity.QrCodeCaptureActivity;
import com.videogo.app.BaseFragment;
import com.videogo.arouter.LivePlayService;
import com.videogo.eventbus.ShowRefreshEvent;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AlarmHostCache;
import unnamed.CapabilityCache;
import unnamed.ValueChangeListener;

public class ZoneWirelessDeviceFragment extends BaseFragment implements ValueChangeListener, View.OnClickListener, ZoneWirelessDeviceContract.View {
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private TextView addDeviceView;
    private TextView loadFailView;

    private String deviceId;
    private ZoneWirelessDevicePresenter presenter;
    private int type;

    private ZoneAdapter zoneAdapter;
    private WirelessDeviceAdapter wirelessAdapter;

    /**
     * Set from AlarmHostCache's initialized flag in onCreate; when true, tapping the add-device
     * prompt only shows a no-permission message.
     */
    private boolean readOnly;


    public static ZoneWirelessDeviceFragment newInstance(int type, String deviceId) {
        ZoneWirelessDeviceFragment fragment = new ZoneWirelessDeviceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.videogo.EXTRA_DEVICE_ID", deviceId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceId = bundle.getString("com.videogo.EXTRA_DEVICE_ID");
            type = bundle.getInt("type");
        }
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readOnly = AlarmHostCache.getInstance().initialized;
        presenter = new ZoneWirelessDevicePresenter(this, context, deviceId, type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated, so a second onCreateView returns
        // it without reloading data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_zone_wireless_device, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_zone_wireless_device);
            addDeviceView = (TextView) rootView.findViewById(R.id.tv_add_device);
            addDeviceView.setOnClickListener(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            loadFailView = (TextView) rootView.findViewById(R.id.tv_load_fail);
            loadFailView.setOnClickListener(this);

            // Any type other than 1 loads zones here, while refresh only acts on 0 and 1.
            if (type == 1) {
                presenter.refreshWirelessDevices(false);
            } else {
                presenter.refreshZones(false);
            }

        }
        return rootView;
    }

    /**
     * Returns the presenter's loading flag for the list this fragment shows.
     */
    public final boolean canLoadMore() {
        if (type == 0) {
            return presenter.isZoneLoading();
        }
        return presenter.isDeviceLoading();
    }

    public final void markRefreshing() {
        // Sets the presenter's refreshing field directly; nothing in this class reads it.
        presenter.refreshing = true;
    }

    @Override
    public final void showWirelessDevices(List<WirelessDeviceInfo> devices) {
        loadFailView.setVisibility(View.GONE);
        // A null or empty result hides the list and shows the add-device prompt in its place.
        if (devices == null || devices.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            addDeviceView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            addDeviceView.setVisibility(View.GONE);
        }
        // The adapter is created with the first list it receives, and later calls only notify it.
        // The presenter must therefore update that same list object for changes to appear, because
        // a new list passed later is never handed to the adapter.
        if (wirelessAdapter == null) {
            wirelessAdapter = new WirelessDeviceAdapter(devices, context, this);
            recyclerView.setAdapter(wirelessAdapter);
        } else {
            wirelessAdapter.notifyDataSetChanged();
        }
    }

    public final void refresh(boolean fromUser) {
        if (type == 1) {
            presenter.refreshWirelessDevices(fromUser);
        } else if (type == 0) {
            presenter.refreshZones(fromUser);
        }
    }

    @Override
    public final void showZones(List<ZoneStatusInfo> zones) {
        loadFailView.setVisibility(View.GONE);
        if (zones == null || zones.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            addDeviceView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            addDeviceView.setVisibility(View.GONE);
        }
        if (zoneAdapter == null) {
            zoneAdapter = new ZoneAdapter(context, zones, this);
            recyclerView.setAdapter(zoneAdapter);
        } else {
            zoneAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showError(int errCode) {
        // A hidden list means nothing is on screen yet (first load or empty result), so the full
        // failure text replaces the prompt. When rows are already visible they stay, and only a
        // message built from errCode is shown.
        if (recyclerView.getVisibility() == View.GONE) {
            loadFailView.setVisibility(View.VISIBLE);
            addDeviceView.setVisibility(View.GONE);
        } else {
            showLoadingMessage(ErrorHandler.getErrorDesc(context, errCode));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_device) {
            if (readOnly) {
                showMessageRes(R.string.no_permission);
                return;
            }
            // If this capability check fails, the user can still add remote controls through a
            // separate screen flagged remote-control-only; otherwise the QR scanner opens in the
            // axiom flow.
            if (!CapabilityCache.getInstance().canAddDevice(deviceId)) {
                Intent intent = new Intent(context, AddCardRemoteCtrlActivity.class);
                intent.putExtra("com.videogoEXTRA_SUPPORT_REMOTE_CTRL_ONLY", true);
                context.startActivity(intent);
                return;
            }
            Intent intent = new Intent(context, QrCodeCaptureActivity.class);
            intent.putExtra("com.videogoEXTRA_FROM_AXIOM", true);
            context.startActivity(intent);
        } else if (v.getId() == R.id.tv_load_fail) {
            loadFailView.setVisibility(View.GONE);
            // Posts a ShowRefreshEvent before retrying, then reloads the list for this fragment's
            // type with the user-triggered flag.
            EventBus.getDefault().post(new ShowRefreshEvent());
            if (type == 0) {
                presenter.refreshZones(true);
            } else {
                presenter.refreshWirelessDevices(true);
            }
        }
    }

    @Override
    public final void onValueChanged(int position) {
        // The position comes from the adapter's tag but indexes the presenter's list, so both must
        // hold the same items in the same order. The presenter's context must be an Activity for
        // startActivityForResult. Request code 1021 returns from device settings and 1022 from
        // zone settings.
        if (presenter.type == 1) {
            WirelessDeviceInfo info = presenter.deviceList.get(position);
            Intent intent = new Intent(presenter.context, AxiomWirelessDeviceSettingActivity.class);
            intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_INFO", info);
            ((Activity) presenter.context).startActivityForResult(intent, 1021);
            return;
        }
        if (presenter.type == 0) {
            ZoneStatusInfo info = presenter.zoneInfoList.get(position);
            Intent intent = new Intent(presenter.context, DefendZoneSettingActivity.class);
            // The zone settings screen gets the zone id and the current bypass flag rather than
            // the whole info object.
            intent.putExtra("com.videogoEXTRA_ZONE_ID", info.config.id);
            intent.putExtra("com.videogoEXTRA_BY_PASS", info.status.bypassed);
            ((Activity) presenter.context).startActivityForResult(intent, 1022);
        }
    }

    @Override
    public final void onValueSelected(int position) {
        // Only the zone adapter's play button calls this, so the zone list is read whatever the
        // type; nothing happens when the zone has no linked channel.
        if (presenter.zoneInfoList.get(position).config.RelatedChanList != null
                && presenter.zoneInfoList.get(position).config.RelatedChanList.size() > 0) {
            String cameraSeq = presenter.zoneInfoList.get(position).config.RelatedChanList.get(0).RelatedChan.cameraSeq;
            int channelNo = presenter.zoneInfoList.get(position).config.RelatedChanList.get(0).RelatedChan.relatedChan;
            // Starts live view through the LivePlayService that ARouter provides, using the first
            // linked channel's camera serial and channel number.
            ARouter.getInstance().navigation(LivePlayService.class).playStream(cameraSeq, channelNo);
        }
    }
}
