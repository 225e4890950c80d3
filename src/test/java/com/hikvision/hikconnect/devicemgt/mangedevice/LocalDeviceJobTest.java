/*
 * Drives the local-device screens through one sequence starting on the main tab. Two devices are
 * added by address through the manual form; then the device management list, on tab index 2, opens
 * one device's page for rename, remote control, remote configuration and delete. named looks
 * devices up by name in the LocalDeviceManager singleton, so each step checks stored state rather
 * than only screens. The same page serves every menu action, which is why the delete comes last.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import static com.elvoro.Laview.Taps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.UserSteps;
import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.config.LocalDeviceConfigActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.widget.TitleBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.LocalDeviceManager;

/**
 * Local device management: a device added by address (a missing password refused first) is listed on the device
 * management page of the me tab, opens, is renamed, opens its remote control and remote configuration, and is deleted.
 */
@RunWith(AppProcessTestRunner.class)
public class LocalDeviceJobTest {

    /**
     * Linear scan for an exact name match. It returns null when no device has that name, which the
     * asserts use to prove absence. If two devices share a name, the first in the manager's order
     * wins.
     */
    private static LocalDevice named(String name) {
        for (LocalDevice device : LocalDeviceManager.getInstance().getDevices()) {
            if (name.equals(device.getName())) return device;
        }
        return null;
    }

    /**
     * Settles the page before tapping so an earlier action has finished. It then returns the
     * content of the latest popup window, asserting that it is showing.
     */
    private static View moreMenu(Activity page) throws Exception {
        UserSteps.tap(settle(page), R.id.more_imageview);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu.getContentView();
    }

    /** The add screen of the home page's add button, "manual" entry, filled in up to the password. */
    private static Activity addByAddress(MainTabActivity home, String name, String address) throws Exception {
        // The title bar's first left child is the add button; the screen it opens offers the
        // manual entry.
        UserSteps.tap(((TitleBar) home.findViewById(R.id.title_bar)).leftLayout.getChildAt(0));
        UserSteps.tap(follow(), com.elvoro.Laview.R.id.maually_device);
        Activity form = follow();
        type(form, R.id.deviceedit_devicename_editview, name);
        type(form, R.id.deviceedit_ipdomain_address_editview, address);
        type(form, R.id.deviceedit_ipdomain_port_editview, "8000");
        type(form, R.id.deviceedit_username_editview, "admin");
        return form;
    }

    @Test
    public void aDeviceAddedByAddressIsListedEditedControlledAndDeleted() throws Exception {
        MainTabActivity home = home();
        // The first attempt skips the password. The form must show the empty-password toast, and
        // the manager must hold no Gate device.
        Activity form = addByAddress(home, "Gate", "192.0.2.30");
        tapTitleRight(form, com.elvoro.Laview.R.id.title_bar);
        assertEquals(form.getString(R.string.kErrorApplicationPasswordNull), ShadowToast.getTextOfLatestToast());
        assertNull("nothing is added without a password", named("Gate"));
        type(form, R.id.deviceedit_password_editview, "Abcd12345");
        tapTitleRight(form, com.elvoro.Laview.R.id.title_bar);
        assertNotNull(named("Gate"));
        // A second device, Yard, makes the management list hold two entries.
        form = addByAddress(home, "Yard", "192.0.2.31");
        type(form, R.id.deviceedit_password_editview, "Abcd12345");
        tapTitleRight(form, com.elvoro.Laview.R.id.title_bar);

        tab(home, 2);
        tap(home.getWindow().getDecorView(), home.getString(R.string.kDeviceManage));
        Activity manage = follow();
        assertNotNull("both devices are listed", row(manage.findViewById(com.elvoro.Laview.R.id.recycler_view), "Yard"));
        View row = row(manage.findViewById(com.elvoro.Laview.R.id.recycler_view), "Gate");
        // The row's summary is matched as one whole string built from localized labels. For Gate
        // it is the IP label, the address with port 8000, then the channel label and 1.
        assertNotNull("with its address and camera", find(row, manage.getString(R.string.ip_connect) + ": 192.0.2.30:8000, " + manage.getString(R.string.kChannelNum) + ":1"));
        UserSteps.tap(row);
        Activity page = follow();
        // The first title-right tap opens the name for editing and the second saves it. The save
        // is checked by looking the device up under its new name.
        tapTitleRight(page, com.elvoro.Laview.R.id.title_bar);
        type(page, R.id.deviceedit_devicename_editview, "Front gate");
        tapTitleRight(page, com.elvoro.Laview.R.id.title_bar);
        LocalDevice gate = named("Front gate");
        assertNotNull("the new name is kept", gate);

        UserSteps.tap(moreMenu(page).findViewById(R.id.remote_control_layout));
        settle(page);
        Activity remote = follow();
        // Toasts are reset here, so any toast counted after the menu key comes from that key. A
        // count of zero means no error was shown.
        ShadowToast.reset();
        UserSteps.tap(remote, R.id.btn_menu);
        settle(remote);
        assertEquals("the device takes the menu key", 0, ShadowToast.shownToastCount());
        UserSteps.tap(moreMenu(page).findViewById(R.id.remote_config_layout));
        settle(page);
        // Remote configuration is checked only by the target class of the started Intent; that
        // screen is not run.
        assertEquals("the account may configure", LocalDeviceConfigActivity.class.getName(), started().getComponent().getClassName());

        UserSteps.tap(moreMenu(page).findViewById(R.id.delete_btn));
        // Delete needs the dialog's confirm. Afterwards the manager no longer has the renamed
        // device, and the page finishes.
        UserSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn));
        settle(page);
        assertNull("the device is gone", named("Front gate"));
        assertTrue(page.isFinishing());
    }
}
