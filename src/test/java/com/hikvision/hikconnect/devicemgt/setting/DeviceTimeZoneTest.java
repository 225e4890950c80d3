package com.hikvision.hikconnect.devicemgt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicelist.ChooseTimeActivity;
import com.hikvision.hikconnect.devicelist.ChooseTimeZoneActivity;
import com.hikvision.hikconnect.widget.loopview.LoopView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * A device's time zone from its settings: the zone chosen from the list, then daylight saving off, then the time format
 * turned on the format screen's wheel, each held by the cloud.
 */
@RunWith(AppProcessTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the format wheel's items take their height from the text's
public class DeviceTimeZoneTest {

    @Test
    public void theChosenZoneDaylightSavingAndFormatReachTheCloud() throws Exception {
        Devices.Device office = DeviceEndpoints.devices.create("L80000001", "ABCDEF", "DS-2CD2", 1);
        office.owner = "timezone@example.com";
        office.name = "Office";
        office.support.put("support_timezone", 1);
        office.itemFields.put("tzCode", 16);
        office.itemFields.put("timeZone", "GMT+00:00");
        office.itemFields.put("daylightSavingTime", 0);
        office.itemFields.put("timeFormat", 2);

        Activity main = CloudUser.signIn("timezone@example.com");
        Activity settings = CloudUser.openDeviceSettings(main, "Office");
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        // Taps.row finds the row by its label text; the zone shown beside it matches the timeZone
        // item field.
        View zoneRow = Taps.row(rows, settings.getString(R.string.time_zone));
        assertEquals("GMT+00:00", ((TextView) zoneRow.findViewById(R.id.timeZone)).getText().toString());

        // the list left without a choice changes nothing
        UserSteps.tap(zoneRow);
        Activity zones = UserSteps.openNext();
        assertTrue(zones instanceof ChooseTimeZoneActivity);
        // onBackPressed closes the list, and Taps.back hands control back to the settings screen.
        zones.onBackPressed();
        Taps.back(zones, settings);
        assertEquals(16, office.itemFields.get("tzCode"));

        UserSteps.tap(zoneRow);
        zones = UserSteps.openNext();
        ListView list = zones.findViewById(R.id.listView);
        // Tapping list row 16 gives tzCode 17 and GMT+01:00 in the cloud; the zone change also
        // sets daylight saving to 1, while the format stays 2.
        UserSteps.tapRow(list, 16);
        Taps.back(zones, settings);
        CloudUser.waitFor("the zone saved", () -> Integer.valueOf(17).equals(office.itemFields.get("tzCode")));
        assertEquals("GMT+01:00", office.itemFields.get("timeZone"));
        assertEquals(1, office.itemFields.get("daylightSavingTime"));
        assertEquals(2, office.itemFields.get("timeFormat"));
        UserSteps.settle();
        // The settings screen's zone text follows the saved zone once the main looper settles.
        assertEquals("GMT+01:00", ((TextView) settings.findViewById(R.id.timeZone)).getText().toString());

        UserSteps.tap(settings.findViewById(R.id.daylightSavingBtn));
        CloudUser.waitFor("daylight saving off", () -> Integer.valueOf(0).equals(office.itemFields.get("daylightSavingTime")));
        assertEquals(17, office.itemFields.get("tzCode"));

        // the format: YYYY-MM-DD shown; the wheel turned one item back to DD-MM-YYYY and confirmed
        TextView format = settings.findViewById(R.id.deviceTimePattern);
        assertEquals("YYYY-MM-DD", format.getText().toString());
        UserSteps.tap(settings.findViewById(R.id.deviceTimePatternLly));
        Activity formats = UserSteps.openNext();
        assertTrue(formats instanceof ChooseTimeActivity);
        // The wheel is found inside the picker and turned by -1 item; confirm then saves it, and
        // format 1 is what the cloud is expected to hold.
        UserSteps.turn(formats.getWindow().getDecorView(), CloudUser.find(formats.findViewById(R.id.chooseTimeFormatPicker), LoopView.class), -1);
        UserSteps.tap(formats, R.id.confirm);
        Taps.back(formats, settings);
        CloudUser.waitFor("the format saved", () -> Integer.valueOf(1).equals(office.itemFields.get("timeFormat")));
        assertEquals(17, office.itemFields.get("tzCode"));
        assertEquals(0, office.itemFields.get("daylightSavingTime"));
        UserSteps.settle();
        // The same TextView captured before the change now shows the new format, so the row is
        // updated in place.
        assertEquals("DD-MM-YYYY", format.getText().toString());
    }
}
