/*
 * Seeds a device that has defence plan support with one weekday night plan at 22:00, opens its
 * plan list from the settings and checks that the plan is shown, then adds a plan on the set
 * screen. A plan at the same time is refused with a dialog and leaves the cloud's list at one
 * entry. A 07:30 plan in the out-door mode is saved, and the test checks the values the cloud
 * stored and the list shown after going back. pickTime drives the time picker for both attempts.
 */
package com.hikvision.hikconnect.devicemgt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.safemode.DeviceSafeModePlanSetActivity;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The defence plan screen lists the device's plans from the cloud; a plan added there is refused at a clashing time, then held by the cloud. */
@RunWith(AppProcessTestRunner.class)
public class SafeModePlanTest {

    @Test
    public void thePlansAreListedAndANewOneIsAdded() throws Exception {
        Devices.Device garden = DeviceEndpoints.devices.create("P70000001", "ABCDEF", "DS-2CD5", 1);
        garden.owner = "plans@example.com";
        garden.name = "Garden";
        // The support flag and the switch entry are set before sign-in, so the device data loaded
        // after signing in already carries them.
        garden.support.put("support_defenceplan", 1);
        garden.switches.put(6, 1);
        Map<String, Object> night = new LinkedHashMap<>();
        night.put("time", "22:00");
        night.put("weekDays", "1,2,3,4,5");
        night.put("safeMode", "AT_SLEEP");
        // The existing plan has id 0, and the new plan is expected to get id 1, as checked below.
        night.put("planId", 0);
        garden.safeModePlans.add(night);

        Activity main = CloudUser.signIn("plans@example.com");
        Activity settings = CloudUser.openDeviceSettings(main, "Garden");
        // The settings row is found through DeviceEncryptTest's helper, so this test depends on
        // that class.
        UserSteps.tap(DeviceEncryptTest.row(settings, R.id.defence_plan_set_layout));
        Activity plans = UserSteps.openNext();
        assertTrue(CloudUser.texts(plans).contains("22:00"));
        assertTrue(CloudUser.texts(plans).contains(plans.getString(R.string.defend_mode_close)));

        UserSteps.tap(plans, R.id.add);
        Activity set = UserSteps.openNext();
        assertTrue(set instanceof DeviceSafeModePlanSetActivity);

        // the same time as the night plan, on its days, in another mode: refused
        pickTime(set, 22, 0);
        UserSteps.tap(UserSteps.titleButton(set));
        AlertDialog clash = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(clash.isShowing());
        // Confirming the clash dialog saves nothing, so the cloud still holds only the night plan.
        UserSteps.tap(clash.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, garden.safeModePlans.size());

        // Only the time and the mode change on the same set screen; the days are left as the
        // screen sets them, and the cloud is expected to store all seven.
        pickTime(set, 7, 30);
        UserSteps.tap(set, R.id.out_door_layout);
        UserSteps.tap(UserSteps.titleButton(set));
        CloudUser.waitFor("the plan saved", set::isFinishing);
        assertEquals(2, garden.safeModePlans.size());
        assertEquals("22:00", garden.safeModePlans.get(0).get("time"));
        assertEquals("07:30", garden.safeModePlans.get(1).get("time"));
        assertEquals("OUT_DOOR", garden.safeModePlans.get(1).get("safeMode"));
        assertEquals("1,2,3,4,5,6,7", garden.safeModePlans.get(1).get("weekDays"));
        assertEquals(1, garden.safeModePlans.get(1).get("planId"));

        Taps.back(set, plans);
        assertTrue(CloudUser.texts(plans).contains("07:30"));
        assertTrue(CloudUser.texts(plans).contains(plans.getString(R.string.defend_mode_outhome)));
    }

    /** The time row's picker, set to the time and confirmed. */
    private static void pickTime(Activity set, int hour, int minute) throws Exception {
        UserSteps.tap(set, R.id.time_layout);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        UserSteps.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
