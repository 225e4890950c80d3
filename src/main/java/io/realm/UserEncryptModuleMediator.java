/*
 * Routes Realm operations for the single model class PlayToken to static methods on its proxy.
 * Dispatch needs an exact match with PlayToken.class, taking the superclass of an object that is a
 * baw. Anything else throws d's result. The only shared state is the unmodifiable modelClasses
 * set.
 */
package io.realm;

import com.videogo.pre.model.config.PlayToken;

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
class UserEncryptModuleMediator extends RealmProxyMediator {

    /**
     * One-element set containing PlayToken. It is read-only, so the reference b() returns cannot
     * be used to change the accepted classes.
     */
    private static final Set<Class<? extends azq>> modelClasses;

    static {
        HashSet<Class<? extends azq>> hs = new HashSet<>(1);
        hs.add(PlayToken.class);
        modelClasses = Collections.unmodifiableSet(hs);
    }

    @Override
    public final Map<Class<? extends azq>, OsObjectSchemaInfo> a() {
        Map<Class<? extends azq>, OsObjectSchemaInfo> map = new HashMap<>(1);
        map.put(PlayToken.class, com_videogo_pre_model_config_PlayTokenRealmProxy.a());
        return map;
    }

    @Override
    public final bar a(Class<? extends azq> cls, OsSchemaInfo osSchemaInfo) {
        c(cls);
        if (cls.equals(PlayToken.class)) {
            return com_videogo_pre_model_config_PlayTokenRealmProxy.a(osSchemaInfo);
        }
        throw d(cls);
    }

    @Override
    public final String a(Class<? extends azq> cls) {
        c(cls);
        if (cls.equals(PlayToken.class)) {
            return "PlayToken";
        }
        throw d(cls);
    }

    /**
     * Before the proxy is constructed, the BaseRealm.f object receives the realm, row, column
     * info, flag and list. The finally block calls its a() whether the method returns a proxy or
     * throws.
     */
    @Override
    public final <E extends azq> E a(Class<E> cls, Object obj, bax row, bar columnInfo, boolean z, List<String> list) {
        BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.f.get();
        try {
            realmObjectContext.a((BaseRealm) obj, row, columnInfo, z, list);
            c(cls);
            if (cls.equals(PlayToken.class)) {
                return cls.cast(new com_videogo_pre_model_config_PlayTokenRealmProxy());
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
     * Both the flag z and map are passed to the proxy. An object that is a baw resolves through
     * getSuperclass(), and any other object through getClass().
     */
    @Override
    public final <E extends azq> E a(Realm realm, E e, boolean z, Map<azq, baw> map) {
        Class superclass = e instanceof baw ? e.getClass().getSuperclass() : e.getClass();
        if (superclass.equals(PlayToken.class)) {
            return (E) superclass.cast(com_videogo_pre_model_config_PlayTokenRealmProxy.a(realm, (PlayToken) e, z, map));
        }
        throw d(superclass);
    }

    @Override
    public final void a(Realm realm, azq e, Map<azq, Long> map) {
        // Example: a PlayToken subclass instance that is a baw resolves to PlayToken and is
        // inserted. An object of another model class falls through to the throw of d.
        Class superclass = e instanceof baw ? e.getClass().getSuperclass() : e.getClass();
        if (superclass.equals(PlayToken.class)) {
            com_videogo_pre_model_config_PlayTokenRealmProxy.a(realm, (PlayToken) e, map);
            return;
        }
        throw d(superclass);
    }

    /**
     * The first element decides the proxy used for the whole collection. That element is inserted
     * alone, and the advanced iterator is then handed to the proxy's bulk a. Both calls share one
     * map sized to the collection.
     */
    @Override
    public final void a(Realm realm, Collection<? extends azq> collection) {
        Iterator<? extends azq> it = collection.iterator();
        Map<azq, Long> hashMap = new HashMap<>(collection.size());
        if (it.hasNext()) {
            azq next = it.next();
            Class superclass = next instanceof baw ? next.getClass().getSuperclass() : next.getClass();
            if (superclass.equals(PlayToken.class)) {
                com_videogo_pre_model_config_PlayTokenRealmProxy.a(realm, (PlayToken) next, hashMap);
                if (it.hasNext()) {
                    if (superclass.equals(PlayToken.class)) {
                        com_videogo_pre_model_config_PlayTokenRealmProxy.a(realm, it, hashMap);
                        return;
                    }
                    throw d(superclass);
                }
                return;
            }
            throw d(superclass);
        }
    }

    /**
     * Uses getSuperclass() unconditionally, so e has to directly extend PlayToken, as a proxy
     * does. Any other instance throws d's value.
     */
    @Override
    public final <E extends azq> E a(E e, int i, Map<azq, baw.a_2<azq>> map) {
        Class superclass = e.getClass().getSuperclass();
        if (superclass.equals(PlayToken.class)) {
            return (E) superclass.cast(com_videogo_pre_model_config_PlayTokenRealmProxy.a((PlayToken) e, i, map));
        }
        throw d(superclass);
    }

    @Override
    public final boolean c() {
        return true;
    }
}
