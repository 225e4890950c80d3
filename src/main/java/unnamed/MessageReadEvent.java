package unnamed;

/**
 * Posted when a calling log has been read on its detail screen, so that the list marks it read.
 */
public class MessageReadEvent {
    public String callingId;

    public MessageReadEvent(String callingId) {
        this.callingId = callingId;
    }

    @Override
    public String toString() {
        return "MessageReadEvent{callingId='" + callingId + "'}";
    }
}
