package com.hikvision.hikconnect.pre.alarmhost.activity;

import static com.elvoro.Laview.CloudUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import cloudserver.PassThroughDevice;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.videogo.widget.pulltorefresh.PullToRefreshRecyclerView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.DeviceManager2;
import unnamed.LocalInfoManager;

/**
 * The alarm host's screen, opened from its card in the device list (the other tests take the card's route as it does):
 * the list shows the sub-system's header, the tabs and its zones; the slider on the header arms the sub-system away and
 * disarms it on the host, and a tap on the state it is in sends nothing.
 */
@RunWith(AppProcessTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AlarmMainActivityTest {

    private static final String SERIAL = "ALARMHOST01";

    @Test
    public void theSliderArmsAwayAndDisarmsTheSubSystem() throws Exception {
        Devices.Device record = DeviceEndpoints.devices.create(SERIAL, "ABCDEF", "DS-19A08", 0);
        record.owner = "hostowner";
        record.support.put("support_defence", 1);
        PassThroughDevice host = host("hostowner");
        Activity screen = CloudUser.openAlarmCard(main);
        RecyclerView list = list(screen);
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

    /** The sub-system picked from the title's list is the one that the slider arms stay. */
    @Test
    public void theSubSystemPickedInTheTitleIsArmedStay() throws Exception {
        PassThroughDevice host = host("stayowner");
        Activity screen = openHost();
        waitFor("sub-system 1's zones", () -> list(screen).getAdapter().getItemCount() == 4);

        UserSteps.tap(screen, R.id.title_tv);
        ListView subSystems = screen.findViewById(R.id.system_list_lv);
        assertEquals(2, subSystems.getAdapter().getCount());
        UserSteps.tapRow(subSystems, 1);
        UserSteps.settle();
        String second = screen.getString(R.string.host_sub_system) + 2;
        waitFor("sub-system 2 shown", () -> second.contentEquals(((TextView) screen.findViewById(R.id.title_tv)).getText())
                && list(screen).getAdapter().getItemCount() == 3);

        tapThird(screen, screen.findViewById(R.id.slide_block_view), 1);
        waitFor("sub-system 2 armed stay", () -> host.subSystem(2).guardType == 2);
        assertEquals(0, host.subSystem(1).guardType);
    }

    /** The zones show their states; a bypass set on a zone's settings is the host's, and the list shows it back. */
    @Test
    public void aZoneShowsItsStateAndIsBypassedFromItsSettings() throws Exception {
        PassThroughDevice host = host("zoneowner");
        host.zone(1).alarm = 1;
        host.zone(2).power = 1;
        Activity screen = openHost();
        RecyclerView list = list(screen);
        waitFor("two zones", () -> list.getAdapter().getItemCount() == 4);
        List<String> rows = CloudUser.rowTexts(list);
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.host_alarm)));
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.host_electricity_low)));

        Activity settings = zoneSettings(screen, list, "Zone 1");
        UserSteps.tap(settings, R.id.defend_bypass);
        waitFor("zone 1 bypassed", () -> host.zone(1).bypassed);
        assertFalse(host.zone(2).bypassed);

        settings.onBackPressed();
        shadowOf(screen).receiveResult(settings.getIntent(),
                shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        String bypass = screen.getString(R.string.host_bypass);
        waitFor("the list shows the bypass", () -> CloudUser.rowTexts(list).contains(bypass));
    }

    /** A zone at fault with low power shows the fault, as it does with normal power. */
    @Test
    public void aZoneAtFaultWithLowPowerShowsTheFault() throws Exception {
        PassThroughDevice host = host("faultowner");
        host.zone(2).alarm = 2;
        host.zone(2).power = 1;
        Activity screen = openHost();
        RecyclerView list = list(screen);
        waitFor("two zones", () -> list.getAdapter().getItemCount() == 4);
        List<String> rows = CloudUser.rowTexts(list);
        assertTrue(rows.toString(), rows.contains(screen.getString(R.string.host_break_down)));
        assertFalse(rows.toString(), rows.contains(screen.getString(R.string.host_bypass)));
    }

    /** The wireless tab lists the output module's relays; a relay's switch turns it on and off on the host. */
    @Test
    public void anOutputIsSwitchedOnAndOff() throws Exception {
        PassThroughDevice host = host("outputowner");
        RecyclerView list = outputsTab(host);

        View relay = Taps.row(list, "Relay 2");
        UserSteps.tap(relay.findViewById(R.id.child_enable_btn));
        waitFor("relay 2 on", () -> host.output(1, 2).on);
        assertFalse(host.output(1, 1).on);
        waitFor("the switch shows it", () -> list.findViewHolderForAdapterPosition(4).itemView
                .findViewById(R.id.child_enable_btn).isActivated());

        UserSteps.tap(Taps.row(list, "Relay 2").findViewById(R.id.child_enable_btn));
        waitFor("relay 2 off", () -> !host.output(1, 2).on);
    }

    /**
     * The sub-system's delays, opened from its header: the entry delay picked is the host's (the exit delay it sends
     * along stays), and the delay screen shows it on return; a delay zone's entry delay is set from its settings.
     */
    @Test
    public void theDelaysAreSetAndReadBack() throws Exception {
        PassThroughDevice host = host("delayowner");
        host.subSystem(1).inDelay = 10;
        host.subSystem(1).outDelay = 20;
        host.zone(1).zoneType = "delayZone";
        Activity screen = openHost();
        RecyclerView list = list(screen);
        waitFor("two zones", () -> list.getAdapter().getItemCount() == 4);

        UserSteps.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delay_layout));
        ActivityController<AlarmHostDelayActivity> delays =
                Robolectric.buildActivity(AlarmHostDelayActivity.class, UserSteps.nextScreen()).setup();
        assertTrue(CloudUser.texts(delays.get()).containsAll(List.of("10s", "20s")));
        UserSteps.tap(delays.get(), R.id.enter_delay_layout);
        delays.pause();
        Activity times = UserSteps.openNext();
        UserSteps.tapRow(times.findViewById(R.id.list_view), 2);
        waitFor("an entry delay of 30 s", () -> host.subSystem(1).inDelay == 30);
        assertEquals(20, host.subSystem(1).outDelay);
        UserSteps.settle();
        times.onBackPressed();
        delays.resume();
        assertTrue(CloudUser.texts(delays.get()).containsAll(List.of("30s", "20s")));

        // a zone's own delays are set where its sub-system has none of its own (its settings show a delay zone's
        // delays then): the sub-system's entry delay taken off, the host's screen opened again
        host.subSystem(1).inDelay = 0;
        Activity plain = openHost();
        RecyclerView zones = list(plain);
        waitFor("two zones", () -> zones.getAdapter().getItemCount() == 4);
        Activity settings = zoneSettings(plain, zones, "Zone 1");
        UserSteps.tap(settings, R.id.enter_delaytime_layout);
        UserSteps.tapRow(UserSteps.openNext().findViewById(R.id.list_view), 3);
        waitFor("zone 1's entry delay of 60 s", () -> host.subSystem(1).inDelay == 60);
        String shown = com.videogo.util.Utils.formatDelayTime(60);
        waitFor("the zone's settings show it", () -> CloudUser.texts(settings).contains(shown));
    }

    /**
     * A zone's type, detector type and name set on its settings are the host's, and the settings read them back; an
     * empty name is refused. The zone's detector bound to a camera of the account: the host holds the camera.
     */
    @Test
    public void aZoneTypeDetectorAndNameAreSetAndReadBack() throws Exception {
        Devices.Device camera = DeviceEndpoints.devices.create("BINDCAM01", "ABCDEF", "DS-2CD2", 1);
        camera.owner = "detectorowner";
        camera.name = "Porch";
        PassThroughDevice host = host("detectorowner");
        waitFor("the camera in the account's list", () -> DeviceManager2.getInstance().getDeviceBySerial("BINDCAM01") != null);
        host.zoneTypes = "instantZone,delayZone,perimeterZone";
        host.zone(1).zoneType = "instantZone";
        host.detectorTypes = "passiveInfraredDetector,smokeDetector,magneticContact";
        host.zone(1).detectorType = "passiveInfraredDetector";
        Activity screen = openHost();
        RecyclerView list = list(screen);
        waitFor("two zones", () -> list.getAdapter().getItemCount() == 4);

        Activity settings = zoneSettings(screen, list, "Zone 1");
        pickSecondType(settings, R.id.defend_type_layout, () -> "delayZone".equals(host.zone(1).zoneType));
        String delayZone = settings.getString(R.string.hostdef_delay_zone);
        waitFor("the settings show the delay zone", () -> CloudUser.texts(settings).contains(delayZone));
        pickSecondType(settings, R.id.detector_type_layout, () -> "smokeDetector".equals(host.zone(1).detectorType));
        assertTrue(CloudUser.texts(settings).contains(settings.getString(R.string.hostdet_smoke_detector)));

        UserSteps.tap(settings, R.id.connect_ipc_layout);
        Activity bind = UserSteps.openNext();
        Taps.tap(bind.findViewById(R.id.llyDevices), "Porch");
        UserSteps.drawFor(bind, 600);
        UserSteps.tap(bind, R.id.btnOperate);
        waitFor("zone 1 bound to the camera on the host", () -> "BINDCAM01".equals(host.zone(1).linkedSerial));
        assertEquals(1, host.zone(1).linkedChannel);
        assertEquals(null, host.zone(2).linkedSerial);
        waitFor("the settings show the camera", () -> CloudUser.texts(settings).contains("Porch"));

        UserSteps.tap(settings, R.id.device_info_layout);
        Activity name = UserSteps.openNext();
        UserSteps.type(name, R.id.name_text, " ");
        UserSteps.tap(UserSteps.titleButton(name));
        assertFalse("an empty name is refused", name.isFinishing());
        assertEquals("Zone 1", host.zone(1).name);
        UserSteps.type(name, R.id.name_text, "Front door");
        UserSteps.tap(UserSteps.titleButton(name));
        waitFor("zone 1 renamed on the host", () -> "Front door".equals(host.zone(1).name));
        waitFor("the name screen closes", name::isFinishing);
        shadowOf(settings).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertTrue(CloudUser.texts(settings).contains("Front door"));
        assertEquals("Zone 2", host.zone(2).name);
    }

    /** A relay of a wireless output module, renamed on the module's settings: the host holds the name. */
    @Test
    public void aWirelessRelayIsRenamed() throws Exception {
        PassThroughDevice host = host("relayowner");
        RecyclerView list = outputsTab(host);

        Taps.row(list, "Relay 1");
        UserSteps.tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.setting_icon));
        Activity module = UserSteps.openNext();
        ListView relays = module.findViewById(R.id.list_view);
        assertEquals(2, relays.getAdapter().getCount());
        UserSteps.tapRow(relays, 1);
        Activity name = UserSteps.openNext();
        UserSteps.type(name, R.id.name_text, "Garden light");
        UserSteps.tap(UserSteps.titleButton(name));
        waitFor("relay 2 renamed on the host", () -> "Garden light".equals(host.output(1, 2).name));
        assertEquals("Relay 1", host.output(1, 1).name);
        waitFor("the name screen closes", name::isFinishing);
        shadowOf(module).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("Garden light", relays.getAdapter().getItem(1));
    }

    /** The main screen the sign-in opened. */
    private static Activity main;

    /** A host with two sub-systems, two zones in the first, for a new account signed in. */
    private static PassThroughDevice host(String user) throws Exception {
        main = CloudUser.signIn(user);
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
        return host;
    }

    /** The host's screen, opened as the device list opens it. */
    private static Activity openHost() throws Exception {
        LocalInfoManager.getInstance().setPushToken(SERIAL);
        ARouter.getInstance().build("/device/alarm/alarmMainActivity")
                .withString("com.videogo.EXTRA_DEVICE_ID", SERIAL).navigation();
        return UserSteps.openNext();
    }

    /** The host's output module with two relays; its screen opened on the wireless tab, which lists them. */
    private static RecyclerView outputsTab(PassThroughDevice host) throws Exception {
        for (int id = 1; id <= 2; id++) {
            PassThroughDevice.Output output = new PassThroughDevice.Output();
            output.module = 1;
            output.id = id;
            output.name = "Relay " + id;
            host.outputs.add(output);
        }
        RecyclerView list = list(openHost());
        waitFor("two zones", () -> list.getAdapter().getItemCount() == 4);
        UserSteps.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.wireless_device_list_tab));
        waitFor("the module and its two relays", () -> list.getAdapter().getItemCount() == 5);
        return list;
    }

    /** The type list opened from the settings' row, its second type picked and held by the host, the result handed back. */
    private static void pickSecondType(Activity settings, int row, java.util.function.BooleanSupplier held) throws Exception {
        UserSteps.tap(settings, row);
        Activity types = UserSteps.openNext();
        ListView typeList = types.findViewById(R.id.detector_type_lv);
        waitFor("three types", () -> typeList.getAdapter().getCount() == 3);
        UserSteps.tapRow(typeList, 1);
        waitFor("the type held by the host", held);
        UserSteps.settle();
        types.onBackPressed();
        shadowOf(settings).receiveResult(types.getIntent(),
                shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
    }

    private static RecyclerView list(Activity screen) {
        return ((PullToRefreshRecyclerView) screen.findViewById(R.id.refresh_layout)).getRefreshableView();
    }

    /** The settings of the zone, opened from its row's settings button and loaded. */
    private static Activity zoneSettings(Activity screen, RecyclerView list, String zone) throws Exception {
        UserSteps.tap(Taps.row(list, zone).findViewById(R.id.defend_setting));
        Activity settings = UserSteps.openNext();
        waitFor("the zone's settings", () -> CloudUser.texts(settings).contains(zone));
        return settings;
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
