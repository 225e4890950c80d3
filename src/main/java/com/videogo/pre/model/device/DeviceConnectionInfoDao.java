/*
 * Maps DeviceConnectionInfo records, keyed by a String, onto the database layer by describing each
 * stored value as a named field. The constructor passes the model class and the session to
 * RealmDao. newModelHolder builds a holder whose instance initializer registers twenty-one
 * ModelField entries in the inherited fields map and makes deviceSerial the keyField. Each entry's
 * getter and setter call the record's realmGet$/realmSet$ accessors, except the last three, which
 * call its public getters and setters. The holder's copy method fills a new record from the same
 * twenty-one values, in the same order as the field table.
 */
package com.videogo.pre.model.device;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelField;
import com.oblatix.ezdatasource.db.model.ModelHolder;

/**
 * 设备连接信息的数据访问对象
 */
public class DeviceConnectionInfoDao extends RealmDao<DeviceConnectionInfo, String> {

    /**
     * Hands the model class and the session straight to RealmDao; this DAO keeps no state of its
     * own beyond what the base class holds.
     */
    public DeviceConnectionInfoDao(DbSession dbSession) {
        super(DeviceConnectionInfo.class, dbSession);
    }

    /**
     * Builds a new anonymous holder on each call, so two callers never share one field table.
     */
    @Override
    public ModelHolder<DeviceConnectionInfo, String> newModelHolder() {
        // The double-brace block below runs while the holder is being constructed, so fields and
        // keyField are filled before the holder is returned.
        return new ModelHolder<DeviceConnectionInfo, String>() {
            {
                // Declared raw so one local can hold String, Integer, Boolean and
                // EZStreamDeviceInfo fields in turn. Each put runs before the next reassignment,
                // so reusing it loses nothing.
                ModelField modelField;
                // deviceSerial is the only field that is also assigned to keyField, which fits the
                // String key type given to RealmDao.
                modelField = new ModelField<DeviceConnectionInfo, String>("deviceSerial") {
                    @Override
                    public String getFieldValue(DeviceConnectionInfo device) {
                        // Reads through the realm accessor rather than a public getter, so any
                        // logic a public getter might add is not applied to this value.
                        return device.realmGet$deviceSerial();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device, String value) {
                        device.realmSet$deviceSerial(value);
                    }
                };
                // The map key comes from getFieldName, so the lookup name always matches the
                // string given to the constructor. A second field with the same name would replace
                // the earlier entry.
                fields.put(modelField.getFieldName(), modelField);
                // Set after the put, so keyField and the map entry for deviceSerial are the same
                // object.
                keyField = modelField;

                // Every following block repeats the same pattern: a name string, a getter and
                // setter pair, and a put into fields. Adding a stored value means adding one such
                // block and a matching line in copy.
                modelField = new ModelField<DeviceConnectionInfo, String>("model") {
                    @Override
                    public String getFieldValue(DeviceConnectionInfo device) {
                        return device.realmGet$model();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device, String value) {
                        device.realmSet$model(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                modelField = new ModelField<DeviceConnectionInfo, String>("type") {
                    @Override
                    public String getFieldValue(DeviceConnectionInfo device) {
                        return device.realmGet$type();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device, String value) {
                        device.realmSet$type(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                // The first Integer-typed field. The setter passes the boxed value on as is, so
                // whatever realmSet$supportChannelNum does with a null Integer decides what
                // happens when null is written.
                modelField = new ModelField<DeviceConnectionInfo, Integer>("supportChannelNum") {
                    @Override
                    public Integer getFieldValue(DeviceConnectionInfo device) {
                        return device.realmGet$supportChannelNum();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device,
                                              Integer value) {
                        device.realmSet$supportChannelNum(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                // The vtm, local, device and cas groups below each pair a String address field
                // with one or more Integer port fields, registered as separate entries.
                modelField = new ModelField<DeviceConnectionInfo, String>("vtmIp") {
                    @Override
                    public String getFieldValue(DeviceConnectionInfo device) {
                        return device.realmGet$vtmIp();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device, String value) {
                        device.realmSet$vtmIp(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                modelField = new ModelField<DeviceConnectionInfo, String>("vtmDomain") {
                    @Override
                    public String getFieldValue(DeviceConnectionInfo device) {
                        return device.realmGet$vtmDomain();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device, String value) {
                        device.realmSet$vtmDomain(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                modelField = new ModelField<DeviceConnectionInfo, Integer>("vtmPort") {
                    @Override
                    public Integer getFieldValue(DeviceConnectionInfo device) {
                        return device.realmGet$vtmPort();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device,
                                              Integer value) {
                        device.realmSet$vtmPort(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                modelField = new ModelField<DeviceConnectionInfo, String>("localIp") {
                    @Override
                    public String getFieldValue(DeviceConnectionInfo device) {
                        return device.realmGet$localIp();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device, String value) {
                        device.realmSet$localIp(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                // localStreamPort and localCmdPort are separate fields, so reading one never
                // updates the other.
                modelField = new ModelField<DeviceConnectionInfo, Integer>("localStreamPort") {
                    @Override
                    public Integer getFieldValue(DeviceConnectionInfo device) {
                        return device.realmGet$localStreamPort();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device,
                                              Integer value) {
                        device.realmSet$localStreamPort(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                modelField = new ModelField<DeviceConnectionInfo, Integer>("localCmdPort") {
                    @Override
                    public Integer getFieldValue(DeviceConnectionInfo device) {
                        return device.realmGet$localCmdPort();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device,
                                              Integer value) {
                        device.realmSet$localCmdPort(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                modelField = new ModelField<DeviceConnectionInfo, String>("deviceIp") {
                    @Override
                    public String getFieldValue(DeviceConnectionInfo device) {
                        return device.realmGet$deviceIp();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device, String value) {
                        device.realmSet$deviceIp(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                // devicePort and cmdPort are separate entries, just as the two local ports are.
                modelField = new ModelField<DeviceConnectionInfo, Integer>("devicePort") {
                    @Override
                    public Integer getFieldValue(DeviceConnectionInfo device) {
                        return device.realmGet$devicePort();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device, Integer value) {
                        device.realmSet$devicePort(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                modelField = new ModelField<DeviceConnectionInfo, Integer>("cmdPort") {
                    @Override
                    public Integer getFieldValue(DeviceConnectionInfo device) {
                        return device.realmGet$cmdPort();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device, Integer value) {
                        device.realmSet$cmdPort(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                modelField = new ModelField<DeviceConnectionInfo, String>("casIp") {
                    @Override
                    public String getFieldValue(DeviceConnectionInfo device) {
                        return device.realmGet$casIp();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device, String value) {
                        device.realmSet$casIp(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                modelField = new ModelField<DeviceConnectionInfo, Integer>("casPort") {
                    @Override
                    public Integer getFieldValue(DeviceConnectionInfo device) {
                        return device.realmGet$casPort();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device, Integer value) {
                        device.realmSet$casPort(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                modelField = new ModelField<DeviceConnectionInfo, String>("supportExt") {
                    @Override
                    public String getFieldValue(DeviceConnectionInfo device) {
                        return device.realmGet$supportExt();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device, String value) {
                        device.realmSet$supportExt(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                // Stored as a single String; this table does not split or parse it.
                modelField = new ModelField<DeviceConnectionInfo, String>("ezDeviceCapability") {
                    @Override
                    public String getFieldValue(DeviceConnectionInfo device) {
                        return device.realmGet$ezDeviceCapability();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device, String value) {
                        device.realmSet$ezDeviceCapability(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                // The only field whose value is a model object rather than a scalar. The getter
                // returns whatever realmGet$ezStreamDeviceInfo gives, without conversion.
                modelField = new ModelField<DeviceConnectionInfo, EZStreamDeviceInfo>("ezStreamDeviceInfo") {
                    @Override
                    public EZStreamDeviceInfo getFieldValue(DeviceConnectionInfo device) {
                        return device.realmGet$ezStreamDeviceInfo();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device, EZStreamDeviceInfo value) {
                        device.realmSet$ezStreamDeviceInfo(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                // From here on the getters and setters go through the public
                // getP2pKeyVersion/setP2pKeyVersion style methods rather than realmGet$/realmSet$.
                // Any logic in those methods therefore runs whenever the holder reads or writes
                // these three fields.
                modelField = new ModelField<DeviceConnectionInfo, Integer>("p2pKeyVersion") {
                    @Override
                    public Integer getFieldValue(DeviceConnectionInfo device) {
                        return device.getP2pKeyVersion();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device, Integer value) {
                        device.setP2pKeyVersion(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                // Read and written through getP2pLinkKey and setP2pLinkKey, the same path copy
                // uses further down.
                modelField = new ModelField<DeviceConnectionInfo, String>("p2pLinkKey") {
                    @Override
                    public String getFieldValue(DeviceConnectionInfo device) {
                        return device.getP2pLinkKey();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device, String value) {
                        device.setP2pLinkKey(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);

                // Registered under the name delete even though the getter is isDelete, so lookups
                // in fields must use delete.
                modelField = new ModelField<DeviceConnectionInfo, Boolean>("delete") {
                    @Override
                    public Boolean getFieldValue(DeviceConnectionInfo device) {
                        return device.isDelete();
                    }

                    @Override
                    public void setFieldValue(DeviceConnectionInfo device, Boolean value) {
                        // The Boolean from the holder is passed directly to setDelete.
                        device.setDelete(value);
                    }
                };
                fields.put(modelField.getFieldName(), modelField);
            }

            // Builds a new record and moves the twenty-one values across one accessor call at a
            // time, in the same order as the field table. The source object is only read.
            @Override
            public DeviceConnectionInfo copy(DeviceConnectionInfo object) {
                // A plain no-argument construction; nothing is copied until the setter calls
                // below.
                DeviceConnectionInfo copy = new DeviceConnectionInfo();

                // Realm-accessor fields are copied with realmGet$/realmSet$ pairs, matching the
                // field table above.
                copy.realmSet$deviceSerial(object.realmGet$deviceSerial());
                copy.realmSet$model(object.realmGet$model());
                copy.realmSet$type(object.realmGet$type());
                copy.realmSet$supportChannelNum(object.realmGet$supportChannelNum());
                copy.realmSet$vtmIp(object.realmGet$vtmIp());
                copy.realmSet$vtmDomain(object.realmGet$vtmDomain());
                copy.realmSet$vtmPort(object.realmGet$vtmPort());
                copy.realmSet$localIp(object.realmGet$localIp());
                copy.realmSet$localStreamPort(object.realmGet$localStreamPort());
                copy.realmSet$localCmdPort(object.realmGet$localCmdPort());
                copy.realmSet$deviceIp(object.realmGet$deviceIp());
                copy.realmSet$devicePort(object.realmGet$devicePort());
                copy.realmSet$cmdPort(object.realmGet$cmdPort());
                copy.realmSet$casIp(object.realmGet$casIp());
                copy.realmSet$casPort(object.realmGet$casPort());
                copy.realmSet$supportExt(object.realmGet$supportExt());
                copy.realmSet$ezDeviceCapability(object.realmGet$ezDeviceCapability());
                // No new EZStreamDeviceInfo is built here. The value from the source's getter goes
                // to the copy's setter unchanged.
                copy.realmSet$ezStreamDeviceInfo(object.realmGet$ezStreamDeviceInfo());
                // These last three use the public methods, just as in the field table, so copying
                // and field access treat them the same way.
                copy.setP2pKeyVersion(object.getP2pKeyVersion());
                copy.setP2pLinkKey(object.getP2pLinkKey());
                copy.setDelete(object.isDelete());

                // Returns the filled record. Any value the source held as null is carried over as
                // null.
                return copy;
            }
        };
    }

}
