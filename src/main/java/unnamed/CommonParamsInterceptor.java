/*
 * Adds the client's common parameters to each outgoing request and can redirect it to the
 * configured server's host and port. The mode picks where the parameters go: 0 rewrites the body
 * of non-GET requests, 1 adds them as headers to every request, and any other mode adds none. The
 * replaceHost and withSession flags are fixed per instance, while parameter values are read fresh
 * from ClientInfo, UserSession and LocalInfoManager on each call.
 */
package unnamed;

import com.videogo.util.Utils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class CommonParamsInterceptor implements Interceptor {

    private int mode;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static LocalInfoManager config;
    private boolean replaceHost;
    private boolean withSession;

    CommonParamsInterceptor(int mode, boolean replaceHost, boolean withSession) {
        config = LocalInfoManager.getInstance();
        this.mode = mode;
        this.replaceHost = replaceHost;
        this.withSession = withSession;
    }


    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        RequestBody newBody;
        Request request = chain.request();
        RequestBody body = request.body();
        Request.Builder newBuilder = request.newBuilder();
        ClientInfo clientInfo = ClientInfo.getInstance();
        // GET requests in mode 0 pass through with no added parameters, since they carry no body.
        if (mode == 0 && !"GET".equals(request.method())) {

            if (body instanceof FormBody) {
                FormBody.Builder builder = new FormBody.Builder();
                FormBody formBody = (FormBody) body;
                // Original fields are copied first, in order, so the common fields follow them; a
                // name already present appears twice.
                for (int i = 0; i < formBody.size(); i++) {
                    builder.add(formBody.name(i), formBody.value(i));
                }
                builder.add("clientType", clientInfo.clientType)
                        .add("osVersion", clientInfo.osVersion)
                        .add("clientVersion", clientInfo.clientVersion)
                        .add("netType", clientInfo.netType)
                        .add("clientNo", clientInfo.clientNo);
                // The session parameter is added only when withSession is false; the same test is
                // used in every branch and in header mode.
                if (!withSession) {
                    builder.add("sessionId", UserSession.getSessionIdOrEmpty());
                }
                // In a form body areaId is sent only when positive, whereas the multipart and
                // fallback branches below always send it, zero or negative included.
                if (clientInfo.getAreaId() > 0) {
                    builder.add("areaId", Integer.toString(clientInfo.getAreaId()));
                }
                builder.add("lang", Utils.getLanguageCode());
                newBody = builder.build();
            } else if (body instanceof MultipartBody) {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                MultipartBody multipartBody = (MultipartBody) body;
                // Existing parts, files included, are copied unchanged before the common fields.
                for (int i = 0; i < multipartBody.size(); i++) {
                    builder.addPart(multipartBody.part(i));
                }
                builder.addFormDataPart("clientType", clientInfo.clientType)
                        .addFormDataPart("osVersion", clientInfo.osVersion)
                        .addFormDataPart("clientVersion", clientInfo.clientVersion)
                        .addFormDataPart("netType", clientInfo.netType)
                        .addFormDataPart("clientNo", clientInfo.clientNo);
                if (!withSession) {
                    builder.addFormDataPart("sessionId", UserSession.getSessionIdOrEmpty());
                }
                builder.addFormDataPart("areaId", Integer.toString(clientInfo.getAreaId()));
                builder.addFormDataPart("lang", Utils.getLanguageCode());
                newBody = builder.build();
            } else {
                // Any other body, or none, is dropped and replaced by a form body holding only the
                // common fields.
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("clientType", clientInfo.clientType)
                        .add("osVersion", clientInfo.osVersion)
                        .add("clientVersion", clientInfo.clientVersion)
                        .add("netType", clientInfo.netType)
                        .add("clientNo", clientInfo.clientNo);
                if (!withSession) {
                    builder.add("sessionId", UserSession.getSessionIdOrEmpty());
                }
                builder.add("areaId", Integer.toString(clientInfo.getAreaId()));
                builder.add("lang", Utils.getLanguageCode());
                newBody = builder.build();
            }
            newBuilder.method(request.method(), newBody);
        } else if (mode == 1) {
            // Headers are added, not set, so a header the request already has is sent twice;
            // header mode also sends customno, which the body modes do not.
            newBuilder.addHeader("clientType", clientInfo.clientType)
                    .addHeader("osVersion", clientInfo.osVersion)
                    .addHeader("clientVersion", clientInfo.clientVersion)
                    .addHeader("netType", clientInfo.netType)
                    .addHeader("clientNo", clientInfo.clientNo)
                    .addHeader("customno", clientInfo.customNo);
            if (!withSession) {
                newBuilder.addHeader("sessionId", UserSession.getSessionIdOrEmpty());
            }
            newBuilder.addHeader("areaId", Integer.toString(clientInfo.getAreaId()));
            // Language comes from the default Locale, so English in the US gives en-US; the body
            // modes use Utils.getLanguageCode instead.
            newBuilder.addHeader("lang", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        }
        if (replaceHost) {
            HttpUrl server = HttpUrl.get(config.getServerAddress(false, true));
            // Only host and port are swapped; scheme, path and query stay from the original URL.
            newBuilder.url(request.url().newBuilder().host(server.host()).port(server.port()).build());
        }
        try {
            // Logs the URL as the caller built it, before any host replacement.
            AndroidpnLog.debug("ServerApi", "okhttp " + request.url());
            return chain.proceed(newBuilder.build());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            // Other failures are rewrapped as IOException with the original message and cause, so
            // the call fails through the usual IOException path.
            throw new IOException(e.getMessage(), e.getCause());
        }
    }
}
