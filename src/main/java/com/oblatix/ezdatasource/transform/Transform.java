package com.oblatix.ezdatasource.transform;

/**
 * A step applied to a request's result before it is handed out.
 */
public interface Transform<Result> {

    Result transform(Result result);
}
