package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.support.v4.app.FragmentActivity;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.elvoro.iVMS.base.LocalFileUtil;
import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.hikconnect.cameralist.playback.line.page.PlaybackLineChannelListActivity;
import com.hikvision.hikconnect.cameralist.playback.line.page.PlaybackLineChannelListFragment;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackSearchEnum;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.videogo.widget.TimeBarHorizontalScrollView;
import java.io.File;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.LocalInfoManager;

/**
 * Remote playback from the home list's playback button: the channel picked in the playback list plays the day's
 * recording that the device holds (it records from when it was first reached); pause and resume act on it and a
 * capture writes a picture into the album's folder; record and stop leave a recording. A day before the device was
 * reached has no recording.
 */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class PlaybackJobTest {

    @Test
    public void theDaysRecordingPlaysFromTheList() throws Exception {
        LiveStand.phoneStorage();
        LocalDevice door = LiveStand.addDevice("Porch", "192.168.1.70");
        Activity page = openPlayback(door, null);
        aPlayBackControl control = control(page);
        assertEquals(1, control.remoteFileSearch.fileList.size());
        assertEquals(PlayBackEnum.PLAYBACK_PLAYING_STATUS, control.getContentStatus());

        // the record button starts a recording and shows the stop button in its place; stop ends it into the record
        // folder of the phone's devices and brings the record button back. Recorded first, while the device still
        // streams the day's recording (the seconds since it was first reached), which the taps' settling outlasts
        View record = page.findViewById(unnamed.R.id.playback_video_btn);
        View stop = page.findViewById(unnamed.R.id.playback_video_start_btn);
        UserSteps.tap(record);
        assertEquals(View.VISIBLE, stop.getVisibility());
        UserSteps.tap(stop);
        assertEquals(View.VISIBLE, record.getVisibility());
        assertEquals(1, LivePageJobTest.files(new File(LocalFileUtil.getRecordRootPath()), ".mp4").size());

        UserSteps.tap(page, unnamed.R.id.play_btn);
        assertEquals(PlayBackEnum.PLAYBACK_PAUSE_STATUS, control.getContentStatus());
        UserSteps.tap(page, unnamed.R.id.play_btn);
        assertEquals(PlayBackEnum.PLAYBACK_PLAYING_STATUS, control.getContentStatus());

        File album = new File(LocalInfoManager.getInstance().getStoragePath());
        UserSteps.tap(page, unnamed.R.id.playback_previously_btn);
        assertEquals(1, LivePageJobTest.files(album, ".jpg").size());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        page = openPlayback(door, yesterday);
        control = control(page);
        assertTrue(control.remoteFileSearch.fileList == null || control.remoteFileSearch.fileList.isEmpty());
        // the search's "nothing found" (5300) is one of the codes the local control answers with its verify prompt
        assertEquals(PlayBackSearchEnum.PLAYBACK_SEARCH_FAIL, control.searchStatus);
        assertEquals(PlayBackEnum.PLAYBACK_ENCTYPT_STATUS, control.getContentStatus());
    }

    @Test
    public void aDragOnTheTimeBarPlaysFromWhereItStops() throws Exception {
        LocalDevice door = LiveStand.addDevice("Yard", "192.168.1.71");
        Activity page = openPlayback(door, null);
        aPlayBackControl control = control(page);
        TimeBarHorizontalScrollView bar = page.findViewById(unnamed.R.id.remoteplayback_timebar);
        TextView shown = page.findViewById(unnamed.R.id.remoteplayback_time_tv);

        drag(bar, MotionEvent.ACTION_DOWN);
        assertEquals(PlayBackEnum.PLAYBACK_STOP_STATUS, control.getContentStatus());
        // the time under the finger once the drag has begun: the player's time of a moment before may not be on the
        // bar yet (each second it sets the time at once and scrolls the bar there in steps, which a touch stops)
        bar.scrollTo(400, 0);
        long before = control.startTime;
        bar.scrollTo(440, 0);
        drag(bar, MotionEvent.ACTION_UP);
        LiveStand.settle();
        assertTrue(control.startTime > before);
        assertEquals(new java.text.SimpleDateFormat("HH:mm:ss").format(control.startTime), shown.getText().toString());
        assertEquals(PlayBackEnum.PLAYBACK_PLAYING_STATUS, control.getContentStatus());

        // the bar let go and at once taken again: nothing plays while the finger holds it, and its release plays
        drag(bar, MotionEvent.ACTION_DOWN);
        bar.scrollTo(480, 0);
        drag(bar, MotionEvent.ACTION_UP);
        drag(bar, MotionEvent.ACTION_DOWN);
        LiveStand.settle();
        assertEquals(PlayBackEnum.PLAYBACK_STOP_STATUS, control.getContentStatus());
        drag(bar, MotionEvent.ACTION_UP);
        LiveStand.settle();
        assertEquals(PlayBackEnum.PLAYBACK_PLAYING_STATUS, control.getContentStatus());
    }

    private static void drag(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The home list's playback button, then the channel and "start" in the playback list. */
    private static Activity openPlayback(LocalDevice device, Calendar date) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackLineChannelListActivity.class);
        intent.putExtra("com.videogo.EXTRA_PLAYBACK_DATE", (Serializable) date);
        intent.putExtra("isCreatedPlayback", true);
        FragmentActivity list = Robolectric.buildActivity(PlaybackLineChannelListActivity.class, intent).setup().get();
        LiveStand.settle();
        PlaybackLineChannelListFragment fragment = (PlaybackLineChannelListFragment) list.getSupportFragmentManager()
                .findFragmentById(unnamed.R.id.camera_list_layout);
        // the device's row: a device of one camera, which has no channels to open, picks its camera on a tap
        Taps.tap(fragment.getView(), device.getName());
        UserSteps.tap(fragment.getView().findViewById(unnamed.R.id.start_playback_layout));
        Activity page = LiveStand.openStarted();
        LiveStand.settle();
        return page;
    }

    private static aPlayBackControl control(Activity page) throws Exception {
        java.lang.reflect.Field map = page.getClass().getDeclaredField("controlMap");
        map.setAccessible(true);
        return (aPlayBackControl) ((Map<?, ?>) map.get(page)).values().iterator().next();
    }
}
