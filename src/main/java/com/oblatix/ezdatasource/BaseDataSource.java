package com.oblatix.ezdatasource;

/**
 * Base of the data sources; a data source belongs to the repository that created it.
 */
public abstract class BaseDataSource {

    protected final BaseRepository mRepository;

    public BaseDataSource(BaseRepository repository) {
        mRepository = repository;
    }
}
