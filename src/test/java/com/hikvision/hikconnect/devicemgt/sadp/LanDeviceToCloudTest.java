/*
 * Registers a one-channel device on the cloud side with no owner, and the same device on the LAN,
 * whose long serial ends with the cloud serial. After sign-in it walks from the add button through
 * the LAN search and the device's page into the cloud search screen. The verify code typed equals
 * the second argument given to create. Success is seen only as the cloud record's owner becoming
 * the signed-in account.
 */
package com.hikvision.hikconnect.devicemgt.sadp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A device found on the LAN, added to the cloud account (from the main screen's add button: the LAN search, the
 * device's page, its add to the cloud): the search screen finds it by the short serial its page gives, and its verify
 * code typed adds it; the stand-in then holds it for the account.
 */
@RunWith(AppProcessTestRunner.class)
public class LanDeviceToCloudTest {

    @Test
    public void aLanDeviceIsAddedToTheCloudWithItsVerifyCode() throws Exception {
        // No owner is set, so only the add can give the device this account as owner.
        Devices.Device camera = DeviceEndpoints.devices.create("A20000001", "ABCDEF", "DS-2CD2047G2-L", 1);
        Activity main = CloudUser.signIn("lan@example.com");
        // Wi-Fi is marked connected after sign-in, through the main activity's connectivity
        // service, before the LAN search opens.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SADP_DEVICE_INFO found = LanDeviceJobTest.onNetwork("DS-2CD2047G2-L0120200101CCWRA20000001", "192.0.2.20",
                "aa-bb-cc-00-00-03", true);
        // The model string is written at the start of the description field.
        LanDeviceJobTest.put(found.szDevDesc, "DS-2CD2047G2-L");

        UserSteps.tap(((TitleBar) main.findViewById(R.id.title_bar)).leftLayout.getChildAt(0));
        UserSteps.tap(UserSteps.openNext(), com.elvoro.Laview.R.id.online_device);
        ListView list = ((PullToRefreshListView) UserSteps.openNext().findViewById(R.id.sadp_device_listview))
                .getRefreshableView();
        View row = Taps.find(list, "192.0.2.20");
        assertTrue("the search lists the device", row != null);
        UserSteps.tapRow(list, list.getPositionForView(row));
        Activity info = UserSteps.openNext();
        UserSteps.tap(info, R.id.add_device_cloud_tv);
        Activity search = UserSteps.openNext();
        UserSteps.tap(search, R.id.addBtn);
        // The code dialog appears only after the cloud search has answered, so the test waits
        // until the latest dialog is a showing AlertDialog.
        CloudUser.waitFor("the verify code dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog code = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.new_password)).setText("ABCDEF");
        // In this dialog the negative button is the one that submits the code, as the owner check
        // that follows shows.
        UserSteps.tap(code.getButton(DialogInterface.BUTTON_NEGATIVE));
        CloudUser.waitFor("the device added", () -> "lan@example.com".equals(camera.owner));
    }
}
