/*
 * Maps a DbSession's transaction calls onto a Realm that getDbObject opens through DbManager on
 * first use; release discards any open transaction and closes that Realm.
 */
package com.oblatix.ezdatasource.db;

import io.realm.Realm;

/**
 * A session on one Realm database; the Realm opens on first use and closes on release.
 */
public class RealmSession extends DbSession {

    public RealmSession(RealmComponent component) {
        super(component);
    }

    private Realm getRealm() {
        return (Realm) getDbObject();
    }

    @Override
    public void beginTransaction() {
        getRealm().beginTransaction();
    }

    @Override
    public void commit() {
        getRealm().commitTransaction();
    }

    /**
     * Cancels only when a transaction is open, so calling rollback after a commit, or without
     * begin, does nothing.
     */
    @Override
    public void rollback() {
        Realm realm = getRealm();
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }
    }

    @Override
    public void release() {
        // takeDbObject clears the session's reference, so a second release finds null and skips
        // the close, and the next use opens a fresh Realm.
        Realm realm = (Realm) takeDbObject();
        if (realm != null) {
            // Uncommitted writes are discarded rather than kept before the Realm is closed.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }
}
