package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import okhttp3.Cache;
import okhttp3.Request;

import okio.ByteString;

public final class ApiCache extends Cache {
    public ApiCache(Context context) {
        super(new File(context.getExternalCacheDir(), "okhttp"), 10485760L);//10Mib
    }

    @Override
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
        return ByteString.encodeUtf8(keyBuilder.append(clientVersion).toString()).md5().hex();
    }
}
