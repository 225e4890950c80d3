// Stand-in for RealmList of Realm (Realm needs its native library): a list field of a model; stored as a plain list.
package io.realm;

import java.util.ArrayList;

import unnamed.azq;

public class RealmList<E extends azq> extends ArrayList<E> {
}
