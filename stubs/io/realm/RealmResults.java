// Stand-in for RealmResults of Realm (Realm needs its native library): the stored objects that a query found.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.azq;

public class RealmResults<E extends azq> extends ArrayList<E> {
    public RealmResults(Collection<E> found) {
        super(found);
    }
}
