package com.oblatix.ezdatasource.db;

/**
 * A Realm database: its file name, the Realm module with its model classes (null for the default
 * module) and the encryption key (empty for none).
 */
public interface RealmComponent extends DbComponent {

    Object realmModule();

    String encryptionKey();
}
