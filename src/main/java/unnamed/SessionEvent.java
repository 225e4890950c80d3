package unnamed;

/**
 * Posted when the login session changes; code 0 means it has ended.
 */
public class SessionEvent {
    public int code;

    public SessionEvent(int code) {
        this.code = code;
    }
}
