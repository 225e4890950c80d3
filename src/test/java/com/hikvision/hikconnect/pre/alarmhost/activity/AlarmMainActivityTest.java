package com.hikvision.hikconnect.pre.alarmhost.activity;

import static com.elvoro.Laview.CloudUser.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import cloudserver.PassThroughDevice;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.videogo.widget.pulltorefresh.PullToRefreshRecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import unnamed.LocalInfoManager;

/**
 * The alarm host's screen, opened as the device list opens it: the list shows the sub-system's header, the tabs and
 * its zones; the slider on the header arms the sub-system away and disarms it on the host, and a tap on the state it
 * is in sends nothing.
 */
@RunWith(AppProcessTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AlarmMainActivityTest {

    private static final String SERIAL = "ALARMHOST01";

    @Test
    public void theSliderArmsAwayAndDisarmsTheSubSystem() throws Exception {
        CloudUser.signIn("hostowner");
        PassThroughDevice host = PassThroughDevice.add(SERIAL, PassThroughDevice.ALARM_HOST);
        for (int id = 1; id <= 2; id++) {
            PassThroughDevice.SubSystem subSystem = new PassThroughDevice.SubSystem();
            subSystem.id = id;
            host.subSystems.add(subSystem);
            PassThroughDevice.Zone zone = new PassThroughDevice.Zone();
            zone.id = id;
            zone.subSystem = 1;
            zone.name = "Zone " + id;
            host.zones.add(zone);
        }
        LocalInfoManager.getInstance().setPushToken(SERIAL);
        ARouter.getInstance().build("/device/alarm/alarmMainActivity")
                .withString("com.videogo.EXTRA_DEVICE_ID", SERIAL).navigation();
        Activity screen = UserSteps.openNext();
        RecyclerView list = ((PullToRefreshRecyclerView) screen.findViewById(R.id.refresh_layout)).getRefreshableView();
        waitFor("the header, the tabs and two zones", () -> list.getAdapter().getItemCount() == 4);

        View slider = screen.findViewById(R.id.slide_block_view);
        tapThird(screen, slider, 2);
        UserSteps.settle();
        assertEquals("a tap on the state the sub-system is in sends nothing", 0, host.subSystem(1).guardType);

        tapThird(screen, slider, 0);
        waitFor("sub-system 1 armed away", () -> host.subSystem(1).guardType == 1);
        assertEquals(0, host.subSystem(2).guardType);

        tapThird(screen, slider, 2);
        waitFor("sub-system 1 disarmed", () -> host.subSystem(1).guardType == 0);
    }

    /** A user's tap on the slider's third (away, stay, disarmed), on the screen as it is drawn. */
    private static void tapThird(Activity screen, View slider, int third) throws InterruptedException {
        View decor = screen.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        slider.getLocationInWindow(at);
        float x = at[0] + slider.getWidth() * (2 * third + 1) / 6f;
        float y = at[1] + slider.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        decor.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        decor.dispatchTouchEvent(up);
        UserSteps.settle();
    }
}
