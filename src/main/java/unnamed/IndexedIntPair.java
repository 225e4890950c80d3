/*
 * Width and height pair that also carries an index, `-1` until it is set.
 */
package unnamed;

public final class IndexedIntPair extends IntPair{

    public int index = -1;

    public IndexedIntPair(int index ,int width, int height) {
        super(width, height);
        this.index = index;
    }
}
