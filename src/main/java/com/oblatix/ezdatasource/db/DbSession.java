package com.oblatix.ezdatasource.db;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One unit of work on a database: it opens the database object on first use, hands out the Dao of
 * each model class (the class named after the model with "Dao" added, in the model's package) and
 * must be released by the caller.
 */
public abstract class DbSession {

    private final DbComponent mDbComponent;
    private final Map<Class<?>, Dao<?>> mDaos = new HashMap<>();
    private Object mDbObject;

    protected DbSession(DbComponent dbComponent) {
        mDbComponent = dbComponent;
    }

    public synchronized Object getDbObject() {
        if (mDbObject == null) {
            mDbObject = DbManager.getInstance().getDbObject(mDbComponent);
        }
        return mDbObject;
    }

    /**
     * Drops the database object, so the next use opens it again.
     */
    protected synchronized Object takeDbObject() {
        Object dbObject = mDbObject;
        mDbObject = null;
        return dbObject;
    }

    @SuppressWarnings("unchecked")
    public synchronized <Model> Dao<Model> dao(Class<Model> modelClass) {
        Dao<Model> dao = (Dao<Model>) mDaos.get(modelClass);
        if (dao == null) {
            try {
                Class<?> daoClass = Class.forName(modelClass.getName() + "Dao", true, modelClass.getClassLoader());
                Constructor<?> constructor = daoClass.getConstructor(DbSession.class);
                dao = (Dao<Model>) constructor.newInstance(this);
            } catch (Exception e) {
                throw new IllegalArgumentException("no Dao for " + modelClass.getName(), e);
            }
            mDaos.put(modelClass, dao);
        }
        return dao;
    }

    public abstract void beginTransaction();

    public abstract void commit();

    public abstract void rollback();

    public abstract void release();

    /**
     * Called by the Dao after models were written. No change observers are registered in this
     * program, so nothing is told.
     */
    public void listenChanged(List<?> models) {
    }

    /**
     * Called by the Dao after models were deleted; see listenChanged.
     */
    public void listenDeleted(List<?> models) {
    }
}
