/*
 * Gives storage access to VtmInfo records keyed by their String cameraId, on top of RealmDao. Its
 * one override, newModelHolder, describes each of the nine VtmInfo fields as a named ModelField
 * getter/setter pair placed in the holder's fields map. It marks cameraId as the key field and
 * supplies a copy that builds a separate VtmInfo with the same values.
 */
package com.videogo.pre.model.camera;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelField;
import com.oblatix.ezdatasource.db.model.ModelHolder;

public class VtmInfoDao extends RealmDao<VtmInfo, String> {
    /**
     * Passes the model class and session to RealmDao; the String type parameter is the key type,
     * matching cameraId.
     */
    public VtmInfoDao(DbSession dbSession) {
        super(VtmInfo.class, dbSession);
    }


    /**
     * Each call returns a new holder; its instance initializer fills fields and keyField while the
     * holder is constructed.
     */
    @Override
    public ModelHolder<VtmInfo, String> newModelHolder() {
        return new ModelHolder<VtmInfo, String>() {
            {
                // The string passed in is the field name and the key in the fields map; it matches
                // the VtmInfo field name, so renaming that field means changing this string too.
                ModelField<VtmInfo, String> cameraId = new ModelField<VtmInfo, String>("cameraId") {
                    @Override
                    public String getFieldValue(VtmInfo t) {
                        return t.realmGet$cameraId();
                    }

                    @Override
                    public void setFieldValue(VtmInfo t, String value) {
                        t.realmSet$cameraId(value);
                    }
                };
                // fields is keyed by getFieldName(), so two ModelFields with the same name would
                // leave only the later one in the map.
                fields.put(cameraId.getFieldName(), cameraId);
                {
                    // cameraId becomes the key field; its String value type lines up with the key
                    // type of RealmDao<VtmInfo, String>.
                    keyField = cameraId;
                }

                ModelField<VtmInfo, String> domain = new ModelField<VtmInfo, String>("domain") {
                    @Override
                    public String getFieldValue(VtmInfo t) {
                        return t.realmGet$domain();
                    }

                    @Override
                    public void setFieldValue(VtmInfo t, String value) {
                        t.realmSet$domain(value);
                    }
                };
                fields.put(domain.getFieldName(), domain);

                ModelField<VtmInfo, String> externalIp = new ModelField<VtmInfo, String>("externalIp") {
                    @Override
                    public String getFieldValue(VtmInfo t) {
                        return t.realmGet$externalIp();
                    }

                    @Override
                    public void setFieldValue(VtmInfo t, String value) {
                        t.realmSet$externalIp(value);
                    }
                };
                fields.put(externalIp.getFieldName(), externalIp);

                ModelField<VtmInfo, String> internalIp = new ModelField<VtmInfo, String>("internalIp") {
                    @Override
                    public String getFieldValue(VtmInfo t) {
                        return t.realmGet$internalIp();
                    }

                    @Override
                    public void setFieldValue(VtmInfo t, String value) {
                        t.realmSet$internalIp(value);
                    }
                };
                fields.put(internalIp.getFieldName(), internalIp);

                // Int fields are exposed as Integer: getFieldValue autoboxes, and setFieldValue
                // unboxes, so passing null throws NullPointerException.
                ModelField<VtmInfo, Integer> port = new ModelField<VtmInfo, Integer>("port") {
                    @Override
                    public Integer getFieldValue(VtmInfo t) {
                        return t.realmGet$port();
                    }

                    @Override
                    public void setFieldValue(VtmInfo t, Integer value) {
                        t.realmSet$port(value);
                    }
                };
                fields.put(port.getFieldName(), port);

                // Same boxing as port: a null value given to setFieldValue throws
                // NullPointerException on unboxing.
                ModelField<VtmInfo, Integer> forceStreamType = new ModelField<VtmInfo, Integer>("forceStreamType") {
                    @Override
                    public Integer getFieldValue(VtmInfo t) {
                        return t.realmGet$forceStreamType();
                    }

                    @Override
                    public void setFieldValue(VtmInfo t, Integer value) {
                        t.realmSet$forceStreamType(value);
                    }
                };
                fields.put(forceStreamType.getFieldName(), forceStreamType);

                ModelField<VtmInfo, String> memo = new ModelField<VtmInfo, String>("memo") {
                    @Override
                    public String getFieldValue(VtmInfo t) {
                        return t.realmGet$memo();
                    }

                    @Override
                    public void setFieldValue(VtmInfo t, String value) {
                        t.realmSet$memo(value);
                    }
                };
                fields.put(memo.getFieldName(), memo);

                // isBackup follows the same Integer boxing, so setFieldValue rejects null.
                ModelField<VtmInfo, Integer> isBackup = new ModelField<VtmInfo, Integer>("isBackup") {
                    @Override
                    public Integer getFieldValue(VtmInfo t) {
                        return t.realmGet$isBackup();
                    }

                    @Override
                    public void setFieldValue(VtmInfo t, Integer value) {
                        t.realmSet$isBackup(value);
                    }
                };
                fields.put(isBackup.getFieldName(), isBackup);

                // Last of the nine ModelFields; the map then holds nine entries, one per VtmInfo
                // field.
                ModelField<VtmInfo, String> idcType = new ModelField<VtmInfo, String>("idcType") {
                    @Override
                    public String getFieldValue(VtmInfo t) {
                        return t.realmGet$idcType();
                    }

                    @Override
                    public void setFieldValue(VtmInfo t, String value) {
                        t.realmSet$idcType(value);
                    }
                };
                fields.put(idcType.getFieldName(), idcType);

            }

            // Builds a new VtmInfo and copies all nine values through the accessors; ints are
            // copied by value, while strings share references, which is harmless because String is
            // immutable. Changing the copy leaves v untouched. A null v throws
            // NullPointerException on the first read.
            @Override
            public VtmInfo copy(VtmInfo v) {
                // Uses the no-arg constructor, so the copy starts empty and each of the nine
                // fields is set below.
                VtmInfo copy = new VtmInfo();
                copy.realmSet$cameraId(v.realmGet$cameraId());
                copy.realmSet$domain(v.realmGet$domain());
                copy.realmSet$externalIp(v.realmGet$externalIp());
                copy.realmSet$internalIp(v.realmGet$internalIp());
                copy.realmSet$port(v.realmGet$port());
                copy.realmSet$forceStreamType(v.realmGet$forceStreamType());
                copy.realmSet$memo(v.realmGet$memo());
                copy.realmSet$isBackup(v.realmGet$isBackup());
                copy.realmSet$idcType(v.realmGet$idcType());

                return copy;
            }
        };
    }
}
