/*
 * Signs a user in with one cloud device and waits until the home list shows it with no refresh
 * running. It then registers a second device to the same account on the server side. A pull-down
 * must start a refresh at once. The final wait needs both the new row and the refresh's end, so a
 * list that gains the row but keeps refreshing still fails.
 */
package com.hikvision.hikconnect.cameralist;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.videogo.widget.pulltorefresh.PullToRefreshRecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The home tab's refresh: a pull on the list shows the device the account gained meanwhile, and the refresh ends. */
@RunWith(AppProcessTestRunner.class)
public class DeviceListRefreshTest {

    @Test
    public void aPullShowsTheNewDeviceAndTheRefreshEnds() throws Exception {
        Devices.Device nvr = DeviceEndpoints.devices.create("R10000002", "GHIJKL", "DS-7604", 2);
        nvr.owner = "pull@example.com";
        nvr.name = "Garage";
        Activity main = CloudUser.signIn("pull@example.com");
        PullToRefreshRecyclerView pull = CloudUser.find(main.getWindow().getDecorView(), PullToRefreshRecyclerView.class);
        RecyclerView list = pull.getRefreshableView();
        CloudUser.waitFor("the devices", () -> CloudUser.rowTexts(list).contains("Garage") && !pull.isRefreshing());

        Devices.Device yard = DeviceEndpoints.devices.create("R10000003", "MNOPQR", "DS-2CD2", 1);
        yard.owner = "pull@example.com";
        yard.name = "Back yard";
        // Checked before the pull, so the new row can only come from the refresh and not from the
        // first load.
        assertTrue(!CloudUser.rowTexts(list).contains("Back yard"));
        UserSteps.pullDown(pull);
        // Read straight after the pull without settling, so the refresh must start synchronously
        // with the gesture.
        assertTrue(pull.isRefreshing());
        CloudUser.waitFor("the new device and the refresh's end",
                () -> CloudUser.rowTexts(list).contains("Back yard") && !pull.isRefreshing());
    }
}
