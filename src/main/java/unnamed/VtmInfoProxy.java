/*
 * Declares getter and setter pairs that Realm's generated proxy for VtmInfo overrides, one pair
 * for each of the record's nine fields: camera id, domain, external and internal IPs, port, stream
 * type, IDC type, backup flag and memo.
 */
package unnamed;

/**
 * Field accessors of VtmInfo that a managed database proxy overrides.
 */
public interface VtmInfoProxy {
    String realmGet$cameraId();
    String realmGet$domain();
    String realmGet$externalIp();
    int realmGet$forceStreamType();
    String realmGet$idcType();
    String realmGet$internalIp();
    int realmGet$isBackup();
    String realmGet$memo();
    int realmGet$port();
    void realmSet$cameraId(String cameraId);
    void realmSet$domain(String domain);
    void realmSet$externalIp(String externalIp);
    void realmSet$forceStreamType(int forceStreamType);
    void realmSet$idcType(String idcType);
    void realmSet$internalIp(String internalIp);
    void realmSet$isBackup(int isBackup);
    void realmSet$memo(String memo);
    void realmSet$port(int port);
}
