/*
 * Gives a cloud device the defence-plan support flag and sets switch 6 to 1, then opens its
 * settings. The row must show On, and a count of the server log's switch-state requests must not
 * grow on a further settle. The plan screen's button then flips switch 6 to 0 and back to 1. Each
 * change is checked in the cloud record and by its toast.
 */
package com.hikvision.hikconnect.devicemgt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import cloudserver.CloudServer;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.safemode.DeviceSafeModePlanActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * The defence plan row of a device's settings: its state read once from the cloud (switch type 6), the plan screen
 * that it opens, the plan switched off and on again there, held by the cloud.
 */
@RunWith(AppProcessTestRunner.class)
public class DefencePlanTest {

    @Test
    public void theDefencePlanIsReadOnceAndSwitchedOffAndOn() throws Exception {
        Devices.Device hall = DeviceEndpoints.devices.create("P60000001", "ABCDEF", "DS-2CD5", 1);
        hall.owner = "plan@example.com";
        hall.name = "Hall";
        hall.support.put("support_defenceplan", 1);
        hall.switches.put(6, 1);

        Activity main = CloudUser.signIn("plan@example.com");
        Activity settings = CloudUser.openDeviceSettings(main, "Hall");
        DeviceEncryptTest.row(settings, R.id.defence_plan_set_layout);
        UserSteps.settle();
        TextView state = settings.findViewById(R.id.defence_plan_state);
        assertEquals(settings.getString(R.string.on), state.getText().toString());
        // The count is taken after one settle and compared after another; an equal count means the
        // row does not keep asking.
        long asked = asked(hall);
        UserSteps.settle();
        assertEquals("the row asks the cloud again and again", asked, asked(hall));

        UserSteps.tap(DeviceEncryptTest.row(settings, R.id.defence_plan_set_layout));
        Activity plans = UserSteps.openNext();
        assertTrue(plans instanceof DeviceSafeModePlanActivity);
        UserSteps.tap(plans, R.id.defence_plan_button);
        // Each tap writes the cloud switch before the assert reads it: 0 with the close-success
        // toast, then 1 with the set-success toast.
        assertEquals(Integer.valueOf(0), hall.switches.get(6));
        assertEquals(plans.getString(R.string.alarm_setted_close_success), ShadowToast.getTextOfLatestToast());
        UserSteps.tap(plans, R.id.defence_plan_button);
        assertEquals(Integer.valueOf(1), hall.switches.get(6));
        assertEquals(plans.getString(R.string.alarm_setted_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts log lines exactly equal to this serial's switch-state request. The log is read under
     * its own lock so the stream does not run while the server appends to it.
     */
    private static long asked(Devices.Device device) {
        synchronized (CloudServer.get().log) {
            return CloudServer.get().log.stream().filter(line -> line.equals("device " + device.serial
                    + " switch states asked")).count();
        }
    }
}
