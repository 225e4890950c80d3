/*
 * Checks the live page's alarm output button on a cloud camera. The camera helper registers a
 * cloud device and a pass-through camera under one serial, so the transmit calls the page makes
 * reach the outputs built here. One test turns the first output on, opens the live page, taps the
 * button and expects the alarm output page to list both outputs. It then flips two switches and
 * polls the device until each output changes. The other test gives the camera no outputs and
 * expects the zero-output toast instead of a page.
 */
package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import cloudserver.PassThroughDevice;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.liveview.alarmoutput.AlarmOutputActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The live page's alarm output button on a cloud camera: its outputs read and switched through the cloud's transmit. */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class LiveAlarmOutputJobTest {

    /**
     * Outputs get ids 0 to outputs - 1 in order; with outputs 0 the loop adds none, which the
     * toast test relies on.
     */
    private static Devices.Device camera(String serial, int outputs) {
        Devices.Device cube = DeviceEndpoints.devices.create(serial, "ABCDEF", "DS-2CD", 1);
        cube.owner = serial.toLowerCase() + "@example.com"; // an account of each test's own: the stand-in lasts the run
        cube.name = "Yard";
        PassThroughDevice device = PassThroughDevice.add(serial, PassThroughDevice.CAMERA);
        for (int i = 0; i < outputs; i++) {
            PassThroughDevice.Output o = new PassThroughDevice.Output();
            o.id = i;
            device.outputs.add(o);
        }
        return cube;
    }

    @Test
    public void theAlarmButtonSwitchesTheCamerasOutput() throws Exception {
        Devices.Device cube = camera("L70000031", 2);
        // The first output starts on, so the later tap on the first row's switch has to turn it
        // off.
        PassThroughDevice.get(cube.serial).output(0, 0).on = true;

        Activity live = LiveStand.openCloudCamera(cube, 1);
        View alarm = LiveStand.button(LiveStand.bar(live), "AlarmHolder");
        assertEquals(View.VISIBLE, alarm.getVisibility());
        assertTrue(alarm.isEnabled());
        UserSteps.tap(alarm);

        // The alarm output page starts only when a request answers, so openStarted polls until a
        // started screen names a component.
        Activity page = LiveStand.openStarted();
        assertTrue(page instanceof AlarmOutputActivity);
        RecyclerView list = page.findViewById(unnamed.R.id.alarm_output_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        String label = RuntimeEnvironment.getApplication().getString(unnamed.R.string.kAlarmOutput);
        // Row labels are the string resource plus a one-based number, so the row at index 1 must
        // read the label followed by " 2".
        assertEquals(label + " 2", ((TextView) list.getChildAt(1).findViewById(unnamed.R.id.alarm_output_textview)).getText().toString());
        // each switch goes to the camera through the cloud's transmit, which may take longer than a settle
        UserSteps.tap(list.getChildAt(1).findViewById(unnamed.R.id.alarm_output_switch));
        CloudUser.waitFor("output 2 on", () -> PassThroughDevice.get(cube.serial).output(0, 1).on);
        UserSteps.tap(list.getChildAt(0).findViewById(unnamed.R.id.alarm_output_switch));
        // The first switch shows the on state set before the page opened, so tapping it turns that
        // output off.
        CloudUser.waitFor("output 1 off", () -> !PassThroughDevice.get(cube.serial).output(0, 0).on);
    }

    @Test
    public void aCameraWithoutOutputsSaysSo() throws Exception {
        Activity live = LiveStand.openCloudCamera(camera("L70000032", 0), 1);
        UserSteps.tap(LiveStand.button(LiveStand.bar(live), "AlarmHolder"));
        // The toast can come only after the request answers, so the test polls for any toast
        // before comparing its text.
        CloudUser.waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(unnamed.R.string.kZeroAlarmOutput),
                ShadowToast.getTextOfLatestToast());
    }
}
