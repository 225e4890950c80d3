package com.hikvision.hikconnect.add.search;

import static com.elvoro.Laview.UserSteps.findText;
import static com.elvoro.Laview.UserSteps.tap;
import static com.elvoro.Laview.UserSteps.type;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * Add a device by its typed serial: a device of another account shows the app's message; a found device is added
 * with its verify code; the stand-in then holds it for the account.
 */
@RunWith(AppProcessTestRunner.class)
public class AddDeviceBySerialTest {

    @Test
    public void aTypedSerialIsFoundAndAddedWithItsVerifyCode() throws Exception {
        Devices.Device camera = DeviceEndpoints.devices.create("A10000001", "ABCDEF", "DS-2CD2", 1);
        Devices.Device taken = DeviceEndpoints.devices.create("A10000002", "GHIJKL", "DS-2CD2", 1);
        taken.owner = "other@example.com";
        Activity main = CloudUser.signIn("add@example.com");
        Activity search = UserSteps.open(new Intent(main, SeriesNumSearchActivity.class));

        type(search, R.id.seriesNumberEt, "A10000002");
        tap(search, R.id.searchBtn);
        assertNotNull(findText(search.getWindow().getDecorView(), search.getString(R.string.scan_device_add_by_others)));

        type(search, R.id.seriesNumberEt, "A10000001");
        tap(search, R.id.searchBtn);
        tap(search, R.id.addBtn);
        confirmVerifyCode("ABCDEF");
        CloudUser.waitFor("the device added", () -> "add@example.com".equals(camera.owner));
    }

    /** Types the code in the verify code dialog that shows and confirms it. */
    private static void confirmVerifyCode(String code) throws Exception {
        CloudUser.waitFor("the verify code dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_password)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        dialog.dismiss();
        UserSteps.settle();
    }
}
