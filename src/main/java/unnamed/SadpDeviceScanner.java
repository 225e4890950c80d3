/*
 * Declares SADP search operations: adding or modifying an SADPDevice with a password, stopping the
 * search, and querying whether it is running.
 */
package unnamed;

import com.videogo.device.SADPDevice;

public interface SadpDeviceScanner
{
    public boolean addDevice(String password, SADPDevice earlySadpDevice);

    public boolean stopSearch();

    public boolean isSearching();

    public boolean modifyDevice(String password, SADPDevice earlySadpDevice);
}
