/*
 * capture() writes a bitmap to a generated path and inserts the album's database row. The test
 * makes three captures: a picture today, then a picture and a recording two days earlier. It opens
 * AlbumActivity and checks the row count, the day header and the recording mark. It also checks
 * that tapping a thumbnail starts the picture viewer, and that edit mode, a selection and a
 * confirmed delete remove both the file and its rows.
 */
package com.hikvision.hikconnect.album;

import static com.elvoro.Laview.Taps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.filesmgt.preview.ImageDetailActivity;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.GenerateFilePath;
import java.io.File;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import unnamed.LocalInfoManager;

/**
 * The album, as the live page's capture and record buttons open it (route /album/list): the pictures and recordings
 * that captures saved are listed by day; one opens in the picture viewer; one selected (delete stays off until then)
 * is deleted with its file.
 */
@RunWith(AppProcessTestRunner.class)
public class AlbumJobTest {

    /** What a capture (ActiveStream.capturePicture) or a recording leaves: the file, its thumbnail, the album's row. */
    private static File capture(Calendar when, boolean recording) {
        // The picture or recording and its thumbnail share one base path, built from the storage
        // path, "1", the serial and the time. The file gets .mp4 or .jpg, while the thumbnail is
        // always .jpg.
        String base = GenerateFilePath.generateFilePath(LocalInfoManager.getInstance().getStoragePath(), "1",
                "DS-ALBUM0001", false, when);
        String file = base + (recording ? ".mp4" : ".jpg");
        String thumbnail = GenerateFilePath.generateThumbnailPath(base) + ".jpg";
        Bitmap picture = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        // assertTrue fails the test at once if saveBitmap reports false, before any database row
        // exists.
        assertTrue(GenerateFilePath.saveBitmap(picture, file, thumbnail));
        // The last argument is 1 for a recording and 0 for a picture. The time passed is the same
        // Calendar used for the path.
        assertNotNull(DatabaseUtil.insertImageRecord(RuntimeEnvironment.getApplication(), "1", "DS-ALBUM0001", when,
                file, thumbnail, recording ? 1 : 0));
        return new File(file);
    }

    @Test
    public void capturesAreListedByDayOpenedAndDeleted() throws Exception {
        // External storage is reported as mounted, so the album and the path code see it as
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Calendar today = Calendar.getInstance();
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.DAY_OF_MONTH, -2);
        File picture = capture(today, false);
        capture(earlier, false);
        // Moving five seconds on keeps the recording on the same earlier day, under that day's
        // header, but gives it its own time.
        earlier.add(Calendar.SECOND, 5);
        capture(earlier, true);

        Intent route = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // settle runs on the built activity and again before the list is read, so loading has
        // finished before anything is counted.
        AlbumActivity album = settle(Robolectric.buildActivity(AlbumActivity.class, route).setup().get());
        RecyclerView list = settle(album).findViewById(R.id.recycler_view);
        // Two day headers plus three captures give 5 adapter items.
        assertEquals("two days, three captures", 5, list.getAdapter().getItemCount());
        String day = new java.text.SimpleDateFormat("yyyy.MM.dd").format(today.getTime());
        assertNotNull("the day's header shows its date", find(list, day));
        // Only children that are currently laid out are checked. Just the recording's child should
        // show a visible video mark.
        int marked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View mark = list.getChildAt(i).findViewById(R.id.video_file_watermark1);
            if (mark != null && mark.getVisibility() == View.VISIBLE) marked++;
        }
        assertEquals("the recording is marked", 1, marked);

        // Child 0 is the first day header and child 1 is the first capture under it, the same
        // picture that is later asserted deleted.
        UserSteps.tap(list.getChildAt(1).findViewById(R.id.imageview1));
        assertEquals(ImageDetailActivity.class.getName(), started().getComponent().getClassName());

        // In edit mode, a tap on the same thumbnail selects it instead of opening the viewer, and
        // that selection is what enables delete_tv.
        UserSteps.tap(album, R.id.edit_tv);
        assertFalse("nothing to delete yet", album.findViewById(R.id.delete_tv).isEnabled());
        UserSteps.tap(list.getChildAt(1).findViewById(R.id.imageview1));
        UserSteps.tap(album, R.id.delete_tv);
        // Deleting asks first, and only the dialog's positive button carries out the delete.
        UserSteps.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        settle(album);
        assertFalse("the picture's file is deleted", picture.exists());
        // Three items remain: one header and the earlier day's two captures. Today's header goes
        // together with its only capture.
        assertEquals("one day, two captures left", 3, list.getAdapter().getItemCount());
    }
}
