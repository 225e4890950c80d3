package com.hikvision.hikconnect.add.search;

import static com.elvoro.Laview.UserSteps.findText;
import static com.elvoro.Laview.UserSteps.tap;
import static com.elvoro.Laview.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Add a device by its typed serial: a device of another account, and one the account holds, show the app's messages;
 * a found device is added with its verify code; the stand-in then holds it for the account. A wrong code typed in the
 * code dialog is refused with the screen's retry dialog (a managed dialog of the activity, shown by the framework's own
 * showDialog: the host's shadow asks only onCreateDialog(int), which the screen leaves empty).
 */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = AddDeviceBySerialTest.FrameworkManagedDialogs.class)
public class AddDeviceBySerialTest {

    @Test
    public void aTypedSerialIsFoundAndAddedWithItsVerifyCode() throws Exception {
        Devices.Device camera = DeviceEndpoints.devices.create("A10000001", "ABCDEF", "DS-2CD2", 1);
        Devices.Device taken = DeviceEndpoints.devices.create("A10000002", "GHIJKL", "DS-2CD2", 1);
        taken.owner = "other@example.com";
        DeviceEndpoints.devices.create("A10000003", "MNOPQR", "DS-2CD2", 1).owner = "add@example.com";
        Activity main = CloudUser.signIn("add@example.com");
        Activity search = UserSteps.open(new Intent(main, SeriesNumSearchActivity.class));

        type(search, R.id.seriesNumberEt, "A10000002");
        tap(search, R.id.searchBtn);
        assertNotNull(findText(search.getWindow().getDecorView(), search.getString(R.string.scan_device_add_by_others)));
        // one the account holds already: the app's own message
        type(search, R.id.seriesNumberEt, "A10000003");
        tap(search, R.id.searchBtn);
        assertNotNull(findText(search.getWindow().getDecorView(), search.getString(R.string.added_camera_txt)));

        type(search, R.id.seriesNumberEt, "A10000001");
        tap(search, R.id.searchBtn);
        tap(search, R.id.addBtn);
        confirmVerifyCode("abcdef");
        AlertDialog retry = retryDialog();
        assertNull(camera.owner);
        // retry: the code dialog again, and again a wrong code
        UserSteps.tap(retry.getButton(DialogInterface.BUTTON_NEGATIVE));
        confirmVerifyCode("ABCDEX");
        // cancelled this time; the add button asks for the code anew
        UserSteps.tap(retryDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(camera.owner);
        tap(search, R.id.addBtn);
        confirmVerifyCode("ABCDEF");
        CloudUser.waitFor("the device added", () -> "add@example.com".equals(camera.owner));
    }

    /** The screen's retry dialog with its message, shown after a wrong code. */
    private static AlertDialog retryDialog() throws Exception {
        CloudUser.waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.new_password) == null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(dialog.getContext().getString(R.string.added_camera_verycode_fail_title_txt),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /** The activity's managed dialogs as the framework shows them: onCreateDialog(id, args), onPrepareDialog, show. */
    @Implements(Activity.class)
    public static class FrameworkManagedDialogs extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected boolean showDialog(int id, Bundle args) {
            return reflector(ActivityDialogs.class, activity).showDialog(id, args);
        }
    }

    @ForType(Activity.class)
    interface ActivityDialogs {
        @Direct
        boolean showDialog(int id, Bundle args);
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
