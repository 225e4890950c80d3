package unnamed;

/**
 * A zone item of the alarm host list was acted on: action is 1, 2 or 3, position the zone's position.
 */
public class ZoneGuardEvent {
    public int action;
    public int position;

    public ZoneGuardEvent(int action, int position) {
        this.action = action;
        this.position = position;
    }
}
