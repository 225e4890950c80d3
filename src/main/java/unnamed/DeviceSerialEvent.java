package unnamed;

/**
 * Posted with the serial of a device whose data changed, so screens showing it reload.
 */
public class DeviceSerialEvent {
    public final String deviceSerial;

    public DeviceSerialEvent(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
