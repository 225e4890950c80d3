package unnamed;

/**
 * Field accessors of P2PSecret that a managed database proxy overrides.
 */
public interface P2PSecretRealmProxyInterface {
    String realmGet$data();
    long realmGet$expireTime();
    int realmGet$saltIndex();
    int realmGet$version();
    void realmSet$data(String data);
    void realmSet$expireTime(long expireTime);
    void realmSet$saltIndex(int saltIndex);
    void realmSet$version(int version);
}
