/*
 * Builds and caches one OkHttp client per flags value. The flags are a bit field: bits 0 to 2 give
 * the CommonParamsInterceptor mode, bit 3 picks the trust setup, bit 4 the timeouts, bit 5 host
 * replacement and bit 6 the withSession flag. With bit 3 clear the client trusts only three
 * bundled certificate assets plus the files CertManager has downloaded, and adds the host
 * whitelist; with it set, the system CAs decide. clearInstances empties the cache so the next
 * request for given flags builds a new client, which re-reads the certificate files.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import com.videogo.util.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;

public class HttpClientFactory {
    private static final String TAG = "aqs";
    public OkHttpClient client;
    private static Context appContext;
    /**
     * Keyed by the raw flags int; the initial capacity of 4 is only a sizing hint.
     */
    private static SparseArray<HttpClientFactory> instances;

    static {
        instances = new SparseArray<HttpClientFactory>(4);
        appContext = AppManager.getInstance().appContext;
    }

    private HttpClientFactory(Context context, int flags) {
        ApiCache apiCache = new ApiCache(context);
        // For flags 41, binary 101001: 41 & 7 = 1 selects header mode, 41 >> 5 & 1 = 1 turns on
        // host replacement and 41 >> 6 & 1 = 0 leaves withSession false; below, bit 3 is 1 and bit
        // 4 is 0.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new CommonParamsInterceptor(flags & 7, (flags >> 5 & 1) == 1, (flags >> 6 & 1) == 1))
                .cache(apiCache.cache).addNetworkInterceptor(apiCache);
        switch (flags >> 3 & 1) {
            case 0:
                X509TrustManager trustManager = HttpClientFactory.getTrustManager(context);
                // If the trust manager cannot be built, the client keeps OkHttp's default TLS
                // setup and hostname check, with no whitelist.
                if (trustManager != null) {
                    SSLSocketFactory socketFactory =
                            HttpClientFactory.createSocketFactory(trustManager);
                    builder.sslSocketFactory(socketFactory, trustManager).hostnameVerifier(
                            new WhitelistHostnameVerifier(new BrowserCompatHostnameVerifier()));
                }
                break;

            case 1:
                X509TrustManager xDefaultTrustManager = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        // Server chains are checked against the platform's default trust store,
                        // looked up again on every handshake.
                        X509TrustManager systemTrustManager = HttpClientFactory.getSystemTrustManager();
                        if (systemTrustManager == null) {
                            throw new CertificateException("No system trust manager available");
                        }
                        systemTrustManager.checkServerTrusted(chain, authType);
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };
                builder.sslSocketFactory(HttpClientFactory.createSocketFactory(xDefaultTrustManager), xDefaultTrustManager)
                        .hostnameVerifier(new BrowserCompatHostnameVerifier());
                break;
        }
        // Bit 4 set gives 2-second connect, write and read timeouts instead of 15 seconds.
        switch (flags >> 4 & 1) {
            case 0:
                builder.connectTimeout(15000L, TimeUnit.MILLISECONDS).writeTimeout(15000L,
                        TimeUnit.MILLISECONDS).readTimeout(15000L, TimeUnit.MILLISECONDS);
                break;
            case 1:
                builder.connectTimeout(2000L, TimeUnit.MILLISECONDS).writeTimeout(2000L, TimeUnit.MILLISECONDS).readTimeout(2000L, TimeUnit.MILLISECONDS);
                break;
        }
        client = builder.build();
    }

    public static HttpClientFactory getInstance(int flg) {
        HttpClientFactory instance = instances.get(flg);
        if (instance == null) {
            synchronized (HttpClientFactory.class) {
                // Looked up again under the lock so two threads past the first check do not both
                // build a client for the same flags.
                instance = instances.get(flg);
                if (instance == null) {
                    instance = new HttpClientFactory(appContext, flg);
                    instances.put(flg, instance);
                }
            }
        }
        return instance;
    }

    private static X509TrustManager getTrustManager(Context context) {
        int i;
        // Null if the cert directory cannot be listed; the stream array then holds only the three
        // assets.
        File[] listCertFiles = CertManager.getInstance().listCertFiles();
        String[] assetNames = {"entrust_ca.cer", "entrust_2048_ca.cer", "entrust_ca_ru.crt"};
        InputStream[] streams =
                new InputStream[((listCertFiles == null ? 0 : listCertFiles.length) + assetNames.length)];

        int j;
        try {
            for (i = 0; i < assetNames.length; i++) {
                // Failing to open any bundled asset jumps to the outer catch, so the method
                // returns null even if downloaded files exist.
                streams[i] = context.getAssets().open(assetNames[i]);
            }

            if (listCertFiles != null) {
                for (j = 0; j < listCertFiles.length; j++) {
                    streams[assetNames.length + j] = new FileInputStream(listCertFiles[j]);
                }
            }
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            i = 0;
            while (i < streams.length) {
                InputStream inputStream = streams[i];
                try {
                    // Each certificate's alias is its array index, 0 to 2 for the assets and 3
                    // onward for downloaded files; one that fails to parse is logged and skipped,
                    // and the others still count.
                    keyStore.setCertificateEntry(Integer.toString(i), certificateFactory.generateCertificate(inputStream));
                } catch (Exception e) {
                    AndroidpnLog.logErrorWithThrowable(TAG, e.getMessage(), e);
                } finally {
                    IOUtil.closeQuietly(inputStream);
                }
                // Nulling the slot keeps the finally loop from closing this stream a second time.
                streams[i] = null;
                i++;
            }
            // The resulting trust manager accepts exactly the entries of this key store, not the
            // system CAs.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length == 0 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers");
            }
            return (X509TrustManager) trustManagers[0];
        } catch (Exception e) {
            AndroidpnLog.logErrorWithThrowable(TAG, e.getMessage(), e);
            return null;
        } finally {
            int length = streams.length;
            // Closes whatever streams were opened before an exception cut the parse loop short.
            for (j = 0; j < length; j++) {
                IOUtil.closeQuietly(streams[j]);
            }
        }
    }

    /**
     * Returns the first X509 trust manager backed by the platform's default key store, or null if
     * there is none or setup fails.
     */
    private static X509TrustManager getSystemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            AndroidpnLog.logErrorWithThrowable(TAG, e.getMessage(), e);
        }
        return null;
    }

    private static SSLSocketFactory createSocketFactory(X509TrustManager x509TrustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            AndroidpnLog.logErrorWithThrowable(TAG, e.getMessage(), e);
            return null;
        }
    }

    public static void clearInstances() {
        // Later getInstance calls build new clients; clients already handed out are not changed.
        instances.clear();
    }
}
