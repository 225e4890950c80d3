package unnamed;

/**
 * Asks the alarm host screens to reload; type says what changed (1 subsystems, 2 detacher, 3
 * detectors).
 */
public class DeviceRefreshEvent {
    public final int type;

    public DeviceRefreshEvent(int type) {
        this.type = type;
    }
}
