/*
 * Gives a cloud camera the mirror support entry, opens its live page and taps the mirror button.
 * It then asserts that the access-server client has recorded "CENTER" as the display of the
 * camera's channel 1.
 */
package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.UserSteps;
import com.hik.CASClient.CASClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The live page's mirror button on a cloud camera that mirrors: the flip goes to the device through the access server. */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class LiveMirrorJobTest {

    @Test
    public void theMirrorButtonFlipsThePicture() throws Exception {
        Devices.Device cube = DeviceEndpoints.devices.create("L70000021", "ABCDEF", "DS-2CD", 1);
        cube.owner = "mirror@example.com";
        cube.name = "Hall";
        // With this entry set, the test expects the mirror button to be visible and enabled.
        cube.support.put("support_mirror", 1);

        Activity page = LiveStand.openCloudCamera(cube, 1);
        View mirror = LiveStand.button(LiveStand.bar(page), "MirrorHolder");
        assertEquals(View.VISIBLE, mirror.getVisibility());
        assertTrue(mirror.isEnabled());
        UserSteps.tap(mirror);
        // Nothing settles or waits after the tap, so the client must already hold the display when
        // tap returns.
        assertEquals("CENTER", CASClient.getInstance().displayOf(cube.serial, 1));
    }
}
