/*
 * Declares one method that maps a device and camera pair to an int index.
 */
package unnamed;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

public interface CameraIndexProvider
{
    public int getCameraIndex(DeviceInfoEx device, CameraInfoEx camera);
}
