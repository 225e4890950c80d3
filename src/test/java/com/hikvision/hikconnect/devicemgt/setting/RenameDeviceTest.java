package com.hikvision.hikconnect.devicemgt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.ModifyDeviceNameActivity;
import com.videogo.widget.pulltorefresh.PullToRefreshRecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Renaming a device from its settings: the header row opens the name screen; the new name is the stand-in's and the list's. */
@RunWith(AppProcessTestRunner.class)
public class RenameDeviceTest {

    @Test
    public void theNewNameReachesTheCloudAndTheList() throws Exception {
        Devices.Device porch = DeviceEndpoints.devices.create("L30000001", "ABCDEF", "DS-2CD2", 1);
        porch.owner = "rename@example.com";
        porch.name = "Porch";
        Devices.Device shed = DeviceEndpoints.devices.create("L30000002", "GHIJKL", "DS-2CD2", 1);
        shed.owner = "rename@example.com";
        shed.name = "Shed";

        Activity main = CloudUser.signIn("rename@example.com");
        Activity settings = CloudUser.openDeviceSettings(main, "Porch");
        Taps.tap(settings.getWindow().getDecorView(), "Porch");
        Activity rename = UserSteps.openNext();
        assertTrue(rename instanceof ModifyDeviceNameActivity);

        // a name of spaces only is refused before any request
        UserSteps.type(rename, R.id.name_text, "   ");
        UserSteps.tap(UserSteps.titleButton(rename));
        assertEquals(rename.getString(R.string.kErrorDeviceNameNull), ShadowToast.getTextOfLatestToast());
        assertEquals("Porch", porch.name);

        // a refused character is taken out and the rest of the name is kept
        UserSteps.type(rename, R.id.name_text, "Front/door");
        assertEquals("Frontdoor", ((TextView) rename.findViewById(R.id.name_text)).getText().toString());

        UserSteps.type(rename, R.id.name_text, "Front door");
        UserSteps.tap(UserSteps.titleButton(rename));
        CloudUser.waitFor("the rename", rename::isFinishing);
        assertEquals("Front door", porch.name);
        assertEquals("Shed", shed.name);

        Taps.back(rename, settings);
        settings.finish();
        UserSteps.settle();
        // back on the main screen, whose cards keep the names they were drawn with, the user pulls the list to refresh it
        PullToRefreshRecyclerView pull = CloudUser.find(main.getWindow().getDecorView(), PullToRefreshRecyclerView.class);
        UserSteps.pullDown(pull);
        CloudUser.waitFor("the refresh's end", () -> !pull.isRefreshing());
        RecyclerView list = pull.getRefreshableView();
        assertTrue(CloudUser.rowTexts(list).contains("Front door"));
        assertFalse(CloudUser.rowTexts(list).contains("Porch"));
    }
}
