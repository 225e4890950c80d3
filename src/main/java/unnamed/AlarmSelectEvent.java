package unnamed;

import com.videogo.alarm.AlarmLogInfoEx;

/**
 * Posted when another alarm is selected on the message image screen: the alarm itself when the
 * screen was opened from the message list, else only its start time.
 */
public class AlarmSelectEvent {

    public AlarmLogInfoEx alarmLog;

    public String alarmStartTime;

    public AlarmSelectEvent(AlarmLogInfoEx alarmLog) {
        this.alarmLog = alarmLog;
    }

    public AlarmSelectEvent(String alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }
}
