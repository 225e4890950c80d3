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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import cloudserver.PassThroughDevice;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The door, opened from its card in the device list: the screen shows the door closed as the door holds it; opening
 * a door without a password asks first for its verification code (safe mode; a wrong one is refused), then a new
 * password, then opens the door with it, and the screen shows the door open once it asks the door again. A door whose
 * password was set before asks for it at once.
 */
@RunWith(AppProcessTestRunner.class)
public class EntraceGuardMainActivityTest {

    private static final String SERIAL = "DSK000001";
    private static final int[] KEYS = {R.id.zero_tv, R.id.one_tv, R.id.two_tv, R.id.three_tv, R.id.four_tv,
            R.id.five_tv, R.id.six_tv, R.id.seven_tv, R.id.eight_tv, R.id.nine_tv};

    @Test
    public void theDoorOpensFromItsCardWithItsPassword() throws Exception {
        // no password yet: the door's verification code is asked first (safe mode)
        PassThroughDevice door = door("123456", null);
        Activity screen = doorScreen("door@example.com");
        TextView state = screen.findViewById(R.id.door_status_tv);
        assertEquals(screen.getString(R.string.acs_door_state_close), state.getText().toString());

        UserSteps.tap(screen, R.id.close_open_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        press(dialog, "654321");
        String refused = screen.getString(R.string.entrace_validate_pwd_fail);
        waitFor("the wrong password refused", () -> refused.contentEquals(((TextView) dialog.findViewById(R.id.fail_hint_tv)).getText()));
        assertNull(door.doorPassword);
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

    @Test
    public void aDoorWhosePasswordIsSetAsksForItAtOnce() throws Exception {
        PassThroughDevice door = door("ABCDEF", "123456");
        Activity screen = doorScreen("door@example.com");
        UserSteps.tap(screen, R.id.close_open_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        press(dialog, "654321");
        String refused = screen.getString(R.string.entrace_operate_fail);
        waitFor("the wrong password refused", () -> refused.contentEquals(((TextView) dialog.findViewById(R.id.fail_hint_tv)).getText()));
        assertEquals(1, door.doorState);
        UserSteps.tap(dialog.findViewById(R.id.retry_tv));
        press(dialog, "123456");
        waitFor("the door open", () -> door.doorState == 0);
        assertNull("no password screen", UserSteps.nextScreen());
    }

    @Test
    public void theDoorsEventsShowAndTheMorePageLoadsTheNextPage() throws Exception {
        PassThroughDevice door = door("ABCDEF", "123456");
        for (int i = 0; i < 25; i++) {
            PassThroughDevice.DoorEvent event = new PassThroughDevice.DoorEvent();
            event.time = String.format(Locale.US, "2026-12-%02dT%02d:%02d:00", 1 + i / 4, 8 + i % 4, i);
            event.major = 5;
            event.minor = i % 5 == 0 ? 0x15 : 0x16; // opened, else closed
            door.doorLog.add(event);
        }
        Activity screen = doorScreen("door@example.com");
        ListView recent = screen.findViewById(R.id.push_event_lv);
        ListAdapter rows = recent.getAdapter();
        assertEquals("five events on the door's screen", 5, events(rows));
        TextView first = rows.getView(1, null, recent).findViewById(R.id.alarm_type_tv);
        assertEquals(screen.getString(R.string.open_door_lock), first.getText().toString());

        recent.setSelection(rows.getCount() - 1); // the list's "more" row, scrolled to and tapped as the list shows it
        UserSteps.settle();
        UserSteps.tap(recent.getChildAt(rows.getCount() - 1 - recent.getFirstVisiblePosition()));
        Activity more = UserSteps.openNext();
        ListView all = more.findViewById(R.id.alarm_lv);
        assertEquals("the first page", 20, events(all.getAdapter()));
        all.setSelection(all.getAdapter().getCount() - 1);
        waitFor("the next page", () -> events(all.getAdapter()) == 25);

        Taps.tapTitleRight(more, com.elvoro.Laview.R.id.title_bar);
        UserSteps.tapRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), 1); // the first kind: the door opened
        waitFor("the openings alone", () -> events(all.getAdapter()) == 5);
    }

    private static int events(ListAdapter rows) {
        int n = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            n += rows.getItem(i) instanceof DoorAlarmDataInfo ? 1 : 0;
        }
        return n;
    }

    /** The account's door of this verification code and password, seen by the door stand-in. */
    private static PassThroughDevice door(String verifyCode, String password) {
        Devices.Device gate = DeviceEndpoints.devices.create(SERIAL, verifyCode, "DS-K1T501", 1);
        gate.owner = "door@example.com";
        gate.name = "Gate";
        PassThroughDevice door = PassThroughDevice.add(SERIAL, PassThroughDevice.DOOR);
        door.doorPassword = password;
        door.doorOpenTime = 3;
        return door;
    }

    /** The door's owner signed in, the door's card in the device list tapped: the door's screen. */
    static Activity doorScreen(String owner) throws Exception {
        Activity main = CloudUser.signIn(owner);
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
        return UserSteps.openNext();
    }

    /** The digits, pressed on the dialog's keyboard. */
    static void press(Dialog dialog, String digits) throws InterruptedException {
        assertTrue(dialog.isShowing());
        for (char c : digits.toCharArray()) {
            UserSteps.tap(dialog.findViewById(KEYS[c - '0']));
            shadowOf(Looper.getMainLooper()).idle(); // the keys take one tap at a time
        }
        UserSteps.settle();
    }
}
