package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.netsdk.HCNetSDK;

/**
 * Sends a remote-control key (the network SDK's key code: menu, enter, cancel ...) to a local
 * device, logging in for the send and out after it. A failure leaves its error in AppErrorManager.
 */
public final class RemoteControlSender {

    private static RemoteControlSender instance;

    private RemoteControlSender() {
    }

    public static synchronized RemoteControlSender getInstance() {
        if (instance == null) {
            instance = new RemoteControlSender();
        }
        return instance;
    }

    public boolean sendCommand(LocalDevice device, int command) {
        if (!LocalDeviceBusinessImpl.getInstance().isDeviceOnline(device)) {
            return false;
        }
        boolean sent = HCNetSDK.getInstance().NET_DVR_ClickKey(device.userId, command);
        if (!sent) {
            AppErrorManager.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
        }
        LocalDeviceBusinessImpl.getInstance().logout(device);
        return sent;
    }
}
