package unnamed;

/**
 * State of one output of a Pyronix panel (1 on, 0 off) and whether the request for it succeeded.
 */
public class PyroOutputResultEvent {
    public int state;
    public int outputId;
    public boolean success;

    public PyroOutputResultEvent(int state, int outputId, boolean success) {
        this.state = state;
        this.outputId = outputId;
        this.success = success;
    }
}
