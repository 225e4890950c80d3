/*
 * Sends form-encoded HTTPS POST requests to the server and turns each reply into a response
 * object. The input is either a name/value list (postForm) or a bean whose fields are reflected
 * into pairs (postBean). Each public method calls its private worker. When the worker throws error
 * code 99997 on a path without "/baidu/", it refreshes the session once through LoginRepository,
 * puts the new session id into the request and retries. The worker checks for a session id unless
 * the response class is listed as session-free, picks a server address, applies TLS settings,
 * parses the body through PaserProxy, and records timing and result codes in an HttpApiEvent.
 * getInstance returns null until init has run.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.constant.Config;
import com.videogo.pre.http.bean.user.RefreshRespV3;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.restful.model.accountmgr.DeleteUserTerminalResp;
import com.videogo.restful.model.accountmgr.LoginResp;
import com.videogo.restful.model.accountmgr.LogoutResp;
import com.videogo.restful.model.accountmgr.RegisterResp;
import com.videogo.restful.model.accountmgr.ResetPwdResp;
import com.videogo.restful.model.accountmgr.SaveAreaResp;
import com.videogo.restful.model.accountmgr.VerifySmsCodeResp;
import com.videogo.restful.model.accountmgr.VerifyUserNameEnableResp;
import com.videogo.restful.model.accountmgr.WeakAccountInitResponse;
import com.videogo.restful.model.cameramgr.GetCamerasAndDevicesResp;
import com.videogo.restful.model.other.CheckVersionResp;
import com.videogo.restful.model.other.GetImageCodeResp;
import com.videogo.restful.model.other.GetSmsCodeForBindResp;
import com.videogo.restful.model.other.GetSmsCodeForRegisterResp;
import com.videogo.restful.model.other.GetSmsCodeForResetPwdResp;
import com.videogo.restful.model.push.ConfigPushRuleResp;
import com.videogo.restful.model.push.GetPushRuleResp;
import com.videogo.restful.model.push.LogoutPushResp;
import com.videogo.restful.model.push.RegistPushResp;
import com.videogo.restful.model.push.SetPushOnResp;
import com.videogo.restful.parser.PaserProxy;
import com.videogo.util.IOUtil;
import com.videogo.util.Utils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.utils.URLEncodedUtils;

import org.apache.http.message.BasicNameValuePair;

/**
 * Process-wide singleton. The static class tables below decide, for each response class, whether a
 * session is required, which server address is used and which TLS setup applies. Every lookup
 * compares exact class names, so a subclass of a listed class does not match.
 */
public final class ServerApiClient {
    /**
     * Set only by init and stays null before that, so getInstance callers depend on init having
     * been called first.
     */
    private static ServerApiClient instance;
    private Context context;
    /**
     * URL suffixes checked by isSessionFreePath with endsWith. A request whose path ends with one
     * of these is always passed to OblatixLog, whatever its outcome. The session check itself goes
     * by sessionFreeResponses, not by this list.
     */
    private static final String[] sessionFreePaths = {"/api/user/login", "/api/weakuser/validate", "/api/other/email/regist", "/api/other/smscode/regist", "/api/user/regist", "/api/device/pagelist", "/api/camera/infos", "/api/message/alarms/get", "/api/device/add"};
    /**
     * Response classes for which doPostForm and doPostBean skip the session-id check entirely.
     * They then send whatever session value the caller supplied, including none.
     */
    private static Class<?>[] sessionFreeResponses = new Class[]{LoginResp.class, LogoutResp.class, RegisterResp.class, CheckVersionResp.class, VerifySmsCodeResp.class, VerifyUserNameEnableResp.class, GetSmsCodeForResetPwdResp.class, GetSmsCodeForRegisterResp.class, ResetPwdResp.class, GetSmsCodeForBindResp.class, GetImageCodeResp.class, SetPushOnResp.class, GetCamerasAndDevicesResp.class, DeleteUserTerminalResp.class, WeakAccountInitResponse.class};
    /**
     * Only doPostForm reads this list. When the user is not logged in and the response class is
     * listed, the request goes to getServerAddress(true, true) instead of getServerAddress(false,
     * true).
     */
    private static Class<?>[] rawResponses = new Class[]{LoginResp.class, RegisterResp.class, VerifyUserNameEnableResp.class, VerifySmsCodeResp.class, ResetPwdResp.class, GetSmsCodeForRegisterResp.class, GetSmsCodeForResetPwdResp.class, GetSmsCodeForBindResp.class, GetImageCodeResp.class, CheckVersionResp.class, SaveAreaResp.class};
    /**
     * Response classes that applySslConfig sends down the default-trust branch even when the
     * bundled-certificate branch would otherwise apply.
     */
    private static Class<?>[] lenientSslResponses = new Class[]{CheckVersionResp.class, RegistPushResp.class, LogoutPushResp.class, GetPushRuleResp.class, ConfigPushRuleResp.class};
    /**
     * Installed by applySslConfig only together with the bundled-certificate socket factory. It
     * accepts a host only when the platform default verifier also accepts it, and when either the
     * cached user value is non-empty or the hostname contains one of Config.SERVER_DOMAINS.
     */
    HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            javax.net.ssl.HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            boolean hostNameValidate = false;
            String[] hostnames;
            int len;
            int i;
            String host;
            // With a non-empty cached user, the domain list is not consulted and the result rests
            // on the default verifier alone.
            if (!LocalInfoManager.cachedUser.isEmpty()) {
                hostNameValidate = true;
            } else if (hostname != null) {
                hostnames = Config.SERVER_DOMAINS;
                len = hostnames.length;
                i = 0;

                // Linear scan that stops at the first configured domain found inside the hostname.
                // The match is a substring test, so a domain "a.com" also matches "xa.com.net".
                // With no match, hostNameValidate stays false.
                while(true) {
                    if (i >= len) {
                        break;
                    }

                    host = hostnames[i];
                    if (hostname.contains(host)) {
                        hostNameValidate = true;
                        break;
                    }

                    i++;
                }
            }

            // The default verifier is called only after the domain gate passes. A null hostname
            // with an empty cached user returns false without calling it.
            return !hostNameValidate ? false : hv.verify(hostname, session);
        }
    };

    private ServerApiClient(Context context) {
        this.context = context;
    }

    public static ServerApiClient getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls create exactly one instance. Later calls are
     * ignored and keep the first context.
     */
    public static synchronized void init(Context context) {
        if(instance == null) {
            instance = new ServerApiClient(context);
        }

    }

    /**
     * Chooses the socket factory and hostname verifier for one connection. HTTPS handling applies
     * when there is no login data or its getHttps() is 1. For example, getHttps() == 0 leaves the
     * connection with its platform defaults. Must run before the connection is opened.
     */
    private void applySslConfig(HttpsURLConnection conn, BaseResponse response) {
        RestApiManager loginDataManager = RestApiManager.getInstance();
        boolean https = loginDataManager.loginData != null && loginDataManager.loginData.getHttps() != 1 ? false : true;
        if(https) {
            // The bundled-certificate path needs three things together: an empty cached user, API
            // level 14 or higher, and a response class that is not in lenientSslResponses.
            if(LocalInfoManager.cachedUser.isEmpty() && Build.VERSION.SDK_INT >= 14) {
                int len = 0;
                boolean lenient;
                for(lenient = false; len < lenientSslResponses.length; ++len) {
                    if(lenientSslResponses[len].getName().equals(response.getClass().getName())) {
                        lenient = true;
                        break;
                    }
                }

                if(!lenient) {
                    // buildSslSocketFactory returns null when it fails.
                    // HttpsURLConnection.setSSLSocketFactory rejects null with an
                    // IllegalArgumentException, which the workers catch, so the request then
                    // yields null.
                    conn.setSSLSocketFactory(buildSslSocketFactory());
                    conn.setHostnameVerifier(hostnameVerifier);
                    return;
                }
            }

            // Reached for the listed response classes, and whenever the cached user is set or the
            // API level is below 14.
            conn.setSSLSocketFactory(createLenientSocketFactory());
            conn.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        }

    }

    /**
     * Builds a TLS socket factory whose only trust anchors are the three bundled asset
     * certificates plus any files returned by CertManager.listCertFiles. The asset streams fill
     * the first slots of the stream array and the files follow. Each certificate is stored under
     * its slot index as alias. A certificate that fails to parse is logged and skipped while the
     * rest still load. Any other failure logs and returns null.
     */
    private static SSLSocketFactory buildSslSocketFactory() {
        Context context = LocalInfoManager.getInstance().context;
        File[] certFiles = CertManager.getInstance().listCertFiles();
        String[] assetCertFiles = new String[]{"entrust_ca.cer", "entrust_2048_ca.cer", "entrust_ca_ru.crt"};
        // Must equal assetCertFiles.length, since it sizes the stream array and bounds the asset
        // loop.
        int assetCertCount = 3;
        // A null file listing counts as zero files. For example, two files give five streams with
        // aliases "0" through "4".
        int certFilesCount = certFiles == null ? 0 : certFiles.length;
        InputStream[] inputStreams = new InputStream[assetCertCount + certFilesCount];

        int i;
        int certNameIndex;
        try {
            for(i = 0; i < assetCertCount; ++i) {
                inputStreams[i] = context.getAssets().open(assetCertFiles[i]);
            }

            if(certFiles != null) {
                for(i = 0; i < certFiles.length; ++i) {
                    inputStreams[i + assetCertCount] = new FileInputStream(certFiles[i]);
                }
            }

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null parameter initialises an empty keystore that the loop then
            // fills.
            keyStore.load((KeyStore.LoadStoreParameter) null);

            for(certNameIndex = 0; certNameIndex < inputStreams.length; ++certNameIndex) {
                InputStream certStream = inputStreams[certNameIndex];

                try {
                    keyStore.setCertificateEntry(Integer.toString(certNameIndex), certificateFactory.generateCertificate(certStream));
                } catch (Exception e) {
                    AndroidpnLog.logErrorWithThrowable("RestfulUtils", e.getMessage(), e);
                } finally {
                    // Each stream is closed right after its certificate is read. Its slot is then
                    // cleared so the sweep in the finally block only meets streams that were never
                    // handled.
                    IOUtil.closeQuietly((Closeable) certStream);
                }

                inputStreams[certNameIndex] = null;
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // Null key managers means no client certificate is offered. The trust managers come
            // solely from the keystore built above.
            sslContext.init((KeyManager[]) null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            AndroidpnLog.logErrorWithThrowable("RestfulUtils", e.getMessage(), e);
        } finally {
            // Closes whatever streams are still open. This covers the case where opening an asset
            // or file fails partway through filling the array.
            InputStream[] streams = inputStreams;
            i = inputStreams.length;

            for(certNameIndex = 0; certNameIndex < i; ++certNameIndex) {
                InputStream stream = streams[certNameIndex];
                IOUtil.closeQuietly((Closeable) stream);
            }

        }

        return null;
    }

    /**
     * Builds a TLS socket factory from the platform's default trust store, because
     * TrustManagerFactory.init with a null keystore uses the system anchors. Returns null and logs
     * if any step fails.
     */
    private SSLSocketFactory createLenientSocketFactory() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init((KeyManager[])null, trustManagers, new SecureRandom());
            return sc.getSocketFactory();
        } catch (Exception e) {
            AndroidpnLog.logErrorWithThrowable("RestfulUtils", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Sends the pairs through doPostForm and retries once after a session refresh. The list must
     * be mutable and non-empty, because the first pair is read and may be replaced. Example: the
     * first call throws 99997 for "/api/x", the refresh returns non-null and pair 0 is
     * "sessionId". Pair 0 is then swapped for the new id and doPostForm runs a second time.
     */
    public final Object postForm(List<NameValuePair> nameValuePairs, String url, BaseResponse response) throws VideoGoNetSDKException {
        try {
            return this.doPostForm(nameValuePairs, url, response);
        } catch (VideoGoNetSDKException e) {
            // Only code 99997 triggers the refresh, and never for empty URLs or paths containing
            // "/baidu/".
            if(e.getErrorCode() == 99997 && !TextUtils.isEmpty(url) && !url.contains("/baidu/")) {
                RefreshRespV3 refreshResp = (RefreshRespV3)LoginRepository.refreshSession().remote();
                NameValuePair sessionPair = nameValuePairs.get(0);
                if(refreshResp != null && sessionPair != null && "sessionId".equalsIgnoreCase(sessionPair.getName())) {
                    // Remove and re-insert at index 0, because the session-id check in doPostForm
                    // only ever looks at the first pair.
                    nameValuePairs.remove(0);
                    String sessionId = UserSession.getSessionIdOrEmpty();
                    nameValuePairs.add(0, new BasicNameValuePair("sessionId", sessionId));
                    // The retry is not wrapped, so a second failure, including another 99997,
                    // reaches the caller.
                    return this.doPostForm(nameValuePairs, url, response);
                }
            }

            // Also reached when the refresh returns null or the first pair is not named sessionId.
            // The original exception is rethrown unchanged.
            throw e;
        }
    }

    /**
     * Worker for postForm. It ensures a session id, chooses the server, performs the POST and
     * parses the reply. It returns the parsed object, or the raw stream for image codes. It
     * returns null after any caught non-IO failure and throws code 99991 on IOException.
     */
    private Object doPostForm(List<NameValuePair> nameValuePairs, String url, BaseResponse response) throws VideoGoNetSDKException {
        LocalInfoManager mgr = LocalInfoManager.getInstance();
        // Labeled block: a successful auto-login breaks out of it, which skips the second
        // empty-session check below.
        sessionCheck:
        if(!this.isSessionFreeResponse(response)) {
            NameValuePair sessionPair = nameValuePairs.get(0);
            String sessionId;
            // Acts only when pair 0 is named sessionId and has an empty value. A list that does
            // not start with a sessionId pair passes through unchecked.
            if(sessionPair != null && "sessionId".equalsIgnoreCase(sessionPair.getName()) && TextUtils.isEmpty(sessionPair.getValue())) {
                // A non-empty refresh session id is what allows an automatic login attempt.
                if(!TextUtils.isEmpty(UserSession.getRfSessionIdOrEmpty())) {
                    AndroidpnLog.logDebug("RestfulUtils", "session is null, exceptionLogin:" + url);
                    // Locking on the manager singleton means that concurrent requests with empty
                    // sessions run one auto-login. Threads that wait then see isLoggedIn true and
                    // skip the login.
                    synchronized(mgr) {
                        if(!LocalInfoManager.isLoggedIn()) {
                            AndroidpnLog.logError("RestfulUtils", "login again");

                            try {
                                // A failed login is only logged; the isLoggedIn check that follows
                                // decides whether to throw.
                                LoginRepository.autoLogin().remote();
                            } catch (VideoGoNetSDKException e) {
                                AndroidpnLog.logError("RestfulUtils", "login failed:" + e.getErrorCode());
                                e.printStackTrace();
                            }
                        }

                        if(!LocalInfoManager.isLoggedIn()) {
                            AndroidpnLog.logError("RestfulUtils", response.getClass().getName() + " 接口调用 session 为空....");
                            throw new VideoGoNetSDKException("input param error", 99997);
                        }

                        nameValuePairs.remove(0);
                        sessionId = UserSession.getSessionIdOrEmpty();
                        nameValuePairs.add(0, new BasicNameValuePair("sessionId", sessionId));
                        break sessionCheck;
                    }
                }
            }

            // Reached when no auto-login happened. An empty session together with an empty refresh
            // id throws 99997, which postForm answers with a refresh attempt.
            if(sessionPair != null && "sessionId".equalsIgnoreCase(sessionPair.getName()) && TextUtils.isEmpty(sessionPair.getValue())) {
                if(TextUtils.isEmpty(UserSession.getRfSessionIdOrEmpty())) {
                    AndroidpnLog.logDebug("RestfulUtils", "session is null, and refresh session is empty:" + url);
                    throw new VideoGoNetSDKException("input param error", 99997);
                }
            }
        }

        // The main address is used when the user is logged out and the response class is in
        // rawResponses. It is also forced when the cached domain address is empty or the literal
        // text "null". Example: logged in with a real cached domain gives getServerAddress(false,
        // true).
        boolean mainServer = !LocalInfoManager.isLoggedIn() && this.isRawResponse(response);
        if(!TextUtils.isEmpty(mgr.getCachedDomainAddress()) && !mgr.getCachedDomainAddress().equals("null")) {
            ;
        } else {
            mainServer = true;
        }

        InputStream inputStream = null;
        long start = System.currentTimeMillis();
        long startNano = System.nanoTime();
        String strUrl;
        if(mainServer) {
            strUrl = LocalInfoManager.getServerAddress(true, true) + url;
        } else {
            strUrl = LocalInfoManager.getServerAddress(false, true) + url;
        }

        // The event collects url, method, HTTP code, cost and business code. It is handed to
        // PaserProxy.parseResponse together with the body.
        HttpApiEvent event = new HttpApiEvent(strUrl, "post");
        AndroidpnLog.debug("ServerApi", "postData " + strUrl);

        Object result;
        try {
            try {
                AndroidpnLog.logDebug("RestfulUtils", strUrl);
                // The cast assumes the server address is https. A plain http URL would give a
                // ClassCastException, which the RuntimeException handler turns into a null result.
                HttpsURLConnection connection = (HttpsURLConnection) (new URL(strUrl)).openConnection();
                // Both timeouts are 30 seconds. A timeout surfaces as an IOException and becomes
                // error 99991.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Must come before getOutputStream, which opens the connection.
                this.applySslConfig(connection, response);
                OutputStream output = connection.getOutputStream();
                // The encoded pairs are plain ASCII, so the default charset used by getBytes does
                // not alter them.
                String entityData = URLEncodedUtils.format(nameValuePairs, "UTF-8");
                output.write(entityData.getBytes());
                output.close();
                int code = connection.getResponseCode();
                AndroidpnLog.logDebug("RestfulUtils", "code=" + code);
                // Non-200 replies are read from the error stream and still parsed, so server error
                // payloads reach PaserProxy.
                if(code == 200) {
                    inputStream = connection.getInputStream();
                } else {
                    inputStream = connection.getErrorStream();
                }

                event.resultCode = code;
                // The stream is returned unread and unclosed, so the caller owns it and must close
                // it.
                if(response instanceof GetImageCodeResp) {
                    // the image code is handed back as the raw stream
                    result = inputStream;
                } else {
                    String content = null;
                    String encoding = connection.getHeaderField("Content-Encoding");
                    // Only a header value of exactly "gzip" triggers decompression; any other
                    // encoding is read as-is.
                    if(encoding != null && "gzip".equals(encoding)) {
                        GZIPInputStream entryObj = new GZIPInputStream(inputStream);
                        content = Utils.streamToString(entryObj);
                    } else {
                        BufferedInputStream value = new BufferedInputStream(inputStream);
                        content = Utils.streamToString(value);
                    }

                    result = PaserProxy.parseResponse(content, response, event);
                }
                return result;
            } catch (UnsupportedEncodingException e) {
                event.resultCode = -1;
                e.printStackTrace();
                AndroidpnLog.logDebug("RestfulUtils", "UnsupportedEncodingException");
            } catch (ClientProtocolException e) {
                event.resultCode = -1;
                e.printStackTrace();
                AndroidpnLog.logDebug("RestfulUtils", "ClientProtocolException");
            } catch (IllegalStateException e) {
                event.resultCode = -1;
                e.printStackTrace();
                AndroidpnLog.logDebug("RestfulUtils", "IllegalStateException");
            } catch (IllegalArgumentException e) {
                event.resultCode = -1;
                e.printStackTrace();
                AndroidpnLog.logDebug("RestfulUtils", "IllegalArgumentException");
            } catch (SecurityException e) {
                event.resultCode = -1;
                e.printStackTrace();
                AndroidpnLog.logDebug("RestfulUtils", "SecurityException");
            } catch (OutOfMemoryError e) {
                event.resultCode = -1;
                e.printStackTrace();
                AndroidpnLog.logDebug("RestfulUtils", "OutOfMemoryError");
            } catch (RuntimeException e) {
                event.resultCode = -1;
                e.printStackTrace();
            } catch (IOException e) {
                event.resultCode = -1;
                e.printStackTrace();
                AndroidpnLog.logError("RestfulUtils", "errorcode = " + 99991 + ";e = " + e.getMessage());
                throw new VideoGoNetSDKException("Server Exception", 99991);
            }
        } finally {
            // Runs on success, null and throw alike. Cost is in milliseconds from nanoTime; for
            // example, 1,500,000,000 ns elapsed gives 1500.
            event.costTime = (int)((System.nanoTime() - startNano) / 1000000L);
            AndroidpnLog.logDebug("RestfulUtils", "log > url=" + event.url + " m=" + event.method + " ct=" + event.costTime + " rc=" + event.resultCode + " brc=" + event.bizResultCode);
            // The event reaches OblatixLog on a transport failure, on a non-zero business code, or
            // for any session-free path.
            if(event.resultCode == -1 || event.bizResultCode != 0 || isSessionFreePath(url)) {
                OblatixLog.log(event);
            }

        }

        // Reached only after one of the non-IO handlers above.
        AndroidpnLog.logDebug("RestfulUtils", "return null");
        return null;
    }

    /**
     * Suffix test against sessionFreePaths; path must be non-null because endsWith is called on
     * it.
     */
    private static boolean isSessionFreePath(String path) {
        String[] paths = sessionFreePaths;
        int len = paths.length;

        for(int i = 0; i < len; ++i) {
            String s = paths[i];
            if(path.endsWith(s)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same retry rule as postForm, but the refreshed id is written into the bean, so no check of
     * the first pair is needed. The retry is unguarded, so a second failure propagates.
     */
    public final Object postBean(BaseInfo info, String url, BaseResponse response) throws VideoGoNetSDKException {
        try {
            return this.doPostBean(info, url, response);
        } catch (VideoGoNetSDKException e) {
            if(e.getErrorCode() == 99997 && !TextUtils.isEmpty(url) && !url.contains("/baidu/")) {
                RefreshRespV3 refreshResp = (RefreshRespV3) LoginRepository.refreshSession().remote();
                if(refreshResp != null) {
                    info.setSessionId(UserSession.getSessionIdOrEmpty());
                    return this.doPostBean(info, url, response);
                }
            }

            throw e;
        }
    }

    /**
     * Worker for postBean. It keeps the same session rules as doPostForm, using the bean's session
     * id. It always targets getServerAddress(false, true) and ignores rawResponses and the cached
     * domain.
     */
    private Object doPostBean(BaseInfo info, String url, BaseResponse response) throws VideoGoNetSDKException {
        LocalInfoManager mgr = LocalInfoManager.getInstance();
        sessionCheck:
        if(!isSessionFreeResponse(response)) {
            // An empty id in the bean with a non-empty refresh id starts the locked auto-login
            // path, as in doPostForm.
            if(TextUtils.isEmpty(info.getSessionId())) {
                if(!TextUtils.isEmpty(UserSession.getRfSessionIdOrEmpty())) {
                    AndroidpnLog.logDebug("RestfulUtils", "session is null, exceptionLogin:" + url);
                    synchronized(mgr) {
                        if(!LocalInfoManager.isLoggedIn()) {
                            AndroidpnLog.logError("RestfulUtils", "login again");

                            try {
                                LoginRepository.autoLogin().remote();
                            } catch (VideoGoNetSDKException e) {
                                AndroidpnLog.logError("RestfulUtils", "login failed:" + e.getErrorCode());
                                e.printStackTrace();
                            }
                        }

                        if(!LocalInfoManager.isLoggedIn()) {
                            AndroidpnLog.logError("RestfulUtils", response.getClass().getName() + " 接口调用 session 为空....");
                            throw new VideoGoNetSDKException("input param error", 99997);
                        }

                        String sessionId = UserSession.getSessionIdOrEmpty();
                        info.setSessionId(sessionId);
                        break sessionCheck;
                    }
                }
            }

            // Without a refresh id there is no way to obtain a session, so 99997 is thrown for
            // postBean to handle.
            if(TextUtils.isEmpty(info.getSessionId())) {
                if(TextUtils.isEmpty(UserSession.getRfSessionIdOrEmpty())) {
                    AndroidpnLog.logDebug("RestfulUtils", "session is null, and refresh session is empty:" + url);
                    throw new VideoGoNetSDKException("input param error", 99997);
                }
            }
        }

        long startNano = System.nanoTime();
        LocalInfoManager.getInstance();
        String mainServerAddress = LocalInfoManager.getServerAddress(false, true) + url;
        HttpApiEvent event = new HttpApiEvent(mainServerAddress, "post");
        AndroidpnLog.debug("ServerApi", "post " + mainServerAddress);
        InputStream inputStream = null;

        Object result;

        try {
            try {
                AndroidpnLog.logDebug("RestfulUtils", mainServerAddress);
                // Every aliased field with a value becomes a form pair; a null field is left out.
                List<ReflectionUtils.FormParam> fieldValues = ReflectionUtils.toFormParams(info);
                // Each value is converted with String.valueOf, and the pairs keep the order
                // returned by toFormParams.
                List params = new ArrayList();
                Iterator iterator = fieldValues.iterator();

                while(iterator.hasNext()) {
                    ReflectionUtils.FormParam fieldValue = (ReflectionUtils.FormParam)iterator.next();
                    params.add(new BasicNameValuePair(fieldValue.name, String.valueOf(fieldValue.value)));
                }

                HttpsURLConnection connection = (HttpsURLConnection)(new URL(mainServerAddress)).openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // Unlike doPostForm, no User-Agent header is set for bean posts.
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                this.applySslConfig(connection, response);
                OutputStream output = connection.getOutputStream();
                String entityData = URLEncodedUtils.format(params, "UTF-8");
                output.write(entityData.getBytes());
                output.close();
                int code = connection.getResponseCode();
                AndroidpnLog.logDebug("RestfulUtils", "code=" + code);
                // Any non-200 status, redirects included, is read from the error stream.
                if (code == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();
                } else {
                    inputStream = connection.getErrorStream();
                }
                event.resultCode = code;
                if(response instanceof GetImageCodeResp) {
                    // the image code is handed back as the raw stream
                    result = inputStream;
                } else {
                    String content = null;
                    String encoding = connection.getHeaderField("Content-Encoding");
                    if(encoding != null && "gzip".equals(encoding)) {
                        GZIPInputStream entryObj = new GZIPInputStream(inputStream);
                        content = Utils.streamToString(entryObj);
                    } else {
                        BufferedInputStream value = new BufferedInputStream(inputStream);
                        content = Utils.streamToString(value);
                    }

                    result = PaserProxy.parseResponse(content, response, event);
                }
                return result;
            } catch (UnsupportedEncodingException e) {
                event.resultCode = -1;
                e.printStackTrace();
                AndroidpnLog.logDebug("RestfulUtils", "UnsupportedEncodingException");
            } catch (ClientProtocolException e) {
                event.resultCode = -1;
                e.printStackTrace();
                AndroidpnLog.logDebug("RestfulUtils", "ClientProtocolException");
            } catch (IllegalStateException e) {
                event.resultCode = -1;
                e.printStackTrace();
                AndroidpnLog.logDebug("RestfulUtils", "IllegalStateException");
            } catch (IllegalArgumentException e) {
                event.resultCode = -1;
                e.printStackTrace();
                AndroidpnLog.logDebug("RestfulUtils", "IllegalArgumentException");
            } catch (SecurityException e) {
                event.resultCode = -1;
                e.printStackTrace();
                AndroidpnLog.logDebug("RestfulUtils", "SecurityException");
            } catch (OutOfMemoryError e) {
                event.resultCode = -1;
                e.printStackTrace();
                AndroidpnLog.logDebug("RestfulUtils", "OutOfMemoryError");
            } catch (RuntimeException e) {
                event.resultCode = -1;
                e.printStackTrace();
            } catch (IOException e) {
                event.resultCode = -1;
                e.printStackTrace();
                AndroidpnLog.logDebug("RestfulUtils", "IOException");
                // Same code 99991 as doPostForm, but this exception also carries
                // BaseResponse.passThrough("").
                throw new VideoGoNetSDKException("Server Exception", 99991, BaseResponse.passThrough(""));
            }
        } finally {
            event.costTime = (int)((System.nanoTime() - startNano) / 1000000L);
            AndroidpnLog.logDebug("RestfulUtils", "log > url=" + event.url + " m=" + event.method + " ct=" + event.costTime + " rc=" + event.resultCode + " brc=" + event.bizResultCode);
            // Same reporting rule as doPostForm, applied to the path passed in, not the full
            // address.
            if(event.resultCode == -1 || event.bizResultCode != 0 || isSessionFreePath(url)) {
                OblatixLog.log(event);
            }

        }

        AndroidpnLog.logDebug("RestfulUtils", "return null");
        return null;
    }

    /**
     * Exact class-name lookup in sessionFreeResponses; response must be non-null.
     */
    private static boolean isSessionFreeResponse(BaseResponse response) {
        for(int i = 0; i < sessionFreeResponses.length; i++) {
            Class<?> clazz = sessionFreeResponses[i];
            if(clazz.getName().equals(response.getClass().getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Exact class-name lookup in rawResponses; doPostForm is its only caller.
     */
    private static boolean isRawResponse(BaseResponse response) {
        for(int i = 0; i < rawResponses.length; i++) {
            Class<?> clazz = rawResponses[i];
            if(clazz.getName().equals(response.getClass().getName())) {
                return true;
            }
        }

        return false;
    }
}
