/*
 * Runs the call log path end to end for a doorbell account: calls are put on the cloudserver
 * endpoints, the account signs in and opens the message tab's call log page, and each step is
 * checked on screen and in the server's call records. The first test covers order, opening a call,
 * live play, read all and a delete with one cancel; the second checks that a pull at the end of
 * the list fetches an older call. The helpers scroll a row onto the screen, find the call log
 * child page, find a call's adapter row and look up a call of "cara" on the server.
 */
package com.hikvision.hikconnect.message;

import static com.elvoro.Laview.CloudUser.find;
import static com.elvoro.Laview.CloudUser.signIn;
import static com.elvoro.Laview.UserSteps.findText;
import static com.elvoro.Laview.UserSteps.nextScreen;
import static com.elvoro.Laview.UserSteps.open;
import static com.elvoro.Laview.UserSteps.settle;
import static com.elvoro.Laview.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import cloudserver.DeviceEndpoints;
import cloudserver.Devices;
import cloudserver.MessageEndpoints;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.Taps;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.message.calling.CallingLogListFragment;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;
import com.videogo.widget.CheckTextButton;
import com.videogo.pre.model.message.CallingInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import unnamed.R;

/**
 * The calls of the account's doorbell on the message tab's call log page: newest first; a tapped call opens its
 * detail (from the device, its time) and is read, and plays its doorbell live; read all; a checked call deleted
 * after the confirmation.
 */
@RunWith(AppProcessTestRunner.class)
public class CallLogJobTest {

    @Test
    public void theCallLogListsOpensReadsAndDeletesTheDoorbellsCalls() throws Exception {
        // One doorbell owned by "cara"; its name is what the detail page shows as the source.
        Devices.Device door = DeviceEndpoints.devices.create("D30000001", "ABCDEF", "DS-KB6003", 1);
        door.owner = "cara";
        door.name = "Front door";
        // The calls are made out of time order, so the expected order comes from the times: second
        // (12-13 08:15), third (12-12 20:40), first (12-12 18:00).
        String first = MessageEndpoints.call("cara", "D30000001", 1, "2026-12-12 18:00:00");
        String second = MessageEndpoints.call("cara", "D30000001", 1, "2026-12-13 08:15:00");
        String third = MessageEndpoints.call("cara", "D30000001", 1, "2026-12-12 20:40:00");

        MainTabActivity main = (MainTabActivity) signIn("cara");
        tap(findText(main.getWindow().getDecorView(), main.getString(R.string.message)));
        // The call log is a page inside the message tab; its label and the edit button are found
        // in the tab's view.
        View tab = main.getSupportFragmentManager().findFragmentByTag("MESSAGE").getView();
        Taps.tap(tab, main.getString(R.string.call_log));
        UserSteps.drawFor(main, 1000);
        ListView list = find(tab.findViewById(R.id.calling_log_list), ListView.class);
        ListAdapter adapter = list.getAdapter();
        List<String> shown = new ArrayList<>();
        // Rows that are not calls are skipped, so only call ids are compared.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof CallingInfo) {
                shown.add(((CallingInfo) adapter.getItem(i)).getCallingId());
            }
        }
        assertEquals("newest first", List.of(second, third, first), shown);

        int row = rowOf(adapter, third);
        // The third call lies between the other two in time, and only the tapped one is expected
        // to change state.
        tap(shownRow(list, row).findViewById(R.id.message_layout));
        Intent detail = nextScreen();
        assertEquals(CallingLogDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Read state comes from the server's record: msgStatus 1 for the opened call, 0 for one
        // never opened.
        assertEquals("the opened call is read", 1, callOf(third).msgStatus);
        assertEquals(0, callOf(first).msgStatus);
        Activity shownDetail = open(detail);
        assertTrue(findText(shownDetail.getWindow().getDecorView(),
                shownDetail.getString(R.string.from) + "Front door") != null);
        assertTrue(findText(shownDetail.getWindow().getDecorView(), "2026-12-12 20:40:00") != null);
        // the call's page plays its doorbell live, from the title bar's more menu
        tap(find(shownDetail.findViewById(R.id.title_bar), CheckTextButton.class));
        tap(shownDetail.findViewById(R.id.menu_play));
        ArrayList<SimpleDeviceCameraPair> live = nextScreen().getParcelableArrayListExtra("deviceCameras");
        assertEquals("D30000001", live.get(0).getDeviceSerial());
        assertEquals(1, live.get(0).getChannelNo());

        // edit mode: read all, then a checked call deleted (cancelled once)
        View calls = callPage(main).getView();
        Taps.tap(tab, main.getString(R.string.edit_txt));
        tap(calls.findViewById(R.id.read_text_button));
        for (MessageEndpoints.Calling calling : MessageEndpoints.callings("cara")) {
            assertEquals("all read", 1, calling.msgStatus);
        }
        // In edit mode the tap on the first call's row checks it instead of opening it, and the
        // delete below acts on that check.
        Taps.tap(tab, main.getString(R.string.edit_txt));
        tap(shownRow(list, rowOf(adapter, first)).findViewById(R.id.message_layout));
        tap(calls.findViewById(R.id.del_text_button));
        // The negative button cancels, so all three calls still exist on the server.
        tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(3, MessageEndpoints.callings("cara").size());
        tap(calls.findViewById(R.id.del_text_button));
        tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        List<String> left = new ArrayList<>();
        for (MessageEndpoints.Calling calling : MessageEndpoints.callings("cara")) {
            left.add(calling.callingId);
        }
        // Only the checked first call is gone; the other two remain in this order.
        assertEquals("the checked call deleted", List.of(second, third), left);
    }

    /** A pull at the end of a full page loads the older calls, also those of an earlier day. */
    @Test
    public void aPullAtTheEndLoadsTheCallsOfAnEarlierDay() throws Exception {
        DeviceEndpoints.devices.create("D30000002", "ABCDEF", "DS-KB6003", 1).owner = "dora";
        // i runs 10 to 24, giving fifteen calls on 12-13 from 08:10 to 08:24; the minute needs no
        // padding, as i always has two digits.
        for (int i = 10; i < 25; i++) {
            MessageEndpoints.call("dora", "D30000002", 1, "2026-12-13 08:" + i + ":00");
        }
        // The older call is on the day before, so it is the oldest of sixteen and falls after the
        // newest fifteen.
        String older = MessageEndpoints.call("dora", "D30000002", 1, "2026-12-12 18:00:00");

        MainTabActivity main = (MainTabActivity) signIn("dora");
        tap(findText(main.getWindow().getDecorView(), main.getString(R.string.message)));
        View tab = main.getSupportFragmentManager().findFragmentByTag("MESSAGE").getView();
        Taps.tap(tab, main.getString(R.string.call_log));
        UserSteps.drawFor(main, 1000);
        View pull = tab.findViewById(R.id.calling_log_list);
        ListView list = find(pull, ListView.class);
        // Only the scroll to the last row is needed; the returned view is unused.
        shownRow(list, list.getAdapter().getCount() - 1);
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 pixels above the bottom and moves up in 50-pixel steps before letting
        // go at 10: for a 500-pixel view, down at 490, moves at 440, 390 and so on to 40, up at
        // 10.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, pull.getHeight() - 10, 0));
        for (int y = pull.getHeight() - 60; y > 0; y -= 50) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, 100, 10, 0));
        UserSteps.drawFor(main, 1000);
        // rowOf throws AssertionError when the older call has no row, so this call is the test's
        // check.
        rowOf(list.getAdapter(), older);
    }

    /** The list's row as the screen shows it, scrolled to as a user scrolls. */
    private static View shownRow(ListView list, int row) throws InterruptedException {
        list.setSelection(row);
        settle();
        // The ListView holds views only for rows on screen, so the child index is the row less the
        // first visible position.
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }

    /**
     * Searches the message page's child fragments and fails if no call log page is among them.
     */
    private static CallingLogListFragment callPage(MainTabActivity main) {
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("MESSAGE").getChildFragmentManager()
                .getFragments()) {
            if (page instanceof CallingLogListFragment) {
                return (CallingLogListFragment) page;
            }
        }
        throw new AssertionError("no call log page");
    }

    /**
     * Returns the first adapter position of the call, counting non-call rows too, as shownRow
     * takes positions.
     */
    private static int rowOf(ListAdapter adapter, String callingId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof CallingInfo
                    && ((CallingInfo) adapter.getItem(i)).getCallingId().equals(callingId)) {
                return i;
            }
        }
        throw new AssertionError("no row of " + callingId);
    }

    /**
     * Looks only among "cara"'s server records, so it serves the first test.
     */
    private static MessageEndpoints.Calling callOf(String id) {
        for (MessageEndpoints.Calling calling : MessageEndpoints.callings("cara")) {
            if (calling.callingId.equals(id)) {
                return calling;
            }
        }
        throw new AssertionError("no call " + id);
    }
}
