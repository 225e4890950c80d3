package unnamed;

/**
 * A zone item of the alarm host list was acted on: a is the action (1, 2 or 3), b the zone's position.
 */
public class ZoneGuardEvent {
    public int a;
    public int b;

    public ZoneGuardEvent(int a, int b) {
        this.a = a;
        this.b = b;
    }
}
