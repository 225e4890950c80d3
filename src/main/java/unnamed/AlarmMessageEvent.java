package unnamed;

/**
 * Posted when an alarm message was read or removed elsewhere, carrying its log id.
 */
public class AlarmMessageEvent {
    public final String logId;

    public AlarmMessageEvent(String logId) {
        this.logId = logId;
    }
}
