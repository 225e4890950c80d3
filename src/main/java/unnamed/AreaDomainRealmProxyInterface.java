package unnamed;

/**
 * Field accessors of AreaDomain that a managed database proxy overrides.
 */
public interface AreaDomainRealmProxyInterface {
    String realmGet$apiDomain();
    int realmGet$areaId();
    String realmGet$areaName();
    String realmGet$webDomain();
    void realmSet$apiDomain(String apiDomain);
    void realmSet$areaId(int areaId);
    void realmSet$areaName(String areaName);
    void realmSet$webDomain(String webDomain);
}
