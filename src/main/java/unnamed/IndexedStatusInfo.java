/*
 * Status flag and message that also carry an integer code, `-1` until it is set.
 */
package unnamed;

public final class IndexedStatusInfo extends StatusInfo {

    public int code = -1;

    public IndexedStatusInfo(int code, boolean enabled, String message) {
        super(enabled, message);
        this.code = code;
    }
}
