package unnamed;

import com.videogo.device.SADPDevice;

public interface SadpDeviceScanner
{
    public boolean addDevice(String s, SADPDevice earlySadpDevice);

    public boolean stopSearch();

    public boolean isSearching();

    public boolean removeDevice(String s, SADPDevice earlySadpDevice);
}
