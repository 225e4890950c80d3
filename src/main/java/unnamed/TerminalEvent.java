package unnamed;

/**
 * Step of the terminal binding flow that the terminal screens react to.
 */
public class TerminalEvent {
    public int code;

    public TerminalEvent(int code) {
        this.code = code;
    }
}
