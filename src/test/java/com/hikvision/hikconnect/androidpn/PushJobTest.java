/*
 * Sign-in, alarm push, notification and the alarm screens are traced end to end. The server is
 * waited on until it holds the app's token, a PNG is stored, and an alarm is raised against it.
 * The process is then made to look backgrounded, and the same push is delivered twice to
 * HcFirebaseMessagingService, checking for one log and one notification. The notification's intent
 * is followed into MessageActivity and then MessageImageActivity. Two more tests parse a push
 * intent directly and check that a boot broadcast starts RebootService in the foreground on an
 * existing channel.
 */
package com.hikvision.hikconnect.androidpn;

import static com.elvoro.Laview.CloudUser.find;
import static com.elvoro.Laview.CloudUser.signIn;
import static com.elvoro.Laview.CloudUser.waitFor;
import static com.elvoro.Laview.UserSteps.nextScreen;
import static com.elvoro.Laview.UserSteps.open;
import static com.elvoro.Laview.UserSteps.settle;
import static com.elvoro.Laview.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import cloudserver.MessageEndpoints;
import com.elvoro.Laview.AppProcessTestRunner;
import com.google.firebase.iid.FirebaseInstanceId;
import com.hikvision.hikconnect.message.MessageImageActivity;
import com.hikvision.hikconnect.message.alarm.MessageActivity;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AnalyzePushMessageManager;
import com.videogo.alarm.AlarmType;
import com.videogo.widget.zoomgallery.ZoomGallery;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import unnamed.AlarmLogManager;
import unnamed.R;

/**
 * Push: signing in registers the messaging token with the server; an alarm that a device raises is pushed to it,
 * the messaging service shows its notification (the app in the background), and opening the notification shows
 * the alarm, whose picture comes from the address the push names.
 */
@RunWith(AppProcessTestRunner.class)
public class PushJobTest {

    @Test
    public void anAlarmPushShowsItsNotificationWhichOpensTheAlarmAndItsPicture() throws Exception {
        signIn("pia");
        String token = FirebaseInstanceId.getInstance().getToken();
        // waitFor polls until the server's record for the account equals the token the app holds,
        // so pushes below are addressed to this installation.
        waitFor("the token registered", () -> token.equals(MessageEndpoints.pushToken("pia")));

        Bitmap shot = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        String picture = MessageEndpoints.storePicture("D20000001", png.toByteArray());
        MessageEndpoints.raiseAlarm("pia", "D20000001", 1, AlarmType.BODY_ALARM.getId(), "2026-12-13 07:30:00", picture);
        List<Map<String, String>> pushes = MessageEndpoints.pushes(token);
        // Exactly one push must have been queued for this token before anything is delivered.
        assertEquals(1, pushes.size());

        // the user leaves the app: another app's screen is on top
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The app's own process is marked IMPORTANCE_CACHED, and the only task's top activity
        // belongs to another package. Together these make the app appear to be in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(List.of(process));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("home.screen", "home.screen.Home");
        shadowOf(am).setTasks(List.of(task));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Delivering the identical push twice checks deduplication: recentLogs must hold one alarm
        // and only one notification may be posted.
        deliver(pushes.get(0));
        deliver(pushes.get(0));
        assertEquals("the same push twice is one alarm", 1, AlarmLogManager.getInstance().recentLogs.size());
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("D20000001", shadowOf(shown.get(0)).getContentText().toString());

        // getSavedIntent reads the intent wrapped in the notification's PendingIntent without
        // sending it. open() then starts that screen from it.
        Intent opened = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        Activity message = open(opened);
        ListView rows = find(message.findViewById(R.id.message_list), ListView.class);
        ListAdapter list = rows.getAdapter();
        // The adapter can hold other items before the alarm, so the loop walks rows until it
        // reaches the first AlarmLogInfoEx.
        int row = 0;
        while (!(list.getItem(row) instanceof AlarmLogInfoEx)) {
            row++;
        }
        AlarmLogInfoEx alarm = (AlarmLogInfoEx) list.getItem(row);
        assertEquals("D20000001", alarm.deviceSerial);
        assertTrue(alarm.picUrl, alarm.picUrl.startsWith("http://" + picture + "_D20000001_"));

        // getChildAt counts only laid-out views. After scrolling, the adapter row is turned into a
        // child index by subtracting the first visible position.
        rows.setSelection(row); // the alarm's row, scrolled to and tapped as the list shows it
        settle();
        tap(rows.getChildAt(row - rows.getFirstVisiblePosition()).findViewById(R.id.message_layout));
        Intent detail = nextScreen();
        assertEquals(MessageImageActivity.class.getName(), detail.getComponent().getClassName());
        Activity image = open(detail);
        ZoomGallery gallery = image.findViewById(R.id.gallery);
        // The gallery keeps the zoomable ImageView as a tag on the selected view. The wait lasts
        // until the downloaded picture is set, and width 48 confirms it is the PNG stored above.
        ImageView shownPicture = (ImageView) gallery.getSelectedView().getTag(R.id.tag_key_zoom_imageview);
        waitFor("the picture", () -> shownPicture.getDrawable() instanceof BitmapDrawable);
        assertEquals(48, ((BitmapDrawable) shownPicture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aDeviceAlarmPushWhoseTrailingFieldsAreEmptyIsRead() {
        // a device alarm (type 14) with no event code, message id, operation or event info: the split drops them
        Intent push = new Intent()
                .putExtra("NOTIFICATION_EXT", "14,2026-12-13 07:30:00,D20000001,1,,,,")
                .putExtra("NOTIFICATION_MESSAGE", "D20000001")
                .putExtra("NOTIFICATION_ID", "7");

        // In the ext field, the second value becomes the alarm time, the third the serial and the
        // fourth the channel. The assertions below check each mapping.
        AlarmLogInfoEx alarm = AnalyzePushMessageManager.parseNotificationIntent(RuntimeEnvironment.getApplication(), push);

        assertEquals("D20000001", alarm.deviceSerial);
        assertEquals(1, alarm.channelNo);
        assertEquals("2026-12-13 07:30:00", alarm.alarmTime);
    }

    @Test
    public void thePhonesBootStartsTheRebootServiceInTheForegroundOnAChannel() throws Exception {
        signIn("quinn");
        Application app = RuntimeEnvironment.getApplication();
        // settle drains the main looper so the boot receiver's service start is recorded.
        // getNextStartedService then returns that intent.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(RebootService.class.getName(), start.getComponent().getClassName());

        // Only create() is run, not startCommand, so the foreground notification read next must
        // already be posted by onCreate.
        RebootService service = Robolectric.buildService(RebootService.class, start).create().get();
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("the system takes a foreground notification only on a channel that exists",
                foreground.getChannelId() != null && notifications.getNotificationChannel(foreground.getChannelId()) != null);
    }

    /** The messaging service gets the push's data by an intent, as the Firebase stand-in delivers it. */
    private static void deliver(Map<String, String> push) throws InterruptedException {
        // The messaging event action, sender, message id and sent time make the intent look like
        // an incoming message. The push's own fields are then copied in as data extras.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "cloud")
                .putExtra("google.message_id", push.get("id"))
                .putExtra("google.sent_time", System.currentTimeMillis());
        // Only id, ext, message and t are copied. A key missing from the push becomes a null
        // extra.
        for (String key : new String[] {"id", "ext", "message", "t"}) {
            intent.putExtra(key, push.get(key));
        }
        // startCommand runs with flags 0 and start id 1. settle afterwards lets work the service
        // posted, such as the notification, finish before the caller asserts.
        Robolectric.buildService(HcFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        settle();
    }
}
