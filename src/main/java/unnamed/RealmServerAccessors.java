package unnamed;

/**
 * Field accessors of P2PServerInfo that a managed database proxy overrides.
 */
public interface RealmServerAccessors {
    String realmGet$ip();
    int realmGet$port();
    void realmSet$ip(String ip);
    void realmSet$port(int port);
}
