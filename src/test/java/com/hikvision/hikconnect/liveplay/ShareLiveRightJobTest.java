package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import cloudserver.DeviceEndpoints;
import cloudserver.DeviceListEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView;
import com.hikvision.hikconnect.liveplay.base.core.PlayStatus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * A camera shared without the live view right (only playback and messages): accepted by the account it was given
 * to and opened from its list, the live page says the share doesn't allow it.
 */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class ShareLiveRightJobTest {

    @Test
    public void aShareWithoutTheLiveRightIsRefusedWithTheSharesMessage() throws Exception {
        Devices.Device shop = DeviceEndpoints.devices.create("S40000001", "GHIJKL", "DS-2CD2", 1);
        shop.owner = "owner@example.com";
        shop.name = "Shop";
        DeviceListEndpoints.share(shop, "guest@example.com", 2 | 4);
        // a camera of the guest's own: the home tab shows the share notice above its list of devices
        Devices.Device hall = DeviceEndpoints.devices.create("S40000002", "ABCDEF", "DS-2CD2", 1);
        hall.owner = "guest@example.com";
        hall.name = "Hall";

        Activity main = CloudUser.signIn("guest@example.com");
        View head = main.findViewById(R.id.share_head_layout);
        CloudUser.waitFor("the share notice", head::isShown);
        UserSteps.tap(head);
        Activity shares = UserSteps.openNext();
        UserSteps.tap(((View) Taps.find(shares.getWindow().getDecorView(), "Shop").getParent()).findViewById(R.id.accept));
        CloudUser.waitFor("the share accepted", () -> shop.sharedWith.contains("guest@example.com"));
        shares.finish();
        RecyclerView list = CloudUser.find(main.getWindow().getDecorView(), RecyclerView.class);
        CloudUser.waitFor("the shared camera in the list", () -> CloudUser.rowTexts(list).contains("Shop"));

        // the camera's tile
        UserSteps.tap(LiveStand.channelTile(list, shop, 1));
        Activity page = LiveStand.openStarted();
        LivePlayView window = LiveStand.windows(page.getWindow().getDecorView()).get(0);
        TextView failure = window.findViewById(unnamed.R.id.play_failure_text);
        // (the window's failure text, as onError sets it: each layout pass of the page starts its stopped windows
        // again, LivePlayFragment's onLayoutListener, so the failure is shown only between two starts)
        String message = page.getString(unnamed.R.string.realplay_share_no_permission);
        CloudUser.waitFor("the share's message", () -> message.contentEquals(failure.getText()));
        assertNotEquals(PlayStatus.PLAYING, window.getPlayController().getPlayStatus());
    }
}
