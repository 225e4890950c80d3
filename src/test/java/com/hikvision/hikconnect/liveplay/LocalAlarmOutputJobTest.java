/*
 * Sets up a cloud camera with SDK and hiddns support, gives the SDK two alarm outputs at the
 * camera's address and port, and adds a pass-through device with two outputs on the cloud side.
 * The owner signs in and types the device's user and password on its port screen. Once the device
 * manager holds that password, the camera's tile opens the live page and its alarm button opens
 * the outputs page. The page's rows come from the SDK and a switch's effect is read back from the
 * pass-through device, so both sides must be set up before the taps.
 */
package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import cloudserver.PassThroughDevice;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.liveview.alarmoutput.AlarmOutputActivity;
import com.hikvision.hikconnect.liveview.alarmoutput.AlarmOutputAdapter;
import com.hikvision.netsdk.HCNetSDK;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * A cloud camera with the network SDK, logged in on its port screen (user and password): the live page's alarm button
 * reads its outputs from the device over the SDK; a switch goes to the camera through the cloud's transmit.
 */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class LocalAlarmOutputJobTest {

    @Test
    public void theAlarmButtonReadsTheOutputsOverTheSdk() throws Exception {
        Devices.Device cube = DeviceEndpoints.devices.create("L70000041", "ABCDEF", "DS-2CD", 1);
        cube.owner = "sdkout@example.com";
        cube.name = "Porch";
        // The port matches autoServerPort in the hiddns map, and the SDK outputs below are keyed
        // by this ip and port, so a change here must be made in both places.
        cube.port = 8041;
        cube.support.put("support_netsdk", 1);
        cube.support.put("support_hiddns_config", 1);
        // LinkedHashMap keeps the fields in the order they are put.
        Map<String, Object> hiddns = new LinkedHashMap<>();
        hiddns.put("domainName", "porch01");
        hiddns.put("mappingMode", 0);
        hiddns.put("autoServerPort", 8041);
        hiddns.put("autoHttpPort", 80);
        cube.itemFields.put("hiddnsDeviceInfo", hiddns);
        // Siren is added first and open, Gate second and closed; the list's rows and the isOpen
        // checks below rely on this order.
        HCNetSDK.getInstance().addAlarmOutput(cube.ip, cube.port, "Siren", true);
        HCNetSDK.getInstance().addAlarmOutput(cube.ip, cube.port, "Gate", false);
        // The cloud's copy of the camera gets two outputs with ids 0 and 1; the switch tapped at
        // the end is checked against these.
        PassThroughDevice device = PassThroughDevice.add(cube.serial, PassThroughDevice.CAMERA);
        for (int i = 0; i < 2; i++) {
            PassThroughDevice.Output o = new PassThroughDevice.Output();
            o.id = i;
            device.outputs.add(o);
        }

        // the user and password given on the device's port screen
        Activity main = CloudUser.signIn(cube.owner);
        // "Porch" is the name given to the camera above, which is how its settings are found.
        Activity settings = CloudUser.openDeviceSettings(main, "Porch");
        // The port-setting row's parent is the tappable view; the tap opens the port screen that
        // openNext returns.
        UserSteps.tap((View) CloudUser.settingRow(settings.findViewById(com.hikvision.hikconnect.R.id.recycler_view),
                com.hikvision.hikconnect.R.id.need_config_port_tv).getParent());
        Activity ports = UserSteps.openNext();
        UserSteps.type(ports, com.hikvision.hikconnect.R.id.username_edt, "admin");
        UserSteps.type(ports, com.hikvision.hikconnect.R.id.password_edt, "Admin123");
        UserSteps.tap(UserSteps.titleButton(ports));
        // The login is done once the device manager's copy of the device carries the password
        // typed above; the screens are closed only after that.
        CloudUser.waitFor("the login", () -> "Admin123".equals(unnamed.DeviceManager2.getInstance()
                .getDeviceBySerial(cube.serial).getPassword()));
        ports.finish();
        settings.finish();

        // back on the list, its camera's tile tapped
        UserSteps.tap(LiveStand.channelTile(CloudUser.find(main.getWindow().getDecorView(), RecyclerView.class), cube, 1));
        // The tile opens the camera's live page; the alarm button on its bar then opens the next
        // page.
        Activity live = LiveStand.openStarted();
        UserSteps.tap(LiveStand.button(LiveStand.bar(live), "AlarmHolder"));
        Activity page = LiveStand.openStarted();
        assertTrue(page instanceof AlarmOutputActivity);
        RecyclerView list = page.findViewById(unnamed.R.id.alarm_output_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 shows Gate, the second output added to the SDK.
        assertEquals("Gate", ((TextView) list.getChildAt(1).findViewById(unnamed.R.id.alarm_output_textview)).getText().toString());
        AlarmOutputAdapter rows = (AlarmOutputAdapter) list.getAdapter();
        assertTrue(rows.getAlarmOutputs().get(0).isOpen());
        assertFalse(rows.getAlarmOutputs().get(1).isOpen());
        // The switch of row 0, the open Siren output, is tapped to turn it off.
        UserSteps.tap(list.getChildAt(0).findViewById(unnamed.R.id.alarm_output_switch));
        // The change goes through the cloud and is not at once visible, so it is waited for rather
        // than asserted.
        CloudUser.waitFor("output 1 off", () -> !PassThroughDevice.get(cube.serial).output(0, 0).on);
        // The other output was already off and must stay so: only the tapped output changes.
        assertFalse(PassThroughDevice.get(cube.serial).output(0, 1).on);
    }
}
