package unnamed;

/**
 * A mutable pair of ints with no checks; getVideoSize uses it as width and height.
 */
public final class IntPair2 {
    public int first = 0;
    public int second = 0;

    public IntPair2(int first, int second) {
        this.second = second;
        this.first = first;
    }
}
