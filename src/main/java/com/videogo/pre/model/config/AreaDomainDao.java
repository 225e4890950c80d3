/*
 * RealmDao subclass for AreaDomain records, built on the DbSession given to the constructor, which
 * passes the model class and session to the base class. Its ModelHolder supplies copy, which
 * returns a new AreaDomain with four fields taken from the given model.
 */
package com.videogo.pre.model.config;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelHolder;

/**
 * DAO for AreaDomain records, one per area.
 */
public class AreaDomainDao extends RealmDao<AreaDomain, Integer> {

    public AreaDomainDao(DbSession session) {
        super(AreaDomain.class, session);
    }

    @Override
    public ModelHolder<AreaDomain, Integer> newModelHolder() {
        return new ModelHolder<AreaDomain, Integer>() {
            @Override
            public AreaDomain copy(AreaDomain model) {
                // Only areaName, areaId, apiDomain and webDomain are carried over; any new
                // AreaDomain field must also be set here.
                AreaDomain areaDomain = new AreaDomain();
                areaDomain.setAreaName(model.getAreaName());
                areaDomain.setAreaId(model.getAreaId());
                areaDomain.setApiDomain(model.getApiDomain());
                areaDomain.setWebDomain(model.getWebDomain());
                return areaDomain;
            }
        };
    }
}
