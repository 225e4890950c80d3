/*
 * Declares the select, write, delete and count operations for one model class; DbSession.dao finds
 * the implementing class by name and constructs it with the session.
 */
package com.oblatix.ezdatasource.db;

import java.util.List;

/**
 * Data access for one model class, opened through DbSession.dao.
 */
public interface Dao<Model> {

    Model selectOne();

    Model selectOne(Query query);

    List<Model> select();

    List<Model> select(Query query);

    void insertOrUpdate(Model model);

    void insertOrUpdate(List<Model> models);

    void delete(Model model);

    void delete(List<Model> models);

    void truncate();

    long count();

    long count(Query query);
}
