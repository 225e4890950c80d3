// Stand-in for Case of Realm (Realm needs its native library): whether string conditions match case.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
