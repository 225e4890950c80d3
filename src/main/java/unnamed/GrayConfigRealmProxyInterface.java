package unnamed;

/**
 * Field accessors of GrayConfig that a managed database proxy overrides.
 */
public interface GrayConfigRealmProxyInterface {
    String realmGet$desc();
    int realmGet$grayType();
    String realmGet$switchStatus();
    void realmSet$desc(String desc);
    void realmSet$grayType(int grayType);
    void realmSet$switchStatus(String switchStatus);
}
