package unnamed;

/**
 * Posted with a copy of a device upgrade task whenever its state changes.
 */
public class DeviceUpdateEvent {
    public final String deviceSerial;
    public final UpgradeTask task;

    public DeviceUpdateEvent(String deviceSerial, UpgradeTask task) {
        this.deviceSerial = deviceSerial;
        this.task = task;
    }
}
