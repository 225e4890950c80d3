package com.hikvision.hikconnect.add.devices.doorbell.oblatix;

import static com.elvoro.Laview.CloudUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import cloudserver.DoorbellEndpoints;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.commons.widget.HikSwitchButton;
import com.videogo.widget.SimpleSeekBarView;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A doorbell's settings, from its card's settings entry: the switch for its calls shows what the cloud holds and
 * turns it over there; the chime row shows the chime type, and the type picked on its screens (an electronic chime,
 * with its ring time slid on its bar) is the doorbell's, and its screens opened again show it.
 */
@RunWith(AppProcessTestRunner.class)
public class DoorbellSettingsTest {

    @Test
    public void theDoorbellsCallsAndChimeAreSetFromItsSettings() throws Exception {
        Devices.Device bell = DeviceEndpoints.devices.create("DB0000001", "ABCDEF", "CS-DB1", 1);
        bell.owner = "bell@example.com";
        bell.name = "Front bell";
        bell.support.put("support_calling", 1);
        DoorbellEndpoints.Doorbell doorbell = DoorbellEndpoints.of("DB0000001");
        doorbell.callingEnabled = 1;
        doorbell.chimeType = 1;
        doorbell.chimeDuration = 8;

        Activity main = CloudUser.signIn("bell@example.com");
        Activity settings = CloudUser.openDeviceSettings(main, "Front bell");
        RecyclerView rows = settings.findViewById(R.id.recycler_view);

        HikSwitchButton calls = CloudUser.settingRow(rows, R.id.receive_doorbell);
        assertEquals("off as the cloud holds it", 2, calls.getStatus());
        UserSteps.tap(calls);
        waitFor("the calls switched", () -> doorbell.callingEnabled == 0);
        assertEquals("on", 1, calls.getStatus());

        TextView chime = CloudUser.settingRow(rows, R.id.chime_type_value);
        assertEquals(settings.getString(R.string.chime_machine), chime.getText().toString());
        UserSteps.tap((View) chime.getParent());
        Activity types = UserSteps.openNext();
        assertTrue(((CheckBox) types.findViewById(R.id.chime_machine_ckb)).isChecked());
        UserSteps.tap(types, R.id.chime_electronic);
        Activity electronic = UserSteps.openNext();
        UserSteps.tap(electronic, R.id.btn_next);
        Activity ringTime = UserSteps.openNext();
        SimpleSeekBarView bar = ringTime.findViewById(R.id.move_control);
        assertEquals("the ring time loaded", 8, bar.getSpeed());
        slide(bar, 5.5f / 9); // on the bar of 1 to 10 s: 6 s
        UserSteps.tap(ringTime, R.id.btn_next);
        waitFor("the electronic chime", () -> doorbell.chimeType == 2);
        assertEquals("the ring time set", 6, doorbell.chimeDuration);
        waitFor("the ring time screen closed", ringTime::isFinishing);

        // read back: the chime's screens opened again show what the cloud holds
        UserSteps.tap((View) chime.getParent());
        Activity again = UserSteps.openNext();
        assertTrue(((CheckBox) again.findViewById(R.id.chime_electronic_ckb)).isChecked());
        UserSteps.tap(again, R.id.chime_electronic);
        UserSteps.tap(UserSteps.openNext(), R.id.btn_next);
        assertEquals(6, ((SimpleSeekBarView) UserSteps.openNext().findViewById(R.id.move_control)).getSpeed());
    }

    /** A finger put on the bar and lifted at this part of its width. */
    private static void slide(SimpleSeekBarView bar, float part) throws InterruptedException {
        float x = bar.getWidth() * part, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        UserSteps.settle();
    }
}
