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

/** A sleeping device (switch type 21) is woken from its settings' sleep row and put to sleep again, held by the cloud. */
@RunWith(AppProcessTestRunner.class)
public class DeviceSleepTest {

    @Test
    public void theSleepingDeviceWakesAndSleepsAgain() throws Exception {
        Devices.Device nursery = DeviceEndpoints.devices.create("L90000001", "ABCDEF", "DS-2CV2", 1);
        nursery.owner = "sleep@example.com";
        nursery.name = "Nursery";
        // The support flag and switch 21 at 1 are set before sign-in so the settings screen loads
        // the device asleep.
        nursery.support.put("support_sleep", 1);
        nursery.switches.put(21, 1);

        Activity main = CloudUser.signIn("sleep@example.com");
        Activity settings = CloudUser.openDeviceSettings(main, "Nursery");
        UserSteps.tap(DeviceEncryptTest.row(settings, R.id.device_sleep_button));
        // Checked straight after the tap with no wait: waking writes 0 and shows the close-success
        // toast, and the second tap writes 1 back.
        assertEquals(Integer.valueOf(0), nursery.switches.get(21));
        assertEquals(settings.getString(R.string.alarm_setted_close_success), ShadowToast.getTextOfLatestToast());
        UserSteps.tap(DeviceEncryptTest.row(settings, R.id.device_sleep_button));
        assertEquals(Integer.valueOf(1), nursery.switches.get(21));
        assertEquals(settings.getString(R.string.alarm_setted_success), ShadowToast.getTextOfLatestToast());
    }
}
