package com.hikvision.hikconnect.message;

import static com.elvoro.Laview.UserSteps.nextScreen;
import static com.elvoro.Laview.UserSteps.settle;
import static com.elvoro.Laview.UserSteps.tap;
import static com.elvoro.Laview.UserSteps.findText;
import static com.elvoro.Laview.CloudUser.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import cloudserver.MessageEndpoints;
import com.elvoro.Laview.AppProcessTestRunner;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.alarm.AlarmLogInfoEx;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import unnamed.AlarmLogManager;
import unnamed.R;

/**
 * The alarm messages of the signed-in account on the main screen's message tab: newest first, the unread count on the
 * tab; a tapped alarm opens its picture page and is read; mark all read; delete all after the confirmation.
 */
@RunWith(AppProcessTestRunner.class)
public class AlarmMessageJobTest {

    @Test
    public void theMessageTabListsReadsAndDeletesTheAccountsAlarms() throws Exception {
        String first = MessageEndpoints.raiseAlarm("mira", "D10000001", 1, 10000, "2026-12-10 08:00:00", "");
        String second = MessageEndpoints.raiseAlarm("mira", "D10000002", 2, 10002, "2026-12-12 10:00:00", "");
        String third = MessageEndpoints.raiseAlarm("mira", "D10000001", 1, 10000, "2026-12-11 09:00:00", "");

        MainTabActivity main = (MainTabActivity) signIn("mira");

        tap(findText(main.getWindow().getDecorView(), main.getString(R.string.message)));
        settle();
        List<String> shown = new ArrayList<>();
        for (AlarmLogInfoEx alarm : AlarmLogManager.getInstance().alarmLogs) {
            shown.add(alarm.alarmId);
        }
        assertEquals("newest first", List.of(second, third, first), shown);
        assertTrue("the unread count on the tab",
                findText(main.getWindow().getDecorView(), main.getString(R.string.message) + " (3)") != null);

        Fragment page = main.getSupportFragmentManager().findFragmentByTag("MESSAGE");
        View list = page.getView().findViewById(R.id.message_list);
        ListAdapter adapter = findList(list).getAdapter();
        int row = 0;
        while (!(adapter.getItem(row) instanceof AlarmLogInfoEx)) {
            row++;
        }
        View item = adapter.getView(row, null, new FrameLayout(main));
        tap(item.findViewById(R.id.message_layout));
        Intent picture = nextScreen();
        assertEquals(MessageImageActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(second, ((AlarmLogInfoEx) picture.getParcelableExtra("com.videogo.EXTRA_ALARM_INFO")).alarmId);
        assertEquals("the opened alarm is read", 1, alarmOf(second).isCheck);
        assertEquals(0, alarmOf(first).isCheck);

        tap(page.getView().findViewById(R.id.read_text_button));
        for (MessageEndpoints.Alarm alarm : MessageEndpoints.alarms("mira")) {
            assertEquals("all read", 1, alarm.isCheck);
        }
        assertTrue(findText(main.getWindow().getDecorView(), main.getString(R.string.message)) != null);

        tap(page.getView().findViewById(R.id.del_text_button));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue("all deleted", MessageEndpoints.alarms("mira").isEmpty());
    }

    private static MessageEndpoints.Alarm alarmOf(String id) {
        for (MessageEndpoints.Alarm alarm : MessageEndpoints.alarms("mira")) {
            if (alarm.alarmId.equals(id)) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm " + id);
    }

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
