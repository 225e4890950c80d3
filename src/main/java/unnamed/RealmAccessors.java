/*
 * Declares a getter and a setter for each stored connection field, so a database proxy can route
 * field reads and writes through these methods. Names keep the realmGet$ and realmSet$ prefixes,
 * which are legal Java identifier characters.
 */
package unnamed;

import com.videogo.pre.model.device.EZStreamDeviceInfo;

/**
 * Field accessors of DeviceConnectionInfo that a managed database proxy overrides.
 */
public interface RealmAccessors {
    String realmGet$casIp();
    int realmGet$casPort();
    int realmGet$cmdPort();
    boolean realmGet$delete();
    String realmGet$deviceIp();
    int realmGet$devicePort();
    String realmGet$deviceSerial();
    String realmGet$ezDeviceCapability();
    /**
     * The only accessor pair whose type is another model class rather than a string, int or
     * boolean.
     */
    EZStreamDeviceInfo realmGet$ezStreamDeviceInfo();
    int realmGet$localCmdPort();
    String realmGet$localIp();
    int realmGet$localStreamPort();
    String realmGet$model();
    int realmGet$p2pKeyVersion();
    String realmGet$p2pLinkKey();
    int realmGet$supportChannelNum();
    String realmGet$supportExt();
    String realmGet$type();
    String realmGet$vtmDomain();
    String realmGet$vtmIp();
    int realmGet$vtmPort();
    /**
     * There are 21 setters, one for each getter above, with the same field name and the same type.
     */
    void realmSet$casIp(String casIp);
    void realmSet$casPort(int casPort);
    void realmSet$cmdPort(int cmdPort);
    void realmSet$delete(boolean delete);
    void realmSet$deviceIp(String deviceIp);
    void realmSet$devicePort(int devicePort);
    void realmSet$deviceSerial(String deviceSerial);
    void realmSet$ezDeviceCapability(String ezDeviceCapability);
    void realmSet$ezStreamDeviceInfo(EZStreamDeviceInfo ezStreamDeviceInfo);
    void realmSet$localCmdPort(int localCmdPort);
    void realmSet$localIp(String localIp);
    void realmSet$localStreamPort(int localStreamPort);
    void realmSet$model(String model);
    void realmSet$p2pKeyVersion(int p2pKeyVersion);
    void realmSet$p2pLinkKey(String p2pLinkKey);
    void realmSet$supportChannelNum(int supportChannelNum);
    void realmSet$supportExt(String supportExt);
    void realmSet$type(String type);
    void realmSet$vtmDomain(String vtmDomain);
    void realmSet$vtmIp(String vtmIp);
    void realmSet$vtmPort(int vtmPort);
}
