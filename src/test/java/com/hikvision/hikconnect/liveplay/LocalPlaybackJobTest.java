/*
 * Builds an album recording by hand and checks that the album opens it and plays it to its end. A
 * file path is made from the storage path and a Calendar, a bitmap is saved under the video and
 * thumbnail paths, and a database record pointing at both is inserted. The album is then started
 * and settled, its tile tapped, and the detail page followed. The playback surface's callbacks are
 * fired by hand before play is tapped, then the toast, the surface and the play button are
 * checked.
 */
package com.hikvision.hikconnect.liveplay;

import static com.elvoro.Laview.Taps.follow;
import static com.elvoro.Laview.Taps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.album.AlbumActivity;
import com.hikvision.hikconnect.filesmgt.preview.ImageDetailActivity;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.GenerateFilePath;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import unnamed.LocalInfoManager;

/** A recording in the album (as a live page's record leaves it) opens from the album and plays to its end. */
@RunWith(AppProcessTestRunner.class)
public class LocalPlaybackJobTest {

    @Test
    public void aRecordingOfTheAlbumPlaysToItsEnd() throws Exception {
        // Phone storage must be ready before the storage path is read for the file names below.
        LiveStand.phoneStorage();
        // One Calendar serves both the path and the database record, so they name the same moment.
        Calendar when = Calendar.getInstance();
        String base = GenerateFilePath.generateFilePath(LocalInfoManager.getInstance().getStoragePath(), "1",
                "DS-2CD0001", false, when);
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        // The thumbnail path is derived from the same base as the video path; both strings must
        // match the ones in the record below.
        GenerateFilePath.saveBitmap(frame, base + ".mp4", GenerateFilePath.generateThumbnailPath(base) + ".jpg");
        // The record points at the same video and thumbnail paths as the saved files; if they
        // differ, the album entry has nothing to open.
        DatabaseUtil.insertImageRecord(RuntimeEnvironment.getApplication(), "1", "DS-2CD0001", when, base + ".mp4",
                GenerateFilePath.generateThumbnailPath(base) + ".jpg", 1);

        Intent route = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class);
        // The album is settled once after setup and once more before its list is read, so its rows
        // are laid out.
        AlbumActivity album = settle(Robolectric.buildActivity(AlbumActivity.class, route).setup().get());
        RecyclerView list = settle(album).findViewById(R.id.recycler_view);
        // The tile at child position 1 is tapped; follow() then returns the detail page that the
        // tap starts.
        UserSteps.tap(list.getChildAt(1).findViewById(R.id.imageview1));
        ImageDetailActivity page = follow();
        SurfaceView surface = page.findViewById(R.id.imagedetail_playback_wnd_sv);
        // Each registered callback gets surfaceCreated, so the page's player has a surface before
        // play is tapped.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder()); // the window's surface, which Robolectric never makes
        }

        UserSteps.tap(page, R.id.imagedetail_play_btn);
        // A play failure shows a toast, so no toast at all means the recording started.
        assertNull("no play failure", ShadowToast.getTextOfLatestToast());
        // The checks come right after the tap, so the short recording has to run to its end within
        // it.
        assertEquals("played to its end: the picture and the play button are back", View.GONE, surface.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.imagedetail_play_btn).getVisibility());
    }
}
