package unnamed;

/**
 * Posted when a call record was deleted elsewhere, carrying its id.
 */
public class CallingDeletedEvent {
    private final String callingid;

    public CallingDeletedEvent(String callingid) {
        this.callingid = callingid;
    }

    public String getCallingid() {
        return callingid;
    }

    @Override
    public String toString() {
        return "CallingDeletedEvent{callingid=" + callingid + "}";
    }
}
