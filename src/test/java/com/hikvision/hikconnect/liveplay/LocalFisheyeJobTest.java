package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.UserSteps;
import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_PREVIEW_DISPLAYCFG;
import com.videogo.arouter.LivePlayService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The live page's fisheye button on a device of the phone's list: the device is asked for its camera's mount type over
 * the network SDK; a ceiling mount (1) opens the fisheye page, whose mode reaches the window's player, any other
 * mount refuses with the app's message.
 */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class LocalFisheyeJobTest {

    @Test
    public void theDevicesMountTypeDecidesTheFisheyePage() throws Exception {
        LocalDevice wall = LiveStand.addDevice("Porch", "192.168.1.72");
        LocalDevice ceiling = LiveStand.addDevice("Hall", "192.168.1.73");
        mount("192.168.1.72", 2);
        mount("192.168.1.73", 1);

        View page = fisheyeTapped(wall);
        assertEquals(page.getContext().getString(unnamed.R.string.kNetDvrErrorNoOperation),
                ShadowToast.getTextOfLatestToast());
        assertNull(page.findViewById(unnamed.R.id.panorama360_button));

        ShadowToast.reset();
        page = fisheyeTapped(ceiling);
        assertNull(ShadowToast.getTextOfLatestToast());
        View panorama = page.findViewById(unnamed.R.id.panorama360_button);
        UserSteps.tap(panorama);
        assertTrue(panorama.isSelected());
        assertEquals(2, LiveStand.windows(page).get(0).getPlayController().getPlayerPresenter().fecPlayer
                .getFECCorrectType());
    }

    /** The device's camera mounted so (kept by the device, as its own setup sets it). */
    private static void mount(String address, int type) {
        HCNetSDK sdk = HCNetSDK.getInstance();
        int user = sdk.NET_DVR_Login_V30(address, 8000, "admin", "abc12345", null);
        NET_DVR_PREVIEW_DISPLAYCFG config = new NET_DVR_PREVIEW_DISPLAYCFG();
        config.byMountType = (byte) type;
        assertTrue(sdk.NET_DVR_SetDVRConfig(user, 3211, 1, config));
        sdk.NET_DVR_Logout_V30(user);
    }

    /** The device's live page, as its row in the device list opens it, and its fisheye button tapped. */
    private static View fisheyeTapped(LocalDevice device) throws Exception {
        ARouter.getInstance().navigation(LivePlayService.class).playDevice(device);
        Activity live = LiveStand.openStarted();
        View fisheye = LiveStand.button(LiveStand.bar(live), "FisheyeHolder");
        assertTrue(fisheye.isEnabled());
        UserSteps.tap(fisheye);
        return live.getWindow().getDecorView();
    }
}
