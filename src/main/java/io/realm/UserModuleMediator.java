/*
 * Connects Realm's storage engine to seven model classes. It routes each generic request to the
 * static methods of the matching generated proxy class: schema description, column info, table
 * name, proxy creation, copying, inserting and detached copying. Each routing method compares the
 * requested or derived Class with the seven model classes in turn using equals and returns the
 * first proxy result. A class outside the seven falls through to throw whatever d builds for it.
 * The only state kept here is the read-only MODEL_CLASSES set, so no method depends on an earlier
 * call to another.
 */
package io.realm;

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

/**
 * MODEL_CLASSES, the schema map and each if-chain all name the same seven model classes, so
 * adding, removing or renaming a model means editing every one of them together; a class left out
 * of a chain reaches the throw at its end.
 */
@RealmModule
class UserModuleMediator extends RealmProxyMediator {

    /**
     * Holds the seven model classes handled here; it is filled once in the static block and handed
     * out as is by b().
     */
    private static final Set<Class<? extends azq>> MODEL_CLASSES;
    static {
        // The initial capacity of 7 matches the number of classes added below.
        Set<Class<? extends azq>> modelClasses = new HashSet<Class<? extends azq>>(7);
        modelClasses.add(com.videogo.pre.model.device.DeviceConnectionInfo.class);
        modelClasses.add(com.videogo.pre.model.device.P2PServerInfo.class);
        modelClasses.add(com.videogo.pre.model.device.P2PInfo.class);
        modelClasses.add(com.videogo.pre.model.config.GrayConfig.class);
        modelClasses.add(com.videogo.pre.model.camera.CameraConnectionInfo.class);
        modelClasses.add(com.videogo.pre.model.device.EZStreamDeviceInfo.class);
        modelClasses.add(com.videogo.pre.model.camera.VtmInfo.class);
        // Wrapping it read-only means callers of b() all share this one instance but cannot add or
        // remove classes through it.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public final Map<Class<? extends azq>, OsObjectSchemaInfo> a() {
        // A new map is built on every call and filled from each proxy's no-argument a(), so one
        // caller's changes to the returned map are not seen by the next caller.
        Map<Class<? extends azq>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends azq>, OsObjectSchemaInfo>(7);
        infoMap.put(com.videogo.pre.model.device.DeviceConnectionInfo.class, com_videogo_pre_model_device_DeviceConnectionInfoRealmProxy.a());
        infoMap.put(com.videogo.pre.model.device.P2PServerInfo.class, com_videogo_pre_model_device_P2PServerInfoRealmProxy.a());
        infoMap.put(com.videogo.pre.model.device.P2PInfo.class, com_videogo_pre_model_device_P2PInfoRealmProxy.a());
        infoMap.put(com.videogo.pre.model.config.GrayConfig.class, com_videogo_pre_model_config_GrayConfigRealmProxy.a());
        infoMap.put(com.videogo.pre.model.camera.CameraConnectionInfo.class, com_videogo_pre_model_camera_CameraConnectionInfoRealmProxy.a());
        infoMap.put(com.videogo.pre.model.device.EZStreamDeviceInfo.class, com_videogo_pre_model_device_EZStreamDeviceInfoRealmProxy.a());
        infoMap.put(com.videogo.pre.model.camera.VtmInfo.class, com_videogo_pre_model_camera_VtmInfoRealmProxy.a());
        return infoMap;
    }

    @Override
    public final bar a(Class<? extends azq> clazz, OsSchemaInfo schemaInfo) {
        // c is applied to clazz before the chain, for every input, including classes that end at
        // the throw.
        c(clazz);

        // Hands schemaInfo to the proxy of the matching model class and returns its column info;
        // for example, P2PInfo.class fails the first two tests and returns the P2PInfo proxy's
        // result at the third.
        if (clazz.equals(com.videogo.pre.model.device.DeviceConnectionInfo.class)) {
            return com_videogo_pre_model_device_DeviceConnectionInfoRealmProxy.a(schemaInfo);
        }
        if (clazz.equals(com.videogo.pre.model.device.P2PServerInfo.class)) {
            return com_videogo_pre_model_device_P2PServerInfoRealmProxy.a(schemaInfo);
        }
        if (clazz.equals(com.videogo.pre.model.device.P2PInfo.class)) {
            return com_videogo_pre_model_device_P2PInfoRealmProxy.a(schemaInfo);
        }
        if (clazz.equals(com.videogo.pre.model.config.GrayConfig.class)) {
            return com_videogo_pre_model_config_GrayConfigRealmProxy.a(schemaInfo);
        }
        if (clazz.equals(com.videogo.pre.model.camera.CameraConnectionInfo.class)) {
            return com_videogo_pre_model_camera_CameraConnectionInfoRealmProxy.a(schemaInfo);
        }
        if (clazz.equals(com.videogo.pre.model.device.EZStreamDeviceInfo.class)) {
            return com_videogo_pre_model_device_EZStreamDeviceInfoRealmProxy.a(schemaInfo);
        }
        if (clazz.equals(com.videogo.pre.model.camera.VtmInfo.class)) {
            return com_videogo_pre_model_camera_VtmInfoRealmProxy.a(schemaInfo);
        }
        // Reached only when clazz equals none of the seven classes; d(clazz) supplies the
        // exception that is thrown.
        throw d(clazz);
    }

    @Override
    public final String a(Class<? extends azq> clazz) {
        c(clazz);

        // Each returned name equals the model class's simple name, so VtmInfo.class yields
        // "VtmInfo"; the strings are fixed here rather than read from the class, so renaming a
        // model class does not change what is returned.
        if (clazz.equals(com.videogo.pre.model.device.DeviceConnectionInfo.class)) {
            return "DeviceConnectionInfo";
        }
        if (clazz.equals(com.videogo.pre.model.device.P2PServerInfo.class)) {
            return "P2PServerInfo";
        }
        if (clazz.equals(com.videogo.pre.model.device.P2PInfo.class)) {
            return "P2PInfo";
        }
        if (clazz.equals(com.videogo.pre.model.config.GrayConfig.class)) {
            return "GrayConfig";
        }
        if (clazz.equals(com.videogo.pre.model.camera.CameraConnectionInfo.class)) {
            return "CameraConnectionInfo";
        }
        if (clazz.equals(com.videogo.pre.model.device.EZStreamDeviceInfo.class)) {
            return "EZStreamDeviceInfo";
        }
        if (clazz.equals(com.videogo.pre.model.camera.VtmInfo.class)) {
            return "VtmInfo";
        }
        throw d(clazz);
    }

    @Override
    public final <E extends azq> E a(Class<E> clazz, Object baseRealm, bax row, bar columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The RealmObjectContext comes from BaseRealm.f, and the arguments are stored into it
        // before any proxy is built because every proxy constructor below takes no arguments.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.f.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here; this happens before
            // c(clazz), so the context is filled even for a class that ends at the throw, which is
            // why the matching call sits in the finally block.
            objectContext.a((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            c(clazz);

            if (clazz.equals(com.videogo.pre.model.device.DeviceConnectionInfo.class)) {
                // clazz.cast checks that the new proxy is an instance of the requested model class
                // and returns it typed as E.
                return clazz.cast(new com_videogo_pre_model_device_DeviceConnectionInfoRealmProxy());
            }
            if (clazz.equals(com.videogo.pre.model.device.P2PServerInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_P2PServerInfoRealmProxy());
            }
            if (clazz.equals(com.videogo.pre.model.device.P2PInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_P2PInfoRealmProxy());
            }
            if (clazz.equals(com.videogo.pre.model.config.GrayConfig.class)) {
                return clazz.cast(new com_videogo_pre_model_config_GrayConfigRealmProxy());
            }
            if (clazz.equals(com.videogo.pre.model.camera.CameraConnectionInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_camera_CameraConnectionInfoRealmProxy());
            }
            if (clazz.equals(com.videogo.pre.model.device.EZStreamDeviceInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_EZStreamDeviceInfoRealmProxy());
            }
            if (clazz.equals(com.videogo.pre.model.camera.VtmInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_camera_VtmInfoRealmProxy());
            }
            throw d(clazz);
        } finally {
            // The no-argument a() runs on every exit, whether a proxy was returned or the throw
            // fired, so it always follows the five-argument a() above.
            objectContext.a();
        }
    }

    @Override
    public final Set<Class<? extends azq>> b() {
        // Returns the shared read-only set, not a copy.
        return MODEL_CLASSES;
    }

    @Override
    public final <E extends azq> E a(Realm realm, E obj, boolean update, Map<azq, baw> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>)
            ((obj instanceof baw) ? obj.getClass().getSuperclass() : obj.getClass());

        // A managed object is an instance of baw, so its superclass is the model class used for
        // matching: a DeviceConnectionInfo proxy resolves to DeviceConnectionInfo. A plain
        // unmanaged object is matched by its own class.
        if (clazz.equals(com.videogo.pre.model.device.DeviceConnectionInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_DeviceConnectionInfoRealmProxy.a(realm, (com.videogo.pre.model.device.DeviceConnectionInfo) obj, update, cache));
        }
        // The P2PServerInfo proxy method takes no update argument, so the flag is not passed on
        // for this class; EZStreamDeviceInfo below is handled the same way.
        if (clazz.equals(com.videogo.pre.model.device.P2PServerInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_P2PServerInfoRealmProxy.a(realm, (com.videogo.pre.model.device.P2PServerInfo) obj, cache));
        }
        if (clazz.equals(com.videogo.pre.model.device.P2PInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_P2PInfoRealmProxy.a(realm, (com.videogo.pre.model.device.P2PInfo) obj, update, cache));
        }
        if (clazz.equals(com.videogo.pre.model.config.GrayConfig.class)) {
            return clazz.cast(com_videogo_pre_model_config_GrayConfigRealmProxy.a(realm, (com.videogo.pre.model.config.GrayConfig) obj, update, cache));
        }
        if (clazz.equals(com.videogo.pre.model.camera.CameraConnectionInfo.class)) {
            return clazz.cast(com_videogo_pre_model_camera_CameraConnectionInfoRealmProxy.a(realm, (com.videogo.pre.model.camera.CameraConnectionInfo) obj, update, cache));
        }
        if (clazz.equals(com.videogo.pre.model.device.EZStreamDeviceInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_EZStreamDeviceInfoRealmProxy.a(realm, (com.videogo.pre.model.device.EZStreamDeviceInfo) obj, cache));
        }
        if (clazz.equals(com.videogo.pre.model.camera.VtmInfo.class)) {
            return clazz.cast(com_videogo_pre_model_camera_VtmInfoRealmProxy.a(realm, (com.videogo.pre.model.camera.VtmInfo) obj, update, cache));
        }
        // Reached when the derived class matches none of the seven, such as a subclass of a model
        // class that is not an instance of baw.
        throw d(clazz);
    }

    @Override
    public final void a(Realm realm, azq object, Map<azq, Long> cache) {
        // This cast is correct because object is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<azq> clazz = (Class<azq>)
                ((object instanceof baw) ? object.getClass().getSuperclass() : object.getClass());

        // The class is derived as in the copy method above; cache maps each handled object to a
        // Long and is passed to the proxy as given.
        if (clazz.equals(com.videogo.pre.model.device.DeviceConnectionInfo.class)) {
            com_videogo_pre_model_device_DeviceConnectionInfoRealmProxy.a(realm, (com.videogo.pre.model.device.DeviceConnectionInfo) object, cache);
        } else if (clazz.equals(com.videogo.pre.model.device.P2PServerInfo.class)) {
            // P2PServerInfo and EZStreamDeviceInfo go through their proxy's b() for a single
            // object, while the other five classes use a().
            com_videogo_pre_model_device_P2PServerInfoRealmProxy.b(realm, (com.videogo.pre.model.device.P2PServerInfo) object, cache);
        } else if (clazz.equals(com.videogo.pre.model.device.P2PInfo.class)) {
            com_videogo_pre_model_device_P2PInfoRealmProxy.a(realm, (com.videogo.pre.model.device.P2PInfo) object, cache);
        } else if (clazz.equals(com.videogo.pre.model.config.GrayConfig.class)) {
            com_videogo_pre_model_config_GrayConfigRealmProxy.a(realm, (com.videogo.pre.model.config.GrayConfig) object, cache);
        } else if (clazz.equals(com.videogo.pre.model.camera.CameraConnectionInfo.class)) {
            com_videogo_pre_model_camera_CameraConnectionInfoRealmProxy.a(realm, (com.videogo.pre.model.camera.CameraConnectionInfo) object, cache);
        } else if (clazz.equals(com.videogo.pre.model.device.EZStreamDeviceInfo.class)) {
            com_videogo_pre_model_device_EZStreamDeviceInfoRealmProxy.b(realm, (com.videogo.pre.model.device.EZStreamDeviceInfo) object, cache);
        } else if (clazz.equals(com.videogo.pre.model.camera.VtmInfo.class)) {
            com_videogo_pre_model_camera_VtmInfoRealmProxy.a(realm, (com.videogo.pre.model.camera.VtmInfo) object, cache);
        } else {
            throw d(clazz);
        }
    }

    @Override
    public final void a(Realm realm, Collection<? extends azq> objects) {
        Iterator<? extends azq> iterator = objects.iterator();
        azq object = null;
        // A single cache, sized to the number of objects, is shared by the insert of the first
        // element and the batch insert of the rest.
        Map<azq, Long> cache = new HashMap<azq, Long>(objects.size());
        // An empty collection skips everything, so nothing is inserted and no exception is thrown.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<azq> clazz = (Class<azq>)
                    ((object instanceof baw) ? object.getClass().getSuperclass() : object.getClass());

            // Only the first element's class selects the proxy, and every later element goes to
            // that same proxy, so the collection is expected to hold one model class.
            if (clazz.equals(com.videogo.pre.model.device.DeviceConnectionInfo.class)) {
                com_videogo_pre_model_device_DeviceConnectionInfoRealmProxy.a(realm, (com.videogo.pre.model.device.DeviceConnectionInfo) object, cache);
            } else if (clazz.equals(com.videogo.pre.model.device.P2PServerInfo.class)) {
                com_videogo_pre_model_device_P2PServerInfoRealmProxy.b(realm, (com.videogo.pre.model.device.P2PServerInfo) object, cache);
            } else if (clazz.equals(com.videogo.pre.model.device.P2PInfo.class)) {
                com_videogo_pre_model_device_P2PInfoRealmProxy.a(realm, (com.videogo.pre.model.device.P2PInfo) object, cache);
            } else if (clazz.equals(com.videogo.pre.model.config.GrayConfig.class)) {
                com_videogo_pre_model_config_GrayConfigRealmProxy.a(realm, (com.videogo.pre.model.config.GrayConfig) object, cache);
            } else if (clazz.equals(com.videogo.pre.model.camera.CameraConnectionInfo.class)) {
                com_videogo_pre_model_camera_CameraConnectionInfoRealmProxy.a(realm, (com.videogo.pre.model.camera.CameraConnectionInfo) object, cache);
            } else if (clazz.equals(com.videogo.pre.model.device.EZStreamDeviceInfo.class)) {
                com_videogo_pre_model_device_EZStreamDeviceInfoRealmProxy.b(realm, (com.videogo.pre.model.device.EZStreamDeviceInfo) object, cache);
            } else if (clazz.equals(com.videogo.pre.model.camera.VtmInfo.class)) {
                com_videogo_pre_model_camera_VtmInfoRealmProxy.a(realm, (com.videogo.pre.model.camera.VtmInfo) object, cache);
            } else {
                throw d(clazz);
            }
            // With a single element the method ends after the insert above. Otherwise the
            // iterator, already past the first element, goes to the proxy's iterator-taking a().
            // For example, for a, b and c of VtmInfo, a is inserted alone above and the iterator
            // positioned at b is passed here.
            if (iterator.hasNext()) {
                if (clazz.equals(com.videogo.pre.model.device.DeviceConnectionInfo.class)) {
                    com_videogo_pre_model_device_DeviceConnectionInfoRealmProxy.a(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.videogo.pre.model.device.P2PServerInfo.class)) {
                    com_videogo_pre_model_device_P2PServerInfoRealmProxy.a(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.videogo.pre.model.device.P2PInfo.class)) {
                    com_videogo_pre_model_device_P2PInfoRealmProxy.a(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.videogo.pre.model.config.GrayConfig.class)) {
                    com_videogo_pre_model_config_GrayConfigRealmProxy.a(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.videogo.pre.model.camera.CameraConnectionInfo.class)) {
                    com_videogo_pre_model_camera_CameraConnectionInfoRealmProxy.a(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.videogo.pre.model.device.EZStreamDeviceInfo.class)) {
                    com_videogo_pre_model_device_EZStreamDeviceInfoRealmProxy.a(realm, iterator, cache);
                    return;
                } else if (clazz.equals(com.videogo.pre.model.camera.VtmInfo.class)) {
                    com_videogo_pre_model_camera_VtmInfoRealmProxy.a(realm, iterator, cache);
                    return;
                } else {
                    throw d(clazz);
                }
            }
        }
    }

    @Override
    public final <E extends azq> E a(E realmObject, int maxDepth, Map<azq, baw.a_2<azq>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // The class is always taken from the superclass, so realmObject must be a proxy instance;
        // a VtmInfo proxy resolves to VtmInfo. maxDepth and cache are passed to the proxy
        // unchanged.
        if (clazz.equals(com.videogo.pre.model.device.DeviceConnectionInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_DeviceConnectionInfoRealmProxy.a((com.videogo.pre.model.device.DeviceConnectionInfo) realmObject, maxDepth, cache));
        }
        if (clazz.equals(com.videogo.pre.model.device.P2PServerInfo.class)) {
            // The P2PServerInfo and EZStreamDeviceInfo proxies take an extra int ahead of
            // maxDepth, given as 0 here; the other five take maxDepth directly.
            return clazz.cast(com_videogo_pre_model_device_P2PServerInfoRealmProxy.a((com.videogo.pre.model.device.P2PServerInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.videogo.pre.model.device.P2PInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_P2PInfoRealmProxy.a((com.videogo.pre.model.device.P2PInfo) realmObject, maxDepth, cache));
        }
        if (clazz.equals(com.videogo.pre.model.config.GrayConfig.class)) {
            return clazz.cast(com_videogo_pre_model_config_GrayConfigRealmProxy.a((com.videogo.pre.model.config.GrayConfig) realmObject, maxDepth, cache));
        }
        if (clazz.equals(com.videogo.pre.model.camera.CameraConnectionInfo.class)) {
            return clazz.cast(com_videogo_pre_model_camera_CameraConnectionInfoRealmProxy.a((com.videogo.pre.model.camera.CameraConnectionInfo) realmObject, maxDepth, cache));
        }
        if (clazz.equals(com.videogo.pre.model.device.EZStreamDeviceInfo.class)) {
            return clazz.cast(com_videogo_pre_model_device_EZStreamDeviceInfoRealmProxy.a((com.videogo.pre.model.device.EZStreamDeviceInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.videogo.pre.model.camera.VtmInfo.class)) {
            return clazz.cast(com_videogo_pre_model_camera_VtmInfoRealmProxy.a((com.videogo.pre.model.camera.VtmInfo) realmObject, maxDepth, cache));
        }
        // Reached for any superclass outside the seven, including when realmObject is not a proxy
        // instance.
        throw d(clazz);
    }

    @Override
    public final boolean c() {
        // Returns true unconditionally, independent of the model classes and of any other state.
        return true;
    }
}
