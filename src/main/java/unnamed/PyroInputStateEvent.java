package unnamed;

/**
 * State of one input of a Pyronix panel as reported by the panel, without a pending request.
 */
public class PyroInputStateEvent {
    public int inputId;
    public int bypass;
    public int state;

    public PyroInputStateEvent(int inputId, int bypass, int state) {
        this.inputId = inputId;
        this.bypass = bypass;
        this.state = state;
    }
}
