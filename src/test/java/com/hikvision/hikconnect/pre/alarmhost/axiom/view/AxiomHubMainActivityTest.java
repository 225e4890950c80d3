/*
 * Drives the hub's screens as a user would and checks each step against the fields of the
 * pass-through hub, which the screens change. Each test first builds the hub's state (its
 * sub-systems, zones and outputs, or its sub-system times), and the first test also adds cloud
 * device records. It then opens the hub screen, either from the alarm card or by its route once
 * AlarmHostCache's current serial is set. Where one screen opens another for a result, the result
 * is handed back by hand with receiveResult before the hub is checked. The two helpers find views
 * inside the pager's and the tabs' fragments and throw an AssertionError when none matches.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import static com.elvoro.Laview.CloudUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import cloudserver.PassThroughDevice;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.StringUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.AlarmHostCache;
import unnamed.DeviceManager2;

/**
 * The axiom hub's screen, opened from its card in the device list (the times test takes the card's route as it does):
 * its sub-system's page arms it stay and away and disarms it on the hub, and the second sub-system's page, swiped to,
 * arms that one; its zone list shows the hub's zones with their alarm and low battery, and a zone's settings bypass it,
 * rename it (an empty name is refused on the name screen), set its type and bind its detector to a camera; the wireless tab's output module opens its settings, where an output
 * is switched on and off on the hub, and an output's own settings rename it and set what turns it on and for how long;
 * the module removed leaves the hub and the tab; the sub-system's times are set from its page, and a sub-system the hub
 * holds no times for says so.
 */
@RunWith(AppProcessTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AxiomHubMainActivityTest {

    /**
     * The device record, the pass-through hub and the cache's current serial all use this serial,
     * so they name the same hub.
     */
    private static final String SERIAL = "AXIOMHUB01";

    @Test
    public void theHubIsArmedAndItsZoneBypassedRenamedAndTyped() throws Exception {
        // The hub's cloud record, owned by the user signed in below, with support_defence set to
        // 1.
        Devices.Device record = DeviceEndpoints.devices.create(SERIAL, "ABCDEF", "DS-PWA32", 0);
        record.owner = "hubowner";
        record.support.put("support_defence", 1);
        // A second device in the same account, named Gate, is the camera that zone 2 is bound to
        // later.
        Devices.Device camera = DeviceEndpoints.devices.create("BINDCAM02", "ABCDEF", "DS-2CD2", 1);
        camera.owner = "hubowner";
        camera.name = "Gate";
        Activity main = CloudUser.signIn("hubowner");
        // The later checks read this hub's fields to see what the screens changed.
        PassThroughDevice hub = PassThroughDevice.add(SERIAL, PassThroughDevice.AXIOM_HUB);
        // The order matters: row 2 of the type list picked below is the third entry, Perimeter.
        hub.zoneTypes = "Instant,Delay,Perimeter";
        // Row 0 of the output's linkage list, picked later, leaves the hub at alarm, the first
        // entry here.
        hub.linkages = "alarm,manualCtrl";
        hub.durationMax = 900;
        // Two of each, with equal starting values: sub-systems 1 and 2, zones Hall 1 and Hall 2,
        // and outputs Relay 1 and Relay 2. A check on id 1 against id 2 then shows that a change
        // reached only the one chosen.
        for (int id = 1; id <= 2; id++) {
            PassThroughDevice.SubSystem subSystem = new PassThroughDevice.SubSystem();
            subSystem.id = id;
            hub.subSystems.add(subSystem);
            PassThroughDevice.Zone zone = new PassThroughDevice.Zone();
            zone.id = id;
            // Both zones sit in sub-system 1, and the zone list shows both.
            zone.subSystem = 1;
            zone.name = "Hall " + id;
            zone.zoneType = "Instant";
            hub.zones.add(zone);
            PassThroughDevice.Output output = new PassThroughDevice.Output();
            // Both outputs share module 1, so the wireless tab lists one module that holds two
            // outputs.
            output.module = 1;
            output.id = id;
            output.name = "Relay " + id;
            output.linkage = "manualCtrl";
            output.duration = 5;
            hub.outputs.add(output);
        }
        // Zone 1 is in alarm and zone 2 has low power; the list rows below show these as the alarm
        // and battery labels.
        hub.zone(1).alarm = 1;
        hub.zone(2).power = 1;
        Activity screen = CloudUser.openAlarmCard(main);
        waitFor("the sub-system's page", () -> screen.findViewById(R.id.tv_arm_home) != null);

        // Each arm button sets guardType on sub-system 1 only: 2 for stay, 1 for away and 0 for
        // disarmed, while sub-system 2 stays at 0.
        UserSteps.tap(screen, R.id.tv_arm_home);
        waitFor("sub-system 1 armed stay", () -> hub.subSystem(1).guardType == 2);
        UserSteps.tap(screen, R.id.tv_arm_outside);
        waitFor("sub-system 1 armed away", () -> hub.subSystem(1).guardType == 1);
        assertEquals(0, hub.subSystem(2).guardType);
        UserSteps.tap(screen, R.id.tv_arm_removal);
        waitFor("sub-system 1 disarmed", () -> hub.subSystem(1).guardType == 0);

        ((ViewPager) screen.findViewById(R.id.view_pager_subsystem)).setCurrentItem(1);
        UserSteps.drawFor(screen, 600); // the pager's slide to the page runs as the screen is drawn
        // The page is found by its subsystem_id argument rather than by position, so the tap lands
        // on sub-system 2's own button.
        View second = subSystemPage((FragmentActivity) screen, 2);
        UserSteps.tap(second.findViewById(R.id.tv_arm_home));
        waitFor("sub-system 2 armed stay", () -> hub.subSystem(2).guardType == 2);
        assertEquals(0, hub.subSystem(1).guardType);
        // The button of the current arm state is marked selected on that page.
        assertTrue("its page shows it", second.findViewById(R.id.tv_arm_home).isSelected());

        // The zone and wireless tabs use the same list id, so shownList takes the one that is
        // visible.
        UserSteps.tap(screen, R.id.tv_zone);
        RecyclerView zones = shownList((FragmentActivity) screen);
        // The adapter can still be null while the zones load, so null is checked before the count.
        waitFor("the hub's two zones", () -> zones.getAdapter() != null && zones.getAdapter().getItemCount() == 2);
        assertTrue(CloudUser.rowTexts(zones).contains("Hall 2"));
        View hall1 = Taps.row(zones, "Hall 1"), hall2 = Taps.row(zones, "Hall 2");
        // Each row shows only its own state: alarm for Hall 1 and battery for Hall 2, with the
        // other label gone.
        assertEquals("zone 1 shows its alarm", View.VISIBLE, hall1.findViewById(R.id.tv_alarm_status).getVisibility());
        assertEquals(View.GONE, hall1.findViewById(R.id.tv_battery_status).getVisibility());
        assertEquals("zone 2 shows its low battery", View.VISIBLE, hall2.findViewById(R.id.tv_battery_status).getVisibility());
        assertEquals(View.GONE, hall2.findViewById(R.id.tv_alarm_status).getVisibility());

        // Opens Hall 2's settings; each change after this must reach zone 2 only, and zone 1 is
        // checked unchanged.
        Taps.tap(zones, "Hall 2");
        Activity settings = UserSteps.openNext();
        waitFor("the zone's settings", () -> CloudUser.texts(settings).contains("Hall 2"));
        UserSteps.tap(settings, R.id.iv_bypass);
        waitFor("zone 2 bypassed", () -> hub.zone(2).bypassed);
        assertFalse(hub.zone(1).bypassed);

        UserSteps.tap(settings, R.id.device_info_layout);
        Activity name = UserSteps.openNext();
        // An empty name keeps the name screen open; only the second, non-empty name finishes it.
        UserSteps.type(name, R.id.et_name, "");
        UserSteps.tap(UserSteps.titleButton(name));
        assertFalse("an empty name is refused", name.isFinishing());
        UserSteps.type(name, R.id.et_name, "Back door");
        UserSteps.tap(UserSteps.titleButton(name));
        // The name screen's result is passed to the settings with receiveResult, and the hub's
        // rename is checked only after that.
        shadowOf(settings).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        waitFor("zone 2 renamed on the hub", () -> "Back door".equals(hub.zone(2).name));
        waitFor("the settings show the name", () -> CloudUser.texts(settings).contains("Back door"));

        UserSteps.tap(settings, R.id.ly_defend_type_layout);
        Activity types = UserSteps.openNext();
        // Row 2 is Perimeter, the third of zoneTypes; pressing back returns the choice as the
        // screen's result.
        UserSteps.tapRow(types.findViewById(R.id.lv_zone_type), 2);
        types.onBackPressed();
        shadowOf(settings).receiveResult(types.getIntent(), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        waitFor("zone 2 a perimeter zone on the hub", () -> "Perimeter".equals(hub.zone(2).zoneType));
        assertEquals("Instant", hub.zone(1).zoneType);
        // The settings show the type by its string resource, not by the hub's Perimeter value.
        String perimeter = settings.getString(R.string.hostdef_perimeter_zone);
        waitFor("the settings show it", () -> CloudUser.texts(settings).contains(perimeter));

        // Waits until DeviceManager2 holds the camera before opening the bind screen, where it is
        // picked by the name Gate.
        waitFor("the camera in the account", () -> DeviceManager2.getInstance().getDeviceBySerial("BINDCAM02") != null);
        UserSteps.tap(settings, R.id.ly_connect_ipc);
        Activity bind = UserSteps.openNext();
        Taps.tap(bind.findViewById(R.id.llyDevices), "Gate");
        UserSteps.drawFor(bind, 600);
        UserSteps.tap(bind, R.id.btnOperate);
        shadowOf(settings).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // Binding sets zone 2's linkedSerial and channel 1; zone 1 keeps no camera.
        waitFor("zone 2 bound to the camera on the hub", () -> "BINDCAM02".equals(hub.zone(2).linkedSerial));
        assertEquals(1, hub.zone(2).linkedChannel);
        assertEquals(null, hub.zone(1).linkedSerial);
        waitFor("the settings show the camera", () -> CloudUser.texts(settings).contains("Gate"));

        // Wireless tab: the two outputs on module 1 give a single row.
        UserSteps.tap(screen, R.id.tv_wireless_device);
        RecyclerView wireless = shownList((FragmentActivity) screen);
        waitFor("the hub's output module", () -> wireless.getAdapter() != null && wireless.getAdapter().getItemCount() == 1);
        // Row 0, the only module, opens the module's settings with its outputs listed.
        UserSteps.tap(wireless.findViewHolderForAdapterPosition(0).itemView);
        Activity module = UserSteps.openNext();
        ListView relays = module.findViewById(R.id.list_view);
        waitFor("its two outputs", () -> CloudUser.texts(module).containsAll(java.util.List.of("Relay 1", "Relay 2")));
        // The second child's switch turns output 2 on, then off after settling, while output 1
        // stays off.
        UserSteps.tap(relays.getChildAt(1).findViewById(R.id.alarm_output_switch));
        waitFor("output 2 on on the hub", () -> hub.outputs.get(1).on);
        assertFalse(hub.outputs.get(0).on);
        UserSteps.settle();
        UserSteps.tap(relays.getChildAt(1).findViewById(R.id.alarm_output_switch));
        waitFor("output 2 off on the hub", () -> !hub.outputs.get(1).on);

        assertTrue(relays.getChildAt(0).isShown());
        // Row 0 opens output 1's settings, which show its 5 s duration in formatDuration's form.
        UserSteps.tapRow(relays, 0);
        Activity relay = UserSteps.openNext();
        assertTrue("its duration", CloudUser.texts(relay).contains(StringUtils.formatDuration(5)));
        UserSteps.tap(relay, R.id.ly_time);
        // The duration dialog is accepted unchanged; the row then shows 61 s, and the hub holds
        // that once the settings close.
        UserSteps.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue("the time picked (1 min 1 s)", CloudUser.texts(relay).contains(StringUtils.formatDuration(61)));
        UserSteps.tap(relay, R.id.ly_device_name);
        Activity rename = UserSteps.openNext();
        UserSteps.type(rename, R.id.et_name, "Siren");
        UserSteps.tap(UserSteps.titleButton(rename));
        // Back from the name screen to the output's settings; here the rename reaches the hub
        // without receiveResult.
        Taps.back(rename, relay);
        waitFor("output 1 renamed on the hub", () -> "Siren".equals(hub.outputs.get(0).name));
        assertEquals("Relay 2", hub.outputs.get(1).name);
        // Row 0 of the linkage list is alarm. The linkage and the 61 s duration reach output 1
        // only after back is pressed, and output 2 keeps manualCtrl and 5 s.
        UserSteps.tapRow(relay.findViewById(R.id.lv_relay), 0);
        relay.onBackPressed();
        waitFor("output 1 on with an alarm on the hub", () -> "alarm".equals(hub.outputs.get(0).linkage));
        assertEquals("manualCtrl", hub.outputs.get(1).linkage);
        assertEquals("output 1 on for 61 s", 61, hub.outputs.get(0).duration);
        assertEquals(5, hub.outputs.get(1).duration);
        waitFor("the output's settings closed", relay::isFinishing);
        Taps.back(relay, module);
        waitFor("the module's list shows the name", () -> CloudUser.texts(module).contains("Siren"));

        // Deleting the module, confirmed in its dialog, empties the hub's outputs and closes the
        // module's settings; back on the hub screen, the wireless list drops to zero rows.
        UserSteps.tap(module, R.id.delete_btn);
        UserSteps.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the module and its outputs gone from the hub", hub.outputs::isEmpty);
        waitFor("the module's settings closed", module::isFinishing);
        Taps.back(module, screen);
        waitFor("the wireless tab lists no module", () -> wireless.getAdapter().getItemCount() == 0);
    }

    /**
     * The sub-system's times, opened from its page: the exit delay picked and auto-arming turned on are the hub's
     * (its other times and the other sub-system's stay), and the settings show them.
     */
    @Test
    public void theSubSystemTimesAreSetAndReadBack() throws Exception {
        // No cloud record is made here; the screen opens by its route once AlarmHostCache's
        // current serial is set.
        CloudUser.signIn("timesowner");
        PassThroughDevice hub = PassThroughDevice.add(SERIAL, PassThroughDevice.AXIOM_HUB);
        for (int id = 1; id <= 2; id++) {
            PassThroughDevice.SubSystem subSystem = new PassThroughDevice.SubSystem();
            subSystem.id = id;
            hub.subSystems.add(subSystem);
            // Each sub-system gets times with a matching id, an enteyDelay1 of 10 and an exit
            // delay of 30.
            PassThroughDevice.SubSysTime times = new PassThroughDevice.SubSysTime();
            times.id = id;
            times.enteyDelay1 = 10;
            times.exitDelay = 30;
            hub.subSysTimes.add(times);
        }
        AlarmHostCache.getInstance().setCurrentSerial(SERIAL);
        // Opens the hub screen directly by its route instead of from the device list.
        ARouter.getInstance().build("/device/alarm/axiomHubMainActivity").navigation();
        Activity screen = UserSteps.openNext();
        waitFor("the sub-system's page", () -> screen.findViewById(R.id.iv_more) != null);

        // The more button on the sub-system page opens that sub-system's times.
        UserSteps.tap(screen, R.id.iv_more);
        Activity settings = UserSteps.openNext();
        waitFor("the exit delay shown", () -> CloudUser.texts(settings).contains(StringUtils.formatDuration(30)));
        UserSteps.tap(settings, R.id.ly_exit_delay);
        Activity pick = UserSteps.openNext();
        // Row 3 of the time list gives an exit delay of 60 s. Sub-system 1's enteyDelay1 and
        // sub-system 2's exit delay keep their values.
        UserSteps.tapRow(pick.findViewById(R.id.lv_time), 3);
        pick.onBackPressed();
        shadowOf(settings).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        waitFor("an exit delay of 60 s on the hub", () -> hub.subSysTimes.get(0).exitDelay == 60);
        assertEquals(10, hub.subSysTimes.get(0).enteyDelay1);
        assertEquals(30, hub.subSysTimes.get(1).exitDelay);
        waitFor("the settings show it", () -> CloudUser.texts(settings).contains(StringUtils.formatDuration(60)));

        // Turning auto-arming on keeps the new exit delay and shows the auto-arm time row.
        UserSteps.tap(settings, R.id.iv_auto_arm);
        waitFor("auto-arming on", () -> hub.subSysTimes.get(0).autoArmingEnable);
        assertEquals(60, hub.subSysTimes.get(0).exitDelay);
        assertTrue(settings.findViewById(R.id.ly_auto_arm_time).isShown());
    }

    /** A sub-system that the hub holds no times for: its settings open and say the times could not be had. */
    @Test
    public void theSettingsOfASubSystemWithoutTimesTellIt() throws Exception {
        CloudUser.signIn("timesowner");
        // No subSysTimes are added, so sub-system 1 has no times to read.
        PassThroughDevice hub = PassThroughDevice.add(SERIAL, PassThroughDevice.AXIOM_HUB);
        PassThroughDevice.SubSystem subSystem = new PassThroughDevice.SubSystem();
        subSystem.id = 1;
        hub.subSystems.add(subSystem);
        AlarmHostCache.getInstance().setCurrentSerial(SERIAL);
        ARouter.getInstance().build("/device/alarm/axiomHubMainActivity").navigation();
        Activity screen = UserSteps.openNext();
        waitFor("the sub-system's page", () -> screen.findViewById(R.id.iv_more) != null);

        UserSteps.tap(screen, R.id.iv_more);
        Activity settings = UserSteps.openNext();
        String failed = settings.getString(R.string.subsys_time_config_error);
        // The failure is checked only through the text of the latest toast.
        waitFor("the times' failure told", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The page of the sub-system in the hub screen's pager. */
    private static View subSystemPage(FragmentActivity screen, int id) {
        // Returns the view of the first SubSystemFragment whose subsystem_id argument equals id.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof SubSystemFragment && page.getArguments().getInt("subsystem_id") == id) {
                return page.getView();
            }
        }
        // A missing page fails the test with a message naming the id.
        throw new AssertionError("no page of sub-system " + id);
    }

    /** The list of the tab shown (the zones' and the wireless devices' pages hold lists of one id). */
    private static RecyclerView shownList(FragmentActivity screen) {
        // Both tabs are ZoneWirelessDeviceFragment pages with the same list id, so the visible one
        // is the tab just tapped; the first visible match is returned.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof ZoneWirelessDeviceFragment && page.isVisible()) {
                return page.getView().findViewById(R.id.rv_zone_wireless_device);
            }
        }
        // No visible tab page fails the test instead of returning null.
        throw new AssertionError("no list shown");
    }
}
