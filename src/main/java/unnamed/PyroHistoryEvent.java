package unnamed;

import java.util.List;

/**
 * Alarm history records that a Pyronix panel sent back.
 */
public class PyroHistoryEvent {
    public boolean success;
    public List histories;

    public PyroHistoryEvent(List histories) {
        this.histories = histories;
        this.success = histories != null;
    }
}
