/*
 * Getter and setter pairs for seven camera connection fields (camera id, capability, channel
 * number, device serial, forced stream type, stream URL, video level), so a proxy can route reads
 * and writes through its managed record.
 */
package unnamed;

/**
 * Field accessors of CameraConnectionInfo that a managed database proxy overrides.
 */
public interface CameraConnectionInfoProxy {
    String realmGet$cameraId();
    String realmGet$capability();
    int realmGet$channelNo();
    String realmGet$deviceSerial();
    int realmGet$forceStreamType();
    String realmGet$streamBizUrl();
    int realmGet$videoLevel();
    void realmSet$cameraId(String cameraId);
    void realmSet$capability(String capability);
    void realmSet$channelNo(int channelNo);
    void realmSet$deviceSerial(String deviceSerial);
    void realmSet$forceStreamType(int forceStreamType);
    void realmSet$streamBizUrl(String streamBizUrl);
    void realmSet$videoLevel(int videoLevel);
}
