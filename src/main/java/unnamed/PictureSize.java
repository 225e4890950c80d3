/*
 * Width and height of a decoded picture, as getResolution reports them.
 */
package unnamed;

public final class PictureSize {
    public int width = 0;
    public int height = 0;

    public PictureSize(int width, int height) {
        this.height = height;
        this.width = width;
    }
}
