/*
 * Registers two devices to one account on the cloud side and signs that account in. It checks that
 * the first screen is the main tab and that its recycler list carries both device names and a
 * channel's own camera name. The wait for more than one adapter item keeps the row read from
 * running against an unset or still empty adapter.
 */
package com.hikvision.hikconnect.cameralist;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import java.util.Arrays;
import java.util.List;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.hikvision.hikconnect.main.MainTabActivity;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The device list: the main screen of a signed-in user shows the account's devices and their cameras from the cloud. */
@RunWith(AppProcessTestRunner.class)
public class DeviceListTest {

    @Test
    public void theHomeTabShowsTheAccountsDevicesAndCameras() throws Exception {
        Devices.Device door = DeviceEndpoints.devices.create("L10000001", "ABCDEF", "DS-2CD2", 1);
        door.owner = "list@example.com";
        door.name = "Front door";
        Devices.Device nvr = DeviceEndpoints.devices.create("L10000002", "GHIJKL", "DS-7604", 2);
        nvr.owner = "list@example.com";
        nvr.name = "Garage";
        // Only channel 2 of the two-channel recorder gets its own name, so finding Driveway proves
        // that per-channel camera names reach the list, not just device names.
        nvr.cameraNames.put(2, "Driveway");

        Activity main = CloudUser.signIn("list@example.com");
        assertTrue(main instanceof MainTabActivity);
        RecyclerView list = CloudUser.find(main.getWindow().getDecorView(), RecyclerView.class);
        CloudUser.waitFor("the devices", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        List<String> rows = CloudUser.rowTexts(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Front door", "Garage", "Driveway")));
    }
}
