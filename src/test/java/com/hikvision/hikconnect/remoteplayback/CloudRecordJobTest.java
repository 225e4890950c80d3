/*
 * Exercises the playback screen against the in-process server's record endpoints. Each test
 * creates a camera and seeds its cloud recordings or storage. openPlayback then signs in the
 * camera's owner, opens the playback channel list for a date and follows its start button to the
 * playback activity. The tests reach that activity's playback control through its private
 * controlMap by reflection and poll its search and content states. tapDay and marked read the
 * calendar popup's day cells by position and text colour. Recording checks watch the album folder,
 * expecting a non-empty .tmp file while recording and one .mp4 after stopping.
 */
package com.hikvision.hikconnect.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import cloudserver.CloudServer;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import cloudserver.RecordEndpoints;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.cameralist.playback.line.page.PlaybackLineChannelListActivity;
import com.hikvision.hikconnect.cameralist.playback.line.page.PlaybackLineChannelListFragment;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackSearchEnum;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.RotateProgressBar;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import unnamed.DeviceManager2;
import unnamed.LocalInfoManager;

/**
 * A cloud camera's playback: the date button's calendar marks the days on which the camera stored recordings in the
 * cloud (the month before the one shown is loaded with it), and none of another camera's; a marked day plays its
 * first cloud file. The camera's own recording (on its storage, from when it was first reached) plays, pauses and
 * resumes, is captured and recorded, and the calendar marks its day. On a day on which it recorded nothing, the
 * playback page says there is no recording.
 */
@RunWith(AppProcessTestRunner.class)
public class CloudRecordJobTest {

    /**
     * Clones the given calendar so the caller's value is unchanged, then sets the day and hour.
     * Minutes and seconds carry over from the clone, so for hours h and h+1 the two stamps lie
     * exactly one hour apart. Day 3 at hour 8 gives a yyyyMMddHHmmss stamp whose day and hour
     * digits read 0308.
     */
    private static String day(Calendar month, int day, int hour) {
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(c.getTime());
    }

    @Test
    public void theCalendarMarksTheCloudDaysAndAMarkedDayPlaysItsFile() throws Exception {
        Devices.Device camera = DeviceEndpoints.devices.create("C20000001", "ABCDEF", "DS-2CD3", 1);
        camera.owner = "cloud@example.com";
        camera.name = "Yard";
        // A camera of another account, recording on day 9. That day must not be marked on this
        // account's calendar.
        Devices.Device other = DeviceEndpoints.devices.create("C20000002", "GHIJKL", "DS-2CD3", 1);
        other.owner = "someone@example.com";
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Only this recording is seeded with data, 64 KiB of zero bytes, and it is the first file
        // of day 3, which is played and recorded below.
        RecordEndpoints.record("C20000001", 1, day(lastMonth, 3, 8), day(lastMonth, 3, 9), new byte[64 * 1024]);
        RecordEndpoints.record("C20000001", 1, day(lastMonth, 3, 20), day(lastMonth, 3, 21));
        RecordEndpoints.record("C20000001", 1, day(lastMonth, 17, 10), day(lastMonth, 17, 11));
        RecordEndpoints.record("C20000002", 1, day(lastMonth, 9, 10), day(lastMonth, 9, 11));

        // the phone's storage, mounted with room (Robolectric has none), which the record button asks for
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        // The arguments are the block count, free blocks and available blocks: 1 << 20 is
        // 1,048,576 blocks in all, half of them free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);

        // The playback opens on today, so the calendar first shows the current month.
        Activity page = openPlayback(camera, Calendar.getInstance());
        UserSteps.tap(page, com.hikvision.hikconnect.R.id.tab_time_title);
        // The date button shows its calendar in a popup window, which the shadow application
        // reports as its latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ExCalendarView calendar = CloudUser.find(popup.getContentView(), ExCalendarView.class);
        // the title's progress shows while the two months load
        CloudUser.waitFor("the months' days", () -> CloudUser.find(popup.getContentView(), RotateProgressBar.class) == null);
        // Tapping the first child of the calendar's first row makes the marks of the previous
        // month visible, and the seeded recordings all lie in that month.
        UserSteps.tap(((ViewGroup) calendar.getChildAt(0)).getChildAt(0));
        CloudUser.waitFor("the marked days", () -> !marked(calendar).isEmpty());
        // Day 3 holds two recordings but shows a single mark, and day 9, which belongs to the
        // other camera, stays unmarked.
        assertEquals("[3, 17]", marked(calendar).toString());

        // a marked day plays from its first cloud file, whose details the app asks by id
        tapDay(calendar, "3");
        aPlayBackControl control = control(page);
        // Day 3's two seeded recordings, 08 to 09 and 20 to 21, are the two cloud files.
        CloudUser.waitFor("the day's files", () -> control.remoteFileSearch.cloudFileList.size() == 2);
        CloudUser.waitFor("playing", () -> control.getContentStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS);
        // The download path is the server's host and port, with no scheme.
        assertEquals("127.0.0.1:" + CloudServer.get().port(), control.remoteFileSearch.cloudFileList.get(0).getDownLoadPath());

        // record, once the file's stream has come into the recording, and stop: the album keeps the .mp4
        View record = page.findViewById(unnamed.R.id.playback_video_btn);
        // The stop button is a separate view that becomes visible only while recording.
        View stop = page.findViewById(unnamed.R.id.playback_video_start_btn);
        UserSteps.tap(record);
        CloudUser.waitFor("the stop button", () -> stop.getVisibility() == View.VISIBLE);
        Path album = Paths.get(LocalInfoManager.getInstance().getStoragePath());
        // A non-empty .tmp file shows that stream bytes have reached the recording; stopping
        // before that point is what this wait prevents.
        CloudUser.waitFor("recorded data", () -> files(album, ".tmp").stream().anyMatch(f -> f.toFile().length() > 0));
        UserSteps.tap(stop);
        CloudUser.waitFor("the record button", () -> record.getVisibility() == View.VISIBLE);
        // Once no .tmp file remains, exactly one .mp4 with content must exist.
        CloudUser.waitFor("the recording made", () -> files(album, ".tmp").isEmpty());
        assertEquals(1, files(album, ".mp4").size());
        assertTrue(files(album, ".mp4").get(0).toFile().length() > 0);
    }

    /**
     * Walks the folder tree recursively and keeps paths ending with the suffix. The list is
     * collected inside the try so that the stream is closed, and an IOException fails the test as
     * an AssertionError.
     */
    private static List<Path> files(Path folder, String suffix) {
        try (Stream<Path> all = Files.walk(folder)) {
            return all.filter(p -> p.toString().endsWith(suffix)).collect(Collectors.toList());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aDayWithoutRecordingsSaysSo() throws Exception {
        Devices.Device camera = DeviceEndpoints.devices.create("C30000001", "ABCDEF", "DS-2CD3", 1);
        camera.owner = "days@example.com";
        camera.name = "Porch";
        camera.itemFields.put("diskNum", 1);

        // the day before: the camera, first reached today, recorded nothing then
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Activity page = openPlayback(camera, yesterday);
        aPlayBackControl control = control(page);
        // The search runs asynchronously, so the test polls until it leaves the searching state
        // before checking which final state it reached.
        CloudUser.waitFor("the search's end", () -> control.searchStatus != PlayBackSearchEnum.PLAYBACK_SEARCHING);
        assertEquals(PlayBackSearchEnum.PLAYBACK_SEARCH_NONE, control.searchStatus);
        TextView failure = page.findViewById(unnamed.R.id.play_failure_tv);
        // The failure label must show the app's no-record string, compared through the activity's
        // own resources.
        assertEquals(page.getString(unnamed.R.string.remoteplayback_norecordfile), failure.getText().toString());
    }

    @Test
    public void theCamerasOwnRecordingPlaysAndItsDayIsMarked() throws Exception {
        Devices.Device camera = DeviceEndpoints.devices.create("C40000001", "ABCDEF", "DS-7608", 1);
        camera.owner = "storage@example.com";
        camera.name = "Hall";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);

        Activity page = openPlayback(camera, Calendar.getInstance());
        aPlayBackControl control = control(page);
        CloudUser.waitFor("playing", () -> control.getContentStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS);
        // The day's one file comes from the camera's storage, and the cloud list stays empty.
        assertEquals(1, control.remoteFileSearch.fileList.size());
        assertTrue(control.remoteFileSearch.cloudFileList.isEmpty());
        UserSteps.tap(page, unnamed.R.id.play_btn);
        // Pausing is checked without a wait, so the first tap changes the state synchronously;
        // resuming is asynchronous, hence the wait after the second tap.
        assertEquals(PlayBackEnum.PLAYBACK_PAUSE_STATUS, control.getContentStatus());
        UserSteps.tap(page, unnamed.R.id.play_btn);
        CloudUser.waitFor("playing again", () -> control.getContentStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS);
        Path album = Paths.get(LocalInfoManager.getInstance().getStoragePath());
        // This tap captures a picture: the next line waits for a .jpg file in the album.
        UserSteps.tap(page, unnamed.R.id.playback_previously_btn);
        CloudUser.waitFor("the picture", () -> !files(album, ".jpg").isEmpty());
        UserSteps.tap(page.findViewById(unnamed.R.id.playback_video_btn));
        CloudUser.waitFor("recorded data", () -> files(album, ".tmp").stream().anyMatch(f -> f.toFile().length() > 0));
        UserSteps.tap(page.findViewById(unnamed.R.id.playback_video_start_btn));
        // The .mp4 count is the wait condition itself, because this test does not wait for the
        // record button to come back.
        CloudUser.waitFor("the recording made", () -> files(album, ".mp4").size() == 1);

        UserSteps.tap(page, com.hikvision.hikconnect.R.id.tab_time_title);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ExCalendarView calendar = CloudUser.find(popup.getContentView(), ExCalendarView.class);
        CloudUser.waitFor("the marked days", () -> !marked(calendar).isEmpty());
        // Only today carries a mark, because the camera is first reached today. On the 14th, for
        // example, the expected text is "[14]".
        assertEquals("[" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "]", marked(calendar).toString());
    }

    /**
     * Scans the day rows from index 2 onward, skips cells that are not visible, and taps the first
     * cell whose text equals the day. If no cell matches, it fails with an AssertionError.
     */
    private static void tapDay(ExCalendarView calendar, String day) throws InterruptedException {
        for (int row = 2; row < calendar.getChildCount(); row++) {
            ViewGroup line = (ViewGroup) calendar.getChildAt(row);
            for (int i = 0; i < line.getChildCount(); i++) {
                TextView cell = (TextView) line.getChildAt(i);
                if (cell.getVisibility() == View.VISIBLE && day.contentEquals(cell.getText())) {
                    UserSteps.tap(cell);
                    return;
                }
            }
        }
        throw new AssertionError("no day " + day);
    }

    /**
     * Reads the activity's private controlMap by reflection and returns the map's first value. A
     * missing field throws NoSuchFieldException, and an empty map throws NoSuchElementException.
     */
    private static aPlayBackControl control(Activity page) throws Exception {
        java.lang.reflect.Field map = page.getClass().getDeclaredField("controlMap");
        map.setAccessible(true);
        return (aPlayBackControl) ((java.util.Map<?, ?>) map.get(page)).values().iterator().next();
    }

    /** The days of the shown month that the calendar marks (in its marked colour). */
    private static List<String> marked(ExCalendarView calendar) {
        // Uses the same row scan as tapDay. A visible cell counts as marked when its current text
        // colour equals the constant below, and days are listed row by row in layout order, which
        // gives a string such as "[3, 17]".
        List<String> days = new ArrayList<>();
        for (int row = 2; row < calendar.getChildCount(); row++) {
            ViewGroup line = (ViewGroup) calendar.getChildAt(row);
            for (int i = 0; i < line.getChildCount(); i++) {
                TextView cell = (TextView) line.getChildAt(i);
                if (cell.getVisibility() == View.VISIBLE && cell.getCurrentTextColor() == 0xFF1E90FF) {
                    days.add(cell.getText().toString());
                }
            }
        }
        return days;
    }

    /** The camera's owner signed in; the home list's playback button, then the camera and "start" in the playback list. */
    private static Activity openPlayback(Devices.Device camera, Calendar date) throws Exception {
        CloudUser.signIn(camera.owner);
        // Sign-in loads the device list asynchronously, so the camera is looked up only once it
        // appears.
        CloudUser.waitFor("the account's devices", () -> DeviceManager2.getInstance().getDeviceBySerial(camera.serial) != null);
        DeviceInfoEx device = DeviceManager2.getInstance().getDeviceBySerial(camera.serial);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackLineChannelListActivity.class);
        // The date travels as a Serializable extra, and its day is the day the playback searches.
        intent.putExtra("com.videogo.EXTRA_PLAYBACK_DATE", (Serializable) date);
        intent.putExtra("isCreatedPlayback", true);
        // setup takes the list activity through its creation lifecycle, and settle then lets its
        // pending work finish before the fragment is read.
        FragmentActivity list = Robolectric.buildActivity(PlaybackLineChannelListActivity.class, intent).setup().get();
        Taps.settle(list);
        PlaybackLineChannelListFragment fragment = (PlaybackLineChannelListFragment) list.getSupportFragmentManager()
                .findFragmentById(unnamed.R.id.camera_list_layout);
        // the device's row: a device of one camera, which has no channels to open, picks its camera on a tap
        Taps.tap(fragment.getView(), device.getName());
        // The start button opens the playback activity, which follow returns.
        UserSteps.tap(fragment.getView().findViewById(unnamed.R.id.start_playback_layout));
        return Taps.follow();
    }
}
