/*
 * Describes the ServerInfo record to a generic database access layer. The DAO hands the model
 * class and session to its base class and builds a holder that registers ten named field accessors
 * plus a copy routine. Each accessor and the copy step go through the model's realmGet$ and
 * realmSet$ methods, so code working from the holder can read or write a field by its name string
 * without calling ServerInfo directly. The registered names, the accessor bodies and copy must be
 * kept in step whenever a field is added, renamed or removed.
 */
package com.videogo.pre.model.config;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelField;
import com.oblatix.ezdatasource.db.model.ModelHolder;

public class ServerInfoDao extends RealmDao<ServerInfo, Void>  {

    /**
     * Hands the model class and the session to the base DAO; this class keeps no state of its own.
     */
    public ServerInfoDao(DbSession db) {
        super(ServerInfo.class, db);
    }

    /**
     * Builds a new holder on every call. The anonymous subclass's instance initializer fills the
     * inherited fields map while the holder is being constructed, so the map is complete before
     * the holder is returned.
     */
    @Override
    public ModelHolder<ServerInfo, Void> newModelHolder() {
        return new ModelHolder<ServerInfo, Void>() {
            {
                // Each entry pairs a name string with a getter and setter on ServerInfo. The map
                // key comes from getFieldName() rather than a second literal, so the key and the
                // accessor's own name cannot drift apart.
                ModelField<ServerInfo, String> stun1Addr = new ModelField<ServerInfo, String>("stun1Addr") {
                    @Override
                    public String getFieldValue(ServerInfo model) {
                        return model.realmGet$stun1Addr();
                    }

                    @Override
                    public void setFieldValue(ServerInfo model, String value) {
                        model.realmSet$stun1Addr(value);
                    }
                };
                fields.put(stun1Addr.getFieldName(), stun1Addr);


                // Port fields use Integer as the value type, unlike the String address fields, so
                // generic code reading them through the holder gets boxed numbers.
                ModelField<ServerInfo, Integer> stun1Port = new ModelField<ServerInfo, Integer>("stun1Port") {
                    @Override
                    public Integer getFieldValue(ServerInfo model) {
                        return model.realmGet$stun1Port();
                    }

                    @Override
                    public void setFieldValue(ServerInfo model, Integer value) {
                        model.realmSet$stun1Port(value);
                    }
                };
                fields.put(stun1Port.getFieldName(), stun1Port);


                // The second STUN address and port pair is registered the same way as the first.
                ModelField<ServerInfo, String> stun2Addr = new ModelField<ServerInfo, String>("stun2Addr") {
                    @Override
                    public String getFieldValue(ServerInfo model) {
                        return model.realmGet$stun2Addr();
                    }

                    @Override
                    public void setFieldValue(ServerInfo model, String value) {
                        model.realmSet$stun2Addr(value);
                    }
                };
                fields.put(stun2Addr.getFieldName(), stun2Addr);


                ModelField<ServerInfo, Integer> stun2Port = new ModelField<ServerInfo, Integer>("stun2Port") {
                    @Override
                    public Integer getFieldValue(ServerInfo model) {
                        return model.realmGet$stun2Port();
                    }

                    @Override
                    public void setFieldValue(ServerInfo model, Integer value) {
                        model.realmSet$stun2Port(value);
                    }
                };
                fields.put(stun2Port.getFieldName(), stun2Port);


                // The push address and its HTTPS port form another address-and-port pair.
                ModelField<ServerInfo, String> pushAddr = new ModelField<ServerInfo, String>("pushAddr") {
                    @Override
                    public String getFieldValue(ServerInfo model) {
                        return model.realmGet$pushAddr();
                    }

                    @Override
                    public void setFieldValue(ServerInfo model, String value) {
                        model.realmSet$pushAddr(value);
                    }
                };
                fields.put(pushAddr.getFieldName(), pushAddr);


                ModelField<ServerInfo, Integer> pushHttpsPort = new ModelField<ServerInfo, Integer>("pushHttpsPort") {
                    @Override
                    public Integer getFieldValue(ServerInfo model) {
                        return model.realmGet$pushHttpsPort();
                    }

                    @Override
                    public void setFieldValue(ServerInfo model, Integer value) {
                        model.realmSet$pushHttpsPort(value);
                    }
                };
                fields.put(pushHttpsPort.getFieldName(), pushHttpsPort);


                // The pms address and port pair follows the same pattern.
                ModelField<ServerInfo, String> pmsAddr = new ModelField<ServerInfo, String>("pmsAddr") {
                    @Override
                    public String getFieldValue(ServerInfo model) {
                        return model.realmGet$pmsAddr();
                    }

                    @Override
                    public void setFieldValue(ServerInfo model, String value) {
                        model.realmSet$pmsAddr(value);
                    }
                };
                fields.put(pmsAddr.getFieldName(), pmsAddr);


                ModelField<ServerInfo, Integer> pmsPort = new ModelField<ServerInfo, Integer>("pmsPort") {
                    @Override
                    public Integer getFieldValue(ServerInfo model) {
                        return model.realmGet$pmsPort();
                    }

                    @Override
                    public void setFieldValue(ServerInfo model, Integer value) {
                        model.realmSet$pmsPort(value);
                    }
                };
                fields.put(pmsPort.getFieldName(), pmsPort);


                // The last two fields are plain strings with no matching port entry.
                ModelField<ServerInfo, String> devicePicDomain = new ModelField<ServerInfo, String>("devicePicDomain") {
                    @Override
                    public String getFieldValue(ServerInfo model) {
                        return model.realmGet$devicePicDomain();
                    }

                    @Override
                    public void setFieldValue(ServerInfo model, String value) {
                        model.realmSet$devicePicDomain(value);
                    }
                };
                fields.put(devicePicDomain.getFieldName(), devicePicDomain);


                ModelField<ServerInfo, String> dclogUrl = new ModelField<ServerInfo, String>("dclogUrl") {
                    @Override
                    public String getFieldValue(ServerInfo model) {
                        return model.realmGet$dclogUrl();
                    }

                    @Override
                    public void setFieldValue(ServerInfo model, String value) {
                        model.realmSet$dclogUrl(value);
                    }
                };
                fields.put(dclogUrl.getFieldName(), dclogUrl);

            }

            // Builds a detached ServerInfo by copying all ten fields one at a time through the
            // accessors, so later changes to the copy do not reach the passed model. Any field
            // left out of this list would not be carried into the copy, so it must grow with the
            // registrations above.
            @Override
            public ServerInfo copy(ServerInfo model) {
                // A plain new instance, not one obtained from the session.
                ServerInfo ret = new ServerInfo();
                ret.realmSet$stun1Addr(model.realmGet$stun1Addr());
                ret.realmSet$stun1Port(model.realmGet$stun1Port());
                ret.realmSet$stun2Addr(model.realmGet$stun2Addr());
                ret.realmSet$stun2Port(model.realmGet$stun2Port());
                ret.realmSet$pushAddr(model.realmGet$pushAddr());
                ret.realmSet$pushHttpsPort(model.realmGet$pushHttpsPort());
                ret.realmSet$pmsAddr(model.realmGet$pmsAddr());
                ret.realmSet$pmsPort(model.realmGet$pmsPort());
                ret.realmSet$devicePicDomain(model.realmGet$devicePicDomain());
                ret.realmSet$dclogUrl(model.realmGet$dclogUrl());
                return ret;
            }
        };
    }
}
