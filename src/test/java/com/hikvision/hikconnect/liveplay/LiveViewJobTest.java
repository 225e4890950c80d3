package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView;
import com.hikvision.hikconnect.liveplay.base.core.PlayStatus;
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment;
import com.videogo.arouter.LivePlayService;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * Live view from the device list: a device's play opens the live page on its channel, the stream starts and the
 * window shows it playing; the page's play button stops it. Two devices' channels chosen together play in a
 * four-window page.
 */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class LiveViewJobTest {

    @Test
    public void channelsPlayFromTheListAndStop() throws Exception {
        LocalDevice door = LiveStand.addDevice("Front door", "192.168.1.64");
        LocalDevice yard = LiveStand.addDevice("Yard", "192.168.1.65");
        LivePlayService service = ARouter.getInstance().navigation(LivePlayService.class);

        service.playDevice(door);
        Activity page = LiveStand.openStarted();
        List<LivePlayView> windows = LiveStand.windows(page.getWindow().getDecorView());
        assertEquals(1, windows.size());
        LivePlayView window = windows.get(0);
        assertEquals(PlayStatus.PLAYING, window.getPlayController().getPlayStatus());
        assertEquals(View.GONE, window.findViewById(unnamed.R.id.play_icon).getVisibility());
        assertEquals(window.getPlayController().getCameraName(),
                ((TextView) window.findViewById(unnamed.R.id.play_info)).getText().toString());
        // the window's camera is of the device played: the device's serial
        assertEquals(window.getDeviceCameraInfo().getDeviceInfoEx().getDeviceSerial(),
                window.getDeviceCameraInfo().getCameraInfoEx().getDeviceSerial());

        MainLivePlayFragment fragment = (MainLivePlayFragment) ((android.support.v4.app.FragmentActivity) page)
                .getSupportFragmentManager().findFragmentById(unnamed.R.id.root_layout);
        View play = LiveStand.button(fragment.removeCameraList(), "PlayButtonComponent");
        // (the page's next layout starts its stopped windows again: LivePlayFragment's layout listener; so tapped with
        // the checked tap's checks, shown with an area on the screen and heard, but not its settle)
        assertTrue(play.isShown());
        assertTrue(play.getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue(play.performClick());
        assertEquals(PlayStatus.STOP, window.getPlayController().getPlayStatus());
        assertEquals(View.VISIBLE, window.findViewById(unnamed.R.id.play_icon).getVisibility());

        ArrayList<SimpleDeviceCameraPair> chosen = new ArrayList<>();
        for (LocalDevice device : new LocalDevice[] {door, yard}) {
            chosen.add(new SimpleDeviceCameraPair(device.getId(), device.getEnabledChannels().get(0).getChannelNo(),
                    device.getEnabledChannels().get(0).getStreamType()));
        }
        service.setSelectedCameras(chosen, true);
        page = LiveStand.openStarted();
        windows = LiveStand.windows(page.getWindow().getDecorView());
        assertEquals(2, windows.size());
        for (LivePlayView each : windows) {
            assertEquals(PlayStatus.PLAYING, each.getPlayController().getPlayStatus());
        }
        assertTrue(windows.get(0).getWidth() < page.getWindow().getDecorView().getWidth() / 2 + 1);
    }
}
