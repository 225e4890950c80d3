package unnamed;

/**
 * The message filter chosen by the user: a date and a device serial ("-1" for no filter).
 */
public class DeviceSwitchEvent {
    public final String date;
    public final String serial;

    public DeviceSwitchEvent(String date, String serial) {
        this.date = date;
        this.serial = serial;
    }

    @Override
    public String toString() {
        return "DeviceSwitchEvent{date=" + date + ", serial=" + serial + "}";
    }
}
