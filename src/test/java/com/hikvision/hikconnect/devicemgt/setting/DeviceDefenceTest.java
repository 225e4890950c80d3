package com.hikvision.hikconnect.devicemgt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hik.CASClient.CASClient;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.DetectionAlertActivity;
import com.hikvision.hikconnect.liveplay.ShadowHardwareTextureView;
import com.videogo.camera.CameraInfoEx;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.DeviceManager2;

/** The defence (motion detection alarm) of a device from its settings: off, confirmed, and on again, through the access server. */
@RunWith(AppProcessTestRunner.class)
public class DeviceDefenceTest {

    @Test
    public void defenceGoesOffAndOn() throws Exception {
        Devices.Device porch = DeviceEndpoints.devices.create("L50000001", "ABCDEF", "DS-2CD2", 1);
        porch.owner = "defence@example.com";
        porch.name = "Porch";
        Activity alert = alertPage(porch);
        assertTrue(alert instanceof DetectionAlertActivity);

        // turning it off asks first; cancelled, nothing is sent
        UserSteps.tap(alarmSwitch(alert));
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), alert.getString(R.string.cancel));
        assertEquals(null, casDefence("L50000001"));
        UserSteps.tap(alarmSwitch(alert));
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), alert.getString(R.string.off));
        // Off is the dialog's other button; the access server holds 0 for channel 1 only once the
        // request lands, so the test polls rather than asserts.
        CloudUser.waitFor("defence off", () -> Integer.valueOf(0).equals(casDefence("L50000001")));
        CloudUser.waitFor("the message", () -> alert.getString(R.string.alarm_setted_close_success).equals(ShadowToast.getTextOfLatestToast()));

        // Turning it on asks nothing: no dialog is tapped before the wait for 1.
        UserSteps.tap(alarmSwitch(alert));
        CloudUser.waitFor("defence on", () -> Integer.valueOf(1).equals(casDefence("L50000001")));
        CloudUser.waitFor("the message", () -> alert.getString(R.string.alarm_setted_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A camera's notify switch (a row of the page's camera list) changes the value on the phone only: nothing is sent. */
    @Test
    public void cameraNotifyStaysOnThePhone() throws Exception {
        Devices.Device hall = DeviceEndpoints.devices.create("L50000002", "ABCDEF", "DS-7604", 2);
        hall.owner = "notify@example.com";
        hall.name = "Hall";
        Activity alert = alertPage(hall);
        ListView cameras = alert.findViewById(R.id.alarm_notification_lv);
        // The app's own camera list for the device, read after the page loads; the notify values
        // checked below live here, not in the cloud.
        List<CameraInfoEx> infos = DeviceManager2.getInstance().getDeviceBySerial("L50000002").getCameraList();

        // Row 1 is the second camera; its switch flips only its own notify, 0 to 1, while camera 0
        // keeps 0.
        UserSteps.tap(cameras.getChildAt(1).findViewById(R.id.detection_alert_button));
        assertEquals(0, infos.get(0).getAlarmNotify());
        assertEquals(1, infos.get(1).getAlarmNotify());
        UserSteps.tap(cameras.getChildAt(1).findViewById(R.id.detection_alert_button));
        assertEquals(0, infos.get(1).getAlarmNotify());
        // Null from the access server and the device's defence still at 1 show that neither switch
        // tap reached the cloud.
        assertEquals(null, casDefence("L50000002"));
        assertEquals(1, hall.defence);
    }

    /**
     * The page's schedule switch, its sensitivity slider and its detection area (drawn on the picture that a live view
     * of the camera leaves), each kept by the cloud.
     */
    @Test
    @Config(shadows = ShadowHardwareTextureView.class)
    public void scheduleSensitivityAndAreaAreKeptByTheCloud() throws Exception {
        Devices.Device porch = DeviceEndpoints.devices.create("L50000003", "ABCDEF", "DS-2CD2", 1);
        porch.owner = "detect@example.com";
        porch.name = "Porch";
        // The support flags are set before sign-in so the device the app loads already carries
        // them.
        for (String support : new String[] {"support_defenceplan", "support_sensibility_adjust",
                "support_protection_mode", "support_motion_detect_area"}) {
            porch.support.put(support, 1);
        }
        // Channel 1 starts at sensitivity 2, which the sensitivity page shows as the low hint.
        porch.settings.put("1/sensitivity", "2");
        Activity alert = alertPage(porch);

        UserSteps.tap(alert, R.id.alert_time_swith_button);
        assertEquals(1, porch.defencePlan.get("enable"));
        assertEquals(alert.getString(R.string.alarm_setted_success), ShadowToast.getTextOfLatestToast());

        UserSteps.tap(alert, R.id.sense_sensitivity_layout);
        Activity sense = UserSteps.openNext();
        TextView level = sense.findViewById(R.id.detection_sensitity_tv);
        assertEquals(sense.getString(R.string.detection_sensitity_hint_low), level.getText().toString());
        View slider = sense.findViewById(R.id.device_sensitity_bar);
        // The page is drawn before the touches so the slider has a width; the touch x, width minus
        // 40, sits near its right end and moves the level from 2 to 6.
        UserSteps.drawFor(sense, 0);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            slider.dispatchTouchEvent(MotionEvent.obtain(now, now, action, slider.getWidth() - 40, slider.getHeight() / 2f, 0));
        }
        UserSteps.settle();
        assertEquals("6", porch.settings.get("1/sensitivity"));
        assertEquals(sense.getString(R.string.detection_sensitity_hint_high), level.getText().toString());

        // no picture of the camera yet: the area page's live view, played and left
        UserSteps.tap(alert, R.id.motion_draw_layout);
        UserSteps.tap(UserSteps.openNext(), R.id.start_priview_tv);
        Intent live = UserSteps.nextScreen();
        // Robolectric does not launch a started activity by itself, so the live view is built from
        // the captured intent and set up; pausing, stopping and destroying it is what leaves the
        // picture the area page needs.
        ActivityController<?> liveView = Robolectric.buildActivity(
                Class.forName(live.getComponent().getClassName()).asSubclass(Activity.class), live).setup();
        UserSteps.settle();
        liveView.pause().stop().destroy();
        UserSteps.tap(alert, R.id.motion_draw_layout);
        Activity area = UserSteps.openNext();
        View grid = area.findViewById(R.id.display_view);
        UserSteps.drawFor(area, 0);
        assertTrue(grid.isShown());
        // One touch near the grid's top-left corner marks an area before the title button saves
        // it.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        UserSteps.tap(UserSteps.titleButton(area));
        // The cloud keeps the area Base64-encoded under "1/area"; the wait decodes it, prints the
        // bytes and passes once any printed byte contains the digit 1.
        CloudUser.waitFor("the area kept", () -> java.util.Arrays.toString(java.util.Base64.getDecoder()
                .decode(porch.settings.getOrDefault("1/area", ""))).contains("1"));
    }

    /** The owner's device, its defence on, signed in: the page that its settings' defence row opens. */
    private static Activity alertPage(Devices.Device device) throws Exception {
        // Defence on and the defence support flag are set before sign-in so the settings list
        // shows the defence row in its on state.
        device.defence = 1;
        device.support.put("support_defence", 1);
        Activity main = CloudUser.signIn(device.owner);
        Activity settings = CloudUser.openDeviceSettings(main, device.name);
        // This only scrolls the defence row into view; the tap goes to the shown text of
        // R.string.on, and the screen it opens is the page returned.
        DeviceEncryptTest.row(settings, R.id.defence_state);
        Taps.tap(settings.getWindow().getDecorView(), settings.getString(R.string.on));
        return UserSteps.openNext();
    }

    /** The page's alarm switch (the rows of its camera list above it hold switches of the same id). */
    private static View alarmSwitch(Activity alert) {
        // Only the direct children of the page's root layout are checked. The camera rows sit
        // deeper, inside the list, so their switches of the same id are skipped, whereas
        // findViewById's search could return one of them first.
        ViewGroup page = (ViewGroup) ((ViewGroup) alert.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.detection_alert_button) {
                return page.getChildAt(i);
            }
        }
        throw new AssertionError("no alarm switch");
    }

    /** The defence that the access server stand-in holds for the device's channel 1. */
    private static Object casDefence(String serial) {
        try {
            // The defences are in a private map field of the client singleton, keyed like
            // "L50000001/defence/1"; the read is synchronized on that instance.
            Field settings = CASClient.class.getDeclaredField("settings");
            settings.setAccessible(true);
            synchronized (CASClient.getInstance()) {
                return ((Map<?, ?>) settings.get(CASClient.getInstance())).get(serial + "/defence/1");
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test rather than passing as a null.
            throw new AssertionError(e);
        }
    }
}
