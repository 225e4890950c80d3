/*
 * Three tests on the live page's sound and quality buttons. The first adds a local device and
 * plays it, then toggles sound twice; it checks both the window's flag and the player's private
 * sound field, read by reflection, while the player keeps playing. It then picks a quality on the
 * quality fragment and checks the stored device, the window's video level and its play status. The
 * second gives a cloud camera a qualities string, picks high definition and polls until the
 * cloud's settings and the window agree. The third closes the quality page and counts the page
 * manager's listeners.
 */
package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.hikconnect.liveplay.base.component.quality.page.QualityFragment;
import com.hikvision.hikconnect.liveplay.base.core.PlayStatus;
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment;
import com.oblatix.player.EZMediaPlayer;
import com.videogo.arouter.LivePlayService;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import unnamed.LocalDeviceManager;
import unnamed.PageManager;
import unnamed.PlayViewManager;
import unnamed.PlayerHost;

/**
 * On the live page of a device's channel: the sound button turns the stream's sound off and on while the stream
 * plays on; the quality button's page switches the channel from its sub stream to its main stream (the level it
 * has is not offered), the phone keeps the channel's new stream and the window plays again. A cloud camera's page
 * offers the qualities it plays in and switches it to HD, which the cloud keeps.
 */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class LiveQualitySoundJobTest {

    @Test
    public void soundTurnsOffAndOnAndQualitySwitchesTheStream() throws Exception {
        // Added through the add screen's path; its first enabled channel starts on stream type 1.
        LocalDevice door = LiveStand.addDevice("Hall", "192.168.1.72");
        ARouter.getInstance().navigation(LivePlayService.class).playDevice(door);
        Activity page = LiveStand.openStarted();
        MainLivePlayFragment fragment = (MainLivePlayFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentById(unnamed.R.id.root_layout);
        ViewGroup bar = fragment.removeCameraList();
        // The first window's controller is read once, so each later assertion sees its state after
        // the taps.
        PlayerHost window = LiveStand.windows(page.getWindow().getDecorView()).get(0).getPlayController();

        UserSteps.tap(LiveStand.button(bar, "SoundComponent2"));
        assertFalse(window.isSoundOn());
        // The player must go on playing while muted.
        assertTrue(player(window).isPlaying());
        assertFalse(sound(player(window)));
        UserSteps.tap(LiveStand.button(bar, "SoundComponent2"));
        assertTrue(window.isSoundOn());
        assertTrue(sound(player(window)));

        // Stream type 1 before the switch; after the tap on the kQuality1 option the stored
        // channel must report 0.
        assertEquals(1, door.getEnabledChannels().get(0).streamType);
        UserSteps.tap(LiveStand.button(bar, "StreamSwitchComponent"));
        // The quality page is a child fragment of the live fragment and is found by its tag.
        View options = fragment.getChildFragmentManager().findFragmentByTag("QualityPortraitFragment").getView();
        // The kQuality3 option must be disabled; the class comment says the level the channel
        // already has is not offered.
        assertFalse(option(options, page.getString(unnamed.R.string.kQuality3)).isEnabled());
        UserSteps.tap(option(options, page.getString(unnamed.R.string.kQuality1)));
        // The device is read again from the manager rather than from door, so the check shows that
        // the new stream type was kept.
        assertEquals(0, LocalDeviceManager.getInstance().getDevice(door.getId()).getEnabledChannels().get(0).streamType);
        // The window's channel must now report video level 2, and the window must be playing
        // again.
        assertEquals(2, window.getChannelItem().getCameraInfoEx().getVideoLevel());
        assertEquals(PlayStatus.PLAYING, window.getPlayStatus());
    }

    @Test
    public void aCloudCameraSwitchesToHighDefinition() throws Exception {
        Devices.Device cube = DeviceEndpoints.devices.create("Q70000001", "ABCDEF", "DS-2CD", 1);
        cube.owner = "quality@example.com";
        cube.name = "Hall";
        cube.qualities = "1-1-1";
        Activity page = LiveStand.openCloudCamera(cube, 1);
        UserSteps.tap(LiveStand.button(LiveStand.bar(page), "StreamSwitchComponent"));
        View options = ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(unnamed.R.id.root_layout)
                .getChildFragmentManager().findFragmentByTag("QualityPortraitFragment").getView();
        assertFalse(option(options, page.getString(unnamed.R.string.fluency_definition)).isEnabled());
        UserSteps.tap(option(options, page.getString(unnamed.R.string.high_definition)));
        // The choice reaches the cloud through a request, so the test polls the device's settings
        // map until the entry reads "2".
        CloudUser.waitFor("HD kept by the cloud", () -> "2".equals(cube.settings.get("1/videoLevel")));
        PlayerHost window = LiveStand.windows(page.getWindow().getDecorView()).get(0).getPlayController();
        // Both conditions are polled together, because the window plays again only after the level
        // change.
        CloudUser.waitFor("HD playing", () -> window.getChannelItem().getCameraInfoEx().getVideoLevel() == 2
                && window.getPlayStatus() == PlayStatus.PLAYING);
    }

    /** Closing the quality page leaves its page manager with no listener of the closed page. */
    @Test
    public void aClosedQualityPageLeavesNoListenerBehind() throws Exception {
        Devices.Device cube = DeviceEndpoints.devices.create("Q70000002", "ABCDEF", "DS-2CD", 1);
        cube.owner = "close@example.com";
        cube.name = "Hall";
        cube.qualities = "1-1-1";
        Activity page = LiveStand.openCloudCamera(cube, 1);
        UserSteps.tap(LiveStand.button(LiveStand.bar(page), "StreamSwitchComponent"));
        Fragment live = ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(unnamed.R.id.root_layout);
        QualityFragment quality = (QualityFragment) live.getChildFragmentManager().findFragmentByTag("QualityPortraitFragment");
        // The page's controller is the manager whose listener list is counted before and after the
        // close.
        PageManager manager = quality.controller;
        Field field = PlayViewManager.class.getDeclaredField("controllerListeners");
        field.setAccessible(true);
        int listening = ((List<?>) field.get(manager)).size();
        UserSteps.tap(quality.getView().findViewById(unnamed.R.id.close_button));
        LiveStand.settle();
        // Once the close has settled, the tag lookup returns null.
        assertEquals(null, live.getChildFragmentManager().findFragmentByTag("QualityPortraitFragment"));
        assertEquals(listening - 1, ((List<?>) field.get(manager)).size());
    }

    private static EZMediaPlayer player(PlayerHost window) throws Exception {
        // getDeclaredField searches only the presenter's runtime class, so a player field
        // inherited from a superclass would not be found.
        Field player = window.getPlayerPresenter().getClass().getDeclaredField("player");
        player.setAccessible(true);
        return (EZMediaPlayer) player.get(window.getPlayerPresenter());
    }

    private static boolean sound(EZMediaPlayer player) throws Exception {
        // The player's own private sound flag is read here, apart from the window's isSoundOn.
        Field sound = EZMediaPlayer.class.getDeclaredField("sound");
        sound.setAccessible(true);
        return sound.getBoolean(player);
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given string exactly,
     * or null when none does.
     */
    private static TextView option(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = option(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
