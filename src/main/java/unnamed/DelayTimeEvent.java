package unnamed;

/**
 * Entry and exit delay times of a sub system, posted once the device accepted them.
 */
public class DelayTimeEvent {
    public int inDelayTime;
    public int outDelayTime;

    public DelayTimeEvent(int inDelayTime, int outDelayTime) {
        this.inDelayTime = inDelayTime;
        this.outDelayTime = outDelayTime;
    }
}
