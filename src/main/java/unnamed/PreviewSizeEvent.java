package unnamed;

/**
 * Size of the camera preview once it is known.
 */
public class PreviewSizeEvent {
    public int width;
    public int height;

    public PreviewSizeEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
