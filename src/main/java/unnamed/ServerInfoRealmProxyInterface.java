package unnamed;

/**
 * Field accessors of ServerInfo that a managed database proxy overrides.
 */
public interface ServerInfoRealmProxyInterface {
    String realmGet$dclogUrl();
    String realmGet$devicePicDomain();
    String realmGet$pmsAddr();
    int realmGet$pmsPort();
    String realmGet$pushAddr();
    int realmGet$pushHttpsPort();
    String realmGet$stun1Addr();
    int realmGet$stun1Port();
    String realmGet$stun2Addr();
    int realmGet$stun2Port();
    void realmSet$dclogUrl(String dclogUrl);
    void realmSet$devicePicDomain(String devicePicDomain);
    void realmSet$pmsAddr(String pmsAddr);
    void realmSet$pmsPort(int pmsPort);
    void realmSet$pushAddr(String pushAddr);
    void realmSet$pushHttpsPort(int pushHttpsPort);
    void realmSet$stun1Addr(String stun1Addr);
    void realmSet$stun1Port(int stun1Port);
    void realmSet$stun2Addr(String stun2Addr);
    void realmSet$stun2Port(int stun2Port);
}
