package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment;
import com.videogo.arouter.LivePlayService;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import unnamed.LocalInfoManager;

/**
 * On the live page of a device's channel: the capture button writes a picture and the record button (pressed
 * twice) a recording into the album's folder.
 */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class LivePageJobTest {

    @Test
    public void captureAndRecordWriteIntoTheAlbum() throws Exception {
        LocalDevice door = LiveStand.addDevice("Front door", "192.168.1.64");
        ARouter.getInstance().navigation(LivePlayService.class).playDevice(door);
        Activity page = LiveStand.openStarted();
        MainLivePlayFragment fragment = (MainLivePlayFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentById(unnamed.R.id.root_layout);
        ViewGroup bar = fragment.removeCameraList();
        File album = new File(LocalInfoManager.getInstance().getStoragePath());

        LiveStand.button(bar, "CaptureHolder").performClick();
        LiveStand.settle();
        assertEquals(1, files(album, ".jpg").size());

        LiveStand.button(bar, "RecordComponent3").performClick();
        LiveStand.settle();
        LiveStand.button(bar, "RecordComponent3").performClick();
        LiveStand.settle();
        List<File> recordings = files(album, ".mp4");
        assertEquals(1, recordings.size());
        assertTrue(recordings.get(0).length() > 0);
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
