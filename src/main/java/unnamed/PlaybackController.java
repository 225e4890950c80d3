/*
 * Declares a DDNS check on a LocalDevice, loading of stored and regional servers, and country
 * selection state.
 */
package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;

public interface PlaybackController
{
    public boolean checkDdnsDevice(LocalDevice device);

    public void loadStoredServerAddresses();

    public boolean loadRegionServers();

    public boolean isCountrySelected();

    public void setCountryValue(int countryValue);
}
