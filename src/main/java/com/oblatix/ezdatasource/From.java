package com.oblatix.ezdatasource;

/**
 * Where a result handed to a listener came from: the local store or the remote source.
 */
public enum From {
    LOCAL,
    REMOTE
}
