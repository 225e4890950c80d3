package unnamed;

/**
 * A value that a device offers (frame rate, resolution ...): its numeric id and display name.
 */
public class IdName {
    public int index;
    public String name;

    public IdName(int index, String name) {
        this.index = index;
        this.name = name;
    }
}
