/*
 * Opens a cloud camera's live page, taps the fisheye button and walks through the fisheye page's
 * four mode buttons in order. After each tap it checks that the button is selected and that the
 * window's fisheye player reports the correction type paired with that button. The player is read
 * once from the first live window's presenter, so every check reads the same instance that the
 * buttons drive.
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The live page's fisheye button on a cloud camera: each mode of the fisheye page reaches the window's fisheye player. */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class LiveFisheyeJobTest {

    @Test
    public void eachFisheyeModeReachesThePlayer() throws Exception {
        // No support entry is set on this device, yet the test expects the fisheye button to be
        // shown and enabled.
        Devices.Device cube = DeviceEndpoints.devices.create("L70000041", "ABCDEF", "DS-2CD", 1);
        cube.owner = "fisheye@example.com";
        cube.name = "Hall";

        Activity live = LiveStand.openCloudCamera(cube, 1);
        View fisheye = LiveStand.button(LiveStand.bar(live), "FisheyeHolder");
        assertEquals(View.VISIBLE, fisheye.getVisibility());
        assertTrue(fisheye.isEnabled());
        UserSteps.tap(fisheye);
        View page = live.getWindow().getDecorView();
        unnamed.FECPlayer player = LiveStand.windows(page).get(0).getPlayController().getPlayerPresenter().fecPlayer;
        // Each pair is a button id and the correction type the player must report after that
        // button is tapped; the last pair, the plain fisheye button, expects -1.
        int[][] modes = {{unnamed.R.id.panorama360_button, 2}, {unnamed.R.id.panorama180_button, 1},
                {unnamed.R.id.ptz_button, 0}, {unnamed.R.id.fisheye_button, -1}};
        for (int[] mode : modes) {
            View button = page.findViewById(mode[0]);
            assertEquals(View.VISIBLE, button.getVisibility());
            UserSteps.tap(button);
            assertTrue(button.isSelected());
            assertEquals(mode[1], player.getFECCorrectType());
        }
    }
}
