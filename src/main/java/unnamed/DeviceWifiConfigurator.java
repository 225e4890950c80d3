/*
 * Provisions nearby devices onto Wi-Fi in one step and reports the devices that then answer over
 * SADP, through one shared instance. startDiscovery must run first: it builds the configuration
 * manager for the phone's network prefix and the SADP callback, but starts neither. configureWifi
 * then broadcasts the SSID and password and starts SADP with that callback, and stopDiscovery
 * halts both. lock guards the listener between the SADP callback and setDiscoveryListener, while
 * the instance monitor guards running.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.Sadp;
import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.elvoro.iVMS.base.ByteArrayUtil;
import com.elvoro.iVMS.base.StringUtil;
import com.elvoro.iVMS.business.interfaces.IConfigDeviceWiFiBusiness;

import java.util.regex.Pattern;

/**
 * 管理一步配置的功能，搜索设备，设置设备连接WIFI的信息
 */
public final class DeviceWifiConfigurator implements IConfigDeviceWiFiBusiness {
    /**
     * Created lazily by getInstance and kept afterwards, so the listener and running state are
     * shared by every caller.
     */
    private static DeviceWifiConfigurator instance;

    /**
     * The callback drops any device whose address one of these three patterns matches in full.
     */
    private final Pattern linkLocalPattern = Pattern.compile("^169.254.*");
    private final Pattern zeroAddressPattern = Pattern.compile("0.0.0.0");
    private final Pattern broadcastPattern = Pattern.compile("255.255.255.*");

    private DiscoveryListener listener;
    private OneStepWifiConfigurationManager wifiConfigManager = null;

    private DeviceFindCallBack deviceFindCallBack = null;
    private final Object lock = new Object();
    /**
     * True only between a successful configureWifi and the next stopDiscovery.
     */
    private boolean running = false;

    private DeviceWifiConfigurator() {
        listener = null;
    }

    public static synchronized IConfigDeviceWiFiBusiness getInstance() {
        if (null == instance) {
            instance = new DeviceWifiConfigurator();
        }

        return instance;
    }

    @Override
    public final void startDiscovery(Context context) {
        String prefix = "";
        try {
            // If the mask address can't be read, an empty prefix goes to the manager instead of
            // failing.
            prefix = BaseUtil.getMaskIpAddress(context);
        } catch (Exception e) {
            prefix = "";
        }
        wifiConfigManager = new OneStepWifiConfigurationManager(context, prefix);

        deviceFindCallBack = new DeviceFindCallBack() {
            @Override
            public void fDeviceFindCallBack(SADP_DEVICE_INFO sadp_device_info) {
                byte[] deviceSN = ByteArrayUtil.trim(sadp_device_info.szSerialNO);
                byte[] ipv4 = ByteArrayUtil.trim(sadp_device_info.szIPv4Address);
                int port = sadp_device_info.dwPort;
                int deviceActive = sadp_device_info.iResult;
                // A null serial or address after trimming, or a port outside 1 to 65535, drops the
                // entry.
                if (deviceSN == null || ipv4 == null || port <= 0 || port > 65535) {
                    return;
                }
                boolean insert = true;
                // Only these three result codes let a device through; any other value returns
                // here.
                if ((1 == deviceActive)
                        || (2 == deviceActive)
                        || (4 == deviceActive)) {
                    insert = true;
                } else {
                    insert = false;
                }
                if (!insert) {
                    return;
                }

                String sn = new String(deviceSN);
                String ip = new String(ipv4);

                if (linkLocalPattern.matcher(ip).matches()) {
                    return;
                }
                if (zeroAddressPattern.matcher(ip).matches()) {
                    return;
                }
                if (broadcastPattern.matcher(ip).matches()) {
                    return;
                }


                DiscoveryDeviceInfo info = new DiscoveryDeviceInfo();
                info.ipAddress = ip;
                info.serialNo = sn;
                info.port = port;
                // Holding lock while calling out keeps setDiscoveryListener from swapping the
                // listener mid-call; with no listener the device is discarded.
                synchronized (lock) {
                    if (listener != null) {
                        listener.onDeviceDiscovered(info);
                    }
                }
            }
        };

    }

    @Override
    public final void setDiscoveryListener(DiscoveryListener listener) {
        synchronized (lock) {
            this.listener = listener;
        }
    }

    @Override
    public final boolean isPasswordValid(String password) {
        // Null or empty fails; otherwise the characters must pass StringUtil's check and the
        // length must be exactly nine, so an eight- or ten-character string fails.
        if (TextUtils.isEmpty(password)) {
            return false;
        }

        if (!StringUtil.isValidCharacters(password)
                || password.length() != 9) {
            return false;
        }

        return true;
    }

    @Override
    public final synchronized boolean configureWifi(String ssid, String password) {
        // A second call while running reports success without sending the new credentials.
        if (running) {
            return true;
        }

        int iRet;
        // Needs the manager from startDiscovery; only a return of 2 counts as started.
        iRet = wifiConfigManager.startConfig(ssid, password, 5, 200, 0, 10, 20, 10, 20, 200, 1000, 200, 1000);
        if (iRet != 2) {
            return false;
        }

        if (!Sadp.getInstance().SADP_Start_V30(deviceFindCallBack)) {
            return false;
        }

        Sadp.getInstance().SADP_SetAutoRequestInterval(10);

        // running is set only once both the broadcast and SADP have started.
        running = true;
        return true;
    }

    @Override
    public final synchronized void stopDiscovery() {
        // Does nothing unless configureWifi succeeded.
        if (running) {
            Sadp.getInstance().SADP_Stop();
            wifiConfigManager.stopConfig();
            running = false;
        }
    }
}
