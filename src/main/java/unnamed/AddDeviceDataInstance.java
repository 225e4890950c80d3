package unnamed;

import com.videogo.devicemgt.AddDeviceType;
import com.videogo.devicemgt.NetConfigPurpose;
import com.videogo.devicemgt.NetConfigType;

import java.util.ArrayList;
import java.util.List;

/**
 * What the device-add screens know about the device being added, shared from screen to screen:
 * its serial, type and model, the network configuration chosen, and the codes and passwords
 * entered on the way. clear() (or reset()) forgets it all when the flow ends.
 */
public class AddDeviceDataInstance {
    private static AddDeviceDataInstance instance;

    public String deviceSerial;
    public String verifyCode;
    public String deviceModel;
    public String deviceName;
    public String deviceMac;
    public String mapIp;
    public String localIp;
    public String macIp;
    /** The Wi-Fi password the user entered for the device. */
    public String password;
    /** The admin password of the device itself. */
    public String adminPwd;
    public String intentedWifi;
    public AddDeviceType deviceType;
    public NetConfigType netConfigType;
    /** An add, unless the settings' network reconfiguration says otherwise (the wired and AP steps read it). */
    public NetConfigPurpose netConfigPurpose = NetConfigPurpose.DEVICE_ADD;
    public int wifiType;
    public int quitType;
    public int addStatus;
    public int addStep;
    public int errorLevel;
    public int configMode = 1;
    public boolean resetFlag;
    public boolean wifiMode;
    public boolean isQrCodeHidden;

    /** The screens the network repair flow went through (the settings' repair row starts it anew). */
    private static final List<String> netRepairPathList = new ArrayList<>();

    public static synchronized void clearNetRepairPathList() {
        netRepairPathList.clear();
    }

    public static synchronized AddDeviceDataInstance getInstance() {
        if (instance == null) {
            instance = new AddDeviceDataInstance();
        }
        return instance;
    }

    public void clear() {
        deviceSerial = null;
        verifyCode = null;
        deviceModel = null;
        deviceName = null;
        deviceMac = null;
        mapIp = null;
        localIp = null;
        macIp = null;
        password = null;
        adminPwd = null;
        intentedWifi = null;
        deviceType = null;
        netConfigType = null;
        netConfigPurpose = NetConfigPurpose.DEVICE_ADD;
        wifiType = 0;
        quitType = 0;
        addStatus = 0;
        addStep = 0;
        errorLevel = 0;
        configMode = 1;
        resetFlag = false;
        wifiMode = false;
        isQrCodeHidden = false;
    }

    public void reset() {
        clear();
    }

    // the serial, under the names the screens read and write it
    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String deviceSN() {
        return deviceSerial;
    }

    public String getDeviceSN() {
        return deviceSerial;
    }

    public String getDeviceSerialNo() {
        return deviceSerial;
    }

    public String getSerialNo() {
        return deviceSerial;
    }

    public void setSerialNo(String serialNo) {
        this.deviceSerial = serialNo;
    }

    public void setSerial(String serial) {
        this.deviceSerial = serial;
    }

    public String getDeviceId() {
        return deviceSerial;
    }

    // the device's verification code (printed on its label)
    public String getVerifyCode() {
        return verifyCode;
    }

    public String verifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getDevicePassword() {
        return adminPwd;
    }

    public void setAdminPwd(String adminPwd) {
        this.adminPwd = adminPwd;
    }

    // the device type chosen or found
    public AddDeviceType getDeviceType() {
        return deviceType;
    }

    public AddDeviceType deviceType() {
        return deviceType;
    }

    public void setDeviceType(AddDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public AddDeviceType getAddDeviceType() {
        return deviceType;
    }

    public void setAddDeviceType(AddDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceTypeName() {
        return deviceModel;
    }

    public NetConfigPurpose getPurpose() {
        return netConfigPurpose;
    }

    public void setPurpose(NetConfigPurpose purpose) {
        this.netConfigPurpose = purpose;
    }

    /** The base of the SSID the device opens in AP mode (its model); the screens format it and add the serial. */
    public String baseSsid() {
        return deviceModel;
    }

    public String getMapIp() {
        return mapIp;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setMacIp(String macIp) {
        this.macIp = macIp;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setWifiType(int wifiType) {
        this.wifiType = wifiType;
    }

    public void setQuitType(int quitType) {
        this.quitType = quitType;
    }

    public void setAddStatus(int addStatus) {
        this.addStatus = addStatus;
    }

    public void setAddStep(int addStep) {
        this.addStep = addStep;
    }

    public void setErrorLevel(int errorLevel) {
        this.errorLevel = errorLevel;
    }

    public int getConfigMode() {
        return configMode;
    }

    public boolean getResetFlag() {
        return resetFlag;
    }

    public boolean isWifiMode() {
        return wifiMode;
    }
}
