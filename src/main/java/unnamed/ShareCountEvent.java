package unnamed;

/**
 * Number of device shares received and not yet handled.
 */
public class ShareCountEvent {
    public int count;
    /** True when a new share was pushed: the list shows the share hint. */
    public boolean showHint;

    public ShareCountEvent(int count) {
        this.count = count;
    }
}
