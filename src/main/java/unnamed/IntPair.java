/*
 * Mutable width and height pair, with fields starting at `-1` before the constructor sets them.
 */
package unnamed;

public class IntPair {
    public int width = -1;
    public int height = -1;

    public IntPair(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
