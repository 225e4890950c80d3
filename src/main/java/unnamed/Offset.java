package unnamed;

/**
 * Entry (dx) and exit (dy) delay times of a sub system, posted once the device accepted them.
 */
public class Offset {
    public int dx;
    public int dy;

    public Offset(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }
}
