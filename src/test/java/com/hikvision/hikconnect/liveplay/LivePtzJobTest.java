package com.hikvision.hikconnect.liveplay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.hikvision.hikconnect.liveplay.base.component.ptz.widget.PtzControlCircle;
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment;
import com.hikvision.netsdk.HCNetSDK;
import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.LivePlayService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import unnamed.CameraManager;

/** A cloud camera that supports PTZ, opened from the device list into live view: its PTZ pad moves the camera. */
@RunWith(AppProcessTestRunner.class)
@Config(shadows = ShadowHardwareTextureView.class)
public class LivePtzJobTest {

    @Test
    public void thePadMovesTheCamera() throws Exception {
        Devices.Device dome = DeviceEndpoints.devices.create("L70000001", "ABCDEF", "DS-2DE", 2);
        dome.owner = "ptz@example.com";
        dome.name = "Dome";
        dome.support.put("support_ptz", 1);

        Activity main = CloudUser.signIn("ptz@example.com");
        RecyclerView list = CloudUser.find(main.getWindow().getDecorView(), RecyclerView.class);
        CloudUser.waitFor("the cameras", () -> CloudUser.rowTexts(list).contains("Dome 2"));
        // what the list's channel row does (onChannelClicked): the camera handed to the live page
        ARouter.getInstance().navigation(LivePlayService.class).addCamera(CameraManager.getInstance().findCamera(dome.serial, 2));
        Activity page = LiveStand.openStarted();
        MainLivePlayFragment fragment = (MainLivePlayFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentById(unnamed.R.id.root_layout);
        ViewGroup bar = fragment.removeCameraList();
        LiveStand.button(bar, "PtzComponent2").performClick();
        LiveStand.settle();

        PtzControlCircle pad = CloudUser.find(page.getWindow().getDecorView(), PtzControlCircle.class);
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, pad.getHeight() / 2f - 3);
        LiveStand.settle();
        // a press off the pad's centre (the pad's art is a small placeholder: its touch area is that small)
        String moving = HCNetSDK.getInstance().ptzOf(dome.ip, dome.port);
        assertEquals("2:0", moving);
        touch(pad, MotionEvent.ACTION_UP, pad.getWidth() / 2f, pad.getHeight() / 2f - 3);
        LiveStand.settle();
        assertEquals(null, HCNetSDK.getInstance().ptzOf(dome.ip, dome.port));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
