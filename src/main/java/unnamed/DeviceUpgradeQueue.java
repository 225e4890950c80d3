package unnamed;

import android.app.Application;

import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.VersionItem;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The devices DeviceUpgradeService upgrades one after another, and the firmware list they are
 * upgraded from (handed on by DeviceUpgradeAutoDownloadService, which downloads those files).
 * A device is pending while it is owned, supports upgrade and has an upgrade available; each one
 * is handed out once per round, and a round ends when no pending device is left.
 */
public final class DeviceUpgradeQueue {
    private static DeviceUpgradeQueue instance;

    public UpgradeData upgradeData = null;
    private final LinkedList<String> pending = new LinkedList<String>();
    private final Set<String> handled = new HashSet<String>();

    private DeviceUpgradeQueue() {
    }

    public static synchronized DeviceUpgradeQueue getInstance(Application application) {
        if (instance == null) {
            instance = new DeviceUpgradeQueue();
        }
        return instance;
    }

    /** The next pending device not handed out in this round, or null when the round is over. */
    public synchronized DeviceInfoEx pollDevice() {
        if (pending.isEmpty()) {
            for (DeviceInfoEx device : DeviceManager2.getInstance().getDeviceList()) {
                if (!device.isShared() && device.getSupportValue("support_upgrade") == 1 && !device.isUpgradeDisabled()
                        && device.getUpgradeAvailable() > 0 && !handled.contains(device.getDeviceSerial())) {
                    pending.add(device.getDeviceSerial());
                }
            }
        }
        while (!pending.isEmpty()) {
            String serial = pending.poll();
            handled.add(serial);
            DeviceInfoEx device = DeviceManager2.getInstance().getDeviceBySerial(serial);
            if (device != null) {
                return device;
            }
        }
        handled.clear();
        return null;
    }

    /** Takes back a device the service is done with (upgraded, failed or skipped). */
    public synchronized void updateDevice(DeviceInfoEx device) {
        pending.remove(device.getDeviceSerial());
        handled.add(device.getDeviceSerial());
    }

    /** The firmware entry for the device's model, or null without a list or a matching entry. */
    public synchronized VersionItem getVersionItem(DeviceInfoEx device) {
        if (upgradeData == null || upgradeData.getVersionItems() == null) {
            return null;
        }
        List<VersionItem> items = upgradeData.getVersionItems();
        for (VersionItem item : items) {
            if (item != null && device.getModel() != null && device.getModel().equalsIgnoreCase(item.getModel())) {
                return item;
            }
        }
        return null;
    }
}
