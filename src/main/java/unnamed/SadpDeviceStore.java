/*
 * Declares a collection of devices found by SADP discovery, with operations for adding, removing,
 * clearing and listing devices, plus two membership checks.
 */
package unnamed;

import com.videogo.device.SADPDevice;

import java.util.ArrayList;

/**
 * sadp管理器
 */
public interface SadpDeviceStore {
    public abstract ArrayList<SADPDevice> getDevices();

    public abstract void addDevice(SADPDevice device);

    public abstract void clear();

    public abstract boolean containsDevice(SADPDevice device);

    public abstract void removeDevice(SADPDevice device);

    public abstract boolean hasDevice(SADPDevice device);
}
