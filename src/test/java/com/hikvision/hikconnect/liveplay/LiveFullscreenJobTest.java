/*
 * Plays a cloud door station whose picture is 1080 wide and 1920 high, then taps the first
 * window's fullscreen button. The fullscreen page is built from the intent the tap started. The
 * test checks that the page holds exactly one window, that it is playing, and that it plays the
 * channel number read from the live window before the tap. A back press must then finish the page.
 */
package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView;
import com.hikvision.hikconnect.liveplay.base.core.PlayStatus;
import com.hikvision.hikconnect.liveplay.fullscreen.page.FullscreenLivePlayActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A live window's fullscreen button (shown for a cloud camera whose picture is taller than wide, in portrait) opens the
 * fullscreen page on the same channel, which plays it in one window; its back closes the page.
 */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class LiveFullscreenJobTest {

    @Test
    public void theFullscreenPagePlaysTheWindowsChannel() throws Exception {
        Devices.Device door = DeviceEndpoints.devices.create("L70000051", "ABCDEF", "DS-KB6003", 1);
        door.owner = "fullscreen@example.com";
        door.name = "Gate";
        // A width smaller than the height is the condition the class comment gives for the
        // fullscreen button to be shown.
        door.pictureWidth = 1080;
        door.pictureHeight = 1920;
        Activity page = LiveStand.openCloudCamera(door, 1);
        LivePlayView window = LiveStand.windows(page.getWindow().getDecorView()).get(0);
        // The channel number is read before the tap so that the fullscreen page's window can be
        // compared against it.
        int channel = window.getPlayController().getChannelItem().getCameraInfoEx().getChannelNo();

        UserSteps.tap(window.findViewById(unnamed.R.id.fullscreen_button));
        // Started intents are taken from the queue in order, and permission requests carry no
        // component; with no start left in the queue the loop fails with a NullPointerException.
        Intent intent;
        do { // (the page asked for its permissions first)
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent.getComponent() == null);
        assertEquals(FullscreenLivePlayActivity.class.getName(), intent.getComponent().getClassName());
        // Built directly from the intent, because openStarted would wait for a further start now
        // that this one has left the queue.
        org.robolectric.android.controller.ActivityController<FullscreenLivePlayActivity> fullscreen =
                Robolectric.buildActivity(FullscreenLivePlayActivity.class, intent).setup();
        // Settling lets the player start and post its status back before PLAYING is asserted.
        LiveStand.settle();
        List<LivePlayView> windows = LiveStand.windows(fullscreen.get().getWindow().getDecorView());
        assertEquals(1, windows.size());
        LivePlayView played = windows.get(0);
        assertEquals(PlayStatus.PLAYING, played.getPlayController().getPlayStatus());
        assertEquals(channel, played.getPlayController().getChannelItem().getCameraInfoEx().getChannelNo());

        // Back is called on the activity itself, and the settle that follows runs the queued
        // finish before isFinishing is read.
        fullscreen.get().onBackPressed();
        LiveStand.settle();
        assertTrue(fullscreen.get().isFinishing());
    }
}
