package unnamed;

/**
 * Posted after a device was renamed, carrying the new name.
 */
public class DeviceNameChangedEvent {
    public final String name;

    public DeviceNameChangedEvent(String name) {
        this.name = name;
    }
}
