/*
 * Declares what a device view must support: loading that may throw BaseException, refreshing,
 * stopping, taking a Handler, receiving camera and device info, and toggling visibility and
 * loading state.
 */
package unnamed;

import android.os.Handler;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;

public interface DeviceViewCallback {
    void load() throws BaseException;
    void refresh();
    void setHandler(Handler handler);
    void stop();
    void updateDeviceInfo(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo);
    void setVisible(boolean visible);
    void setLoading(boolean loading);
}
