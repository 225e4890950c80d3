/*
 * Subclass of Retrofit's HttpException in this package; it adds nothing beyond passing the
 * response to the parent constructor.
 */
package com.videogo.pre.http.core.adapter.rxjava;

import retrofit2.Response;

/**
 * A non-2xx HTTP response.
 */
public final class HttpException extends retrofit2.HttpException {

    public HttpException(Response<?> response) {
        super(response);
    }
}
