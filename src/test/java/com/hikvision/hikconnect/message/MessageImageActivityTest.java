/*
 * Builds the alarm picture page straight from an intent, with the app's shared alarm list filled
 * by hand, and checks what it shows: a gallery over the whole list opened on the passed alarm with
 * its time and type text, and for a doorbell type the text that describes it.
 */
package com.hikvision.hikconnect.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.elvoro.Laview.AppProcessTestRunner;
import com.hikvision.hikconnect.R;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmType;
import com.videogo.widget.zoomgallery.ZoomGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AlarmLogManager;

/** The alarm picture page opens on the alarm that was tapped in the message list, with its details. */
@RunWith(AppProcessTestRunner.class)
public class MessageImageActivityTest {

    @Test
    public void opensOnTheTappedAlarm() {
        AlarmLogInfoEx first = alarm("log-1", "2026-12-01 10:00:00");
        AlarmLogInfoEx second = alarm("log-2", "2026-12-01 11:30:00");
        // The list is a process-wide singleton, so it is cleared before these two are added; the
        // gallery's count of 2 is these entries.
        AlarmLogManager.getInstance().alarmLogs.clear();
        AlarmLogManager.getInstance().alarmLogs.add(first);
        AlarmLogManager.getInstance().alarmLogs.add(second);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageImageActivity.class)
                .putExtra("com.videogo.EXTRA_ALARM_INFO", second);
        MessageImageActivity activity = Robolectric.buildActivity(MessageImageActivity.class, intent).setup().get();

        ZoomGallery gallery = activity.findViewById(R.id.gallery);
        assertEquals(2, gallery.getAdapter().getCount());
        // The passed alarm is the second entry, so the gallery opens at position 1.
        assertEquals(1, gallery.getSelectedItemPosition());
        assertEquals("2026-12-01 11:30:00", ((TextView) activity.findViewById(R.id.message_time)).getText().toString());
        // Type 10002, set by alarm(), is expected to read as the motion detection text.
        assertEquals(activity.getString(AlarmType.MOTION_DETECTION_ALARM.getTextResId()),
                ((TextView) activity.findViewById(R.id.message_type)).getText().toString());
    }

    @Test
    public void doorbellAlarmWithoutTextIsDescribedAsDoorbell() {
        AlarmLogInfoEx doorbell = alarm("log-3", "2026-12-01 12:00:00");
        // Type 10016 with no alarm text set is expected to show "Doorbell" in the expanded text
        // view.
        doorbell.alarmType = 10016;
        AlarmLogManager.getInstance().alarmLogs.clear();
        AlarmLogManager.getInstance().alarmLogs.add(doorbell);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageImageActivity.class)
                .putExtra("com.videogo.EXTRA_ALARM_INFO", doorbell);
        MessageImageActivity activity = Robolectric.buildActivity(MessageImageActivity.class, intent).setup().get();

        assertEquals("Doorbell", ((TextView) activity.findViewById(R.id.expand_into_tv)).getText().toString());
    }

    /**
     * Every alarm gets the same serial, channel 1 and type 10002; only the log id and start time
     * differ.
     */
    private static AlarmLogInfoEx alarm(String logId, String startTime) {
        AlarmLogInfoEx alarm = new AlarmLogInfoEx();
        alarm.alarmLogId = logId;
        alarm.alarmStartTime = startTime;
        alarm.deviceSerial = "C00000001";
        alarm.channelNo = 1;
        alarm.alarmType = 10002;
        return alarm;
    }
}
