/*
 * Makes a cloud camera with one owner and name, opens its live page on channel 1 and finds the
 * first window and the bar's zoom button. Each tap is checked against the next entry of the steps
 * array, read as the play view's horizontal scale, so the taps build on one another and their
 * order matters.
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
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The live page's zoom button steps the playing window's picture through 2x, 4x, 8x and back to 1x. */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class LiveZoomJobTest {

    @Test
    public void theZoomButtonEnlargesThePicture() throws Exception {
        Devices.Device cube = DeviceEndpoints.devices.create("L70000031", "ABCDEF", "DS-2CD", 1);
        cube.owner = "zoom@example.com";
        cube.name = "Yard";

        // The page opens on channel 1 of the camera, so the list of windows below has that
        // channel's window first.
        Activity page = LiveStand.openCloudCamera(cube, 1);
        LivePlayView window = LiveStand.windows(page.getWindow().getDecorView()).get(0);
        View zoom = LiveStand.button(LiveStand.bar(page), "ZoomComponent2");
        assertTrue(zoom.isEnabled());
        // Expected scale after the first, second, third and fourth tap; the tap from 8x goes back
        // to 1x.
        float[] steps = {2f, 4f, 8f, 1f};
        for (float step : steps) {
            UserSteps.tap(zoom);
            // A delta of 0 asks for exact equality, which these whole-number scales allow; only
            // the X scale is read.
            assertEquals(step, window.getPlayView().getScaleX(), 0f);
        }
    }
}
