package unnamed;

/**
 * Marks a class whose objects the local database stores.
 */
public interface RealmModel extends azq {
}
