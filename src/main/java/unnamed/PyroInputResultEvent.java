package unnamed;

/**
 * Result of a bypass request for one input of a Pyronix panel.
 */
public class PyroInputResultEvent {
    public int inputId;
    public int bypass;
    public boolean success;

    public PyroInputResultEvent(int inputId, int bypass, boolean success) {
        this.inputId = inputId;
        this.bypass = bypass;
        this.success = success;
    }
}
