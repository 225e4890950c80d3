/*
 * Shows an alert dialog for a pushed alarm each time the activity is created or handed a new
 * intent. The alarm is looked up by the intent's NOTIFICATION_ID; the title is the device name or
 * else the serial, and the message is the alarm type name or else the alarm name, followed by the
 * start time. The positive button starts MessageActivity with the same extras, and the negative
 * button and cancelling both finish the activity.
 */
package com.hikvision.hikconnect.androidpn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.message.alarm.MessageActivity;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.main.RootActivity;

import java.util.List;

import unnamed.AlarmLogManager;

/**
 * In-app notice of a push that arrives while the app is in front (AndroidpnReceiver): names the
 * device and the event of the newest received alarm; "view" opens the alarm messages, the other
 * button closes the notice.
 */
public class NotifierActivity extends RootActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNotice(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() on the latest push; onNewIntent on its own leaves the first
        // intent in place.
        setIntent(intent);
        showNotice(intent);
    }

    private void showNotice(final Intent intent) {
        // When there are no logs findAlarm returns null; title and message then stay null and the
        // dialog shows only its buttons.
        AlarmLogInfoEx alarm = findAlarm(intent.getStringExtra("NOTIFICATION_ID"));
        String title = alarm == null ? null : alarm.getDeviceName();
        // An empty device name falls back to the serial, so a name of "" with serial set gives the
        // serial as the title.
        if (TextUtils.isEmpty(title) && alarm != null) {
            title = alarm.deviceSerial;
        }
        String message = alarm == null ? null
                : (TextUtils.isEmpty(alarm.alarmTypeName) ? alarm.alarmName : alarm.alarmTypeName);
        if (alarm != null && !TextUtils.isEmpty(alarm.alarmStartTime)) {
            // With type name "A" and a start time set, the message becomes "A", a line break, then
            // the time; with no name at all it is the time alone.
            message = (message == null ? "" : message + "\n") + alarm.alarmStartTime;
        }
        // A new dialog is built on each call, so a second push while one is showing opens a second
        // dialog above the first.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent messageIntent = new Intent(NotifierActivity.this, MessageActivity.class);
                        if (intent.getExtras() != null) {
                            // The push's extras are passed on, so MessageActivity receives the
                            // same NOTIFICATION_ID and any other values.
                            messageIntent.putExtras(intent.getExtras());
                        }
                        startActivity(messageIntent);
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * The alarm of this push among the received ones that a push in front is kept with (AnalyzePushMessageManager
     * .dispatchAlarmLog -> AlarmLogManager.addMessageLogAndNotify, newest last), else the newest.
     */
    private static AlarmLogInfoEx findAlarm(String notificationId) {
        List<AlarmLogInfoEx> logs = AlarmLogManager.getInstance().getMessageLogs();
        if (logs == null || logs.isEmpty()) {
            return null;
        }
        for (AlarmLogInfoEx log : logs) {
            // Matches on eventKey; a null notificationId matches nothing and falls through to the
            // last log.
            if (notificationId != null && notificationId.equals(log.eventKey)) {
                return log;
            }
        }
        // With no match, for example an id no longer among the logs, the last element is returned,
        // so the notice can show a different alarm than the push itself.
        return logs.get(logs.size() - 1);
    }
}
