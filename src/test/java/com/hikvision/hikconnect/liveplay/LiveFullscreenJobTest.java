package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView;
import com.hikvision.hikconnect.liveplay.base.core.PlayStatus;
import com.hikvision.hikconnect.liveplay.fullscreen.page.FullscreenLivePlayActivity;
import com.videogo.arouter.LivePlayService;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A live window's fullscreen button opens the fullscreen page on the same channel, which plays it in one window;
 * its back closes the page.
 */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class LiveFullscreenJobTest {

    @Test
    public void theFullscreenPagePlaysTheWindowsChannel() throws Exception {
        LocalDevice door = LiveStand.addDevice("Gate", "192.168.1.73");
        ARouter.getInstance().navigation(LivePlayService.class).playDevice(door);
        Activity page = LiveStand.openStarted();
        LivePlayView window = LiveStand.windows(page.getWindow().getDecorView()).get(0);
        int channel = window.getPlayController().getChannelItem().getCameraInfoEx().getChannelNo();

        window.findViewById(unnamed.R.id.fullscreen_button).performClick();
        Intent intent;
        do { // (the page asked for its permissions first)
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent.getComponent() == null);
        assertEquals(FullscreenLivePlayActivity.class.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<FullscreenLivePlayActivity> fullscreen =
                Robolectric.buildActivity(FullscreenLivePlayActivity.class, intent).setup();
        LiveStand.settle();
        List<LivePlayView> windows = LiveStand.windows(fullscreen.get().getWindow().getDecorView());
        assertEquals(1, windows.size());
        LivePlayView played = windows.get(0);
        assertEquals(PlayStatus.PLAYING, played.getPlayController().getPlayStatus());
        assertEquals(channel, played.getPlayController().getChannelItem().getCameraInfoEx().getChannelNo());

        fullscreen.get().onBackPressed();
        LiveStand.settle();
        assertTrue(fullscreen.get().isFinishing());
    }
}
