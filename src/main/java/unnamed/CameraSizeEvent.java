package unnamed;

/**
 * The preview size the scan camera opened with, so the screen can size its surface.
 */
public class CameraSizeEvent {
    public final int width;
    public final int height;

    public CameraSizeEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
