package com.hikvision.hikconnect.devicemgt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApInputWifiInfoActivity;
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity;
import com.videogo.devicemgt.NetConfigPurpose;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AddDeviceDataInstance;

/** The network reconfiguration row of a doorbell's settings leads into the add flow's access point screens for it. */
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
        assertEquals(NetConfigPurpose.RECONFIG_NETWORK, AddDeviceDataInstance.getInstance().getPurpose());
        assertEquals("L60000001", AddDeviceDataInstance.getInstance().getSerialNo());
        UserSteps.tap(open, R.id.next_btn);
        assertTrue(UserSteps.openNext() instanceof ApInputWifiInfoActivity);
    }
}
