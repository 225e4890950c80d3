package com.hikvision.hikconnect.pre.entraceguard;

import static com.elvoro.Laview.CloudUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import cloudserver.PassThroughDevice;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * The door, opened from its card in the device list: the screen shows the door closed as the door holds it; opening
 * it asks first for the door's password (safe mode; a wrong one is refused), then a new one, then opens the door with
 * it, and the screen shows the door open once it asks the door again.
 */
@RunWith(AppProcessTestRunner.class)
public class EntraceGuardMainActivityTest {

    private static final String SERIAL = "DSK000001";
    private static final int[] KEYS = {R.id.zero_tv, R.id.one_tv, R.id.two_tv, R.id.three_tv, R.id.four_tv,
            R.id.five_tv, R.id.six_tv, R.id.seven_tv, R.id.eight_tv, R.id.nine_tv};

    @Test
    public void theDoorOpensFromItsCardWithItsPassword() throws Exception {
        Devices.Device gate = DeviceEndpoints.devices.create(SERIAL, "ABCDEF", "DS-K1T501", 1);
        gate.owner = "door@example.com";
        gate.name = "Gate";
        PassThroughDevice door = PassThroughDevice.add(SERIAL, PassThroughDevice.DOOR);
        door.doorPassword = "123456";
        door.doorOpenTime = 3;

        Activity main = CloudUser.signIn("door@example.com");
        RecyclerView list = CloudUser.find(main.getWindow().getDecorView(), RecyclerView.class);
        String closed = main.getString(R.string.acs_door_state_close);
        waitFor("the door's card", () -> CloudUser.rowTexts(list).contains(closed));
        View card = null;
        for (int i = 0; card == null; i++) {
            list.scrollToPosition(i);
            UserSteps.settle();
            card = list.findViewById(R.id.card_entrace_layout);
        }
        UserSteps.tap(card);
        Activity screen = UserSteps.openNext();
        TextView state = screen.findViewById(R.id.door_status_tv);
        assertEquals(closed, state.getText().toString());

        UserSteps.tap(screen, R.id.close_open_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        press(dialog, "654321");
        String refused = screen.getString(R.string.entrace_validate_pwd_fail);
        waitFor("the wrong password refused", () -> refused.contentEquals(((TextView) dialog.findViewById(R.id.fail_hint_tv)).getText()));
        assertEquals("123456", door.doorPassword);
        UserSteps.tap(dialog.findViewById(R.id.retry_tv));
        press(dialog, "123456");

        Activity password = UserSteps.openNext();
        UserSteps.type(password, R.id.new_pwd_et, "246810");
        UserSteps.type(password, R.id.confirm_pwd_et, "246810");
        UserSteps.tap(password, R.id.save_btn);
        waitFor("the new password", () -> "246810".equals(door.doorPassword));
        waitFor("the password screen closed", password::isFinishing);

        press(dialog, "246810");
        waitFor("the door open", () -> door.doorState == 0);
        String open = screen.getString(R.string.acs_door_state_open);
        waitFor("the screen shows it open", () -> open.contentEquals(state.getText()));
        assertNull("no other screen", UserSteps.nextScreen());
    }

    /** The digits, pressed on the dialog's keyboard. */
    private static void press(Dialog dialog, String digits) throws InterruptedException {
        assertTrue(dialog.isShowing());
        for (char c : digits.toCharArray()) {
            dialog.findViewById(KEYS[c - '0']).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the keys take one tap at a time
        }
        UserSteps.settle();
    }
}
