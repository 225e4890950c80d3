package com.elvoro.Laview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.hikvision.hikconnect.account.area.AreaSelectionActivity;
import com.hikvision.hikconnect.login.LoadingActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import unnamed.AreaManager;
import unnamed.R;

/**
 * The host's part of the program's start: Robolectric builds the Application that the manifest names
 * (running its onCreate), this launches the launcher activity, lets its handlers and timers run, follows
 * each activity that is started to the next screen and prints each screen it reaches. As a user does on a
 * device, it grants the permissions that the manifest asks for, so no permission dialog stands between screens.
 * The cloud server stand-in runs beside it (the runner starts it). On the area screen it picks "Local" and
 * confirms, as a first user does; the loading screen opens again and closes on its own check (debugger or package
 * signature), which stays in force under the host.
 */
@RunWith(AppProcessTestRunner.class)
public class ProgramStart {

    private static final int MAX_SCREENS = 8;

    @Test
    public void firstStartShowsTheLoadingScreenAndHandsOn() throws Exception {
        // Robolectric ran the Application's onCreate before this method; had it thrown, the test would stop there.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName() + " (onCreate returned)");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", intent);
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) {
            shadowOf(app).grantPermissions(permissions);
        }

        List<String> screens = new ArrayList<>();
        while (intent != null && screens.size() < MAX_SCREENS) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            screens.add(type.getName());
            System.out.println("== screen " + screens.size() + ": " + type.getName());
            print(activity.getWindow().getDecorView(), "  ");
            if (activity instanceof AreaSelectionActivity) {
                // a first user picks the area "Local" and confirms; its domain is asked of the cloud server stand-in
                RecyclerView list = activity.findViewById(R.id.area_list);
                UserSteps.tap(list.getChildAt(0));
                UserSteps.tap(UserSteps.titleButton(activity));
                settle();
                System.out.println("== picked \"Local\" and confirmed; the area's domain: "
                        + AreaManager.getAreaDomain().getApiDomain());
            }
            intent = nextScreen(app);
            if (intent == null && activity instanceof LoadingActivity) {
                System.out.println("== the loading screen " + (activity.isFinishing() ? "closed" : "stays open")
                        + " (its check: debugger or package signature)");
            }
        }
        assertTrue("the launcher hands on to another screen", screens.size() >= 2);
    }

    /** The next activity of the program that was started; an intent for outside the program is printed and passed over. */
    private static Intent nextScreen(Application app) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                return next;
            }
            System.out.println("   (started outside the program: " + next + ")");
        }
        return null;
    }

    /** Runs what the main looper has queued, timers included, with time for background work to post back. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
