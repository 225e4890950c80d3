package com.hikvision.hikconnect.devicemgt.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** A switch of a device's settings (its indicator light, switch type 3): off and on again, held by the cloud. */
@RunWith(AppProcessTestRunner.class)
public class DeviceSwitchTest {

    @Test
    public void theIndicatorLightGoesOffAndOn() throws Exception {
        Devices.Device porch = DeviceEndpoints.devices.create("L60000001", "ABCDEF", "DS-2CD2", 1);
        porch.owner = "switch@example.com";
        porch.name = "Porch";
        // Switch 3 starts at 1, so the first tap turns the light off; each tap looks the row up
        // again through the scrolling helper.
        porch.switches.put(3, 1);

        Activity main = CloudUser.signIn("switch@example.com");
        Activity settings = CloudUser.openDeviceSettings(main, "Porch");
        UserSteps.tap(DeviceEncryptTest.row(settings, R.id.indicator_light_btn));
        // Off stores 0 with the close-success toast; on stores 1 with the success toast, with no
        // wait between tap and check.
        assertEquals(Integer.valueOf(0), porch.switches.get(3));
        assertEquals(settings.getString(R.string.alarm_setted_close_success), ShadowToast.getTextOfLatestToast());
        UserSteps.tap(DeviceEncryptTest.row(settings, R.id.indicator_light_btn));
        assertEquals(Integer.valueOf(1), porch.switches.get(3));
        assertEquals(settings.getString(R.string.alarm_setted_success), ShadowToast.getTextOfLatestToast());
    }
}
