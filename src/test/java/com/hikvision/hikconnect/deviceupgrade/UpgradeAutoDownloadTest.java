/*
 * Drives the firmware upgrade flow end to end under Robolectric: a fake cloud gets devices and an
 * FTP record, a user signs in, and either the settings switch or a broadcast starts a service
 * whose intent is captured and then run by hand. The first test builds the auto download service
 * from that intent, waits until it stops itself, and reads the upgrade offer it left in the
 * DeviceUpgradeQueue singleton. The second test sends the auto start broadcast and checks that the
 * upgrade service it starts goes to the foreground. Both tests use one helper that asserts the
 * foreground notification sits on a registered channel.
 */
package com.hikvision.hikconnect.deviceupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.restful.bean.resp.UpgradeData;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import unnamed.DeviceManager2;
import unnamed.DeviceUpgradeQueue;

/**
 * The settings' upgrade auto download switched on: the receiver starts the auto download service (Wi-Fi, storage
 * mounted), which reads the cloud's upgrade info: the newer firmware of the model owned and the FTP server it lies on.
 */
@RunWith(AppProcessTestRunner.class)
public class UpgradeAutoDownloadTest {

    @Test
    public void theServiceReadsTheCloudsUpgradeInfo() throws Exception {
        // Two devices of the same account, both with upgrade support but with different models;
        // only this one gets a newest version, which decides what the offer holds.
        Devices.Device gate = DeviceEndpoints.devices.create("A60000001", "ABCDEF", "DS-2CD3", 1);
        gate.owner = "autoload@example.com";
        gate.name = "Gate";
        gate.newestVersion = "V1.1.0 build 201201";
        gate.support.put("support_upgrade", 1);
        Devices.Device yard = DeviceEndpoints.devices.create("A60000002", "ABCDEF", "DS-2CD4", 1);
        yard.owner = "autoload@example.com";
        yard.name = "Yard";
        yard.support.put("support_upgrade", 1);
        // The FTP record that the cloud returns with the upgrade info; the test later reads only
        // the domain and port back from the offer.
        Map<String, Object> ftp = new LinkedHashMap<>();
        ftp.put("domain", "127.0.0.1");
        ftp.put("port", 2121);
        ftp.put("userName", "upgrade");
        ftp.put("password", "00112233aabbccdd");
        ftp.put("path", "/firmware/");
        DeviceEndpoints.ftpServer = ftp;

        Application app = RuntimeEnvironment.getApplication();
        Activity main = CloudUser.signIn("autoload@example.com");
        // Waits until the app's device list holds both devices, so the service has their models to
        // ask about.
        CloudUser.waitFor("the devices", () -> DeviceManager2.getInstance().getDeviceList().size() == 2);
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is faked as a connected Wi-Fi link and storage as mounted, the two
        // conditions under which the receiver starts the service.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // Switches the main screen to its tab at index 2, where the settings entry is then tapped
        // by its string.
        Taps.tab((MainTabActivity) main, 2);
        UserSteps.tapText(main, main.getString(R.string.set_function_set_txt));
        Activity set = UserSteps.openNext();
        // on by default: the first tap turns it off, the second on (the start)
        UserSteps.tap(set, R.id.deviceUpgradeAutoDownloadBtn);
        UserSteps.tap(set, R.id.deviceUpgradeAutoDownloadBtn);
        // The switch's start is seen as the next service intent that the application recorded; the
        // service itself has not run yet, and the assert pins its target class.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DeviceUpgradeAutoDownloadService.class.getName(), start.getComponent().getClassName());

        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and given onCreate, then onStartCommand with flags 0 and start id 1.
        ServiceController<DeviceUpgradeAutoDownloadService> service =
                Robolectric.buildService(DeviceUpgradeAutoDownloadService.class, start).create().startCommand(0, 1);
        assertForegroundOnAChannel(service.get());
        // Polls until the service has called stopSelf, taken as the end of its work, before
        // reading the offer.
        CloudUser.waitFor("the service's end", () -> shadowOf(service.get()).isStoppedBySelf());
        UpgradeData offer = DeviceUpgradeQueue.getInstance(app).upgradeData;
        // Only Gate has a newest version, so the offer holds one item: model DS-2CD3, version
        // V1.1.0 build 201201; Yard's model adds none.
        assertEquals(1, offer.getVersionItems().size());
        assertEquals("DS-2CD3", offer.getVersionItems().get(0).getModel());
        assertEquals("V1.1.0 build 201201", offer.getVersionItems().get(0).getVersion());
        assertEquals("127.0.0.1", offer.getFtpinfo().getDomain());
        assertEquals(2121, offer.getFtpinfo().getPort());
    }

    @Test
    public void theUpgradeStartRunsTheUpgradeServiceInTheForegroundOnAChannel() throws Exception {
        Devices.Device gate = DeviceEndpoints.devices.create("A60000003", "ABCDEF", "DS-2CD3", 1);
        gate.owner = "autostart@example.com";
        Application app = RuntimeEnvironment.getApplication();
        CloudUser.signIn("autostart@example.com");
        CloudUser.waitFor("the device", () -> DeviceManager2.getInstance().getDeviceList().size() == 1);
        // The auto start action goes out as a plain broadcast; settle lets the receiver run before
        // the started service intent is read.
        app.sendBroadcast(new Intent("com.vedeogo.action.DEVICE_UPGRADE_AUTO_START"));
        UserSteps.settle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DeviceUpgradeService.class.getName(), start.getComponent().getClassName());

        // Only onCreate runs here, so the check passes only if the service posts its foreground
        // notification during creation.
        assertForegroundOnAChannel(Robolectric.buildService(DeviceUpgradeService.class, start).create().get());
    }

    /**
     * Fails with its message when the last foreground notification has no channel id or names a
     * channel that the NotificationManager does not know; a service that never went to the
     * foreground leaves the notification null, and the call then throws instead.
     */
    private static void assertForegroundOnAChannel(Service service) {
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("the system takes a foreground notification only on a channel that exists",
                foreground.getChannelId() != null && notifications.getNotificationChannel(foreground.getChannelId()) != null);
    }
}
