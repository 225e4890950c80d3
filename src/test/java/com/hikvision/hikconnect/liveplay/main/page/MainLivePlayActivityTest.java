package com.hikvision.hikconnect.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import java.util.ArrayList;
import com.elvoro.Laview.AppProcessTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The main live page opened as the camera lists open it (the "/liveplay/main" route): when the page starts, its
 * component manager puts the buttons of its button-providing components into the operation bar.
 */
@RunWith(AppProcessTestRunner.class)
public class MainLivePlayActivityTest {

    @Test
    public void theMainPageShowsTheOperationButtons() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainLivePlayActivity.class);
        intent.putParcelableArrayListExtra("deviceCameras", new ArrayList<android.os.Parcelable>());
        ActivityController<MainLivePlayActivity> controller = Robolectric.buildActivity(MainLivePlayActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainLivePlayFragment fragment = (MainLivePlayFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(unnamed.R.id.root_layout);
        assertNotNull("the activity shows the main live page", fragment);
        ViewGroup bar = fragment.removeCameraList();
        java.util.Set<Object> sources = new java.util.HashSet<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            sources.add(bar.getChildAt(i).getTag(unnamed.R.id.tag_key_path));
        }
        // play, sound, capture and record buttons, each tagged with the component that made it
        assertTrue(sources.toString(), sources.containsAll(java.util.Arrays.asList(
                "PlayButtonComponent", "SoundComponent2", "CaptureHolder", "RecordComponent3")));
        // two lock buttons (UnlockButton) and one button for each of the 12 other button components
        assertEquals(14, bar.getChildCount());
    }
}
