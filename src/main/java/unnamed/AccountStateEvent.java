package unnamed;

/**
 * Posted on the EventBus when the account state changes; 0 means the session was closed.
 */
public class AccountStateEvent {
    public final int state;

    public AccountStateEvent(int state) {
        this.state = state;
    }
}
