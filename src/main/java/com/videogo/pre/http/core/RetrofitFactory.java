/*
 * Builds Retrofit instances from one shared builder with JSON and XML converters and two call
 * adapters, varying only the HTTP client and base URL. Each public getter fixes a client type and
 * base URL kind and goes through createRetrofit, which caches non-custom instances in a
 * SparseArray keyed by both. Custom base URLs get a fresh instance on every call. resetRetrofit
 * drops the cache and the client instances, so later calls rebuild from the current server
 * addresses.
 */
package com.videogo.pre.http.core;

import android.text.TextUtils;
import android.util.SparseArray;

import com.videogo.pre.http.core.adapter.call.OblatixCallAdapterFactory;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import unnamed.UrlConfig;
import unnamed.RxCallAdapterFactory;
import unnamed.HttpClientFactory;
import unnamed.JsonConverterFactory;
import unnamed.LocalInfoManager;

public class RetrofitFactory {
    private static SparseArray<Retrofit> retrofitCache = new SparseArray<>();
    private static LocalInfoManager serverUrls = LocalInfoManager.getInstance();

    /**
     * All instances come from this one builder, and client and baseUrl change it before each
     * build, which is why every build runs under the class lock. Retrofit tries converter and
     * adapter factories in the order they are added here.
     */
    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .addConverterFactory(JsonConverterFactory.create())
            .addConverterFactory(SimpleXmlConverterFactory.create(new Persister(new AnnotationStrategy())))
            .addCallAdapterFactory(OblatixCallAdapterFactory.INSTANCE)
            .addCallAdapterFactory(RxCallAdapterFactory.create());

    public static Retrofit getDomainRetrofit() {
        return createRetrofit(0, BaseUrlType.DOMAIN, null);
    }

    public static Retrofit getDomainRetrofitType1() {
        return createRetrofit(1, BaseUrlType.DOMAIN, null);
    }

    public static Retrofit getDefaultRetrofit() {
        return createRetrofit(2, BaseUrlType.DEFAULT, null);
    }

    public static Retrofit getCustomRetrofit(String baseUrl) {
        return createRetrofit(8, BaseUrlType.CUSTOM, baseUrl);
    }

    public static Retrofit getCustomRetrofitAlt(String baseUrl) {
        return createRetrofit(9, BaseUrlType.CUSTOM, baseUrl);
    }

    public static Retrofit getRetrofit(int type, BaseUrlType baseUrlType) {
        return createRetrofit(type, baseUrlType, null);
    }

    public static Retrofit getCustomClientRetrofit(String baseUrl) {
        return createRetrofit(66, BaseUrlType.CUSTOM, baseUrl);
    }

    private static Retrofit createRetrofit(int type, BaseUrlType baseUrlType, String baseUrl) {
        if (baseUrlType != BaseUrlType.CUSTOM) {
            // With no cached domain address, whether empty or the literal "null", domain requests
            // fall back to the default server and so share its cache slot.
            if (TextUtils.isEmpty(serverUrls.getCachedDomainAddress()) || serverUrls.getCachedDomainAddress().equals("null")) {
                baseUrlType = BaseUrlType.DEFAULT;
            }
        }

        Retrofit retrofit;
        if (baseUrlType == BaseUrlType.CUSTOM) {
            synchronized (RetrofitFactory.class) {
                // Not cached; each call builds a new instance for the given URL.
                retrofit = retrofitBuilder.client(HttpClientFactory.getInstance(type).client).baseUrl(baseUrl).build();
            }
        } else {
            // cache key: client type in the upper bits, base url type in the lower three
            int num = type << 3;
            // For example, getDefaultRetrofit gives 2<<3 = 16 with DEFAULT's ordinal 0, so key 16;
            // type 1 with DOMAIN gives 9. Reordering BaseUrlType changes every key.
            num |= baseUrlType.ordinal();
            retrofit = retrofitCache.get(num);
            if (retrofit == null) {
                synchronized (RetrofitFactory.class) {
                    // Client types whose low three bits equal 2 take the app group URL from
                    // UrlConfig, whatever the base URL kind.
                    if ((type & 7) == 2) {
                        baseUrl = UrlConfig.getInstance().getUrl(UrlConfig.appGroup);
                    } else if (baseUrlType == BaseUrlType.DEFAULT) {
                        baseUrl = LocalInfoManager.getServerAddress(true, true);
                    } else {
                        baseUrl = LocalInfoManager.getServerAddress(false, true);
                    }

                    // Domain requests ask HttpClientFactory for the client number with bit 32 set,
                    // so type 1 becomes 33, while the cache key keeps the plain type.
                    retrofit = retrofitBuilder.client(HttpClientFactory.getInstance(type | (baseUrlType == BaseUrlType.DOMAIN ? 32 : 0)).client).baseUrl(baseUrl).build();
                    retrofitCache.put(num, retrofit);
                }
            }
        }
        return retrofit;
    }

    public static void resetRetrofit() {
        // Both are cleared together so that no cached Retrofit keeps holding a client that was
        // dropped.
        retrofitCache.clear();
        HttpClientFactory.clearInstances();
    }

    public enum BaseUrlType {
        DEFAULT, DOMAIN, CUSTOM
    }

    public static Retrofit getRetrofitForType(BaseUrlType baseUrlType) {
        return createRetrofit(0, baseUrlType, null);
    }
}
