package unnamed;

/**
 * Field accessors of PlayToken that a managed database proxy overrides.
 */
public interface PlayTokenRealmProxyInterface {
    long realmGet$time();
    String realmGet$token();
    void realmSet$time(long time);
    void realmSet$token(String token);
}
