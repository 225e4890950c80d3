package unnamed;

/**
 * A channel as the device and camera lists see it: its key, name and serial, its state flags and
 * the channel number and stream type it plays with. Its key also names its cover in the image cache.
 */
public interface DeviceState extends ImageSource {
    /** The device key: the device serial (type 1) or the local device id (type 0). */
    String getKey();

    /** The channel's display name. */
    String getName();

    String getSerial();

    int getStatus();

    int getType();

    void refresh();

    boolean isEncrypted();

    boolean isSupported();

    boolean isOnline();

    int getVersion();

    boolean isUpgrading();

    void setFlag(boolean flag);

    int getChannelNo();

    int getStreamType();
}
