package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import static com.elvoro.Laview.CloudUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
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
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApInputWifiInfoActivity;
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity;
import com.hikvision.hikconnect.widget.timepiker.TimeFormatPicker;
import com.videogo.devicemgt.NetConfigPurpose;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.AddDeviceDataInstance;
import unnamed.AlarmHostCache;
import unnamed.DeviceManager2;
import unnamed.UpgradeManager;

/**
 * The axiom hub's settings, opened from its screen's title: the hub's name, serial, battery and language; its cards
 * listed, one added as it is held to the hub (a blank name refused), one deleted, each read back from the hub; its time
 * zone, network reconfiguration and delete; a remote control paired, renamed and deleted.
 */
@RunWith(AppProcessTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AxiomDeviceSettingTest {

    private static final String SERIAL = "AXIOMHUB02";

    @Test
    public void theHubsInfoAndCardsAreShownAddedAndDeleted() throws Exception {
        Devices.Device account = DeviceEndpoints.devices.create(SERIAL, "ABCDEF", "DS-PWA32", 1);
        account.owner = "cardowner";
        account.name = "Home hub";
        PassThroughDevice hub = PassThroughDevice.add(SERIAL, PassThroughDevice.AXIOM_HUB);
        hub.battery = 80;
        hub.language = "Italian";
        for (String name : new String[] {"Alice", "Bob"}) {
            PassThroughDevice.Card card = new PassThroughDevice.Card();
            card.id = hub.cards.size() + 1;
            card.name = name;
            card.seq = "C00" + card.id;
            hub.cards.add(card);
        }
        CloudUser.signIn("cardowner");
        waitFor("the hub in the account's list", () -> DeviceManager2.getInstance().getDeviceBySerial(SERIAL) != null);
        AlarmHostCache.getInstance().setCurrentSerial(SERIAL);
        ARouter.getInstance().build("/device/alarm/axiomHubMainActivity").navigation();
        Activity screen = UserSteps.openNext();
        Taps.tapTitleRight(screen, R.id.title_bar);
        Activity settings = UserSteps.openNext();
        waitFor("the hub's battery and language", () -> CloudUser.texts(settings).containsAll(List.of("80%", "Italian")));
        assertTrue(CloudUser.texts(settings).containsAll(List.of("Home hub", SERIAL)));
        assertTrue("the hub takes cards", settings.findViewById(R.id.gl_card).isShown());

        UserSteps.tap(settings, R.id.ly_card);
        Activity cards = UserSteps.openNext();
        ListView list = cards.findViewById(R.id.lv_card);
        waitFor("the hub's two cards", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(List.of("Alice", "Bob"), shown(list));

        hub.cardHeld = "C042";
        UserSteps.tap(cards, R.id.rly_add_card);
        Activity add = UserSteps.openNext();
        waitFor("the held card's number", () -> CloudUser.texts(add).contains("C042"));
        UserSteps.type(add, R.id.et_name, "");
        UserSteps.tap(add, R.id.btn_save);
        assertFalse("a blank name is refused", add.isFinishing());
        UserSteps.type(add, R.id.et_name, "Carol");
        UserSteps.tap(add, R.id.btn_save);
        waitFor("the card added to the hub", () -> hub.cards.size() == 3);
        assertEquals("Carol", hub.cards.get(2).name);
        assertEquals("C042", hub.cards.get(2).seq);
        waitFor("the add screen closed", add::isFinishing);
        Taps.back(add, cards);
        waitFor("the list shows it", () -> shown(list).equals(List.of("Alice", "Bob", "Carol")));

        UserSteps.tapRow(list, 1);
        Activity card = UserSteps.openNext();
        waitFor("Bob's settings", () -> CloudUser.texts(card).contains("Bob"));
        UserSteps.tap(card, R.id.delete_btn);
        UserSteps.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("Bob's card gone from the hub", () -> hub.cards.size() == 2);
        assertEquals("Carol", hub.cards.get(1).name);
        waitFor("the card's settings closed", card::isFinishing);
        Taps.back(card, cards);
        waitFor("the list without it", () -> shown(list).equals(List.of("Alice", "Carol")));
    }

    /**
     * A card is added only as it is held to the hub and while the hub has room: with none held the add screen asks
     * whether to go on (cancel closes it), with the hub full it closes; the hub keeps its one card.
     */
    @Test
    public void aCardIsAddedOnlyWhenHeldAndWithRoom() throws Exception {
        PassThroughDevice hub = PassThroughDevice.add(SERIAL, PassThroughDevice.AXIOM_HUB);
        hub.cardMax = 1;
        PassThroughDevice.Card card = new PassThroughDevice.Card();
        card.id = 1;
        card.seq = "C001";
        hub.cards.add(card);
        CloudUser.signIn("fullowner");
        AlarmHostCache.getInstance().setCurrentSerial(SERIAL);
        Activity cards = UserSteps.open(new Intent(RuntimeEnvironment.getApplication(), CardManagementActivity.class));
        ListView list = cards.findViewById(R.id.lv_card);
        waitFor("the card's number", () -> shown(list).equals(List.of("C001")));

        UserSteps.tap(cards, R.id.rly_add_card);
        Activity none = UserSteps.openNext();
        waitFor("the hub's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(none.getString(R.string.not_operate_time_limit), shadowOf(ask).getMessage().toString());
        UserSteps.tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(none.isFinishing());

        hub.cardHeld = "C002";
        UserSteps.tap(cards, R.id.rly_add_card);
        Activity full = UserSteps.openNext();
        waitFor("the add screen closed", full::isFinishing);
        assertEquals(1, hub.cards.size());
    }

    /**
     * A remote control paired from the hub's wireless tab (the hub takes no device by QR code): its number shown, the name
     * given is the hub's, and the tab lists it beside the one the hub had.
     */
    @Test
    public void aRemoteIsPairedFromTheWirelessTab() throws Exception {
        Fragment tab = wirelessTab("remoteowner");
        PassThroughDevice hub = PassThroughDevice.get(SERIAL);
        RecyclerView list = tab.getView().findViewById(R.id.rv_zone_wireless_device);

        hub.remoteHeld = "R777";
        // the tab's own add text shows only while it lists nothing; beside a listed remote the hub screen's add button
        UserSteps.tap(tab.getActivity(), R.id.iv_add_device);
        Activity add = UserSteps.openNext();
        waitFor("the remote's number", () -> CloudUser.texts(add).contains("R777"));
        UserSteps.type(add, R.id.et_name, "Keyfob 2");
        UserSteps.tap(add, R.id.btn_save);
        waitFor("the remote paired with the hub", () -> hub.remotes.size() == 2);
        assertEquals("Keyfob 2", hub.remotes.get(1).name);
        assertTrue(add.isFinishing());
        waitFor("the tab lists it", () -> CloudUser.rowTexts(list).containsAll(List.of("Keyfob 1", "Keyfob 2")));
    }

    /** The hub's time zone, chosen from its settings' time section, is held by the cloud and shown. */
    @Test
    public void theHubsTimeZoneIsSetThroughTheCloud() throws Exception {
        Devices.Device account = inAccount("timeowner");
        account.support.put("support_timezone", 1);
        account.itemFields.put("tzCode", 16);
        account.itemFields.put("daylightSavingTime", 0);
        account.itemFields.put("timeFormat", 2);
        Activity settings = openSettings("timeowner");
        TextView zone = settings.findViewById(R.id.timeZone);
        assertEquals("GMT+00:00", zone.getText().toString());

        UserSteps.tap(settings, R.id.timeZoneLly);
        Activity zones = UserSteps.openNext();
        UserSteps.tapRow(zones.findViewById(R.id.listView), 16);
        Taps.back(zones, settings);
        waitFor("the zone held by the cloud", () -> Integer.valueOf(17).equals(account.itemFields.get("tzCode")));
        assertEquals("GMT+01:00", account.itemFields.get("timeZone"));
        assertEquals(2, account.itemFields.get("timeFormat"));
        waitFor("the settings show it", () -> "GMT+01:00".equals(zone.getText().toString()));
        assertEquals(TimeFormatPicker.getPatternText(2), ((TextView) settings.findViewById(R.id.deviceTimePattern)).getText().toString());
    }

    /** The network reconfiguration (a hub set up by access point) goes into the add flow's access point screens for it. */
    @Test
    public void theNetworkReconfigurationOpensTheAccessPointScreens() throws Exception {
        inAccount("apowner").support.put("support_ap_mode", 2);
        Activity settings = openSettings("apowner");
        UserSteps.tap(settings, R.id.ly_ap_config_content);
        UserSteps.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Activity open = UserSteps.openNext();
        assertTrue(open instanceof ApOpenDeviceWiFiActivity);
        assertTrue(CloudUser.texts(open).contains(open.getString(R.string.host_ap_mode)));
        assertEquals(NetConfigPurpose.RECONFIG_NETWORK, AddDeviceDataInstance.getInstance().getPurpose());
        assertEquals(SERIAL, AddDeviceDataInstance.getInstance().getSerialNo());
        UserSteps.tap(open, R.id.next_btn);
        assertTrue(UserSteps.openNext() instanceof ApInputWifiInfoActivity);
    }

    /** The hub deleted from its settings leaves the account; its settings and its screen close. */
    @Test
    public void theHubIsDeletedFromItsSettings() throws Exception {
        Devices.Device account = inAccount("deleteowner");
        Activity settings = openSettings("deleteowner");
        UserSteps.tap(settings, R.id.ly_delete);
        UserSteps.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the hub gone from the account", () -> account.owner == null);
        waitFor("its settings closed", settings::isFinishing);
        assertTrue(hubScreen.isFinishing());
        assertNull(DeviceManager2.getInstance().getDeviceBySerial(SERIAL));
    }

    /** A remote control's own settings: its name and number shown, a new name given is the hub's, then it is deleted. */
    @Test
    public void aRemoteIsRenamedAndDeletedFromItsSettings() throws Exception {
        Fragment tab = wirelessTab("fobowner");
        PassThroughDevice hub = PassThroughDevice.get(SERIAL);
        RecyclerView list = tab.getView().findViewById(R.id.rv_zone_wireless_device);

        Taps.tap(list, "Keyfob 1");
        Activity fob = UserSteps.openNext();
        waitFor("the remote's name can be changed", () -> fob.findViewById(R.id.setting_icon).isShown());
        assertTrue(CloudUser.texts(fob).containsAll(List.of("Keyfob 1", "R001")));
        UserSteps.tap(fob, R.id.ly_device_name);
        Activity name = UserSteps.openNext();
        UserSteps.type(name, R.id.et_name, "Gate fob");
        UserSteps.tap(UserSteps.titleButton(name));
        Taps.back(name, fob);
        waitFor("renamed on the hub", () -> "Gate fob".equals(hub.remotes.get(0).name));
        assertEquals("R001", hub.remotes.get(0).seq);
        waitFor("the settings show it", () -> CloudUser.texts(fob).contains("Gate fob"));

        UserSteps.tap(fob, R.id.delete_btn);
        UserSteps.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("deleted from the hub", hub.remotes::isEmpty);
        waitFor("its settings closed", fob::isFinishing);
        Taps.back(fob, tab.getActivity());
        waitFor("the tab without it", () -> !CloudUser.rowTexts(list).contains("Gate fob"));
    }

    /**
     * The hub's language switched from its settings: its languages listed (the current one checked), the one picked and
     * confirmed is the hub's and the list checks it; the cloud, once it has a firmware for the hub, switches it too and
     * the switch's progress page opens; it reads the switch done from the hub's status on the cloud, and the list, its
     * check of the hub's language passed, tells of the success and closes. (The row opens the list for a hub whose camera count is not 0, 1 or
     * 14, or with a switch pending: here two cameras.)
     */
    @Test
    public void theHubsLanguageIsSwitched() throws Exception {
        // the cloud has a firmware for the hub (its item's isNeedUpgrade), as the switch waits for
        ListView list = openLanguages("V1.3.0 build 201201");
        Devices.Device account = DeviceEndpoints.devices.bySerial.get(SERIAL);
        PassThroughDevice hub = PassThroughDevice.get(SERIAL);
        assertEquals(List.of("Italian"), checked(list));
        UserSteps.tapRow(list, 0);
        UserSteps.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the hub's language", () -> hub.language.equals("English"));
        waitFor("the list marks it", () -> checked(list).equals(List.of("English")));
        waitFor("the cloud switches it", () -> "English".equals(account.itemFields.get("language")));
        Intent progress = UserSteps.nextScreen();
        assertEquals(LanguageSwitchProgressActivity.class.getName(), progress.getComponent().getClassName());
        try {
            // the page asks the hub's status first after 10 s, on its own thread
            Activity page = UserSteps.open(progress);
            waitFor("the switch's outcome", page::isFinishing);
            assertEquals(2, shadowOf(page).getResultIntent().getSerializableExtra("com.videogoEXTRA_UPGRADE_STATUS"));
            shadowOf(languages).receiveResult(progress, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            waitFor("the list's check", languages::isFinishing);
            assertEquals(languages.getString(R.string.switch_success), ShadowToast.getTextOfLatestToast());
        } finally {
            UpgradeManager.INSTANCE.stopExecutor();
        }
    }

    /**
     * The language switch failing: first the cloud has no firmware for the hub, so after the list's 30 s wait the switch
     * fails and the list checks the old language again; then, the firmware there, the progress page reads the hub's
     * status failed (the hub came back without the language), and the list tells of the failure, forgets the switch
     * and closes.
     */
    @Test
    public void theHubsLanguageSwitchFails() throws Exception {
        ListView list = openLanguages(null);
        Devices.Device account = DeviceEndpoints.devices.bySerial.get(SERIAL);
        PassThroughDevice hub = PassThroughDevice.get(SERIAL);
        UserSteps.tapRow(list, 0);
        UserSteps.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the list marks it", () -> checked(list).equals(List.of("English")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor("the list checks the old one", () -> checked(list).equals(List.of("Italian")));
        assertEquals(languages.getString(R.string.host_switch_fail), ShadowToast.getTextOfLatestToast());
        assertNull(UserSteps.nextScreen());

        account.newestVersion = "V1.3.0 build 201201";
        UserSteps.tapRow(list, 0);
        UserSteps.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the cloud switches it", () -> "English".equals(account.itemFields.get("language")));
        hub.languages = "Italian";
        hub.language = "Italian";
        Intent progress = UserSteps.nextScreen();
        try {
            Activity page = UserSteps.open(progress);
            waitFor("the switch's outcome", page::isFinishing);
            shadowOf(languages).receiveResult(progress, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            waitFor("the list closed", languages::isFinishing);
            assertEquals(languages.getString(R.string.host_switch_fail), ShadowToast.getTextOfLatestToast());
            assertNull(UpgradeManager.INSTANCE.getLanguageInfo(SERIAL, languages));
        } finally {
            UpgradeManager.INSTANCE.stopExecutor();
        }
    }

    private Activity languages;

    /**
     * The hub (English and Italian, Italian held; it takes firmware from the cloud, so its status carries the switch's)
     * in the account, the cloud's newest firmware for it given (null: none), its language list opened from its settings.
     */
    private ListView openLanguages(String newestVersion) throws Exception {
        Devices.Device account = DeviceEndpoints.devices.create(SERIAL, "ABCDEF", "DS-PWA32", 2);
        account.owner = "langowner";
        account.newestVersion = newestVersion;
        account.support.put("support_upgrade", 1);
        PassThroughDevice hub = PassThroughDevice.add(SERIAL, PassThroughDevice.AXIOM_HUB);
        hub.languages = "English,Italian";
        hub.language = "Italian";
        Activity settings = openSettings("langowner");
        UserSteps.tap(settings, R.id.ly_language);
        languages = UserSteps.openNext();
        ListView list = languages.findViewById(R.id.lv_language);
        waitFor("the hub's languages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return list;
    }

    /** The languages the list shows checked. */
    private static List<String> checked(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CheckedTextView row = (CheckedTextView) list.getAdapter().getView(i, null, list);
            if (row.isChecked()) {
                names.add(row.getText().toString());
            }
        }
        return names;
    }

    private Activity hubScreen;

    /** The hub in the owner's account, online, with its device on the cloud's pass-through. */
    private static Devices.Device inAccount(String owner) {
        Devices.Device account = DeviceEndpoints.devices.create(SERIAL, "ABCDEF", "DS-PWA32", 1);
        account.owner = owner;
        account.name = "Home hub";
        PassThroughDevice.add(SERIAL, PassThroughDevice.AXIOM_HUB);
        return account;
    }

    /** Signed in, the hub's screen opened as the device list opens it, then its settings from the title. */
    private Activity openSettings(String owner) throws Exception {
        CloudUser.signIn(owner);
        waitFor("the hub in the account's list", () -> DeviceManager2.getInstance().getDeviceBySerial(SERIAL) != null);
        AlarmHostCache.getInstance().setCurrentSerial(SERIAL);
        ARouter.getInstance().build("/device/alarm/axiomHubMainActivity").navigation();
        hubScreen = UserSteps.openNext();
        Taps.tapTitleRight(hubScreen, R.id.title_bar);
        Activity settings = UserSteps.openNext();
        waitFor("the hub's settings loaded", () -> CloudUser.texts(settings).contains("100%"));
        return settings;
    }

    /** The hub with one remote ("Keyfob 1", R001), its owner signed in, its screen opened on the wireless tab that lists it. */
    private static Fragment wirelessTab(String owner) throws Exception {
        PassThroughDevice hub = PassThroughDevice.add(SERIAL, PassThroughDevice.AXIOM_HUB);
        PassThroughDevice.Card remote = new PassThroughDevice.Card();
        remote.id = 1;
        remote.name = "Keyfob 1";
        remote.seq = "R001";
        hub.remotes.add(remote);
        CloudUser.signIn(owner);
        AlarmHostCache.getInstance().setCurrentSerial(SERIAL);
        ARouter.getInstance().build("/device/alarm/axiomHubMainActivity").navigation();
        FragmentActivity screen = (FragmentActivity) UserSteps.openNext();
        waitFor("the hub's screen", () -> screen.findViewById(R.id.tv_wireless_device) != null);
        UserSteps.tap(screen, R.id.tv_wireless_device);
        Fragment tab = shownTab(screen);
        RecyclerView list = tab.getView().findViewById(R.id.rv_zone_wireless_device);
        waitFor("the hub's remote", () -> CloudUser.rowTexts(list).contains("Keyfob 1"));
        return tab;
    }

    private static Fragment shownTab(FragmentActivity screen) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof ZoneWirelessDeviceFragment && page.isVisible()) {
                return page;
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** The names the list's rows show. */
    private static List<String> shown(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(String.valueOf(((android.widget.TextView) row.findViewById(R.id.alarm_output_textview)).getText()));
        }
        return names;
    }
}
