/*
 * Drives the PTZ page of a cloud dome, opened on channel 2 from the home tab through openPtzPage.
 * The pad test presses and releases the control circle and reads the movement the SDK has
 * recorded. The preset test turns the ones wheel, then calls, sets, calls again and deletes preset
 * 3 against the cloud's preset endpoints. Two further tests check that closing the page, or
 * leaving the more tab, removes the closed page's listener or the more panel. touch and drag feed
 * raw motion events straight to views, so no gesture helper is involved.
 */
package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import cloudserver.PresetEndpoints;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.elvoro.iVMS.ui.component.wheel.NumberPicker;
import com.hikvision.hikconnect.liveplay.base.component.ptz.page.PtzPortraitFragment;
import com.hikvision.hikconnect.liveplay.base.component.ptz.page.PtzPortraitMoreFragment;
import com.hikvision.hikconnect.liveplay.base.component.ptz.widget.PtzControlCircle;
import com.hikvision.netsdk.HCNetSDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import unnamed.PageManager;
import unnamed.PlayViewManager;

/** A cloud camera that supports PTZ, opened from the device list into live view: its PTZ page moves the camera and keeps presets. */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class LivePtzJobTest {

    @Test
    public void thePadMovesTheCamera() throws Exception {
        Devices.Device dome = dome("L70000001", "ptz@example.com");
        Activity page = openPtzPage(dome);

        PtzControlCircle pad = CloudUser.find(page.getWindow().getDecorView(), PtzControlCircle.class);
        // a press on the pad's upper part, away from its still centre
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, pad.getHeight() / 2f - 40);
        // Settling lets the pad's command reach the SDK before it is read.
        LiveStand.settle();
        // ptzOf returns the movement the SDK holds for the device's address and port; the value is
        // compared exactly as the string "2:0".
        String moving = HCNetSDK.getInstance().ptzOf(dome.ip, dome.port);
        assertEquals("2:0", moving);
        touch(pad, MotionEvent.ACTION_UP, pad.getWidth() / 2f, pad.getHeight() / 2f - 40);
        LiveStand.settle();
        // After the release the SDK holds no movement for the device, so ptzOf returns null.
        assertEquals(null, HCNetSDK.getInstance().ptzOf(dome.ip, dome.port));
    }

    /** The preset tab's wheels pick a number; set, call and delete reach the camera through the cloud. */
    @Test
    public void presetsAreSetCalledAndDeleted() throws Exception {
        Devices.Device dome = dome("L70000002", "preset@example.com");
        Activity page = openPtzPage(dome);
        View root = page.getWindow().getDecorView();
        UserSteps.tap(root.findViewById(unnamed.R.id.preset_tab));
        NumberPicker ones = root.findViewById(unnamed.R.id.one_picker_view);
        drag(ones, -2); // from 001 to 003

        // calling a preset that was never set: the device refuses it and nothing moves
        UserSteps.tap(root.findViewById(unnamed.R.id.ptz_preset_get));
        // Calling a preset that was never set leaves nothing recorded for channel 2, so presetAt
        // returns null.
        assertEquals(null, PresetEndpoints.presetAt(dome.serial, 2));
        // The toast text doubles as the failure message, and it must contain the device's refusal
        // code.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("101021"));

        UserSteps.tap(root.findViewById(unnamed.R.id.ptz_preset_set));
        // Setting at wheel value 003 stores preset 3 as the only preset of channel 2.
        assertEquals(Collections.singleton(3), PresetEndpoints.presetsOf(dome.serial, 2));
        UserSteps.tap(root.findViewById(unnamed.R.id.ptz_preset_get));
        // Once preset 3 exists, the call is recorded as channel 2's position.
        assertEquals(Integer.valueOf(3), PresetEndpoints.presetAt(dome.serial, 2));
        UserSteps.tap(root.findViewById(unnamed.R.id.ptz_preset_del));
        // Deleting preset 3 leaves channel 2 with an empty set.
        assertEquals(Collections.emptySet(), PresetEndpoints.presetsOf(dome.serial, 2));

        // the wheels turned to 000 stand at 001, the first preset
        drag(ones, 3);
        // The wheel's current item is expected to stay at 1 rather than 0.
        assertEquals(1, ones.getCurrentItem());
    }

    /** Closing the PTZ page leaves its page manager with no listener of the closed page. */
    @Test
    public void aClosedPageLeavesNoListenerBehind() throws Exception {
        Devices.Device dome = dome("L70000003", "close@example.com");
        Activity page = openPtzPage(dome);
        PtzPortraitFragment ptz = ptzFragment(page);
        PageManager manager = ptz.controller;
        // The count is taken before the close, so the check is relative to any other listeners the
        // manager holds.
        int listening = listeners(manager);
        UserSteps.tap(ptz.getView().findViewById(unnamed.R.id.close_button));
        LiveStand.settle();
        // ptzFragment returns null once no PTZ child fragment remains under the live fragment.
        assertEquals(null, ptzFragment(page));
        // Exactly one fewer listener means only the closed page's own listener went away.
        assertEquals(listening - 1, listeners(manager));
    }

    /** Going from the more tab to another tab leaves no more panel registered with the PTZ page. */
    @Test
    public void theMorePanelLeavesWithItsTab() throws Exception {
        Devices.Device dome = dome("L70000004", "more@example.com");
        Activity page = openPtzPage(dome);
        View root = page.getWindow().getDecorView();
        UserSteps.tap(root.findViewById(unnamed.R.id.more_tab));
        UserSteps.tap(root.findViewById(unnamed.R.id.control_tab));
        // The more panel would show up among the PTZ fragment's components if it had stayed
        // registered after the switch back to the control tab.
        for (Object component : ptzFragment(page).getComponents()) {
            assertFalse(component instanceof PtzPortraitMoreFragment);
        }
    }

    /**
     * Searches only the child fragments of the fragment at root_layout and returns the first
     * PtzPortraitFragment found, or null.
     */
    private static PtzPortraitFragment ptzFragment(Activity page) {
        Fragment live = ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(unnamed.R.id.root_layout);
        for (Fragment child : live.getChildFragmentManager().getFragments()) {
            if (child instanceof PtzPortraitFragment) {
                return (PtzPortraitFragment) child;
            }
        }
        return null;
    }

    private static int listeners(PageManager manager) throws Exception {
        // The field is declared on PlayViewManager, so the read works only when the manager is a
        // PlayViewManager; otherwise Field.get throws IllegalArgumentException.
        Field listeners = PlayViewManager.class.getDeclaredField("controllerListeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(manager)).size();
    }

    private static Devices.Device dome(String serial, String owner) {
        Devices.Device dome = DeviceEndpoints.devices.create(serial, "ABCDEF", "DS-2DE", 2);
        dome.owner = owner;
        dome.name = "Dome";
        // Every test in this class opens its page with this PTZ support entry set.
        dome.support.put("support_ptz", 1);
        return dome;
    }

    private static Activity openPtzPage(Devices.Device dome) throws Exception {
        Activity page = LiveStand.openCloudCamera(dome, 2);
        // The tap opens the PTZ page over the live page, and no settle follows before the page is
        // returned.
        UserSteps.tap(LiveStand.button(LiveStand.bar(page), "PtzComponent2"));
        return page;
    }

    /** Drags a wheel by a number of its items (negative: upwards, to higher numbers). */
    private static void drag(NumberPicker wheel, int items) {
        // Moves from the wheel's centre by items times a third of its height; for example, items
        // -2 on a 300-pixel wheel go from y 150 to y -50, which is upwards.
        float y = wheel.getHeight() / 2f;
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y);
        touch(wheel, MotionEvent.ACTION_MOVE, wheel.getWidth() / 2f, y + items * wheel.getHeight() / 3f);
        touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y + items * wheel.getHeight() / 3f);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with meta state 0; the event is recycled once it
        // has been dispatched.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
