/*
 * Rectangle given by float edge coordinates, with a width getter.
 */
package unnamed;

public final class FloatRect {

    public float    left    =   0;
    public float    top     =   0;
    private float   right   =   0;
    public float    bottom  =   0;


    public FloatRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Width is `right - left`; for example, left 10 and right 30 give 20. It is negative if right
     * is less than left.
     */
    public final float getWidth() {
        return right - left;
    }

}
