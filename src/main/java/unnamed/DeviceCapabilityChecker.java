/*
 * Declares one boolean test of a LocalDevice against an int feature code.
 */
package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;

public interface DeviceCapabilityChecker
{
    public boolean supportsFeature(LocalDevice device, int featureType);
}
