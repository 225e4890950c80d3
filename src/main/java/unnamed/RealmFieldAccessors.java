package unnamed;

/**
 * Field accessors of EZStreamDeviceInfo that a managed database proxy overrides.
 */
public interface RealmFieldAccessors {
    byte[] realmGet$deviceSerial();
    int realmGet$encryptType();
    byte[] realmGet$key();
    byte[] realmGet$operationCode();
    void realmSet$deviceSerial(byte[] deviceSerial);
    void realmSet$encryptType(int encryptType);
    void realmSet$key(byte[] key);
    void realmSet$operationCode(byte[] operationCode);
}
