/*
 * Renames the second camera of a three-channel device through its settings, its camera list and
 * the edit screen. The test checks that a blank name is refused locally and that a slash is
 * stripped as it is typed. The saved name must reach the cloud device and the list, while the
 * other camera and the device keep their names.
 */
package com.hikvision.hikconnect.devicemgt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.camera.MultiChannelActivity;
import com.hikvision.hikconnect.camera.MultiEditChannelActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Renaming a camera of a device of several channels: settings, its cameras, their names edited and saved. */
@RunWith(AppProcessTestRunner.class)
public class RenameCameraTest {

    @Test
    public void theNewCameraNameReachesTheCloudAndTheList() throws Exception {
        Devices.Device hall = DeviceEndpoints.devices.create("L70000001", "ABCDEF", "DS-7104", 3);
        hall.owner = "camera@example.com";
        hall.name = "Hall";

        Activity main = CloudUser.signIn("camera@example.com");
        Activity settings = CloudUser.openDeviceSettings(main, "Hall");
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        UserSteps.tap(Taps.row(rows, settings.getString(R.string.connect_bind_camera)));
        Activity cameras = UserSteps.openNext();
        assertTrue(cameras instanceof MultiChannelActivity);
        RecyclerView list = cameras.findViewById(R.id.channel_list_rv);
        // A device created with 3 channels is listed with default names made from the device name
        // and the channel number, giving "Hall 1" to "Hall 3".
        assertTrue(CloudUser.rowTexts(list).containsAll(java.util.Arrays.asList("Hall 1", "Hall 2", "Hall 3")));

        UserSteps.tap(UserSteps.titleButton(cameras));
        Activity edit = UserSteps.openNext();
        assertTrue(edit instanceof MultiEditChannelActivity);
        RecyclerView fields = edit.findViewById(R.id.channel_rv);
        EditText second = (EditText) Taps.find(fields, "Hall 2");

        // a name of spaces is refused before any request
        second.setText("  ");
        UserSteps.tap(UserSteps.titleButton(edit));
        assertEquals(edit.getString(R.string.kErrorDeviceNameNull), ShadowToast.getTextOfLatestToast());
        // Index 2 is the second camera, the same index as cameraName(2) below; nothing stored
        // there shows that the blank name was never saved.
        assertNull(hall.cameraNames.get(2));

        // a refused character is taken out, and the text after it stays
        second.setText("Gar/age");
        // Setting the text is enough for the filter to apply, so "Gar/age" becomes "Garage"
        // without any tap.
        assertEquals("Garage", second.getText().toString());

        second.setText("Garage");
        UserSteps.tap(UserSteps.titleButton(edit));
        CloudUser.waitFor("the names saved", edit::isFinishing);
        assertEquals("Garage", hall.cameraName(2));
        assertEquals("Hall 1", hall.cameraName(1));
        assertEquals("Hall", hall.name);

        Taps.back(edit, cameras);
        // The same list view found before editing is read again after going back, so this check
        // shows that it was updated in place.
        assertTrue(CloudUser.rowTexts(list).contains("Garage"));
    }
}
