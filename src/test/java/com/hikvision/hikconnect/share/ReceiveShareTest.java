/*
 * Checks share handling through the screens against the in-process server's device and share
 * endpoints. Each test sets owners and share state directly on the server's device objects, signs
 * in as the receiving account and acts through the UI. It then asserts both on the server objects,
 * meaning sharedWith and the pending shares, and on the row texts of the home list.
 */
package com.hikvision.hikconnect.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import cloudserver.DeviceEndpoints;
import cloudserver.DeviceListEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * A device shared by its owner with another account: the other account's home tab tells of the share, its receive
 * list shows it, one share is ignored and the other accepted, and the accepted device joins the account's list. A
 * shared device deleted from its settings screen leaves the account's list and the share.
 */
@RunWith(AppProcessTestRunner.class)
public class ReceiveShareTest {

    @Test
    public void aSharedDeviceIsAcceptedAndJoinsTheList() throws Exception {
        Devices.Device own = DeviceEndpoints.devices.create("S10000001", "ABCDEF", "DS-2CD2", 1);
        own.owner = "guest@example.com";
        own.name = "Hall";
        Devices.Device shop = DeviceEndpoints.devices.create("S10000002", "GHIJKL", "DS-2CD2", 1);
        shop.owner = "owner@example.com";
        shop.name = "Shop";
        Devices.Device gate = DeviceEndpoints.devices.create("S10000003", "MNOPQR", "DS-2CD2", 1);
        gate.owner = "owner@example.com";
        gate.name = "Gate";
        // The two calls leave two pending shares for the guest account in
        // DeviceListEndpoints.shares until they are answered.
        DeviceListEndpoints.share(shop, "guest@example.com");
        DeviceListEndpoints.share(gate, "guest@example.com");

        Activity main = CloudUser.signIn("guest@example.com");
        View head = main.findViewById(R.id.share_head_layout);
        // The share notice is shown only after the pending shares have loaded, so the test waits
        // for it before tapping.
        CloudUser.waitFor("the share notice", head::isShown);
        UserSteps.tap(head);
        Activity shares = UserSteps.openNext();
        // The row is reached as the parent of the view showing "Gate", and that row's reject
        // button is tapped first.
        UserSteps.tap(((View) Taps.find(shares.getWindow().getDecorView(), "Gate").getParent()).findViewById(R.id.reject));
        View row = (View) Taps.find(shares.getWindow().getDecorView(), "Shop").getParent();
        UserSteps.tap(row.findViewById(R.id.accept));
        // Accepting is asynchronous, and it shows up on the server as the guest account in the
        // shop's sharedWith.
        CloudUser.waitFor("the share accepted", () -> shop.sharedWith.contains("guest@example.com"));
        // After both answers no share is pending, and the rejected device never gains the account.
        assertTrue(!gate.sharedWith.contains("guest@example.com") && DeviceListEndpoints.shares.isEmpty());

        // Closing the receive list returns to the main activity, whose device list must now
        // include the accepted device.
        shares.finish();
        RecyclerView list = CloudUser.find(main.getWindow().getDecorView(), RecyclerView.class);
        CloudUser.waitFor("the shared device in the list", () -> CloudUser.rowTexts(list).contains("Shop"));
        assertEquals(false, CloudUser.rowTexts(list).contains("Gate"));
    }

    @Test
    public void aSharedDeviceIsRemovedFromItsSettings() throws Exception {
        Devices.Device kiosk = DeviceEndpoints.devices.create("S10000004", "ABCDEF", "DS-2CD2", 1);
        kiosk.owner = "owner@example.com";
        kiosk.name = "Kiosk";
        // The share is set up directly on the server, so this account starts with the kiosk
        // already in its list.
        kiosk.sharedWith.add("leaver@example.com");
        Devices.Device porch = DeviceEndpoints.devices.create("S10000005", "GHIJKL", "DS-2CD2", 1);
        porch.owner = "leaver@example.com";
        porch.name = "Porch";

        Activity main = CloudUser.signIn("leaver@example.com");
        Activity info = CloudUser.openDeviceSettings(main, "Kiosk");
        UserSteps.tap(info, R.id.delete_device);
        // The confirm dialog is answered by tapping the view that shows its confirm text.
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), info.getString(R.string.kConfirm));
        // The settings screen finishing marks the end of the delete. On the server the kiosk keeps
        // its owner and loses only this account from sharedWith.
        CloudUser.waitFor("the share left", info::isFinishing);
        assertFalse(kiosk.sharedWith.contains("leaver@example.com"));
        RecyclerView list = CloudUser.find(main.getWindow().getDecorView(), RecyclerView.class);
        CloudUser.waitFor("the device off the list", () -> !CloudUser.rowTexts(list).contains("Kiosk"));
        // The account's own device stays in the list after the shared one is removed.
        assertTrue(CloudUser.rowTexts(list).contains("Porch"));
    }
}
