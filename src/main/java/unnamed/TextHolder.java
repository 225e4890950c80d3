/*
 * Wraps one string given at construction and returns it unchanged.
 */
package unnamed;

public class TextHolder {

    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }
}
