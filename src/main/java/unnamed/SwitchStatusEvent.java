package unnamed;

/**
 * Result of a switch setting sent to a device.
 */
public class SwitchStatusEvent {
    public boolean success;

    public SwitchStatusEvent(boolean success) {
        this.success = success;
    }
}
