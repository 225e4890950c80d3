package com.hikvision.hikconnect.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.elvoro.Laview.AppProcessTestRunner;
import com.hikvision.hikconnect.account.area.AreaSelectionActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A first start: the Application that the manifest names has run its onCreate, the launcher activity (the
 * loading screen) shows, and once its timer runs it hands on to the area selection, since no area is chosen yet.
 */
@RunWith(AppProcessTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void firstStartHandsOnToTheAreaSelection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());

        Activity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        assertNull("nothing is started before the loading screen's timer", nextScreen(app));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = nextScreen(app);
        assertNotNull("the loading screen hands on", next);
        assertEquals(AreaSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the loading screen closes as it hands on", loading.isFinishing());
    }

    /** The next activity of the program that was started (a permission request is no screen of the program). */
    private static Intent nextScreen(Application app) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                return next;
            }
        }
        return null;
    }
}
