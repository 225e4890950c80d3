package com.hikvision.hikconnect.liveplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import unnamed.LocalDeviceBusinessImpl;
import unnamed.LocalDeviceManager;

/** What the live jobs start from: devices added on the phone as its add screen adds them, and the screens they open. */
final class LiveStand {

    private LiveStand() {
    }

    /** A device of the phone's list, added and checked as the add screen's task does it (name, address, user, password). */
    static LocalDevice addDevice(String name, String address) {
        LocalDevice device = new LocalDevice();
        device.setName(name);
        device.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
        device.setAddress(address);
        device.port = 8000;
        device.mediaPort = 7071;
        device.setModel("admin");
        device.setDeviceToken("abc12345");
        device.setSavedPassword("");
        if (!LocalDeviceManager.getInstance().addDevice(device)) {
            throw new AssertionError("device not added");
        }
        LocalDeviceBusinessImpl.getInstance().login(device);
        if (!LocalDeviceBusinessImpl.getInstance().isDeviceOnline(device)) {
            throw new AssertionError("device not reached");
        }
        LocalDeviceBusinessImpl.getInstance().logout(device);
        return device;
    }

    /** The phone's storage: mounted, with room (Robolectric has no external storage folder and reports no free space). */
    static void phoneStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        ShadowStatFs.registerStats(storage, 1 << 20, 1 << 19, 1 << 19);
    }

    /**
     * Opens the screen that the program last started, once it has started one: a page started on a request's answer
     * (the alarm output page) comes later than a settle, and until then the last start is the live page's permission
     * request, which names no screen.
     */
    static Activity openStarted() throws Exception {
        com.elvoro.Laview.CloudUser.waitFor("a screen started", () -> {
            Intent last = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return last != null && last.getComponent() != null;
        });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs what the main looper has queued, with time for the stand-ins' threads to post back. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    static List<LivePlayView> windows(View view) {
        List<LivePlayView> found = new ArrayList<>();
        collect(view, found);
        return found;
    }

    private static void collect(View view, List<LivePlayView> found) {
        if (view instanceof LivePlayView) {
            found.add((LivePlayView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * The operation bar's button that the named component made, brought into view as a user swipes the bar (it scrolls
     * sideways when its buttons are wider than the screen).
     */
    static View button(ViewGroup bar, String component) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            View button = bar.getChildAt(i);
            if (component.equals(button.getTag(unnamed.R.id.tag_key_path))) {
                if (bar.getParent() instanceof android.widget.HorizontalScrollView) {
                    View strip = (View) bar.getParent();
                    strip.scrollTo(Math.max(0, button.getLeft() + button.getWidth() / 2 - strip.getWidth() / 2), 0);
                }
                return button;
            }
        }
        throw new AssertionError("no button of " + component);
    }

    /**
     * Signs the owner of a cloud device in and hands its camera to the live page as the device list's channel row does
     * (onChannelClicked); the live page, opened.
     */
    static Activity openCloudCamera(cloudserver.Devices.Device device, int channel) throws Exception {
        Activity main = com.elvoro.Laview.CloudUser.signIn(device.owner);
        android.support.v7.widget.RecyclerView list = com.elvoro.Laview.CloudUser.find(main.getWindow().getDecorView(),
                android.support.v7.widget.RecyclerView.class);
        String name = device.cameraName(channel);
        com.elvoro.Laview.CloudUser.waitFor("the cameras", () -> com.elvoro.Laview.CloudUser.rowTexts(list).contains(name));
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(com.videogo.arouter.LivePlayService.class)
                .addCamera(unnamed.CameraManager.getInstance().findCamera(device.serial, channel));
        return openStarted();
    }

    /** The live page's operation bar (its component buttons). */
    static ViewGroup bar(Activity page) {
        return ((com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment) ((android.support.v4.app.FragmentActivity) page)
                .getSupportFragmentManager().findFragmentById(unnamed.R.id.root_layout)).removeCameraList();
    }
}
