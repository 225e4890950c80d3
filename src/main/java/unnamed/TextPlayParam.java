/*
 * Play parameter with a text string and no status or size info.
 */
package unnamed;

public final class TextPlayParam extends PlayParam {

    public String text;

    public TextPlayParam(Object surface, String text) {
        super(surface, null, null);
        this.text = text;
    }
}
