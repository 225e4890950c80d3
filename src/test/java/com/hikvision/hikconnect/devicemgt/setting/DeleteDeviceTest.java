package com.hikvision.hikconnect.devicemgt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.setting.activity.DeviceSettingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** Deleting a device: from the card's settings entry, the settings screen's delete, confirmed; the device leaves the account. */
@RunWith(AppProcessTestRunner.class)
public class DeleteDeviceTest {

    @Test
    public void theDeletedDeviceLeavesTheAccountAndTheList() throws Exception {
        // Both devices go to the same account; Shed is the control that must keep its owner and
        // its row.
        Devices.Device porch = DeviceEndpoints.devices.create("L20000001", "ABCDEF", "DS-2CD2", 1);
        porch.owner = "delete@example.com";
        porch.name = "Porch";
        Devices.Device shed = DeviceEndpoints.devices.create("L20000002", "GHIJKL", "DS-2CD2", 1);
        shed.owner = "delete@example.com";
        shed.name = "Shed";

        Activity main = CloudUser.signIn("delete@example.com");
        // The home list is found before settings open and read again at the end, so it must
        // refresh from the delete by itself.
        RecyclerView list = CloudUser.find(main.getWindow().getDecorView(), RecyclerView.class);
        Activity settings = CloudUser.openDeviceSettings(main, "Porch");
        assertTrue(settings instanceof DeviceSettingActivity);
        RecyclerView items = settings.findViewById(R.id.recycler_view);
        // The delete row sits at the list's end, and a RecyclerView only binds rows it lays out,
        // so it is scrolled to and settled before the lookup.
        items.scrollToPosition(items.getAdapter().getItemCount() - 1);
        UserSteps.settle();
        View delete = settings.findViewById(R.id.delete_device);
        assertTrue("the settings rows: " + CloudUser.texts(settings), delete != null);
        // cancelled first: the device stays
        UserSteps.tap(delete);
        UserSteps.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("delete@example.com", porch.owner);
        UserSteps.tap(delete);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        UserSteps.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        CloudUser.waitFor("the delete", settings::isFinishing);

        assertNull(porch.owner);
        assertEquals("delete@example.com", shed.owner);
        UserSteps.settle();
        assertFalse(CloudUser.rowTexts(list).contains("Porch"));
        assertTrue(CloudUser.rowTexts(list).contains("Shed"));
    }
}
