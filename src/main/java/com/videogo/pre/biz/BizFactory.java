/*
 * Returns one shared implementation per business interface. The implementation is found by naming
 * convention, built through its no-argument constructor by reflection on the first request, and
 * served from the cache afterwards. The synchronized method keeps two concurrent first calls from
 * building two instances.
 */
package com.videogo.pre.biz;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务层工厂：接口 com.videogo.pre.biz.xxx.IFooBiz 的实现是 com.videogo.pre.biz.xxx.impl.FooBiz，
 * 每个接口只建一个实例
 */
public class BizFactory {

    private static final Map<Class<?>, Object> BIZ_CACHE = new HashMap<>();

    public static synchronized <T> T create(Class<T> bizClass) {
        Object biz = BIZ_CACHE.get(bizClass);
        if (biz == null) {
            String name = bizClass.getSimpleName();
            String implName = bizClass.getPackage().getName() + ".impl."
                    + (name.startsWith("I") ? name.substring(1) : name);
            try {
                // an implementation may be package-private
                Constructor<?> constructor = Class.forName(implName).getDeclaredConstructor();
                constructor.setAccessible(true);
                biz = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                // A missing class or constructor surfaces as an unchecked error here, so nothing
                // is cached for that interface.
                throw new IllegalArgumentException("no implementation of " + bizClass.getName(), e);
            }
            BIZ_CACHE.put(bizClass, biz);
        }
        return bizClass.cast(biz);
    }
}
