package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.UserSteps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.AppManager;

/** Two-way talk with a cloud camera that talks, from the live page's talk button to the voice talk and back. */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class LiveTalkJobTest {

    @Test
    public void theTalkButtonTalksWithTheCamera() throws Exception {
        Devices.Device door = DeviceEndpoints.devices.create("L70000011", "ABCDEF", "DS-2CD", 1);
        door.owner = "talk@example.com";
        door.name = "Porch";
        door.support.put("support_talk", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // the talk button is bound while the window still loads; the camera playing enables it, nothing else refreshes it
        Activity page = LiveStand.openCloudCamera(door, 1);
        View talk = LiveStand.button(LiveStand.bar(page), "TalkHolder");
        assertEquals(View.VISIBLE, talk.getVisibility());
        assertTrue(talk.isEnabled());
        UserSteps.tap(talk);
        assertTrue(AppManager.getInstance().isVoiceTalking(door.serial));

        // the talk page's close button ends the talk
        UserSteps.tap(page.getWindow().getDecorView().findViewById(unnamed.R.id.close_button));
        assertFalse(AppManager.getInstance().isVoiceTalking(door.serial));
    }
}
