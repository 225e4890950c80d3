/*
 * Lists device types and returns the picked type's name resource and code to the caller through
 * setResult. Without the fromAxiom extra the list is a fixed set of five types. With it, four
 * capability records for the current serial are each read from CapabilityCache or fetched and then
 * cached. refreshDeviceTypes rebuilds the list only once no fetch is still running, and keeps just
 * the types the cache reports as addable.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.adapter.AlarmDeviceSelectListAdapter;
import com.videogo.app.BaseActivity;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.OutputModuleCapabilityResp;
import com.videogo.pre.http.bean.isapi.RepeaterCapabilityResp;
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp;
import com.videogo.pre.http.bean.isapi.ZoneCapResp;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AlarmHostCache;
import unnamed.AlarmHostRepository;
import unnamed.CapabilityCache;

public class AlarmDeviceSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * ListView
     */
    @BindView(R.id.list_view)
    ListView mListView;

    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;

    private AlarmDeviceSelectListAdapter adapter;
    /**
     * In fromAxiom mode the adapter is built on this list, so refreshDeviceTypes edits it in place
     * and then notifies the adapter.
     */
    private List<DeviceType> deviceTypes = new ArrayList<>();
    private boolean fromAxiom;

    CapabilityCache capCache;
    String serialNum;

    /**
     * Each state is 1 while its fetch is in flight, 2 once the capability is cached or fetched,
     * and 3 when the fetch failed; only 1 holds back the list.
     */
    int zoneCapState;
    int outputCapState;
    int repeaterCapState;
    int sirenCapState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_device_select);
        ButterKnife.bind(this);
        this.fromAxiom = getIntent().getBooleanExtra("com.videogoEXTRA_FROM_AXIOM", false);
        if (!fromAxiom) {
            DeviceType[] types = new DeviceType[]{DeviceType.Detector,
                    DeviceType.RemoteControl,
                    DeviceType.OutputModule,
                    DeviceType.Repeaters,
                    DeviceType.RadioAlarm
            };
            // This fixed list is never refreshed, because onCreate returns before the capability
            // steps when fromAxiom is false.
            adapter = new AlarmDeviceSelectListAdapter(Arrays.asList(types));
        } else {
            // The serial is AlarmHostCache's currentSerial, so the capabilities checked below
            // belong to that serial.
            serialNum = AlarmHostCache.getInstance().currentSerial;
            capCache = CapabilityCache.getInstance();
            adapter = new AlarmDeviceSelectListAdapter(deviceTypes);
        }
        mTitleBar.addBackButton();
        mTitleBar.setTitle(R.string.kDeviceType);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        if (!fromAxiom) {
            return;
        }

        // Final copies captured by the four listeners below.
        final CapabilityCache cache = capCache;
        final String serial = serialNum;
        // A capability already cached for this serial needs no request.
        if (cache.getZoneCap(serial) != null) {
            zoneCapState = 2;
        } else {
            zoneCapState = 1;
            AlarmHostRepository.getZoneCap(serial).asyncRemote(new AsyncListener<ZoneCapResp, BaseException>() {
                public void onError(BaseException e) {
                    super.onError(e);
                    // A failure still counts as finished, so one failed fetch does not leave the
                    // loading view up.
                    zoneCapState = 3;
                    refreshDeviceTypes();
                }

                public void onResult(ZoneCapResp result, From from) {
                    zoneCapState = 2;
                    // Cached so a later visit skips the request; the refresh then returns early if
                    // another fetch is still running.
                    cache.putZoneCap(serial, result.ZonesCap);
                    refreshDeviceTypes();
                }
            });
        }

        if (cache.getOutputModuleCap(serial) != null) {
            outputCapState = 2;
        } else {
            outputCapState = 1;
            AlarmHostRepository.getOutputModuleCapability(serial)
                    .asyncRemote(new AsyncListener<OutputModuleCapabilityResp, BaseException>() {
                        public void onError(BaseException e) {
                            super.onError(e);
                            outputCapState = 3;
                            refreshDeviceTypes();
                        }

                        public void onResult(OutputModuleCapabilityResp result, From from) {
                            outputCapState = 2;
                            cache.putOutputModuleCap(serial, result.OutputModuleCap);
                            refreshDeviceTypes();
                        }
                    });
        }

        if (cache.getRepeaterCap(serial) != null) {
            repeaterCapState = 2;
        } else {
            repeaterCapState = 1;
            AlarmHostRepository.getRepeaterCapability(serial)
                    .asyncRemote(new AsyncListener<RepeaterCapabilityResp, BaseException>() {
                        public void onError(BaseException e) {
                            super.onError(e);
                            repeaterCapState = 3;
                            refreshDeviceTypes();
                        }

                        public void onResult(RepeaterCapabilityResp result, From from) {
                            repeaterCapState = 2;
                            cache.putRepeaterCap(serial, result.RepeaterCap);
                            refreshDeviceTypes();
                        }
                    });
        }

        if (cache.getSirenCap(serial) != null) {
            sirenCapState = 2;
        } else {
            sirenCapState = 1;
            AlarmHostRepository.getSirenCapability(serial)
                    .asyncRemote(new AsyncListener<SirenCapabilityResp, BaseException>() {
                        public void onError(BaseException e) {
                            super.onError(e);
                            sirenCapState = 3;
                            refreshDeviceTypes();
                        }

                        public void onResult(SirenCapabilityResp result, From from) {
                            sirenCapState = 2;
                            cache.putSirenCap(serial, result.SirenCap);
                            refreshDeviceTypes();
                        }
                    });
        }
        // If any fetch is pending, loading is shown and the last callback to finish builds the
        // list; if all four came from the cache, the list is built now.
        if (zoneCapState == 1
                || outputCapState == 1
                || repeaterCapState == 1
                || sirenCapState == 1) {
            showLoading();
        } else {
            refreshDeviceTypes();
        }
    }

    /**
     * Returns while any state is 1, e.g. zone 2, output 3, repeater 1, siren 2. Once repeater
     * turns 2, it hides loading and lists each type whose addable check passes. RemoteControl is
     * never added in this mode.
     */
    final void refreshDeviceTypes() {
        if (zoneCapState == 1
                || outputCapState == 1
                || repeaterCapState == 1
                || sirenCapState == 1) {
            return;
        }
        hideLoading();
        // Clearing first keeps repeated calls from adding duplicates.
        deviceTypes.clear();
        if (capCache.isZoneAddable(serialNum)) {
            deviceTypes.add(DeviceType.Detector);
        }
        if (capCache.isOutputModuleAddable(serialNum)) {
            deviceTypes.add(DeviceType.OutputModule);
        }
        if (capCache.isRepeaterAddable(serialNum)) {
            deviceTypes.add(DeviceType.Repeaters);
        }
        if (capCache.isSirenAddable(serialNum)) {
            deviceTypes.add(DeviceType.RadioAlarm);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The type is looked up by the row id the adapter reports.
        DeviceType deviceType = adapter.getDeviceAt((int) id);

        Intent intent = new Intent();
        // These keys are the ones AlarmAddDeviceActivity.onActivityResult reads.
        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", deviceType.getName());
        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_TYPE", deviceType.getType());
        setResult(RESULT_OK, intent);
        finish();
    }
}
