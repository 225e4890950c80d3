/*
 * Declares a boolean check on a LocalDevice and a boolean save of its OutputAlarmConfig.
 */
package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;

public interface AlarmOutputController
{
    public boolean isAlarmOutputSupported(LocalDevice device);

    public boolean saveAlarmOutputConfig(LocalDevice device, LocalDevice.OutputAlarmConfig config);
}
