package com.hikvision.hikconnect.remoteplayback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.hikvision.hikconnect.cameralist.playback.line.page.PlaybackLineChannelListActivity;
import com.hikvision.hikconnect.cameralist.playback.line.page.PlaybackLineChannelListFragment;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackSearchEnum;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.videogo.device.DeviceInfoEx;
import java.io.Serializable;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import unnamed.DeviceManager2;

/**
 * A cloud camera's playback on a day on which it recorded nothing: the playback page says there is no recording.
 */
@RunWith(AppProcessTestRunner.class)
public class NoRecordDayJobTest {

    @Test
    public void aDayWithoutRecordingsSaysSo() throws Exception {
        Devices.Device camera = DeviceEndpoints.devices.create("C30000001", "ABCDEF", "DS-2CD3", 1);
        camera.owner = "days@example.com";
        camera.name = "Porch";
        camera.itemFields.put("diskNum", 1);

        CloudUser.signIn("days@example.com");
        CloudUser.waitFor("the account's devices", () -> DeviceManager2.getInstance().getDeviceBySerial("C30000001") != null);
        Activity page = openPlayback(DeviceManager2.getInstance().getDeviceBySerial("C30000001"));
        aPlayBackControl control = control(page);
        CloudUser.waitFor("the search's end", () -> control.searchStatus != PlayBackSearchEnum.PLAYBACK_SEARCHING);
        assertEquals(PlayBackSearchEnum.PLAYBACK_SEARCH_NONE, control.searchStatus);
        TextView failure = page.findViewById(unnamed.R.id.play_failure_tv);
        assertEquals(page.getString(unnamed.R.string.remoteplayback_norecordfile), failure.getText().toString());
    }

    private static aPlayBackControl control(Activity page) throws Exception {
        java.lang.reflect.Field map = page.getClass().getDeclaredField("controlMap");
        map.setAccessible(true);
        return (aPlayBackControl) ((java.util.Map<?, ?>) map.get(page)).values().iterator().next();
    }

    /** The home list's playback button, then the camera and "start" in the playback list. */
    private static Activity openPlayback(DeviceInfoEx device) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackLineChannelListActivity.class);
        intent.putExtra("com.videogo.EXTRA_PLAYBACK_DATE", (Serializable) Calendar.getInstance());
        intent.putExtra("isCreatedPlayback", true);
        FragmentActivity list = Robolectric.buildActivity(PlaybackLineChannelListActivity.class, intent).setup().get();
        Taps.settle(list);
        PlaybackLineChannelListFragment fragment = (PlaybackLineChannelListFragment) list.getSupportFragmentManager()
                .findFragmentById(unnamed.R.id.camera_list_layout);
        fragment.onChannelClicked(device, device.getCameraList().get(0));
        fragment.getView().findViewById(unnamed.R.id.start_playback_layout).performClick();
        return Taps.follow();
    }
}
