package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import cloudserver.CallEndpoints;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import cloudserver.MessageEndpoints;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.google.firebase.iid.FirebaseInstanceId;
import com.hikvision.hikconnect.androidpn.HcFirebaseMessagingService;
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment;
import com.hikvision.hikconnect.main.EmptyActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.pre.model.device.doorbell.CallerInfo;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import unnamed.AppManager;
import unnamed.DeviceManager2;
import unnamed.R;

/**
 * A doorbell of the account rings: the ring page opens as the call's push opens it, the call is answered (talk
 * starts), the door opened and the call hung up; the cloud holds each step.
 */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class RingJobTest {

    @Test
    public void anIncomingCallIsAnsweredTheDoorOpenedAndHungUp() throws Exception {
        Devices.Device bell = bellOf("ring@example.com", "R10000001");
        // the phone's ringer is on
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());

        CallEndpoints.Call call = CallEndpoints.ring(bell.serial, 1, 1, 2);
        Activity page = ringPage(bell.serial);
        assertEquals(true, ringtone(page) != null);
        View answer = buttons(page, "RingAnswerComponent").get(0);
        assertEquals(View.VISIBLE, answer.getVisibility());
        answer(page);
        assertEquals(CallEndpoints.TALKING, call.status);
        assertTalking(page, bell.serial);
        // the talk set up stops the ringtone
        assertEquals(null, ringtone(page));
        // hang up in place of answer
        assertEquals(View.GONE, answer.getVisibility());

        List<View> locks = buttons(page, "RingUnlockComponent");
        UserSteps.tap(locks.get(1));
        LiveStand.settle();
        UserSteps.tap(locks.get(0));
        LiveStand.settle();
        assertEquals(List.of(1, 0), call.unlocked);

        hangUp(page);
        assertEquals(CallEndpoints.IDLE, call.status);
    }

    @Test
    public void aCallRefusedOnAnotherPhoneCantBeAnswered() throws Exception {
        Devices.Device bell = bellOf("home@example.com", "R10000002");

        CallEndpoints.Call call = CallEndpoints.ring(bell.serial, 1, 1, 1);
        Activity page = ringPage(bell.serial);
        // one door lock: its one button
        assertEquals(View.GONE, buttons(page, "RingUnlockComponent").get(1).getVisibility());
        CallEndpoints.operate(bell.serial, 3, "someone else");
        answer(page);
        AlertDialog told = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.video_intercom_call_refused_already),
                org.robolectric.Shadows.shadowOf(told).getMessage().toString());
        assertEquals(CallEndpoints.IDLE, call.status);
        UserSteps.tap(told.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(true, page.isFinishing());
    }

    @Test
    public void theCallsPushOpensTheRingPageWhereItIsAnsweredAndHungUp() throws Exception {
        Devices.Device bell = bellOf("door@example.com", "R10000003");
        // the user has left the app: another app's screen is on top
        String token = appOnTop(bell.owner, false, new ComponentName("home.screen", "home.screen.Home"));

        CallEndpoints.Call call = CallEndpoints.ring(bell.serial, 1, 1, 1);
        deliver(token);
        Activity empty = LiveStand.openStarted();
        assertEquals(EmptyActivity.class, empty.getClass());
        Activity page = startedRingPage();
        // the push names no caller (intercom type 0): the page's own caller, devType 11, with the push's call id
        assertEquals(bell.serial, page.getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        assertEquals(1, page.getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 0));
        assertEquals(11, ((CallerInfo) page.getIntent().getSerializableExtra("com.videogo.EXTRA_CALLER_INFO")).devType);

        assertEquals(View.VISIBLE, buttons(page, "RingAnswerComponent").get(0).getVisibility());
        answer(page);
        // the cloud holds the call of the log answered (2)
        CloudUser.waitFor("the call answered", () -> call.callingStatus == 2);
        assertTalking(page, bell.serial);
        hangUp(page);
    }

    @Test
    public void aCallsPushWhileTheAppIsOpenOpensTheRingPageWhichItsAnswerElsewhereCloses() throws Exception {
        Devices.Device bell = bellOf("hall@example.com", "R10000004");
        String token = appOnTop(bell.owner, true, new ComponentName(RuntimeEnvironment.getApplication(), MainTabActivity.class));

        CallEndpoints.Call call = CallEndpoints.ring(bell.serial, 1, 1, 1);
        deliver(token);
        Activity page = startedRingPage();
        CallerInfo caller = (CallerInfo) page.getIntent().getSerializableExtra("com.videogo.EXTRA_CALLER_INFO");
        assertEquals(bell.serial, page.getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        assertEquals(call.callingId, caller.callId);
        assertEquals(View.VISIBLE, buttons(page, "RingAnswerComponent").get(0).getVisibility());

        // another phone of the account answers: the call's hang-up push (sub type 100) closes the page, not talking
        CallEndpoints.operate(bell.serial, 2, "another phone");
        deliver(token);
        assertEquals(true, page.isFinishing());
    }

    @Test
    public void aBellAddedOnAnotherPhoneRingsAndItsPageStaysOpen() throws Exception {
        Devices.Device first = bellOf("porch@example.com", "R10000005");
        // added to the account after the phone loaded its devices: the phone has no record of it yet
        Devices.Device bell = DeviceEndpoints.devices.create("R10000006", "ABCDEF", "DB1", 1);
        bell.owner = first.owner;
        bell.name = "Porch";
        assertEquals(null, DeviceManager2.getInstance().getDeviceBySerial(bell.serial));

        CallEndpoints.ring(bell.serial, 1, 1, 1);
        Activity page = ringPage(bell.serial);
        LiveStand.settle();
        assertEquals(false, page.isFinishing());
        assertEquals(View.VISIBLE, buttons(page, "RingAnswerComponent").get(0).getVisibility());
    }

    /** A doorbell of the owner's account, the owner signed in on the phone (the main screen open). */
    private static Devices.Device bellOf(String owner, String serial) throws Exception {
        Devices.Device bell = DeviceEndpoints.devices.create(serial, "ABCDEF", "DB1", 1);
        bell.owner = owner;
        bell.name = "Gate";
        CloudUser.signIn(owner);
        CloudUser.waitFor("the doorbell", () -> DeviceManager2.getInstance().getDeviceBySerial(serial) != null);
        return bell;
    }

    /** The call answered on the page, the user letting the app have the microphone. */
    private static void answer(Activity page) throws InterruptedException {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        UserSteps.tap(buttons(page, "RingAnswerComponent").get(0));
        LiveStand.settle();
    }

    /** The talk with the doorbell is set up: the page stands in its talking state. */
    private static void assertTalking(Activity page, String serial) {
        RingLivePlayFragment fragment = (RingLivePlayFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentById(R.id.root_layout);
        assertEquals(RingLivePlayFragment.Companion.getTalkingCallState(), fragment.getCallState());
        assertEquals(true, AppManager.getInstance().isVoiceTalking(serial));
    }

    /** The page's ringtone while it rings, null once it is stopped. */
    private static MediaPlayer ringtone(Activity page) throws Exception {
        Field player = RingLivePlayFragment.class.getDeclaredField("ringPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.root_layout));
    }

    /** The call hung up from the page, which closes. */
    private static void hangUp(Activity page) throws InterruptedException {
        UserSteps.tap(buttons(page, "RingHangupComponent").get(0));
        LiveStand.settle();
        assertEquals(true, page.isFinishing());
    }

    /** The app's process in the fore- or background, the screen on top; the account's push token once registered. */
    private static String appOnTop(String user, boolean foreground, ComponentName top) throws InterruptedException {
        String token = FirebaseInstanceId.getInstance().getToken();
        CloudUser.waitFor("the token registered", () -> token.equals(MessageEndpoints.pushToken(user)));
        android.app.Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                android.os.Process.myPid(), null);
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        org.robolectric.Shadows.shadowOf(am).setProcesses(List.of(process));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        org.robolectric.Shadows.shadowOf(am).setTasks(List.of(task));
        return token;
    }

    /** The token's last push, as the messaging service gets it. */
    private static void deliver(String token) throws InterruptedException {
        List<Map<String, String>> sent = MessageEndpoints.pushes(token);
        Map<String, String> push = sent.get(sent.size() - 1);
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "cloud")
                .putExtra("google.message_id", push.get("id")).putExtra("google.sent_time", System.currentTimeMillis());
        for (String key : new String[] {"id", "ext", "message", "t"}) {
            intent.putExtra(key, push.get(key));
        }
        Robolectric.buildService(HcFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        LiveStand.settle();
    }

    /** The ring page that the app starts (past the storage permission asked for on the way: granted or not, the call goes on). */
    private static Activity startedRingPage() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        CloudUser.waitFor("the ring page", () -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
        while (org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity().getComponent() == null) {
            org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        }
        return LiveStand.openStarted();
    }

    /** The page's buttons that the component made (its portrait ones: the page stands upright), in their order. */
    private static List<View> buttons(Activity page, String component) {
        List<View> found = new ArrayList<>();
        collect(page.getWindow().getDecorView(), component, found);
        return found;
    }

    private static void collect(View view, String component, List<View> found) {
        if (component.equals(view.getTag(R.id.tag_key_path))) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), component, found);
            }
        }
    }

    /** The call's push with the app in the background: the receiver opens the empty screen, which opens the call. */
    private static Activity ringPage(String serial) throws Exception {
        UserSteps.open(new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", serial)
                .putExtra("com.videogo.EXTRA_CHANNEL_NO", 1)
                .putExtra("com.videogo.EXTRA_FLAG", 1));
        CloudUser.waitFor("the ring page", () -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .peekNextStartedActivity() != null);
        return LiveStand.openStarted();
    }
}
