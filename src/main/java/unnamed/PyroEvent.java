package unnamed;

import com.videogo.alarm.AlarmLogInfoEx;

/**
 * Posted when a Pyronix alarm is selected on the message image screen, so the Pyronix message
 * list marks that message read.
 */
public class PyroEvent {

    public AlarmLogInfoEx alarmLog;

    public PyroEvent(AlarmLogInfoEx alarmLog) {
        this.alarmLog = alarmLog;
    }
}
