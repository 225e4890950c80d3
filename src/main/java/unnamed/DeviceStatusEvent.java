package unnamed;

/**
 * Posted when a device status value was set, so the settings screen shows it.
 */
public class DeviceStatusEvent {
    public final int value;

    public DeviceStatusEvent(int value) {
        this.value = value;
    }
}
