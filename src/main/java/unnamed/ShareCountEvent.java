package unnamed;

/**
 * Number of device shares received and not yet handled.
 */
public class ShareCountEvent {
    public int count;

    public ShareCountEvent(int count) {
        this.count = count;
    }
}
