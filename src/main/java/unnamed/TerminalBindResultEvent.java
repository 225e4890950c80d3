package unnamed;

/**
 * Posted when a terminal has been validated; type is the validation type that was used.
 */
public class TerminalBindResultEvent {
    public int type;

    public TerminalBindResultEvent(int type) {
        this.type = type;
    }
}
