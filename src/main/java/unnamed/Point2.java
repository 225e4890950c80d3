package unnamed;

/**
 * A delay time chosen for a zone: x is the delay type, y the time.
 */
public class Point2 {
    public int x;
    public int y;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
