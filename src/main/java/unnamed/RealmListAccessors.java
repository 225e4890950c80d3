package unnamed;

import io.realm.RealmList;

/**
 * Field accessors of P2PInfo that a managed database proxy overrides.
 */
public interface RealmListAccessors {
    String realmGet$deviceSerial();
    RealmList realmGet$serverInfos();
    void realmSet$deviceSerial(String deviceSerial);
    void realmSet$serverInfos(RealmList serverInfos);
}
