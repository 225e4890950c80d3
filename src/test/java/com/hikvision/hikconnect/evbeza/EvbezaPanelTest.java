/*
 * Runs the second panel family's screens against an in-process panel cloud: each test signs in a
 * fresh user whose device list holds one panel, seeds that panel with two areas, three inputs and
 * two outputs, then drives the screens by taps and typed text. Assertions read both sides, the
 * panel's fields in the panel cloud and what the screens or the client helper show, and waitFor
 * polls until both agree. The tests share one sandbox and the panel connection's static state, so
 * every panel screen opened is recorded in a static list and, after each test, left until its
 * connection shows closed. The push tests fake the process importance and top task, then hand the
 * panel's recorded push to the messaging service as an intent.
 */
package com.hikvision.hikconnect.evbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.FrameLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.hikvision.hikconnect.androidpn.HcFirebaseMessagingService;
import com.hikvision.hikconnect.androidpn.NotifierActivity;
import com.hikvision.hikconnect.message.PyroMessageListActivity;
import com.hikvision.hikconnect.message.PyroMessageListFragment;
import android.support.v4.app.Fragment;
import com.videogo.pyronix.bean.PyroMsgInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.widget.TitleBar;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import panelcloud.PanelCloud;
import unnamed.PyroClient;
import unnamed.PyroClientHelper;

/**
 * The second panel family's screens, entered as the device list enters them: a tap on the panel's card opens the
 * user code and password screen (route /device/evbeza/verifyUserOneActivity), whose log-in opens the panel screen,
 * which connects through the panel cloud (its stand-in) to the panel that the run gives the cloud.
 */
@RunWith(AppProcessTestRunner.class)
@AppProcessTestRunner.OneSandbox
public class EvbezaPanelTest {

    private PanelCloud.Panel panel;
    private Devices.Device record;
    private Activity main;
    /** The panel screens that the test opened. */
    private static final List<EvbezaMainActivity> screens = new ArrayList<>();

    @Before
    public void aUserIsSignedInAndThePanelReportsToTheCloud() throws Exception {
        // System.nanoTime gives each test its own serial and account, since tests share one
        // sandbox; the same id ties the device record, the user and the panel together.
        String id = Long.toString(System.nanoTime());
        // the panel as the account's device list holds it (added under a name of the user's)
        record = DeviceEndpoints.devices.create("PYRO" + id, "", "evbeza", 0);
        record.owner = "panel" + id + "@example.com";
        record.name = "Home panel";
        main = CloudUser.signIn("panel" + id + "@example.com");
        // The panel is registered under the same serial as the device record, with the two
        // credentials Secret1 and 1234 that connected() types as password and user code.
        panel = PanelCloud.get().addPanel("PYRO" + id, "Secret1", "1234");
        // Areas 1 and 2 become list rows 0 and 1; the inputs' last argument matches an area
        // number, so input 3 sits in area 2, which the arming test opens to block that area.
        panel.addArea(1, "House");
        panel.addArea(2, "Garage");
        panel.addInput(1, "Front door", 1);
        panel.addInput(2, "Hall", 1);
        panel.addInput(3, "Garage door", 2);
        // Both outputs start off (last argument 0); the output test switches output 2, shown at
        // grid position 1.
        panel.addOutput(1, "Latched", 0);
        panel.addOutput(2, "Latched", 0);
    }

    /**
     * Polls the condition up to 400 times, 25 ms apart (about 10 s), idling the main looper after
     * each sleep so posted UI work runs; it returns without failing on timeout, so callers assert
     * the condition again to get a readable message. The final idle runs the work posted by the
     * last change.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The panel card's tap (its route), the user code and password typed, log in tapped: the panel screen. */
    private static EvbezaMainActivity logIn(String panelId, String userCode, String password) throws Exception {
        // The route opens the verify screen as the device list's card does, with the panel's
        // serial as the device id extra; openNext then builds the activity that the navigation
        // started.
        ARouter.getInstance().build("/device/evbeza/verifyUserOneActivity")
                .withString("com.videogo.EXTRA_DEVICE_ID", panelId).navigation();
        return logInOn(UserSteps.openNext(), userCode, password);
    }

    /** On the user code and password screen: the code and password typed, log in tapped: the panel screen. */
    private static EvbezaMainActivity logInOn(Activity verify, String userCode, String password) throws Exception {
        UserSteps.type(verify, R.id.usercode_name_et, userCode);
        UserSteps.type(verify, R.id.pwd_name_et, password);
        // The log-in button is the last child of the title bar's right layout, so it is found by
        // position, not by id.
        TitleBar titleBar = verify.findViewById(R.id.title_bar);
        UserSteps.tap(titleBar.rightLayout.getChildAt(titleBar.rightLayout.getChildCount() - 1));
        // The panel screen is built by hand from the intent that log-in recorded and added to
        // screens, so the @After method can leave it if the test does not.
        Intent next = UserSteps.nextScreen();
        assertNotNull("log in opens the panel screen", next);
        assertEquals(EvbezaMainActivity.class.getName(), next.getComponent().getClassName());
        EvbezaMainActivity screen = Robolectric.buildActivity(EvbezaMainActivity.class, next).setup().get();
        screens.add(screen);
        return screen;
    }

    /** Logs in with the right code and password and waits for the panel's areas. */
    private EvbezaMainActivity connected() throws Exception {
        // The areas list turning visible marks a finished connection; the assert message names
        // what the screen shows instead.
        EvbezaMainActivity screen = logIn(panel.id, "1234", "Secret1");
        ListView areas = screen.findViewById(R.id.evbeza_main_lv);
        waitFor(() -> areas.getVisibility() == View.VISIBLE);
        assertEquals("the panel's areas show (the screen shows " + shown(screen) + ")", View.VISIBLE, areas.getVisibility());
        return screen;
    }

    /** What the panel screen shows in place of its areas. */
    private static String shown(EvbezaMainActivity screen) {
        // Checks the failure layout first, adding the reason text only when its view is visible,
        // then the loading layout; the result only makes assert messages say why the areas did not
        // show.
        if (screen.mLoadingFailLayout.getVisibility() == View.VISIBLE) {
            return "the failure layout" + (screen.mFailReasonTv.getVisibility() == View.VISIBLE
                    ? ", reason \"" + screen.mFailReasonTv.getText() + "\"" : "");
        }
        return screen.mLoadingLayout.getVisibility() == View.VISIBLE ? "the loading layout" : "no loading or failure layout";
    }

    /**
     * Back on the panel screen, which disconnects the panel, and the wait until the screen shows the connection closed:
     * HomeControl keeps its protocol state in static fields, so a close that comes in after the next panel screen has
     * begun to connect would reset that screen's connection.
     */
    private static void leave(EvbezaMainActivity screen) throws InterruptedException {
        screen.onBackPressed();
        waitFor(() -> screen.mLoadingFailLayout.getVisibility() == View.VISIBLE);
        assertEquals("the panel screen left shows its connection closed", View.VISIBLE,
                screen.mLoadingFailLayout.getVisibility());
    }

    /** The user leaves the panel screens that a test left open (the connections of all tests share HomeControl's state). */
    @After
    public void thePanelScreensAreLeft() throws InterruptedException {
        // A screen that is not finishing and whose failure layout is hidden is taken to still hold
        // its connection; screens already left or refused are skipped, so nothing waits on a close
        // twice.
        for (EvbezaMainActivity screen : screens) {
            if (!screen.isFinishing() && screen.mLoadingFailLayout.getVisibility() != View.VISIBLE) {
                leave(screen);
            }
        }
        // Cleared because the list is static and would otherwise carry screens into the next test.
        screens.clear();
    }

    /**
     * Builds a new row view from the adapter for the area index, past the header rows; it reads
     * current data even for rows not laid out, but it belongs to no list, so the tests tap rows
     * from shownAreaRow instead.
     */
    private static View areaRow(EvbezaMainActivity screen, int index) {
        ListView list = screen.findViewById(R.id.evbeza_main_lv);
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /** The area's row as the panel screen's list shows it, scrolled to as a user scrolls. */
    private static View shownAreaRow(EvbezaMainActivity screen, int index) throws InterruptedException {
        ListView list = screen.findViewById(R.id.evbeza_main_lv);
        // The list's children cover only the visible positions, so the row's child index is its
        // adapter position less the first visible one: position 3 with first visible position 2 is
        // child 1.
        list.setSelection(list.getHeaderViewsCount() + index);
        UserSteps.settle();
        return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
    }

    /**
     * The status label's text, Armed or Disarmed, which the arming tests compare.
     */
    private static String areaStatus(EvbezaMainActivity screen, int index) {
        return ((TextView) areaRow(screen, index).findViewById(R.id.area_status_tv)).getText().toString();
    }

    @Test
    public void thePanelScreenOpensPastTheNativeLibraryLoad() throws Exception {
        // A single idle and no wait: the test only checks that the screen survived its start and
        // made a client for the panel.
        EvbezaMainActivity screen = logIn(panel.id, "1234", "Secret1");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        // The client is looked up under the panel id followed by the text false, the key form that
        // this map is read with here.
        PyroClient client = PyroClientHelper.getInstance().clients.get(panel.id + false);
        assertNotNull("the screen made the panel's client, with its panel connection", client.session.homeControl);
    }

    @Test
    public void connectingShowsThePanelsAreasAndAWrongPasswordIsRefused() throws Exception {
        EvbezaMainActivity screen = connected();
        // Row 0 is area 1, House, and row 1 is area 2, Garage, in the panel's order; a new area
        // reads Disarmed.
        View house = areaRow(screen, 0);
        assertEquals("House", ((TextView) house.findViewById(R.id.area_name_tv)).getText().toString());
        assertEquals("Disarmed", areaStatus(screen, 0));
        assertEquals("Garage", ((TextView) areaRow(screen, 1).findViewById(R.id.area_name_tv)).getText().toString());
        // The first screen is left before the second log-in because both connections share the
        // panel connection's static state.
        leave(screen);

        // The same user code with a wrong password: the panel screen still opens, and the refusal
        // shows as its failure layout.
        EvbezaMainActivity refused = logIn(panel.id, "1234", "Wrong1");
        View failed = refused.findViewById(com.elvoro.Laview.R.id.loading_fail_layout);
        waitFor(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals("the panel refuses a wrong password (the screen shows " + shown(refused) + ")", View.VISIBLE,
                failed.getVisibility());
    }

    @Test
    public void anAreaIsArmedAndDisarmedAndAnOpenInputKeepsItFromArming() throws Exception {
        EvbezaMainActivity screen = connected();
        // Taps the visible row's status label; the wait needs both the panel and the screen, since
        // the panel can change before the screen shows it.
        UserSteps.tap(shownAreaRow(screen, 0).findViewById(R.id.area_status_tv));
        waitFor(() -> panel.areas.get(1).status == 1 && areaStatus(screen, 0).equals("Armed"));
        assertEquals("the panel holds the area armed", 1, panel.areas.get(1).status);
        assertEquals("Armed", areaStatus(screen, 0));

        UserSteps.tap(shownAreaRow(screen, 0).findViewById(R.id.area_status_tv));
        waitFor(() -> areaStatus(screen, 0).equals("Disarmed"));
        assertEquals("the panel holds the area disarmed", 0, panel.areas.get(1).status);

        // Input 3 is opened directly on the panel, so arming area 2 (row 1) is expected to fail
        // with the operational fail toast and leave its status at 0.
        panel.inputs.get(3).status = 1;
        UserSteps.tap(shownAreaRow(screen, 1).findViewById(R.id.area_status_tv));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.operational_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("an area with an input open stays disarmed", 0, panel.areas.get(2).status);
    }

    @Test
    public void anInputIsBypassed() throws Exception {
        EvbezaMainActivity screen = connected();
        // The row's bypass icon should bypass panel input 1, which the helper's info lists at
        // index 0; the wait also checks that the input list is not empty before it indexes it.
        UserSteps.tap(shownAreaRow(screen, 0).findViewById(R.id.bypass_iv));
        waitFor(() -> panel.inputs.get(1).bypass == 1 && !PyroClientHelper.getInstance().getInfo(panel.id).inputs.isEmpty()
                && PyroClientHelper.getInstance().getInfo(panel.id).inputs.get(0).bypassState == 1);
        assertEquals("the panel holds the input bypassed", 1, panel.inputs.get(1).bypass);
        assertEquals("the screen's input is bypassed", 1, PyroClientHelper.getInstance().getInfo(panel.id).inputs.get(0).bypassState);
    }

    @Test
    public void anOutputIsSwitchedOn() throws Exception {
        EvbezaMainActivity screen = connected();
        GridView outputs = screen.findViewById(R.id.pyro_output_gv);
        // Grid position 1 is output 2 on the panel; the screen's copy of its status should become
        // the text On.
        UserSteps.tapRow(outputs, 1);
        waitFor(() -> panel.outputs.get(2).on && "On".equals(PyroClientHelper.getInstance().getInfo(panel.id).outputs.get(1).status));
        assertTrue("the panel holds the output on", panel.outputs.get(2).on);
        assertEquals("On", PyroClientHelper.getInstance().getInfo(panel.id).outputs.get(1).status);
        assertTrue("the panel's lists are shown again", screen.findViewById(R.id.evbeza_main_lv).isShown());
    }

    @Test
    public void theLastSetListAndTheEventLogShowThePanelsEvents() throws Exception {
        EvbezaMainActivity first = connected();
        // Area 2 is armed on the first connection and that screen is left, so the second
        // connection's last set list should hold exactly that one event, shown as Garage set.
        UserSteps.tap(shownAreaRow(first, 1).findViewById(R.id.area_status_tv));
        waitFor(() -> panel.areas.get(2).status == 1 && areaStatus(first, 1).equals("Armed"));
        assertEquals("Armed", areaStatus(first, 1));
        leave(first);
        EvbezaMainActivity screen = connected();

        // The settings button is the first child of the title bar's right layout; each following
        // screen is built by hand from the intent that its caller started.
        UserSteps.tap(screen.mTitleBar.rightLayout.getChildAt(0));
        Activity settings = Robolectric.buildActivity(EvbezaSetting.class, shadowOf(screen).getNextStartedActivity())
                .setup().get();
        UserSteps.tap(settings, R.id.last_arm_layout);
        Activity lastSet = Robolectric.buildActivity(EvbezaLastSetActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView sets = lastSet.findViewById(R.id.operate_lv);
        assertEquals(1, sets.getAdapter().getCount());
        View row = sets.getAdapter().getView(0, null, sets);
        assertEquals("Garage set", ((TextView) row.findViewById(R.id.information_tv)).getText().toString());

        UserSteps.tap(settings, R.id.history_layout);
        PyroHistoryActivity history = Robolectric.buildActivity(PyroHistoryActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The main layout turning visible is taken here as the event log having loaded.
        View list = history.findViewById(R.id.main_layout);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("the panel's event log shows", View.VISIBLE, list.getVisibility());
    }

    @Test
    public void thePanelIsRenamedAndDeletedFromItsSettings() throws Exception {
        EvbezaMainActivity screen = connected();
        UserSteps.tap(screen.mTitleBar.rightLayout.getChildAt(0));
        Activity settings = UserSteps.openNext();
        assertEquals(EvbezaSetting.class, settings.getClass());
        UserSteps.tap(settings, R.id.device_info_layout);
        Activity rename = UserSteps.openNext();
        TitleBar titleBar = rename.findViewById(R.id.title_bar);
        View confirm = titleBar.rightLayout.getChildAt(titleBar.rightLayout.getChildCount() - 1);
        // A name of two spaces is refused with the empty name toast and the screen stays open; a
        // real name then reaches the device record, and the rename screen finishes.
        UserSteps.type(rename, R.id.name_text, "  ");
        UserSteps.tap(confirm);
        assertEquals(rename.getString(R.string.company_addr_is_empty), ShadowToast.getTextOfLatestToast());
        UserSteps.type(rename, R.id.name_text, "Villa panel");
        UserSteps.tap(confirm);
        CloudUser.waitFor("the new name", () -> "Villa panel".equals(record.name));
        assertTrue(rename.isFinishing());

        // Deleting goes through a menu dialog, whose first row is tapped, then an alert confirmed
        // by its positive button; the cloud record losing its owner marks the deletion.
        UserSteps.tap(settings, R.id.delete_device);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        UserSteps.tapRow(menu, 0);
        UserSteps.settle();
        UserSteps.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        CloudUser.waitFor("the panel deleted", () -> record.owner == null);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aPanelIsAddedFromTheAddScreenAndJoinsTheAccount() throws Exception {
        // P plus the last seven characters of this test's id gives a serial new to the cloud: for
        // an id of PYRO123456789 the serial is P3456789.
        String serial = "P" + panel.id.substring(panel.id.length() - 7);
        // The title bar's left button opens the add menu, whose manual entry leads to the add
        // screen.
        UserSteps.tap(((TitleBar) main.findViewById(R.id.title_bar)).leftLayout.getChildAt(0));
        UserSteps.tap(UserSteps.openNext(), com.elvoro.Laview.R.id.maually_device);
        Activity add = UserSteps.openNext();
        // The registration type list is the application's latest popup window; its panel entry
        // sets the add screen to this panel family.
        UserSteps.tap(add, R.id.deviceedit_deviceregtype_layout);
        PopupWindow regTypes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        UserSteps.tap(regTypes.getContentView().findViewById(R.id.reg_type_pryonix_layout));
        UserSteps.type(add, R.id.deviceedit_serno_editview, serial);
        // An empty name is expected to be refused with the toast and to create no device for the
        // serial.
        UserSteps.type(add, R.id.deviceedit_devicename_editview, "");
        UserSteps.tap(UserSteps.titleButton(add));
        assertEquals("a panel without a name is refused", add.getString(R.string.company_addr_is_empty),
                ShadowToast.getTextOfLatestToast());
        assertNull(DeviceEndpoints.devices.bySerial.get(serial));

        UserSteps.type(add, R.id.deviceedit_devicename_editview, "Shop panel");
        UserSteps.tap(UserSteps.titleButton(add));
        // The panel joins the same owner as the @Before record because the same user is signed in;
        // the add screen then finishes and the app returns to the main tabs.
        CloudUser.waitFor("the panel added", () -> DeviceEndpoints.devices.bySerial.get(serial) != null);
        Devices.Device added = DeviceEndpoints.devices.bySerial.get(serial);
        assertEquals("Shop panel", added.name);
        assertEquals(record.owner, added.owner);
        assertTrue(add.isFinishing());
        assertEquals("the app goes home", MainTabActivity.class.getName(), UserSteps.nextScreen().getComponent().getClassName());
    }

    @Test
    public void thePanelsCardInTheDeviceListOpensItsSettingsAndThePanel() throws Exception {
        // First the card's settings entry, which must carry the panel's serial as its device id
        // extra, then the card itself.
        Activity settings = CloudUser.openDeviceSettings(main, "Home panel");
        assertEquals(EvbezaSetting.class, settings.getClass());
        assertEquals(panel.id, settings.getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        settings.finish();

        RecyclerView list = CloudUser.find(main.getWindow().getDecorView(), RecyclerView.class);
        View card = null;
        // The RecyclerView lays out only the items on screen, so each position is scrolled to and
        // settled until a view with the channel item id exists; the loop stops at the first one
        // found.
        for (int i = 0; card == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            UserSteps.settle();
            card = list.findViewById(R.id.card_adapter_base_channel_item);
        }
        UserSteps.tap(card);
        // The card's tap leads to the verify screen, then log-in goes on as in logIn.
        EvbezaMainActivity screen = logInOn(UserSteps.openNext(), "1234", "Secret1");
        ListView areas = screen.findViewById(R.id.evbeza_main_lv);
        waitFor(() -> areas.getVisibility() == View.VISIBLE);
        assertEquals("the panel's areas show (the screen shows " + shown(screen) + ")", View.VISIBLE, areas.getVisibility());
    }

    @Test
    public void anAreaArmedIsPushedAndItsNotificationOpensThePanelsMessages() throws Exception {
        EvbezaMainActivity screen = connected();
        // Connecting subscribes the phone's push token on the panel; arming area 1 then makes the
        // panel record a push addressed to that token.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue("the panel screen subscribed the phone's push id", panel.pushIds.contains(token));
        UserSteps.tap(shownAreaRow(screen, 0).findViewById(R.id.area_status_tv));
        waitFor(() -> !panel.pushes.isEmpty());
        Map<String, String> push = panel.pushes.get(0);
        assertEquals(token, push.get("token"));

        // the user leaves the app: another app's screen is on top
        onTop(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED, new ComponentName("home.screen", "home.screen.Home"));
        Context app = RuntimeEnvironment.getApplication();

        deliver(push);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());

        // Opens the screen of the notification's content intent, read as the intent saved in its
        // PendingIntent.
        Activity messages = UserSteps.open(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertEquals(PyroMessageListActivity.class, messages.getClass());
        ListView list = CloudUser.find(messages.findViewById(com.elvoro.Laview.R.id.message_list), ListView.class);
        View row = null;
        // The list mixes other items with the panel's events, so the first PyroMsgInfo item is
        // rendered; its texts are the event as area number, area name and set, and the panel's
        // name in the device list.
        for (int i = 0; row == null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof PyroMsgInfo) {
                row = list.getAdapter().getView(i, null, new FrameLayout(messages));
            }
        }
        assertNotNull("the message list shows the panel's event", row);
        List<String> texts = new ArrayList<>();
        for (int id : new int[] {R.id.message_type, R.id.message_from}) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        assertEquals(List.of("1-House set", "Home panel"), texts);
    }

    /** The app's process at that importance, and that screen the top one of the phone. */
    private static void onTop(int importance, ComponentName top) {
        // Sets a single running process for this app and a single task, so any check of foreground
        // state or of the top activity sees exactly these.
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf(am).setProcesses(List.of(process));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf(am).setTasks(List.of(task));
    }

    /** The messaging service gets the push by an intent, as the Firebase stand-in delivers it. */
    private static void deliver(Map<String, String> push) throws InterruptedException {
        // The extras carry the sender, a message id, the sent time, the notification title and
        // body, and the id again as a data field, all taken from the panel's recorded push.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "cloud")
                .putExtra("google.message_id", push.get("id"))
                .putExtra("google.sent_time", System.currentTimeMillis())
                .putExtra("gcm.notification.title", push.get("title"))
                .putExtra("gcm.notification.body", push.get("body"))
                .putExtra("id", push.get("id"));
        // The service is started by hand with start id 1; settle lets the main thread work it
        // posted run.
        Robolectric.buildService(HcFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        UserSteps.settle();
    }

    @Test
    public void anAreaSetWhileTheAppIsInFrontIsNoticedAndListedOnTheMessageTab() throws Exception {
        EvbezaMainActivity screen = connected();
        // Arms area 2 (row 1), so the push's event reads 2-Garage set.
        UserSteps.tap(shownAreaRow(screen, 1).findViewById(R.id.area_status_tv));
        waitFor(() -> !panel.pushes.isEmpty());

        // the app in front, its panel screen the top one
        onTop(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND, screen.getComponentName());

        deliver(panel.pushes.get(0));
        // With the app in front and the panel screen on top, the push opens a notice activity
        // whose alert names the panel and the event; its negative button closes it.
        Activity notice = UserSteps.openNext();
        assertEquals(NotifierActivity.class, notice.getClass());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("the notice names the panel", "Home panel", String.valueOf(shadowOf(dialog).getTitle()));
        assertTrue("the notice tells the event: " + shadowOf(dialog).getMessage(),
                String.valueOf(shadowOf(dialog).getMessage()).startsWith("2-Garage set"));
        UserSteps.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(notice.isFinishing());

        // the main screen's message tab, its panel page
        UserSteps.tapText(main, main.getString(R.string.message) + " (1)");
        Fragment tab = ((MainTabActivity) main).getSupportFragmentManager().findFragmentByTag("MESSAGE");
        // Taps the tab's panel family entry by its text, then looks for the page among the tab's
        // child fragments; if several match, the last one is kept.
        Taps.tap(tab.getView(), "Evbeza");
        UserSteps.settle();
        PyroMessageListFragment page = null;
        for (Fragment child : tab.getChildFragmentManager().getFragments()) {
            page = child instanceof PyroMessageListFragment ? (PyroMessageListFragment) child : page;
        }
        assertNotNull("the message tab has the panel page", page);
        ListView list = CloudUser.find(page.getView().findViewById(com.elvoro.Laview.R.id.message_list), ListView.class);
        // Collects each panel event row as its type and sender texts, so the final check also
        // proves there is exactly one.
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof PyroMsgInfo) {
                View row = list.getAdapter().getView(i, null, new FrameLayout(main));
                rows.add(List.of(((TextView) row.findViewById(R.id.message_type)).getText().toString(),
                        ((TextView) row.findViewById(R.id.message_from)).getText().toString()));
            }
        }
        assertEquals(List.of(List.of("2-Garage set", "Home panel")), rows);
    }
}
