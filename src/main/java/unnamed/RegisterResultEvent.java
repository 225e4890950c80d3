package unnamed;

/**
 * Posted when a registration attempt has ended.
 */
public class RegisterResultEvent {
    public boolean success;

    public RegisterResultEvent(boolean success) {
        this.success = success;
    }
}
