/*
 * Builds the settings page for one wireless peripheral from the device in the intent: its icon,
 * name and id, plus a list of relays for an output module. Renames go out to
 * ModifyDefendNameActivity under one request code. A rename comes back as a changed siren or
 * relay, which replaces the local copy and is redrawn. Deleting asks for confirmation, then sends
 * the host a command derived from the device type and closes the page on success. Both paths set
 * result code 12.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.app.BaseActivity;
import com.videogo.exception.BaseException;
import com.videogo.pre.model.device.alarmhost.RelayInfo;
import com.videogo.pre.model.device.alarmhost.WirelessOutputInfo;
import com.videogo.pre.model.device.alarmhost.WirelessSirenInfo;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmHostRepository;
import unnamed.LocalInfoManager;

/**
 * Settings of one wireless peripheral of an alarm host (keyfob, output module, repeater or siren),
 * opened from AlarmMainActivity with the device as "key_device". A siren can be renamed and the
 * relays of an output module renamed one by one (both on ModifyDefendNameActivity); any of them can
 * be deleted from the host. Whenever something changed, the result code 12 tells AlarmMainActivity
 * to load the wireless devices again.
 */
public class WirelessDeviceSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the caller can tell a change from a plain
     * back press.
     */
    private static final int RESULT_DEVICES_CHANGED = 12;
    /**
     * Shared by siren and relay renames; onActivityResult tells them apart by which extra comes
     * back.
     */
    private static final int REQUEST_NAME = 1;

    private WirelessDeviceWrapper device;
    private String hostSerial;
    private TextView nameView;
    private final List<RelayInfo> relays = new ArrayList<RelayInfo>();
    private ArrayAdapter<String> relayAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_axiom_wireless_device_setting);
        // the alarm host screens take the host serial from here, as AlarmTimeSettingActivity does
        hostSerial = LocalInfoManager.getInstance().pushToken;
        // The extra must be present: every later step reads device without a null check.
        device = (WirelessDeviceWrapper) getIntent().getSerializableExtra("key_device");

        TitleBar titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        titleBar.setTitle(R.string.setting);
        titleBar.addBackButton();

        DeviceType type = device.getDeviceType();
        ((ImageView) findViewById(R.id.device_icon)).setImageResource(type.getDrawableId());
        nameView = (TextView) findViewById(R.id.device_name);
        ((TextView) findViewById(R.id.serial_num_tv)).setText(String.valueOf(device.getDeviceId()));
        findViewById(R.id.ly_volume).setVisibility(View.GONE);
        findViewById(R.id.main_content_layout).setVisibility(View.VISIBLE);

        // Only a siren's name can be edited, so only a siren shows the edit icon and gets a click
        // handler on its name row.
        boolean isSiren = type == DeviceType.RadioAlarm;
        findViewById(R.id.setting_icon).setVisibility(isSiren ? View.VISIBLE : View.GONE);
        if (isSiren) {
            findViewById(R.id.ly_device_name).setOnClickListener(this);
        }
        showName();

        ListView relayList = (ListView) findViewById(R.id.list_view);
        // Relays are copied into the local list only for an output module that has a relay list;
        // the list view stays hidden when the list is empty, so other types show no list.
        if (type == DeviceType.OutputModule && ((WirelessOutputInfo) device.getInfo()).getRelayInfoList() != null) {
            relays.addAll(((WirelessOutputInfo) device.getInfo()).getRelayInfoList());
        }
        // Starts empty; showRelays fills it from relays.
        relayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        relayList.setAdapter(relayAdapter);
        relayList.setOnItemClickListener(this);
        relayList.setVisibility(relays.isEmpty() ? View.GONE : View.VISIBLE);
        showRelays();

        findViewById(R.id.delete_btn).setOnClickListener(this);
    }

    private void showName() {
        String name = null;
        if (device.getDeviceType() == DeviceType.RadioAlarm) {
            name = ((WirelessSirenInfo) device.getInfo()).getName();
        }
        // An empty or missing name, and any type other than a siren, falls back to the type's own
        // name string.
        nameView.setText(TextUtils.isEmpty(name) ? getString(device.getDeviceType().getName()) : name);
    }

    private void showRelays() {
        relayAdapter.clear();
        for (RelayInfo relay : relays) {
            // A relay with no name is shown with the format string and its id.
            relayAdapter.add(TextUtils.isEmpty(relay.getName())
                    ? getString(R.string.relay_name_format, relay.getId()) : relay.getName());
        }
        relayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ly_device_name) {
            WirelessSirenInfo siren = device.getInfo();
            Intent intent = new Intent(this, ModifyDefendNameActivity.class);
            // Code 2 marks a siren rename and code 3 a relay rename, each sending its object under
            // its own extra key.
            intent.putExtra("key_modify_des_code", 2);
            intent.putExtra("key_origin_name", siren.getName());
            intent.putExtra("key_alarm_radio", siren);
            startActivityForResult(intent, REQUEST_NAME);
        } else if (id == R.id.delete_btn) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.is_to_delete)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteDevice();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create().show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter rows are built from relays in order, so the clicked position indexes relays
        // directly.
        RelayInfo relay = relays.get(position);
        Intent intent = new Intent(this, ModifyDefendNameActivity.class);
        intent.putExtra("key_modify_des_code", 3);
        intent.putExtra("key_origin_name", relay.getName());
        intent.putExtra("key_relay_info", relay);
        intent.putExtra("key_output_module_id", device.getDeviceId());
        startActivityForResult(intent, REQUEST_NAME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancels, other request codes and results without data.
        if (requestCode != REQUEST_NAME || resultCode != RESULT_OK || data == null) {
            return;
        }
        WirelessSirenInfo siren = (WirelessSirenInfo) data.getSerializableExtra("key_alarm_radio");
        if (siren != null) {
            device.info = siren;
            showName();
        }
        RelayInfo relay = (RelayInfo) data.getSerializableExtra("key_relay_info");
        if (relay != null) {
            for (int i = 0; i < relays.size(); i++) {
                // Replaces every relay with the same id in place, keeping the list rows aligned
                // with relays.
                if (relays.get(i).getId() == relay.getId()) {
                    relays.set(i, relay);
                }
            }
            showRelays();
        }
        // Set even if neither extra came back, as long as the rename returned OK with data.
        setResult(RESULT_DEVICES_CHANGED);
    }

    /**
     * Deletes the peripheral from the host. The host's delete commands pair with the add commands
     * AlarmAddDevicePresenter sends (263, 265, 267, 269 for types 2 to 5): the code after each.
     */
    private void deleteDevice() {
        int cmd = AlarmAddDevicePresenter.getTypeCode(device.getDeviceType().getType());
        // A negative code means the type has no command, so nothing is sent and no dialog is
        // shown.
        if (cmd < 0) {
            return;
        }
        showWaitingDialog();
        AlarmHostRepository.deleteWireDevice(hostSerial, device.getDeviceId(), cmd + 1)
                .asyncRemote(new AsyncListener<Void, BaseException>() {
                    @Override
                    public void onResult(Void result, From from) {
                        // The page closes only on success; on an error the waiting dialog is
                        // dismissed and the page stays open.
                        dismissWaitingDialog();
                        showToastResource(R.string.delete_success);
                        setResult(RESULT_DEVICES_CHANGED);
                        finish();
                    }

                    @Override
                    public void onError(BaseException e) {
                        // The base listener's onError runs first, then the dialog is dismissed and
                        // a generic failure message is shown.
                        super.onError(e);
                        dismissWaitingDialog();
                        showToastResource(R.string.operational_fail);
                    }
                });
    }
}
