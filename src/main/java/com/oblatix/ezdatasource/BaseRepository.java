package com.oblatix.ezdatasource;

/**
 * Base of the repositories; each repository hands itself to the data sources it creates.
 */
public abstract class BaseRepository {
}
