/*
 * Checks that a device row of the home list, shown in line mode, opens a floating live view over
 * the list that plays each of the device's cameras and goes away on close. The device is created
 * with 2 as its last argument and two play windows are expected, each in the playing state. The
 * find helper walks the fragment tree depth first to reach the home list fragment.
 */
package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.cameralist.home.line.page.HomeLineChannelListFragment;
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView;
import com.hikvision.hikconnect.liveplay.floating.page.FloatingLivePlayFragment;
import com.hikvision.hikconnect.liveplay.base.core.PlayStatus;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import unnamed.DeviceManager2;
import unnamed.R;
import unnamed.TypedPreference;

/** A device's row tapped in the home list opens the floating window over the list, which plays its cameras; close. */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class FloatingLiveJobTest {

    @Test
    public void aDeviceRowPlaysItsCamerasInTheFloatingWindow() throws Exception {
        Devices.Device nvr = DeviceEndpoints.devices.create("F30000001", "ABCDEF", "DS-7604", 2);
        nvr.owner = "float@example.com";
        nvr.name = "Shop";
        // the home list in its line mode, as the user chose it before (the title bar's mode button)
        TypedPreference.HOME_CHANNEL_LIST_MODE.setValue(1);
        Activity main = CloudUser.signIn("float@example.com");
        CloudUser.waitFor("the device", () -> DeviceManager2.getInstance().getDeviceBySerial(nvr.serial) != null);
        // Lets the list finish loading before its fragment is searched.
        LiveStand.settle();

        HomeLineChannelListFragment home = find(((FragmentActivity) main).getSupportFragmentManager().getFragments(),
                HomeLineChannelListFragment.class);
        // what the device's row does when tapped (its listener's onDeviceDelete)
        home.onDeviceDelete(DeviceManager2.getInstance().getDeviceBySerial(nvr.serial));
        LiveStand.settle();
        // The floating fragment is a child of the home fragment, held in its float dialog
        // container.
        FloatingLivePlayFragment floating = (FloatingLivePlayFragment) home.getChildFragmentManager()
                .findFragmentById(R.id.float_dialog_layout);
        List<LivePlayView> windows = LiveStand.windows(floating.getView());
        assertEquals(2, windows.size());
        for (LivePlayView window : windows) {
            assertEquals(PlayStatus.PLAYING, window.getPlayController().getPlayStatus());
        }

        // The close button removes the fragment from that container, so the lookup returns null.
        UserSteps.tap(floating.getView().findViewById(R.id.close_button));
        assertEquals(null, home.getChildFragmentManager().findFragmentById(R.id.float_dialog_layout));
    }

    /**
     * Depth-first search: each fragment is tested before its children, and the first match in list
     * order is returned; null when no fragment in the tree has the type.
     */
    private static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inner = find(fragment.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
