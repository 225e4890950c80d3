/*
 * Drives the doorbell's network reconfiguration through the app in one test. A device with access
 * point support is created in the cloud server's device list and opened from its settings, and the
 * reconfiguration row and its confirm dialog lead to the add flow's access point screens. The test
 * then sets the phone's network, location and permission state and registers the device with the
 * LAN search, pointing it at a running ApDevice. The flow passes the open, input and connect
 * screens and the verify code dialog, and ends once the device object turns online and the
 * reconfiguration screen opens. The put helper fills the fixed byte fields of the search record.
 */
package com.hikvision.hikconnect.devicemgt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import cloudserver.ApDevice;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.netconnect.reconfig.activity.ReconfigNetworkActivity;
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApConnectDeviceWifiActivity;
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApInputWifiInfoActivity;
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.Sadp;
import com.videogo.devicemgt.NetConfigPurpose;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import unnamed.AddDeviceDataInstance;

/**
 * The network reconfiguration row of a doorbell's settings leads into the add flow's access point screens for it: the
 * phone on the device's access point gives the device (its web service there) the network's name and key, encrypted
 * under its verify code; the device joins the network and the reconfiguration screen sees it online.
 */
@RunWith(AppProcessTestRunner.class)
public class NetReconfigTest {

    @Test
    public void reconfigurationOpensTheAccessPointScreens() throws Exception {
        Devices.Device door = DeviceEndpoints.devices.create("L60000001", "ABCDEF", "DS-KB8103-WIP", 1);
        door.owner = "reconfig@example.com";
        door.name = "Door";
        door.support.put("support_ap_mode", 1);

        Activity main = CloudUser.signIn("reconfig@example.com");
        Activity settings = CloudUser.openDeviceSettings(main, "Door");
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        UserSteps.tap(CloudUser.settingRow(rows, R.id.reconfig_wifi_layout));
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.confirm));

        Activity open = UserSteps.openNext();
        assertTrue(open instanceof ApOpenDeviceWiFiActivity);
        // The access point screens belong to the add flow, so the shared singleton's purpose and
        // serial are what tie this run to the doorbell; both are checked before any network state
        // is set.
        assertEquals(NetConfigPurpose.RECONFIG_NETWORK, AddDeviceDataInstance.getInstance().getPurpose());
        assertEquals("L60000001", AddDeviceDataInstance.getInstance().getSerialNo());
        // Set only after the first screen has opened: online starts false so that the final wait
        // shows the flow brought it back, and the SSID and key match the name shown on the input
        // screen and the key typed there.
        door.online = false;
        door.wifiSsid = "home";
        door.wifiPassword = "Door4567";
        // the phone on its Wi-Fi "home"; the device on its access point, found there by the LAN search
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // Kept in a local because the same WifiManager shadow is switched to the device's access
        // point later in the flow.
        WifiManager wifiManager = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("home");
        shadowOf(wifiManager).setConnectionInfo(home);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        SADP_DEVICE_INFO onAp = new SADP_DEVICE_INFO();
        // The serial field holds the model text followed by the device serial L60000001. The
        // address is loopback, so the app's requests reach the ApDevice server on this machine.
        put(onAp.szSerialNO, "DS-KB8103-WIP0000000000L60000001");
        put(onAp.szIPv4Address, "127.0.0.1");
        // The cast keeps the low 16 bits of the server's port, so a port of 40000 is stored as
        // -25536 with the same bits.
        onAp.wHttpPort = (short) ApDevice.start(door).port();
        Sadp.getInstance().addDevice(onAp);

        // Network, location, permission and search state are all set before this tap because the
        // next screens read them; the input screen shows the SSID "home" set above.
        UserSteps.tap(open, R.id.next_btn);
        Activity input = UserSteps.openNext();
        assertTrue(input instanceof ApInputWifiInfoActivity);
        assertEquals("home", ((TextView) input.findViewById(R.id.wifi_name)).getText().toString());
        UserSteps.type(input, R.id.edit_wifi_password, "Door4567");
        UserSteps.tap(input, R.id.ensure_btn);
        Activity connect = UserSteps.openNext();
        assertTrue(connect instanceof ApConnectDeviceWifiActivity);
        CloudUser.waitFor("the code dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog code = (AlertDialog) ShadowDialog.getLatestDialog();
        WifiInfo deviceAp = ShadowWifiInfo.newInstance();
        // Switched only once the code dialog shows, so the earlier screens saw the home network
        // and the step after the code sees the device's access point.
        shadowOf(deviceAp).setSSID("HAP_L60000001"); // the phone joins the device's access point
        shadowOf(wifiManager).setConnectionInfo(deviceAp);
        ((EditText) ((android.view.ViewGroup) code.findViewById(android.R.id.custom)).getChildAt(0)).setText("ABCDEF");
        UserSteps.tap(code.getButton(DialogInterface.BUTTON_POSITIVE));
        CloudUser.waitFor("the doorbell on the network", () -> door.online);
        Activity reconfig = UserSteps.openNext();
        assertTrue(reconfig instanceof ReconfigNetworkActivity);
    }

    private static void put(byte[] field, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, field, 0, bytes.length);
    }
}
