// Stand-in for Sort of Realm (Realm needs its native library): a sort order.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
