package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.UserSteps;
import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment;
import com.videogo.arouter.LivePlayService;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.LocalInfoManager;

/**
 * On the live page of a device's channel: the capture button writes a picture into the album's folder; the record
 * button starts a recording of the stream and ends it.
 */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the capture page shows the picture (decoding needs the native graphics)
public class LivePageJobTest {

    @Test
    public void captureWritesIntoTheAlbumAndRecordRuns() throws Exception {
        LiveStand.phoneStorage();
        LocalDevice door = LiveStand.addDevice("Garage", "192.168.1.71");
        ARouter.getInstance().navigation(LivePlayService.class).playDevice(door);
        Activity page = LiveStand.openStarted();
        MainLivePlayFragment fragment = (MainLivePlayFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentById(unnamed.R.id.root_layout);
        ViewGroup bar = fragment.removeCameraList();
        File album = new File(LocalInfoManager.getInstance().getStoragePath());

        UserSteps.tap(LiveStand.button(bar, "CaptureHolder"));
        assertEquals(1, files(album, ".jpg").size());

        // the record button starts a recording of the stream and, tapped again, ends it (the player stand-in gets no
        // stream data, so the ended recording is empty and the page drops it: no file is left to check)
        boolean[] recording = new boolean[2];
        UserSteps.tap(LiveStand.button(bar, "RecordComponent3"));
        recording[0] = LiveStand.windows(page.getWindow().getDecorView()).get(0).getPlayController().isRecording();
        UserSteps.tap(LiveStand.button(bar, "RecordComponent3"));
        recording[1] = LiveStand.windows(page.getWindow().getDecorView()).get(0).getPlayController().isRecording();
        assertTrue(recording[0]);
        assertFalse(recording[1]);
    }

    /** The files of a kind under a folder, thumbnails aside. */
    static List<File> files(File folder, String suffix) {
        List<File> found = new ArrayList<>();
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    found.addAll(files(child, suffix));
                } else if (child.getName().endsWith(suffix) && !child.getParentFile().getName().contains("thumb")) {
                    found.add(child);
                }
            }
        }
        return found;
    }
}
