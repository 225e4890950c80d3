package unnamed;

/**
 * A video intercom call event; type 2 means the call ended elsewhere, 3 that it was cancelled.
 */
public class VideoIntercomEvent {
    public int type;

    public VideoIntercomEvent(int type) {
        this.type = type;
    }
}
