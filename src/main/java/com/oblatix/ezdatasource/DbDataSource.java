package com.oblatix.ezdatasource;

import com.oblatix.ezdatasource.db.DbSession;

/**
 * A data source backed by a database: initDbSession opens a session from newSession, and the
 * caller releases it when done.
 */
public abstract class DbDataSource extends BaseDataSource {

    private DbSession mDbSession;

    public DbDataSource(BaseRepository repository) {
        super(repository);
    }

    public abstract DbSession newSession();

    public void initDbSession() {
        mDbSession = newSession();
    }

    public DbSession getDbSession() {
        return mDbSession;
    }
}
