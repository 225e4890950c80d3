/*
 * Drives a whole user path through the message tab against the cloudserver endpoints. Alarms are
 * raised for two devices of one account, the account signs in, and each step (first page, pull for
 * more, opening a row, read all, filter, delete all) is checked both on screen and in the server's
 * records. The expected ids are worked out up front in a newest-first list that later steps index
 * into. The helpers read the app's loaded alarms, the adapter's alarm rows and a server alarm by
 * id, find the ListView inside a view, and perform the drag that asks for the next page.
 */
package com.hikvision.hikconnect.message;

import static com.elvoro.Laview.UserSteps.nextScreen;
import static com.elvoro.Laview.UserSteps.open;
import static com.elvoro.Laview.UserSteps.settle;
import static com.elvoro.Laview.UserSteps.tap;
import static com.elvoro.Laview.UserSteps.findText;
import static com.elvoro.Laview.CloudUser.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import cloudserver.MessageEndpoints;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.reactnative.HcReactNativeBaseBizModule;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.ezhybridnativesdk.EZReactActivity;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import unnamed.AlarmLogManager;
import unnamed.R;

/**
 * The alarm messages of the signed-in account on the main screen's message tab: newest first, a page of them, the
 * unread count on the tab; the next page when pulled up; a tapped alarm opens its picture page and is read; mark all
 * read; the filter by device and day (the hybrid filter page); delete all after the confirmation.
 */
@RunWith(AppProcessTestRunner.class)
public class AlarmMessageJobTest {

    @Test
    public void theMessageTabListsReadsAndDeletesTheAccountsAlarms() throws Exception {
        // Both devices get the same owner, so a sign-in as "mira" sees both; the names are what
        // the picture page shows as an alarm's source.
        Devices.Device garage = DeviceEndpoints.devices.create("D10000001", "ABCDEF", "DS-2CD2", 1);
        Devices.Device hall = DeviceEndpoints.devices.create("D10000002", "GHIJKL", "DS-2CD2", 1);
        garage.owner = hall.owner = "mira";
        garage.name = "Garage";
        hall.name = "Hall";
        // more alarms than one page (15): two devices, three days of this year, one an hour
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Maps each alarm id the server returns to its serial followed by its time, e.g.
        // "D10000001" + "<year>-12-12 20:00:00"; the serial prefix is what the filter check later
        // matches on.
        Map<String, String> times = new HashMap<>();
        for (int i = 0; i < 17; i++) {
            // Even i goes to the garage with type 10000, odd i to the hall with type 10002; the
            // day cycles 10, 11, 12 and the hour is 6 + i, so the 17 alarms get distinct times
            // from 06:00 to 22:00 and none tie in the sort.
            String serial = i % 2 == 0 ? "D10000001" : "D10000002";
            String time = String.format("%d-12-%02d %02d:00:00", year, 10 + i % 3, 6 + i);
            times.put(MessageEndpoints.raiseAlarm("mira", serial, 1, i % 2 == 0 ? 10000 : 10002, time, ""), serial + time);
        }
        List<String> newest = new ArrayList<>(times.keySet());
        // Drops the nine-character serial and compares the fixed-width time text in reverse, which
        // is newest first: i = 14 (day 12, 20:00, garage) comes first and i = 0 (day 10, 06:00)
        // last.
        newest.sort((a, b) -> times.get(b).substring(9).compareTo(times.get(a).substring(9)));

        MainTabActivity main = (MainTabActivity) signIn("mira");

        tap(findText(main.getWindow().getDecorView(), main.getString(R.string.message)));
        settle();
        // shownIds reads the app's loaded alarm list rather than the screen, so this checks that
        // the first 15 of the 17 were fetched.
        assertEquals("newest first, a page of them", newest.subList(0, 15), shownIds());
        // The tab's label carries the unread count, and none of the 17 is read yet.
        assertTrue("the unread count on the tab",
                findText(main.getWindow().getDecorView(), main.getString(R.string.message) + " (17)") != null);

        Fragment page = main.getSupportFragmentManager().findFragmentByTag("MESSAGE");
        View list = page.getView().findViewById(R.id.message_list);
        // pullUp drags past the list's end; drawFor then gives the next page time to load.
        pullUp(list);
        UserSteps.drawFor(main, 1000);
        assertEquals("the next page", newest, shownIds());

        ListAdapter adapter = findList(list).getAdapter();
        int row = 0;
        // The adapter can hold rows that are not alarms, so the walk skips to the first alarm row,
        // expected to be the newest alarm.
        while (!(adapter.getItem(row) instanceof AlarmLogInfoEx)) {
            row++;
        }
        // the user scrolls back up to the row and taps it in the list
        ListView rows = findList(list);
        rows.setSelection(row);
        settle();
        // The ListView holds views only for rows on screen, so the child index is the row less the
        // first visible position; substring(20) skips the 9-character serial and the 11-character
        // date, leaving e.g. "20:00:00".
        TextView time = rows.getChildAt(row - rows.getFirstVisiblePosition()).findViewById(R.id.message_time);
        assertEquals("the row's time", times.get(newest.get(0)).substring(20), time.getText().toString());
        tap(rows.getChildAt(row - rows.getFirstVisiblePosition()).findViewById(R.id.message_layout));
        Intent picture = nextScreen();
        assertEquals(MessageImageActivity.class.getName(), picture.getComponent().getClassName());
        String latest = newest.get(0);
        String oldest = newest.get(16);
        assertEquals(latest, ((AlarmLogInfoEx) picture.getParcelableExtra("com.videogo.EXTRA_ALARM_INFO")).alarmId);
        // Read state is checked on the server's record: the opened newest alarm is marked, the
        // never-opened oldest is not.
        assertEquals("the opened alarm is read", 1, alarmOf(latest).isCheck);
        assertEquals(0, alarmOf(oldest).isCheck);
        // open starts the picture page from the captured intent; its source line joins the "from"
        // label and the device name, Garage for the newest alarm.
        TextView from = open(picture).findViewById(R.id.message_from);
        assertEquals("the page's source", main.getString(R.string.from) + "Garage", from.getText().toString());

        // edit mode: read all (which leaves edit mode)
        Taps.tap(page.getView(), main.getString(R.string.edit_txt));
        tap(page.getView().findViewById(R.id.read_text_button));
        // Every one of the 17 server records must be read, not only the opened one.
        for (MessageEndpoints.Alarm alarm : MessageEndpoints.alarms("mira")) {
            assertEquals("all read", 1, alarm.isCheck);
        }
        // After read all the plain tab label is found, where before it carried the count.
        assertTrue(findText(main.getWindow().getDecorView(), main.getString(R.string.message)) != null);

        // the filter: the hybrid page lists the account's devices; the user picks the hall and a day
        tap(page.getView().findViewById(R.id.message_filter));
        Intent filter = nextScreen();
        // The device list goes to the hybrid page as text and must hold the hall's serial in
        // quotes; the message is the list itself, so a failure shows it.
        assertTrue(filter.getStringExtra("deviceList"), filter.getStringExtra("deviceList").contains("\"D10000002\""));
        Activity filterPage = open(filter);
        // getReactInstanceManager is called through reflection with access forced, as
        // EZReactActivity does not expose it.
        Method instance = EZReactActivity.class.getDeclaredMethod("getReactInstanceManager");
        instance.setAccessible(true);
        // The choice is made by calling completeSelectChoosePage on each matching native module,
        // with day "12-11" and the hall's serial.
        for (NativeModule module : ((ReactInstanceManager) instance.invoke(filterPage)).getNativeModules()) {
            if (module instanceof HcReactNativeBaseBizModule) {
                ((HcReactNativeBaseBizModule) module).completeSelectChoosePage("12-11", "D10000002");
            }
        }
        settle();
        assertTrue("the filter page closes", filterPage.isFinishing());
        // Pausing and resuming the main screen stands for the return from the filter page; the
        // filtered list is expected only after this.
        Instrumentation host = new Instrumentation();
        host.callActivityOnPause(main);
        host.callActivityOnResume(main);
        settle();
        // Keeps newest order and takes the hall's alarms of the 11th: odd i with i % 3 == 1, that
        // is i = 13, 7 and 1 at 19:00, 13:00 and 07:00.
        List<String> filtered = new ArrayList<>();
        for (String id : newest) {
            if (times.get(id).startsWith("D10000002" + year + "-12-11")) {
                filtered.add(id);
            }
        }
        assertEquals("the hall's alarms of the day", filtered, shownIdsOf(findList(list).getAdapter()));

        Taps.tap(page.getView(), main.getString(R.string.edit_txt));
        tap(page.getView().findViewById(R.id.del_text_button));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // Delete all must remove every server alarm of the account, all 17, though the list showed
        // only the three filtered ones.
        assertTrue("all deleted", MessageEndpoints.alarms("mira").isEmpty());
    }

    /**
     * Ids in the order of the app's shared alarm list, which holds what has been fetched.
     */
    private static List<String> shownIds() {
        List<String> shown = new ArrayList<>();
        for (AlarmLogInfoEx alarm : AlarmLogManager.getInstance().alarmLogs) {
            shown.add(alarm.alarmId);
        }
        return shown;
    }

    /**
     * Ids of the adapter's alarm rows in row order, other rows skipped.
     */
    private static List<String> shownIdsOf(ListAdapter adapter) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof AlarmLogInfoEx) {
                shown.add(((AlarmLogInfoEx) adapter.getItem(i)).alarmId);
            }
        }
        return shown;
    }

    /** The user scrolls to the end of the list, drags it up past its end and lets go: the next page is asked for. */
    private static void pullUp(View list) throws InterruptedException {
        ListView rows = findList(list);
        // Selecting the last row scrolls it into view, and scrollListBy then pushes by a full
        // height so the list stands at its very end.
        rows.setSelection(rows.getCount() - 1);
        settle();
        rows.scrollListBy(list.getHeight());
        settle();
        assertTrue("at the end", !rows.canScrollVertically(1));
        long now = SystemClock.uptimeMillis();
        // The drag goes from 90% of the height to 80% and then to the top, at x 300, 20 ms apart,
        // and is sent to the view found by message_list rather than the inner ListView.
        float[] ys = {list.getHeight() * 0.9f, list.getHeight() * 0.8f, 0};
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, ys[0], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 300, ys[1], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 300, ys[2], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 300, ys[2], 0));
        settle();
    }

    /**
     * Reads "mira"'s server records; a missing id fails the test instead of returning null.
     */
    private static MessageEndpoints.Alarm alarmOf(String id) {
        for (MessageEndpoints.Alarm alarm : MessageEndpoints.alarms("mira")) {
            if (alarm.alarmId.equals(id)) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm " + id);
    }

    /**
     * Depth-first: the view itself, then each child in order; returns the first ListView met, or
     * null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
