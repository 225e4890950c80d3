/*
 * Routes Realm operations for the single model class AreaDomain to static methods on its proxy.
 * Each dispatching method checks for exact equality with AreaDomain.class, using the superclass of
 * an object that is a baw. Any other class throws the result of d. The only shared state is the
 * unmodifiable modelClasses set.
 */
package io.realm;

import com.videogo.pre.model.config.AreaDomain;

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
class SystemModuleMediator extends RealmProxyMediator {

    /**
     * Holds only AreaDomain. It is unmodifiable, so the set returned by b() is read-only to
     * callers.
     */
    private static final Set<Class<? extends azq>> modelClasses;

    static {
        HashSet<Class<? extends azq>> hs = new HashSet<>(1);
        hs.add(AreaDomain.class);
        modelClasses = Collections.unmodifiableSet(hs);
    }

    @Override
    public final Map<Class<? extends azq>, OsObjectSchemaInfo> a() {
        Map<Class<? extends azq>, OsObjectSchemaInfo> map = new HashMap<>(1);
        map.put(AreaDomain.class, com_videogo_pre_model_config_AreaDomainRealmProxy.a());
        return map;
    }

    @Override
    public final bar a(Class<? extends azq> cls, OsSchemaInfo osSchemaInfo) {
        c(cls);
        if (cls.equals(AreaDomain.class)) {
            return com_videogo_pre_model_config_AreaDomainRealmProxy.a(osSchemaInfo);
        }
        throw d(cls);
    }

    @Override
    public final String a(Class<? extends azq> cls) {
        c(cls);
        if (cls.equals(AreaDomain.class)) {
            return "AreaDomain";
        }
        throw d(cls);
    }

    /**
     * The object from BaseRealm.f is filled with obj, row, columnInfo, z and list before the proxy
     * is built. Its a() call in the finally block runs whether construction succeeds, the
     * BaseRealm cast of obj fails, or d(cls) is thrown.
     */
    @Override
    public final <E extends azq> E a(Class<E> cls, Object obj, bax row, bar columnInfo, boolean z, List<String> list) {
        BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.f.get();
        try {
            realmObjectContext.a((BaseRealm) obj, row, columnInfo, z, list);
            c(cls);
            if (cls.equals(AreaDomain.class)) {
                return cls.cast(new com_videogo_pre_model_config_AreaDomainRealmProxy());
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
     * Unlike SystemEncryptModuleMediator, this method passes the flag z on to the proxy together
     * with map.
     */
    @Override
    public final <E extends azq> E a(Realm realm, E e, boolean z, Map<azq, baw> map) {
        Class superclass = e instanceof baw ? e.getClass().getSuperclass() : e.getClass();
        if (superclass.equals(AreaDomain.class)) {
            return (E) superclass.cast(com_videogo_pre_model_config_AreaDomainRealmProxy.a(realm, (AreaDomain) e, z, map));
        }
        throw d(superclass);
    }

    @Override
    public final void a(Realm realm, azq e, Map<azq, Long> map) {
        // Example: an AreaDomain subclass instance that is a baw resolves through getSuperclass()
        // to AreaDomain. An object that is not a baw is matched by getClass() directly.
        Class superclass = e instanceof baw ? e.getClass().getSuperclass() : e.getClass();
        if (superclass.equals(AreaDomain.class)) {
            com_videogo_pre_model_config_AreaDomainRealmProxy.a(realm, (AreaDomain) e, map);
            return;
        }
        throw d(superclass);
    }

    /**
     * The first element fixes the class. After it is inserted, the rest of the iterator goes to
     * the proxy's bulk a with the same map. An empty collection does nothing, and a single-element
     * collection returns after the first call.
     */
    @Override
    public final void a(Realm realm, Collection<? extends azq> collection) {
        Iterator<? extends azq> it = collection.iterator();
        Map<azq, Long> hashMap = new HashMap<>(collection.size());
        if (it.hasNext()) {
            azq next = it.next();
            Class superclass = next instanceof baw ? next.getClass().getSuperclass() : next.getClass();
            if (superclass.equals(AreaDomain.class)) {
                com_videogo_pre_model_config_AreaDomainRealmProxy.a(realm, (AreaDomain) next, hashMap);
                if (it.hasNext()) {
                    if (superclass.equals(AreaDomain.class)) {
                        com_videogo_pre_model_config_AreaDomainRealmProxy.a(realm, it, hashMap);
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
     * Always takes getSuperclass(), with no baw check. So e has to directly extend AreaDomain, as
     * the proxy does; otherwise nothing matches and d's value is thrown.
     */
    @Override
    public final <E extends azq> E a(E e, int i, Map<azq, baw.a_2<azq>> map) {
        Class superclass = e.getClass().getSuperclass();
        if (superclass.equals(AreaDomain.class)) {
            return (E) superclass.cast(com_videogo_pre_model_config_AreaDomainRealmProxy.a((AreaDomain) e, i, map));
        }
        throw d(superclass);
    }

    @Override
    public final boolean c() {
        return true;
    }
}
