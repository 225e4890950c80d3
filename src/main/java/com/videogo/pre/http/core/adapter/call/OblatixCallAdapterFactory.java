/*
 * Lets Retrofit interfaces return ApiCallWrapper. For that return type it supplies an adapter that
 * wraps each call in ApiLoggingCall, then CallWrapper, then ApiCallWrapper. Any other return type
 * is left to the next registered factory.
 */
package com.videogo.pre.http.core.adapter.call;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import unnamed.ApiLoggingCall;
import unnamed.ApiCallWrapper;
import unnamed.CallWrapper;

public final class OblatixCallAdapterFactory extends CallAdapter.Factory {
    public static final CallAdapter.Factory INSTANCE = new OblatixCallAdapterFactory();

    @Override
    public CallAdapter<?, ?> get(final Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);

        if (rawType != ApiCallWrapper.class) {
            // Returning null tells Retrofit this factory does not handle the type, so it moves on
            // to the next adapter factory.
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
        }

        // The body type is the upper bound of the first type argument, so ApiCallWrapper<? extends
        // Foo> yields Foo for the converters.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);

        return new CallAdapter() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Object adapt(Call call) {
                return new ApiCallWrapper(new CallWrapper<>(new ApiLoggingCall<>(call)));
            }
        };
    }
}
