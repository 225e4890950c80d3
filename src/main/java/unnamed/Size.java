package unnamed;

/**
 * A wireless device row of the alarm host list was acted on: width is the action, height the
 * device's index.
 */
public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
