package com.elvoro.iVMS.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A device read from a device-list QR code: its name, how it registers (0 IP/domain, 2 IP server,
 * 3 device DNS), address, port, domain and login, and whether the user picked it.
 */
public class LocalDeviceQRCodeInfo implements Serializable {

    private String deviceName = "";
    private int regType;
    private String address = "";
    private int port;
    private String domain = "";
    private String user = "";
    private String password = "";
    private boolean isSelected = true;

    /** A device reached by its IP address or domain name (reg type 0). */
    public LocalDeviceQRCodeInfo(String deviceName, String address, int port, String user, String password) {
        this.deviceName = deviceName;
        this.address = address;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    /**
     * The devices of a scanned code's list, as the mobile utility library decodes them.
     */
    public static List<LocalDeviceQRCodeInfo> switchToLocalDeviceQRCodeInfos(List<?> devices) {
        List<LocalDeviceQRCodeInfo> infos = new ArrayList<LocalDeviceQRCodeInfo>();
        if (devices != null) {
            for (Object device : devices) {
                if (device instanceof LocalDeviceQRCodeInfo) {
                    infos.add((LocalDeviceQRCodeInfo) device);
                }
            }
        }
        return infos;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getRegType() {
        return regType;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public String getDomain() {
        return domain;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
