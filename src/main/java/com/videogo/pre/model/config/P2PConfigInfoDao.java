/*
 * Binds P2PConfigInfo to the generic Realm-backed DAO with a Void key type. newModelHolder
 * registers one named ModelField per property (expireTime, ticket and secret), each reading and
 * writing through the model's getters and setters, and supplies a copy method. No keyField is
 * assigned, which fits the Void key type.
 */
package com.videogo.pre.model.config;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelField;
import com.oblatix.ezdatasource.db.model.ModelHolder;

public class P2PConfigInfoDao extends RealmDao<P2PConfigInfo, Void> {

    public P2PConfigInfoDao(DbSession session) {
        super(P2PConfigInfo.class, session);
    }

    @Override
    public ModelHolder<P2PConfigInfo, Void> newModelHolder() {
        return new ModelHolder<P2PConfigInfo, Void>(){
            {
                ModelField<P2PConfigInfo, Long> expireTimeField = new ModelField<P2PConfigInfo, Long>("expireTime") {
                    @Override
                    public Long getFieldValue(P2PConfigInfo model) {
                        return model.getExpireTime();
                    }

                    @Override
                    public void setFieldValue(P2PConfigInfo model, Long value) {
                        // The Long is unboxed here, so passing null throws NullPointerException.
                        model.setExpireTime(value);
                    }
                };
                fields.put(expireTimeField.getFieldName(), expireTimeField);

                ModelField<P2PConfigInfo, String> ticketField = new ModelField<P2PConfigInfo, String>("ticket") {
                    @Override
                    public String getFieldValue(P2PConfigInfo model) {
                        return model.getTicket();
                    }

                    @Override
                    public void setFieldValue(P2PConfigInfo model, String value) {
                        model.setTicket(value);
                    }
                };
                fields.put(ticketField.getFieldName(), ticketField);

                // Unlike the other two fields, this field carries the nested P2PSecret object
                // itself rather than a scalar value.
                ModelField<P2PConfigInfo, P2PSecret> secretField = new ModelField<P2PConfigInfo, P2PSecret>("secret") {
                    @Override
                    public P2PSecret getFieldValue(P2PConfigInfo model) {
                        return model.getSecret();
                    }

                    @Override
                    public void setFieldValue(P2PConfigInfo model, P2PSecret value) {
                        model.setSecret(value);
                    }
                };
                fields.put(secretField.getFieldName(), secretField);
            }

            @Override
            public P2PConfigInfo copy(P2PConfigInfo model) {
                // Builds a new P2PConfigInfo and copies the three values into it; the secret is
                // copied by reference, so the copy and the source share the object that
                // model.getSecret() returned.
                P2PConfigInfo p2PSecret = new P2PConfigInfo();
                p2PSecret.setExpireTime(model.getExpireTime());
                p2PSecret.setTicket(model.getTicket());
                p2PSecret.setSecret(model.getSecret());
                return p2PSecret;
            }
        };
    }
}
