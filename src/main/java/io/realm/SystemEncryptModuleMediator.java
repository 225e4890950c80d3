/*
 * Routes Realm operations for four model classes, UserInfo, P2PSecret, P2PConfigInfo and
 * ServerInfo, to static methods on each class's proxy. Most methods pick a branch by comparing a
 * Class with each model class in turn, and throw the result of d for any other class. Methods that
 * receive an object first work out its model class, taking the superclass when the object is a
 * baw. The mediator holds no per-object state; the only shared state is the unmodifiable
 * modelClasses set, which the static initializer builds once.
 */
package io.realm;

import com.videogo.pre.model.config.P2PConfigInfo;
import com.videogo.pre.model.config.P2PSecret;
import com.videogo.pre.model.config.ServerInfo;
import com.videogo.pre.model.user.UserInfo;

import io.realm.annotations.RealmModule;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.azq;
import unnamed.bar;
import unnamed.baw;
import unnamed.bax;

@RealmModule
class SystemEncryptModuleMediator extends RealmProxyMediator {

    /**
     * The four model classes this mediator accepts. The set is wrapped unmodifiable, so callers of
     * b() get a read-only view and cannot add or remove classes.
     */
    private static final Set<Class<? extends azq>> modelClasses;

    static {
        HashSet<Class<? extends azq>> hs = new HashSet<>(4);
        hs.add(UserInfo.class);
        hs.add(P2PSecret.class);
        hs.add(P2PConfigInfo.class);
        hs.add(ServerInfo.class);
        modelClasses = Collections.unmodifiableSet(hs);
    }

    /**
     * Builds a new map on every call, pairing each model class with the OsObjectSchemaInfo from
     * its proxy's static a(). Callers can change the result without affecting later calls.
     */
    @Override
    public final Map<Class<? extends azq>, OsObjectSchemaInfo> a() {
        Map<Class<? extends azq>, OsObjectSchemaInfo> map = new HashMap<>(4);
        map.put(UserInfo.class, com_videogo_pre_model_user_UserInfoRealmProxy.a());
        map.put(P2PSecret.class, com_videogo_pre_model_config_P2PSecretRealmProxy.a());
        map.put(P2PConfigInfo.class, com_videogo_pre_model_config_P2PConfigInfoRealmProxy.a());
        map.put(ServerInfo.class, com_videogo_pre_model_config_ServerInfoRealmProxy.a());
        return map;
    }

    /**
     * c(cls) runs before any comparison. Matching uses Class.equals, so only the exact model Class
     * objects match. A subclass, or any other class, falls through to throw d(cls).
     */
    @Override
    public final bar a(Class<? extends azq> cls, OsSchemaInfo osSchemaInfo) {
        c(cls);
        if (cls.equals(UserInfo.class)) {
            return com_videogo_pre_model_user_UserInfoRealmProxy.a(osSchemaInfo);
        }
        if (cls.equals(P2PSecret.class)) {
            return com_videogo_pre_model_config_P2PSecretRealmProxy.a(osSchemaInfo);
        }
        if (cls.equals(P2PConfigInfo.class)) {
            return com_videogo_pre_model_config_P2PConfigInfoRealmProxy.a(osSchemaInfo);
        }
        if (cls.equals(ServerInfo.class)) {
            return com_videogo_pre_model_config_ServerInfoRealmProxy.a(osSchemaInfo);
        }
        throw d(cls);
    }

    /**
     * Returns a fixed string for each class, equal to its simple class name, for example
     * "P2PSecret" for P2PSecret.class. It follows the same exact-match and throw rule as the
     * method above.
     */
    @Override
    public final String a(Class<? extends azq> cls) {
        c(cls);
        if (cls.equals(UserInfo.class)) {
            return "UserInfo";
        }
        if (cls.equals(P2PSecret.class)) {
            return "P2PSecret";
        }
        if (cls.equals(P2PConfigInfo.class)) {
            return "P2PConfigInfo";
        }
        if (cls.equals(ServerInfo.class)) {
            return "ServerInfo";
        }
        throw d(cls);
    }

    /**
     * The object taken from BaseRealm.f is filled with the realm, row, column info, flag and list
     * before any proxy is constructed. Its a() call in the finally block runs on every exit: a
     * normal return, a ClassCastException if obj is not a BaseRealm, or the throw of d(cls).
     */
    @Override
    public final <E extends azq> E a(Class<E> cls, Object obj, bax row, bar columnInfo, boolean z, List<String> list) {
        BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.f.get();
        try {
            realmObjectContext.a((BaseRealm) obj, row, columnInfo, z, list);
            c(cls);
            if (cls.equals(UserInfo.class)) {
                // cls.cast throws ClassCastException unless the new proxy is a subtype of cls.
                // Each proxy therefore has to extend its model class, and the same holds for the
                // branches below.
                return cls.cast(new com_videogo_pre_model_user_UserInfoRealmProxy());
            }
            if (cls.equals(P2PSecret.class)) {
                return cls.cast(new com_videogo_pre_model_config_P2PSecretRealmProxy());
            }
            if (cls.equals(P2PConfigInfo.class)) {
                return cls.cast(new com_videogo_pre_model_config_P2PConfigInfoRealmProxy());
            }
            if (cls.equals(ServerInfo.class)) {
                return cls.cast(new com_videogo_pre_model_config_ServerInfoRealmProxy());
            }
            throw d(cls);
        } finally {
            realmObjectContext.a();
        }
    }

    @Override
    public final Set<Class<? extends azq>> b() {
        return modelClasses;
    }

    /**
     * Copies e into the realm through the matching proxy's static a. The caller's map is passed to
     * that call unchanged.
     */
    @Override
    public final <E extends azq> E a(Realm realm, E e, boolean z, Map<azq, baw> map) {
        // Example: an object that is a baw and whose class extends UserInfo resolves through
        // getSuperclass() to UserInfo. An object that is not a baw is matched by its own
        // getClass().
        Class superclass = e instanceof baw ? e.getClass().getSuperclass() : e.getClass();
        if (superclass.equals(UserInfo.class)) {
            return (E) superclass.cast(com_videogo_pre_model_user_UserInfoRealmProxy.a(realm, (UserInfo) e, map));
        }
        if (superclass.equals(P2PSecret.class)) {
            return (E) superclass.cast(com_videogo_pre_model_config_P2PSecretRealmProxy.a(realm, (P2PSecret) e, map));
        }
        if (superclass.equals(P2PConfigInfo.class)) {
            return (E) superclass.cast(com_videogo_pre_model_config_P2PConfigInfoRealmProxy.a(realm, (P2PConfigInfo) e, map));
        }
        if (superclass.equals(ServerInfo.class)) {
            return (E) superclass.cast(com_videogo_pre_model_config_ServerInfoRealmProxy.a(realm, (ServerInfo) e, map));
        }
        throw d(superclass);
    }

    /**
     * Inserts one object through the proxy's static b, passing the caller's map. The else-if chain
     * calls exactly one proxy or throws d's value.
     */
    @Override
    public final void a(Realm realm, azq e, Map<azq, Long> map) {
        Class superclass = e instanceof baw ? e.getClass().getSuperclass() : e.getClass();
        if (superclass.equals(UserInfo.class)) {
            com_videogo_pre_model_user_UserInfoRealmProxy.b(realm, (UserInfo) e, map);
        } else if (superclass.equals(P2PSecret.class)) {
            com_videogo_pre_model_config_P2PSecretRealmProxy.b(realm, (P2PSecret) e, map);
        } else if (superclass.equals(P2PConfigInfo.class)) {
            com_videogo_pre_model_config_P2PConfigInfoRealmProxy.b(realm, (P2PConfigInfo) e, map);
        } else if (superclass.equals(ServerInfo.class)) {
            com_videogo_pre_model_config_ServerInfoRealmProxy.b(realm, (ServerInfo) e, map);
        } else {
            throw d(superclass);
        }
    }

    /**
     * The first element alone decides the model class. The same iterator, already moved past that
     * element, then goes to that proxy's static a, which handles the remaining elements.
     */
    @Override
    public final void a(Realm realm, Collection<? extends azq> collection) {
        Iterator<? extends azq> it = collection.iterator();
        // One map, sized to the collection, is passed to both the first-element call and the bulk
        // call. An empty collection skips the whole block and inserts nothing.
        Map<azq, Long> hashMap = new HashMap<>(collection.size());
        if (it.hasNext()) {
            azq next = it.next();
            Class superclass = next instanceof baw ? next.getClass().getSuperclass() : next.getClass();
            if (superclass.equals(UserInfo.class)) {
                com_videogo_pre_model_user_UserInfoRealmProxy.b(realm, (UserInfo) next, hashMap);
            } else if (superclass.equals(P2PSecret.class)) {
                com_videogo_pre_model_config_P2PSecretRealmProxy.b(realm, (P2PSecret) next, hashMap);
            } else if (superclass.equals(P2PConfigInfo.class)) {
                com_videogo_pre_model_config_P2PConfigInfoRealmProxy.b(realm, (P2PConfigInfo) next, hashMap);
            } else if (superclass.equals(ServerInfo.class)) {
                com_videogo_pre_model_config_ServerInfoRealmProxy.b(realm, (ServerInfo) next, hashMap);
            } else {
                throw d(superclass);
            }
            // Reached only after the first element was inserted. With a one-element collection the
            // iterator is exhausted, so no bulk call is made. Later elements are not checked here,
            // so they all go to the first element's proxy.
            if (it.hasNext()) {
                if (superclass.equals(UserInfo.class)) {
                    com_videogo_pre_model_user_UserInfoRealmProxy.a(realm, it, hashMap);
                } else if (superclass.equals(P2PSecret.class)) {
                    com_videogo_pre_model_config_P2PSecretRealmProxy.a(realm, it, hashMap);
                } else if (superclass.equals(P2PConfigInfo.class)) {
                    com_videogo_pre_model_config_P2PConfigInfoRealmProxy.a(realm, it, hashMap);
                } else if (superclass.equals(ServerInfo.class)) {
                    com_videogo_pre_model_config_ServerInfoRealmProxy.a(realm, it, hashMap);
                } else {
                    throw d(superclass);
                }
            }
        }
    }

    /**
     * Always uses getSuperclass(), with no baw check. So e has to be an instance of a class that
     * directly extends one of the four model classes; otherwise the lookup matches nothing and d's
     * value is thrown.
     */
    @Override
    public final <E extends azq> E a(E e, int i, Map<azq, baw.a_2<azq>> map) {
        Class superclass = e.getClass().getSuperclass();
        if (superclass.equals(UserInfo.class)) {
            return (E) superclass.cast(com_videogo_pre_model_user_UserInfoRealmProxy.a((UserInfo) e, i, map));
        } else if (superclass.equals(P2PSecret.class)) {
            // P2PSecret's proxy takes an extra argument 0 before i; the other three proxies
            // receive only i.
            return (E) superclass.cast(com_videogo_pre_model_config_P2PSecretRealmProxy.a((P2PSecret) e, 0, i, map));
        } else if (superclass.equals(P2PConfigInfo.class)) {
            return (E) superclass.cast(com_videogo_pre_model_config_P2PConfigInfoRealmProxy.a((P2PConfigInfo) e, i, map));
        } else {
            if (superclass.equals(ServerInfo.class)) {
                return (E) superclass.cast(com_videogo_pre_model_config_ServerInfoRealmProxy.a((ServerInfo) e, i, map));
            }
            throw d(superclass);
        }
    }

    /**
     * Returns a constant true, as the other two mediators do.
     */
    @Override
    public final boolean c() {
        return true;
    }
}
