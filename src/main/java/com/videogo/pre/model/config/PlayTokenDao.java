/*
 * Stores PlayToken records through RealmDao with a String key type. The constructor hands the
 * model class and session to RealmDao. newModelHolder supplies a copier that builds a fresh
 * PlayToken carrying only the token and time values.
 */
package com.videogo.pre.model.config;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelHolder;

/**
 * DAO for the stored play tokens.
 */
public class PlayTokenDao extends RealmDao<PlayToken, String> {

    public PlayTokenDao(DbSession session) {
        super(PlayToken.class, session);
    }

    @Override
    public ModelHolder<PlayToken, String> newModelHolder() {
        return new ModelHolder<PlayToken, String>() {
            @Override
            public PlayToken copy(PlayToken model) {
                PlayToken playToken = new PlayToken();
                playToken.setToken(model.getToken());
                playToken.setTime(model.getTime());
                return playToken;
            }
        };
    }
}
