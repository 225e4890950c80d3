/*
 * Mutable enabled flag and message pair.
 */
package unnamed;

public class StatusInfo {
    public boolean enabled = false;
    public String  message = null;

    public StatusInfo(boolean enabled, String message) {
        this.enabled = enabled;
        this.message = message;
    }
}
