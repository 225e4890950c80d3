/*
 * Sets up an OkHttp disk cache in the app's external cache directory. As a network interceptor, it
 * stamps each network response with a Vary on sessionId and clientVersion before the cache stores
 * it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.ByteString;

public final class ApiCache implements Interceptor {
    public final Cache cache;

    public ApiCache(Context context) {
        cache = new Cache(new File(context.getExternalCacheDir(), "okhttp"), 10485760L);//10Mib
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request()).newBuilder().header("Vary", "sessionId, clientVersion").build();
    }

    // the cache key of a request; okhttp's Cache keys by URL, and intercept()'s Vary adds these two headers to it
    public final String key(Request request) {
        String sessionId = request.header("sessionId");
        String clientVersion = request.header("clientVersion");
        StringBuilder keyBuilder = new StringBuilder().append(request.url().toString());
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        keyBuilder = keyBuilder.append(sessionId);
        if (TextUtils.isEmpty(clientVersion)) {
            clientVersion = "";
        }
        // Missing or empty headers count as empty; the URL and both values are joined with no
        // separator, then hashed to a 32-character MD5 hex string.
        return ByteString.encodeUtf8(keyBuilder.append(clientVersion).toString()).md5().hex();
    }
}
