// Stand-in for RealmObject of Realm (Realm needs its native library), called by shrunk names.
package io.realm;

import unnamed.azq;

public abstract class RealmObject implements azq {
    /** Deletes a stored object from the Realm that holds it. */
    public static void a(azq object) {
        Realm.delete(object);
    }
}
