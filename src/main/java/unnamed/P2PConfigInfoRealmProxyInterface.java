package unnamed;

import com.videogo.pre.model.config.P2PSecret;

/**
 * Field accessors of P2PConfigInfo that a managed database proxy overrides.
 */
public interface P2PConfigInfoRealmProxyInterface {
    long realmGet$expireTime();
    P2PSecret realmGet$secret();
    String realmGet$ticket();
    void realmSet$expireTime(long expireTime);
    void realmSet$secret(P2PSecret secret);
    void realmSet$ticket(String ticket);
}
