/*
 * RealmDao subclass for CameraConnectionInfo records, built on the DbSession given to the
 * constructor, which passes the model class and session to the base class. Its ModelHolder
 * supplies copy, which returns a new CameraConnectionInfo and sets seven fields on it from the
 * given model.
 */
package com.videogo.pre.model.camera;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelHolder;

/**
 * DAO for CameraConnectionInfo records, keyed by cameraId.
 */
public class CameraConnectionInfoDao extends RealmDao<CameraConnectionInfo, String> {

    public CameraConnectionInfoDao(DbSession session) {
        super(CameraConnectionInfo.class, session);
    }

    @Override
    public ModelHolder<CameraConnectionInfo, String> newModelHolder() {
        return new ModelHolder<CameraConnectionInfo, String>() {
            @Override
            public CameraConnectionInfo copy(CameraConnectionInfo model) {
                // Only these seven fields are carried over; a field added to CameraConnectionInfo
                // must also be set here, or copies will lack it.
                CameraConnectionInfo cameraConnectionInfo = new CameraConnectionInfo();
                // A null model throws NullPointerException at this first getter.
                cameraConnectionInfo.setCameraId(model.getCameraId());
                cameraConnectionInfo.setChannelNo(model.getChannelNo());
                cameraConnectionInfo.setDeviceSerial(model.getDeviceSerial());
                cameraConnectionInfo.setForceStreamType(model.getForceStreamType());
                cameraConnectionInfo.setStreamBizUrl(model.getStreamBizUrl());
                cameraConnectionInfo.setVideoLevel(model.getVideoLevel());
                cameraConnectionInfo.setCapability(model.getCapability());
                return cameraConnectionInfo;
            }
        };
    }
}
