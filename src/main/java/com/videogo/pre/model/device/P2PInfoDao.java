/*
 * Stores P2PInfo records through RealmDao with a String key type. newModelHolder gives RealmDao a
 * copier that builds a new P2PInfo from the device serial and from the server info value exactly
 * as getServerInfos returns it, without rebuilding that value element by element.
 */
package com.videogo.pre.model.device;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelHolder;

/**
 * DAO for P2PInfo records, one per device.
 */
public class P2PInfoDao extends RealmDao<P2PInfo, String> {

    public P2PInfoDao(DbSession session) {
        super(P2PInfo.class, session);
    }

    @Override
    public ModelHolder<P2PInfo, String> newModelHolder() {
        return new ModelHolder<P2PInfo, String>() {
            @Override
            public P2PInfo copy(P2PInfo model) {
                P2PInfo p2PInfo = new P2PInfo();
                p2PInfo.setDeviceSerial(model.getDeviceSerial());
                p2PInfo.setServerInfos(model.getServerInfos());
                return p2PInfo;
            }
        };
    }
}
