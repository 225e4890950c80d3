package com.hikvision.hikconnect.devicemgt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.netupdate.NetUpdateActivity;
import com.hikvision.hikconnect.devicemgt.netupdate.NetUpdateLoginActivity;
import org.junit.Test;
import java.time.Duration;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The version row of a device that the cloud offers a newer firmware: its version is on the update list, so the row
 * asks for the device's login first; after it the device update library (which asks the update server) and the
 * package info lead to the upgrade screen with the new version. A device with none newer shows its version and its
 * row opens nothing.
 */
@RunWith(AppProcessTestRunner.class)
public class DeviceUpgradeTest {

    @Test
    public void theVersionRowOffersTheNewerFirmware() throws Exception {
        Devices.Device gate = DeviceEndpoints.devices.create("U60000001", "ABCDEF", "DS-2CD3", 1);
        gate.owner = "upgrade@example.com";
        gate.name = "Gate";
        gate.newestVersion = "V1.1.0 build 201201";
        Devices.Device yard = DeviceEndpoints.devices.create("U60000002", "ABCDEF", "DS-2CD4", 1);
        yard.owner = "upgrade@example.com";
        yard.name = "Yard";

        Activity main = CloudUser.signIn("upgrade@example.com");
        Activity settings = CloudUser.openDeviceSettings(main, "Yard");
        View version = DeviceEncryptTest.row(settings, R.id.version_layout);
        assertTrue(CloudUser.texts(settings).contains(yard.version));
        assertFalse(version.hasOnClickListeners());
        settings.finish();

        settings = CloudUser.openDeviceSettings(main, "Gate");
        UserSteps.tap(DeviceEncryptTest.row(settings, R.id.version_layout));
        // its version is on the update list: the device's login comes first, then the full check
        Intent next = UserSteps.nextScreen();
        ActivityController<? extends Activity> loginScreen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        Activity login = loginScreen.get();
        UserSteps.settle();
        assertTrue(login.getClass().getName(), login instanceof NetUpdateLoginActivity);
        UserSteps.type(login, R.id.password_et, "Device123");
        UserSteps.tap(login, R.id.update_tv);
        // the device gave no port: the screen asks for it
        assertEquals(login.getString(R.string.company_addr_is_empty), ShadowToast.getTextOfLatestToast());
        UserSteps.type(login, R.id.local_port_et, "8000");
        UserSteps.tap(login, R.id.update_tv);
        CloudUser.waitFor("the upgrade screen", login::isFinishing);
        Activity upgrade = UserSteps.openNext();
        assertTrue(upgrade.getClass().getName(), upgrade instanceof NetUpdateActivity);
        assertEquals("V1.1.0 build 201201", ((TextView) upgrade.findViewById(R.id.new_version_tv)).getText().toString());
        // the finished login screen goes, as the host ends it
        loginScreen.pause().stop().destroy();

        // the phone's storage, with room for the package (the host reports none by itself)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // the screen reads the device's version, then asks to upgrade: the package is downloaded, the device upgraded
        // and rebooted
        CloudUser.waitFor("the upgrade question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        UserSteps.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        CloudUser.waitFor("the reboot", () -> upgrade.findViewById(R.id.reboting_tv).isShown());
        assertTrue(ShadowToast.showedToast(upgrade.getString(R.string.update_complete)));
        // the device is back after its reboot: a minute until the search starts, a minute until the login
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        CloudUser.waitFor("the end of the upgrade", upgrade::isFinishing);
        // the device told the cloud its new firmware; the other device at the same address (another model) kept its own
        assertEquals("V1.1.0 build 201201", gate.version);
        assertNull(gate.newestVersion);
        assertEquals("V1.0.0 build 200101", yard.version);
    }
}
