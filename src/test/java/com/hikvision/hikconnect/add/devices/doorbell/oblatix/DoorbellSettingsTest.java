package com.hikvision.hikconnect.add.devices.doorbell.oblatix;

import static com.elvoro.Laview.CloudUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import cloudserver.DoorbellEndpoints;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.commons.widget.HikSwitchButton;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A doorbell's settings, from its card's settings entry: the switch for its calls shows what the cloud holds and
 * turns it over there; the chime row shows the chime type, and the type picked on its screens (an electronic chime,
 * with its ring time) is the doorbell's.
 */
@RunWith(AppProcessTestRunner.class)
public class DoorbellSettingsTest {

    @Test
    public void theDoorbellsCallsAndChimeAreSetFromItsSettings() throws Exception {
        Devices.Device bell = DeviceEndpoints.devices.create("DB0000001", "ABCDEF", "CS-DB1", 1);
        bell.owner = "bell@example.com";
        bell.name = "Front bell";
        bell.support.put("support_calling", 1);
        DoorbellEndpoints.Doorbell doorbell = DoorbellEndpoints.add("DB0000001");
        doorbell.callingEnabled = 1;
        doorbell.chimeType = 1;
        doorbell.chimeDuration = 8;

        Activity main = CloudUser.signIn("bell@example.com");
        Activity settings = CloudUser.openDeviceSettings(main, "Front bell");
        RecyclerView rows = settings.findViewById(R.id.recycler_view);

        HikSwitchButton calls = CloudUser.settingRow(rows, R.id.receive_doorbell);
        assertEquals("off as the cloud holds it", 2, calls.getStatus());
        UserSteps.tap(calls);
        waitFor("the calls switched", () -> doorbell.callingEnabled == 0);
        assertEquals("on", 1, calls.getStatus());

        TextView chime = CloudUser.settingRow(rows, R.id.chime_type_value);
        assertEquals(settings.getString(R.string.chime_machine), chime.getText().toString());
        UserSteps.tap((View) chime.getParent());
        Activity types = UserSteps.openNext();
        assertTrue(((CheckBox) types.findViewById(R.id.chime_machine_ckb)).isChecked());
        UserSteps.tap(types, R.id.chime_electronic);
        Activity electronic = UserSteps.openNext();
        UserSteps.tap(electronic, R.id.btn_next);
        Activity ringTime = UserSteps.openNext();
        UserSteps.tap(ringTime, R.id.btn_next);
        waitFor("the electronic chime", () -> doorbell.chimeType == 2);
        assertEquals("its ring time kept", 8, doorbell.chimeDuration);
        waitFor("the ring time screen closed", ringTime::isFinishing);
    }
}
