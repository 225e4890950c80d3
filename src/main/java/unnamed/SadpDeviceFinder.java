/*
 * Wraps the SADP library to discover devices on the local network, activate them and change their
 * network settings. Search results arrive through a callback that converts each native record to
 * an SADPDevice, updates SADPDeviceManager according to the record's result code and posts a
 * RefreshSadpListEvent on the default EventBus. When the search, stop or modify calls fail, or
 * activation does not return 1, the method stores SADP_GetLastError in AppErrorManager and returns
 * false.
 */
package unnamed;

import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.SADP_DEV_NET_PARAM;
import com.hikvision.sadp.Sadp;
import com.elvoro.iVMS.base.ByteArrayUtil;
import com.elvoro.iVMS.business.sadpdevice.RefreshSadpListEvent;
import com.elvoro.iVMS.manager.sadpdevice.SADPDeviceManager;
import com.videogo.device.SADPDevice;

import org.greenrobot.eventbus.EventBus;

// SADP设备搜索
public final class SadpDeviceFinder implements SadpDeviceScanner {
    /**
     * Registered through SADP_Start_V30 in isSearching; the library calls it for each device
     * event.
     */
    private DeviceFindCallBack mDeviceFindCallBack = new DeviceFindCallBack() {
        @Override
        public final void fDeviceFindCallBack(SADP_DEVICE_INFO sadp_device_info) {
            // Text fields are trimmed before decoding, but the IPv6 arrays below are decoded
            // untrimmed.
            byte[] bSerialHides = ByteArrayUtil.trim(sadp_device_info.szSerialNO);
            byte[] bIPv4Address = ByteArrayUtil.trim(sadp_device_info.szIPv4Address);
            byte[] bIPv4Gateway = ByteArrayUtil.trim(sadp_device_info.szIPv4Gateway);
            byte[] bIPv4SubnetMask = ByteArrayUtil.trim(sadp_device_info.szIPv4SubnetMask);
            byte[] bMACAddress = ByteArrayUtil.trim(sadp_device_info.szMAC);
            byte[] bDevDesc = ByteArrayUtil.trim(sadp_device_info.szDevDesc);
            // The flag is inverted: a byActivated of 0 marks the device as activated.
            boolean bIsActivated = sadp_device_info.byActivated == 0;
            byte[] bSoftwareVersion = ByteArrayUtil.trim(sadp_device_info.szDeviceSoftwareVersion);
            byte[] bIPv6Address = sadp_device_info.szIPv6Address;
            byte[] bIPv6Gateway = sadp_device_info.szIPv6Gateway;
            byte byIPv6MaskLen = sadp_device_info.byIPv6MaskLen;
            byte byDhcpEnabled = sadp_device_info.byDhcpEnabled;
            short wHttpPort = sadp_device_info.wHttpPort;
            int dwPort = sadp_device_info.dwPort;

            String sSerialHide = bytesToString(bSerialHides);
            String sIPv4Address = bytesToString(bIPv4Address);
            String sIPv4Gateway = bytesToString(bIPv4Gateway);
            String sIPv4SubnetMask = bytesToString(bIPv4SubnetMask);
            String sMACAddress = bytesToString(bMACAddress);
            String sDevDesc = bytesToString(bDevDesc);
            String sSoftwareVersion = bytesToString(bSoftwareVersion);
            String sIPv6Address = bytesToString(bIPv6Address);
            String sIPv6Gateway = bytesToString(bIPv6Gateway);

            SADPDevice device = new SADPDevice();
            device.serialNo = sSerialHide;   // 序列号
            device.ipAddress = sIPv4Address;  // IP地址
            device.port = dwPort;        // 端口号
            device.subnetMask = sIPv4SubnetMask;     // 子网掩码
            device.gateway = sIPv4Gateway;     // 网关地址
            device.macAddress = sMACAddress;     // mac地址
            device.activated = bIsActivated; // 是否激活
            device.softwareVersion = sSoftwareVersion; // 软件版本

            device.ipv6Address = sIPv6Address;      // IPv6地址
            device.ipv6Gateway = sIPv6Gateway;     // IPv6网关
            device.ipv6MaskLength = String.valueOf(byIPv6MaskLen);     // IPv6子网掩码长度

            device.dhcpStatus = byDhcpEnabled;     // DHCP是否启用
            device.httpPort = String.valueOf(wHttpPort);         // HTTP端口号
            device.deviceType = sDevDesc;          // 设备描述

            // Result code 1 adds the device and 3 removes it. Code 4 adds it only when hasDevice
            // is false, otherwise it calls containsDevice, and code 2 calls containsDevice. Other
            // codes leave the manager unchanged.
            switch (sadp_device_info.iResult) {
                case 1: // add
                    AndroidpnLog.logInfo("SADPBusiness", "sadp add");
                    SadpDeviceStore cm = SADPDeviceManager.getInstance();
                    cm.addDevice(device);
                    break;
                case 3: // dec
                    AndroidpnLog.logInfo("SADPBusiness", "sadp dec");
                    SADPDeviceManager.getInstance().removeDevice(device);
                    break;
                case 4: // restart
                    AndroidpnLog.logInfo("SADPBusiness", "sadp restart");
                    if (SADPDeviceManager.getInstance().hasDevice(device)) {
                        SADPDeviceManager.getInstance().containsDevice(device);
                        break;
                    }
                    SADPDeviceManager.getInstance().addDevice(device);
                    break;
                case 2: // update
                    AndroidpnLog.logInfo("SADPBusiness", "sadp update");
                    SADPDeviceManager.getInstance().containsDevice(device);
                    break;

                default:
                    break;
            }
            // Posted after every callback, including those with result codes that are ignored.
            SadpDeviceFinder.this.postRefreshEvent();
        }
    };

    private static SadpDeviceScanner mInstance;
    private SadpDeviceFinder() { }
    public static SadpDeviceScanner getInstance() {
        if (mInstance == null) {
            mInstance = new SadpDeviceFinder();
        }
        return mInstance;
    }

    // 开启搜索
    @Override
    public final boolean isSearching() {
        // Despite its name, this starts the search in three steps: set filter rule 0 with no
        // filter, start with the callback, then set the auto-request interval. The first of the
        // first two steps that fails records the error, logs it and returns false.
        if (!Sadp.getInstance().SADP_SetDeviceFilterRule(0, null)) {
            AppErrorManager.getInstance().setOffsetError(Sadp.getInstance().SADP_GetLastError());
            AndroidpnLog.error("SadpDevice", "开启搜索失败ErrorCode:" + AppErrorManager.getInstance().getLastError());// 设置搜索过滤条件 启动SADP设备搜索
            return false;
        }
        if (!Sadp.getInstance().SADP_Start_V30(this.mDeviceFindCallBack)) {
            AppErrorManager.getInstance().setOffsetError(Sadp.getInstance().SADP_GetLastError());
            AndroidpnLog.error("SadpDevice", "开启搜索失败ErrorCode:" + AppErrorManager.getInstance().getLastError());
            return false;
        }
        // The interval's return value is not checked; success of the start call alone makes this
        // method return true.
        Sadp.getInstance().SADP_SetAutoRequestInterval(30);
        return true;
    }

    // 停止搜索
    @Override
    public final boolean stopSearch() {
        // The device list is cleared only after the library confirms the stop.
        if (!Sadp.getInstance().SADP_Stop()) {
            AppErrorManager.getInstance().setOffsetError(Sadp.getInstance().SADP_GetLastError());
            return false;
        }// 停止搜索
        SADPDeviceManager.getInstance().clear();
        return true;
    }

    // 激活设备
    // password: 激活设备密码
    // device: 待激活设备
    @Override
    public final boolean addDevice(String password, SADPDevice device) {
        // Activates by serial number. A return of 1 means success, and any other value
        // records the SADP error.
        int nRet = Sadp.getInstance().SADP_ActivateDevice(device.serialNo, password);
        // On success, activated is set locally before containsDevice runs. True is returned only
        // when containsDevice also returns true, and that false path records no error.
        if (nRet == 1) {
            device.activated = true;
            // 激活设备成功之后，更新列表设备状态 (可能激活失败)
            boolean bUpdate = SADPDeviceManager.getInstance().containsDevice(device);
            if (bUpdate) {
                this.postRefreshEvent();
                return true;
            }

        } else {
            AppErrorManager.getInstance().setOffsetError(com.hikvision.sadp.Sadp.getInstance().SADP_GetLastError());
        }
        return false;
    }

    // modifyDeviceNetParam
    // password: 设备密码
    // device: 待修改网络参数的设备
    @Override
    public final boolean modifyDevice(String password, SADPDevice device) {
        // Builds the native parameter block. Each IPv4 string is copied into its fixed byte array,
        // cut to the shorter of the two lengths by min.
        SADP_DEV_NET_PARAM sadp_device_net_param = new SADP_DEV_NET_PARAM();
        System.arraycopy(device.ipAddress.getBytes(), 0, sadp_device_net_param.szIPv4Address, 0, min(sadp_device_net_param.szIPv4Address, device.ipAddress.getBytes()));
        System.arraycopy(device.subnetMask.getBytes(), 0, sadp_device_net_param.szIPv4SubnetMask, 0, min(sadp_device_net_param.szIPv4SubnetMask, device.subnetMask.getBytes()));
        System.arraycopy(device.gateway.getBytes(), 0, sadp_device_net_param.szIPv4Gateway, 0, min(sadp_device_net_param.szIPv4Gateway, device.gateway.getBytes()));
        // The IPv6 address and gateway are sent as "::" whatever the device holds.
        System.arraycopy("::".getBytes(), 0, sadp_device_net_param.szIPv6Address, 0, "::".getBytes().length);
        System.arraycopy("::".getBytes(), 0, sadp_device_net_param.szIPv6Gateway, 0, "::".getBytes().length);
        // The cast keeps the low 16 bits, so a port of 65535 becomes -1 as a short with the same
        // bit pattern. httpPort must be a decimal string, or parseInt throws
        // NumberFormatException.
        sadp_device_net_param.wPort = (short)device.port;
        sadp_device_net_param.wHttpPort = (short)Integer.parseInt(device.httpPort);
        sadp_device_net_param.byDhcpEnabled = (byte)device.dhcpStatus;
        // The device is addressed by its MAC address, and only a result of 1 counts as success.
        int nRet = Sadp.getInstance().SADP_ModifyDeviceNetParam(device.macAddress, password, sadp_device_net_param);

        if (nRet == 1) {
            return true;

        } else {
            AppErrorManager.getInstance().setOffsetError(Sadp.getInstance().SADP_GetLastError());
        }return false;
    }

    /**
     * Synchronized on the instance, so posts from the search callback and from addDevice run one
     * at a time.
     */
    private synchronized void postRefreshEvent() {
        RefreshSadpListEvent le = new RefreshSadpListEvent();
        EventBus.getDefault().post(le);
    }

    /**
     * Returns the smaller length, so arraycopy never writes past the destination. For example, a
     * 13-byte source and a 10-byte destination copy 10 bytes.
     */
    private static int min(byte[] array1, byte[] array2) {
        int len1 = array1.length;
        int len2 = array2.length;

        if (len1 < len2) {
            return len1;
        }
        return len2;
    }

    /**
     * Null becomes an empty string; any other array is decoded with the platform default charset.
     */
    private static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return new String(bytes);
    }

}
