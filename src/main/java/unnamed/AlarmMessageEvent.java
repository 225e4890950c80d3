package unnamed;

/**
 * Posted when an alarm message was read or removed elsewhere, carrying its log id; without one, the
 * item to delete (after the list asks).
 */
public class AlarmMessageEvent {
    public final String logId;
    public Object deleteItem;

    public AlarmMessageEvent(String logId) {
        this.logId = logId;
    }
}
