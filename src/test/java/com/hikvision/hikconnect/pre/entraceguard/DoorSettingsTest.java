package com.hikvision.hikconnect.pre.entraceguard;

import static com.elvoro.Laview.CloudUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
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
import com.hikvision.hikconnect.widget.loopview.LoopView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The door's settings, from the settings button of its screen: the open time picked in the time dialog is the door's
 * and the row shows it; the password row's screen (the current password typed there; a wrong one refused) gives the
 * door a new one; back on the door's screen, "always open" with the new password keeps the door open, and "always
 * closed" keeps it closed.
 */
@RunWith(AppProcessTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the time wheel's items take their height from the text's
public class DoorSettingsTest {

    private static final String SERIAL = "DSK000002";

    @Test
    public void theDoorsSettingsAreTheDoors() throws Exception {
        Devices.Device gate = DeviceEndpoints.devices.create(SERIAL, "ABCDEF", "DS-K", 1);
        gate.owner = "doorsettings@example.com";
        gate.name = "Back gate";
        PassThroughDevice door = PassThroughDevice.add(SERIAL, PassThroughDevice.DOOR);
        door.doorPassword = "123456";
        door.doorOpenTime = 10;

        Activity screen = EntraceGuardMainActivityTest.doorScreen("doorsettings@example.com");
        UserSteps.tap(screen, R.id.title_setting_iv);
        Activity settings = UserSteps.openNext();

        // the open time: 10 s shown, 45 s picked two items further down the wheel
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        TextView openTime = CloudUser.settingRow(rows, R.id.open_door_info);
        assertEquals("10s", openTime.getText().toString());
        UserSteps.tap((View) openTime.getParent());
        Dialog time = ShadowDialog.getLatestDialog();
        LoopView wheel = time.findViewById(R.id.loop_min);
        UserSteps.turn(time.getWindow().getDecorView(), wheel, 2);
        UserSteps.tap(time.findViewById(R.id.determine_iv));
        waitFor("the new open time", () -> door.doorOpenTime == 45);
        assertEquals("45s", openTime.getText().toString());

        // the password: a wrong current one is refused, the right one sets the new one
        TextView passwordRow = null;
        for (int i = 0; passwordRow == null && i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            UserSteps.settle();
            passwordRow = UserSteps.findText(rows, settings.getString(R.string.device_password));
        }
        UserSteps.tap((View) passwordRow.getParent());
        Activity password = UserSteps.openNext();
        UserSteps.type(password, R.id.old_pwd_et, "111111");
        UserSteps.type(password, R.id.new_pwd_et, "135790");
        UserSteps.type(password, R.id.confirm_pwd_et, "135790");
        UserSteps.tap(password, R.id.save_btn);
        assertEquals(password.getString(R.string.entrace_validate_pwd_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("123456", door.doorPassword);
        UserSteps.type(password, R.id.old_pwd_et, "123456");
        UserSteps.tap(password, R.id.save_btn);
        waitFor("the new password", () -> "135790".equals(door.doorPassword));
        assertTrue(password.isFinishing());

        // always open, with the new password
        UserSteps.tap(screen, R.id.always_open_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EntraceGuardMainActivityTest.press(dialog, "135790");
        waitFor("the door always open", () -> door.doorState == 2);
        TextView state = screen.findViewById(R.id.door_status_tv);
        String open = screen.getString(R.string.acs_door_state_open);
        waitFor("the screen shows it open", () -> open.contentEquals(state.getText()));

        // always closed, on the same dialog once it has closed
        waitFor("the dialog closed", () -> !dialog.isShowing());
        UserSteps.tap(screen, R.id.always_close_layout);
        assertTrue(dialog.isShowing());
        EntraceGuardMainActivityTest.press(dialog, "135790");
        waitFor("the door always closed", () -> door.doorState == 3);
        String closed = screen.getString(R.string.acs_door_state_close);
        waitFor("the screen shows it closed", () -> closed.contentEquals(state.getText()));
    }
}
