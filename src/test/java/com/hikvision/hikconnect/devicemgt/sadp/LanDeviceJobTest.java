/*
 * Marks Wi-Fi as connected and registers two devices with the Sadp singleton as search answers,
 * one inactive and one active. The inactive one is then walked from the search list through
 * activation, an address change and its addition as a local device. Checks read the
 * SADP_DEVICE_INFO records the test keeps, which the app changes in place, and the
 * LocalDeviceManager list. onNetwork and put are shared with LanDeviceToCloudTest, which builds
 * its LAN device the same way.
 */
package com.hikvision.hikconnect.devicemgt.sadp;

import static com.elvoro.Laview.Taps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.UserSteps;
import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.Sadp;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import unnamed.LocalDeviceManager;

/**
 * Devices on the LAN, from the main screen's add button: the search lists the devices on the phone's network; an
 * inactive one is activated (a weak password refused first), its address changed, and it is added as a local device,
 * which the device management list then opens.
 */
@RunWith(AppProcessTestRunner.class)
public class LanDeviceJobTest {

    /**
     * Builds a search answer with a fixed mask, gateway, ports and result code, and registers it
     * so the search can list it. byActivated holds 0 when active is true and 1 when it is false. A
     * device built with false is therefore later checked for activation by that byte turning 0.
     */
    static SADP_DEVICE_INFO onNetwork(String serial, String ip, String mac, boolean active) {
        SADP_DEVICE_INFO device = new SADP_DEVICE_INFO();
        put(device.szSerialNO, serial);
        put(device.szIPv4Address, ip);
        put(device.szIPv4SubnetMask, "255.255.255.0");
        put(device.szIPv4Gateway, "192.0.2.1");
        put(device.szMAC, mac);
        device.dwPort = 8000;
        device.wHttpPort = 80;
        device.iResult = 1;
        device.byActivated = (byte) (active ? 0 : 1);
        Sadp.getInstance().addDevice(device);
        return device;
    }

    /**
     * Copies the UTF-8 bytes to the start of a fixed-size field, leaving its later bytes untouched
     * and writing no terminator. Reading it back needs trailing NULs stripped. A value longer than
     * the field makes System.arraycopy throw.
     */
    static void put(byte[] field, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, field, 0, bytes.length);
    }

    /**
     * Exact-name lookup in the manager; it returns null when no local device has that name.
     */
    private static LocalDevice added(String name) {
        for (LocalDevice device : LocalDeviceManager.getInstance().getDevices()) {
            if (name.equals(device.getName())) return device;
        }
        return null;
    }

    @Test
    public void aNewDeviceOnTheLanIsActivatedReaddressedAddedAndOpened() throws Exception {
        // A connected Wi-Fi network is set on the shadow ConnectivityManager before any screen
        // opens.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SADP_DEVICE_INFO fresh = onNetwork("DS-2CD0001LAN", "192.0.2.10", "aa-bb-cc-00-00-01", false);
        // The active device is only checked for presence in the list.
        onNetwork("DS-7608LAN", "192.0.2.11", "aa-bb-cc-00-00-02", true);

        MainTabActivity home = home();
        UserSteps.tap(((TitleBar) home.findViewById(R.id.title_bar)).leftLayout.getChildAt(0));
        UserSteps.tap(follow(), com.elvoro.Laview.R.id.online_device);
        Activity search = follow();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.sadp_device_listview)).getRefreshableView();
        View row = find(list, "192.0.2.10");
        assertNotNull("the search lists the new device", row);
        assertNotNull("and the other one", find(list, "192.0.2.11"));

        // The row is tapped by its list position, so the list's item click handling runs rather
        // than a plain view click.
        int position = list.getPositionForView(row);
        UserSteps.tapRow(list, position);
        SADPDeviceInfoActivity info = follow();
        assertEquals("aa-bb-cc-00-00-01", text(info, R.id.sadp_deviceedit_macaddress_edittext));
        UserSteps.tap(info, R.id.sadp_device_add_activate_button);
        Activity activate = follow();
        // abc12 must fail the password rule: the invalid-password text becomes visible and the
        // screen stays open.
        type(activate, R.id.password_edittext, "abc12");
        type(activate, R.id.confirm_password_edittext, "abc12");
        UserSteps.tap(activate, R.id.confirm_button);
        settle(activate);
        assertEquals("a weak password is refused", View.VISIBLE,
                activate.findViewById(R.id.password_invalid_textview).getVisibility());
        assertFalse(activate.isFinishing());
        type(activate, R.id.password_edittext, "Abcd12345");
        type(activate, R.id.confirm_password_edittext, "Abcd12345");
        UserSteps.tap(activate, R.id.confirm_button);
        settle(activate);
        // Activation shows on the shared record: its byActivated goes from 1 to 0.
        assertEquals("the device is activated", 0, fresh.byActivated);
        back(activate, info);
        // Back on the device page, the same button now reads Add. The add step further down taps
        // it again.
        assertEquals("Add", text(info, R.id.sadp_device_add_activate_button));

        // The right button is tapped twice. The first tap makes the address editable; the second
        // submits it, which asks for the device password in a dialog.
        UserSteps.tap(info, R.id.base_right_button);
        type(settle(info), R.id.sadp_deviceedit_ipaddress_editview, "192.0.2.50");
        UserSteps.tap(info, R.id.base_right_button);
        Dialog password = ShadowDialog.getLatestDialog();
        // The password field is taken by position: the second child of the first child of the
        // dialog content. A layout change there breaks this lookup.
        ViewGroup form = (ViewGroup) ((ViewGroup) password.findViewById(R.id.dialog_content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("Abcd12345");
        UserSteps.tap(password.findViewById(R.id.dialog_positive_btn));
        settle(info);
        assertEquals("the device takes the new address", "192.0.2.50",
                new String(fresh.szIPv4Address, StandardCharsets.UTF_8).replace("\0", ""));
        assertEquals("and shows it", "192.0.2.50", text(info, R.id.sadp_deviceedit_ipaddress_editview));

        UserSteps.tap(info, R.id.sadp_device_add_activate_button);
        Activity add = follow();
        type(add, R.id.deviceedit_devicename_editview, "Hall");
        type(add, R.id.deviceedit_username_editview, "admin");
        type(add, R.id.deviceedit_password_editview, "Abcd12345");
        tapTitleRight(add, com.elvoro.Laview.R.id.title_bar);
        // Adding goes through the device login, so up to 20 settle rounds are given for the form
        // to finish.
        for (int i = 0; i < 20 && !add.isFinishing(); i++) settle(add);
        LocalDevice hall = added("Hall");
        assertNotNull("the device is added as a local device", hall);
        assertEquals("192.0.2.50", hall.address);
        // Exactly one enabled channel is expected, taken from the login's report.
        assertEquals("with the camera its login reports", 1, hall.getEnabledChannels().size());
        back(add, info);
        assertTrue("the device page closes on the add", info.isFinishing());

        // Tab index 2 holds the device management entry, which is found by its localized label.
        tab(home, 2);
        tap(home.getWindow().getDecorView(), home.getString(R.string.kDeviceManage));
        Activity manage = follow();
        UserSteps.tap(row(manage.findViewById(com.elvoro.Laview.R.id.recycler_view), "Hall"));
        Activity page = follow();
        assertEquals("its page opens", "Hall", text(page, R.id.deviceedit_devicename_editview));
        assertEquals("admin", text(page, R.id.deviceedit_username_editview));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
