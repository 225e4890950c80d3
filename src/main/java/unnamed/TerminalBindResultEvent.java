package unnamed;

/**
 * Posted when a terminal has been validated; type is the validation type that was used. It is the
 * terminal screens' TerminalEvent, its code the same type (2 account safety, 3 terminal list).
 */
public class TerminalBindResultEvent extends TerminalEvent {
    public int type;

    public TerminalBindResultEvent(int type) {
        super(type);
        this.type = type;
    }
}
