/*
 * Keeps a directory of extra server certificates up to date: updateCerts fetches a JSON array of
 * certificate URLs and downloads each file not yet present into the app's internal cert directory,
 * and listCertFiles hands that directory's contents to code that builds trust stores. All network
 * work runs on one single-thread executor, so the list fetch and each download run one after
 * another, never in parallel. Its own OkHttp client is built lazily, trusts only the certificate
 * bundled as the hc.pri.der asset, and caches through ApiCache.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.IOUtil;
import com.videogo.util.Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

public class CertManager {

    static final String TAG = "aqp";
    private static CertManager instance;
    /**
     * A pool of one thread: download tasks queued from inside the list task start only after it
     * returns, and run in array order.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    File certDir;
    OkHttpClient httpClient;
    /**
     * Read once when the singleton is created, so LocalInfoManager must already hold a usable
     * context by the first getInstance call.
     */
    Context context = LocalInfoManager.getInstance().context;

    public static CertManager getInstance() {
        if (instance == null) {
            synchronized (CertManager.class) {
                if (instance == null) {
                    instance = new CertManager();
                }
            }
        }

        return instance;
    }

    private CertManager() {
    }

    public final void updateCerts() {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                // 拉取证书列表
                if (httpClient == null) {
                    // The client is created on first use and reused by later calls and by the
                    // download tasks below.
                    ApiCache apiCache = new ApiCache(context);
                    httpClient = new OkHttpClient.Builder().sslSocketFactory(createSslSocketFactory(context))
                            .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                            .writeTimeout(15000L, TimeUnit.MILLISECONDS)
                            .readTimeout(15000L, TimeUnit.MILLISECONDS)
                            .cache(apiCache.cache).addNetworkInterceptor(apiCache).build();
                }
                try {
                    // 请求数据
                    String responseJson = httpClient.newCall(
                            new Request.Builder().url("https://download.certs.example/cert/cer.json").build())
                            .execute().body().string();
                    AndroidpnLog.debug(TAG, responseJson);
                    // 解析证书列表
                    JSONArray certArray = new JSONArray(responseJson);
                    // 下载获取到的证书文件
                    for (int i = 0; i < certArray.length(); i++) {
                        final String url = certArray.getString(i);
                        // Each URL becomes its own queued task, so a failed download is caught
                        // inside its task and does not stop the others.
                        executor.execute(new Runnable() {
                            @Override
                            public final void run() {
                                if (TextUtils.isEmpty(url)) {
                                    return;
                                }
                                AndroidpnLog.debug(TAG, "download " + url);
                                ensureCertDir();
                                String fileName = Utils.getFileNameFromUrl(url);
                                // The presence check below works on the file name taken from the
                                // URL, so a name already stored is never downloaded again, and two
                                // URLs giving the same name count as one certificate.
                                File certFile = new File(certDir, fileName);
                                // 如果文件已存在,直接跳过
                                if (certFile.exists()) {
                                    AndroidpnLog.debug(TAG, "download " + url + " exists");
                                    return;
                                }
                                // 证书下载到临时文件里,完成后重命名为cert文件
                                File tmpFile = new File(certDir, fileName + ".tmp");
                                if (httpClient == null) {
                                    ApiCache apiCache = new ApiCache(context);
                                    httpClient =
                                            new OkHttpClient.Builder().sslSocketFactory(createSslSocketFactory(context))
                                                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                                                    .writeTimeout(15000L, TimeUnit.MILLISECONDS)
                                                    .readTimeout(15000L, TimeUnit.MILLISECONDS)
                                                    .cache(apiCache.cache).addNetworkInterceptor(apiCache).build();
                                }
                                InputStream in = null;
                                FileOutputStream fos = null;
                                try {
                                    // 下载证书文件
                                    Response response =
                                            httpClient.newCall(new Request.Builder().url(url).build()).execute();
                                    AndroidpnLog.debug(TAG, "download " + url + " code:" + response.code());
                                    // 响应成功才会写到临时文件,然后再重命名
                                    if (response.isSuccessful()) {
                                        // A .tmp left by an earlier failed attempt is reused;
                                        // FileOutputStream truncates it before writing.
                                        if (!tmpFile.exists()) {
                                            tmpFile.createNewFile();
                                        }
                                        in = response.body().byteStream();
                                        fos = new FileOutputStream(tmpFile);
                                        IOUtil.copy(in, fos);
                                        // Streams are closed before the rename and set to null so
                                        // the finally block has nothing left to close.
                                        IOUtil.closeQuietly((Closeable) in);
                                        IOUtil.closeQuietly(fos);
                                        in = null;
                                        fos = null;
                                        // Writing under the .tmp name first means a partial
                                        // download never sits under the final name that the exists
                                        // check above relies on.
                                        tmpFile.renameTo(certFile);
                                        RetrofitFactory.resetRetrofit();
                                        AndroidpnLog.debug(TAG, "download " + url + " done");
                                    }
                                } catch (Exception e) {
                                    // A failure here is logged and ends only this task; the final
                                    // name stays absent, so a later updateCerts tries it again.
                                    AndroidpnLog.warnThrowable(TAG, e);
                                } finally {
                                    IOUtil.closeQuietly((Closeable) in);
                                    IOUtil.closeQuietly(fos);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Failures fetching or parsing the list are logged; downloads queued before
                    // the failure still run.
                    AndroidpnLog.warnThrowable(TAG, e);
                }
            }
        });
    }

    /**
     * Returns the cert directory's entries as File.listFiles gives them, which is null if the
     * directory cannot be read.
     */
    public final File[] listCertFiles() {
        ensureCertDir();
        return certDir.listFiles();
    }

    /**
     * Resolves the directory once per instance and creates it if absent.
     */
    final void ensureCertDir() {
        if (certDir == null) {
            certDir = new File(context.getFilesDir(), "cert");
            if (!certDir.exists()) {
                certDir.mkdirs();
            }
        }
    }

    // 使用assets中的证书创建SSLSocketFactory
    static SSLSocketFactory createSslSocketFactory(Context context) {
        InputStream inputStream = null;
        try {
            // The key store holds this single asset certificate and nothing else, so the factory
            // accepts only servers whose chain that certificate vouches for, not the system CAs.
            inputStream = context.getAssets().open("hc.pri.der");
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            keyStore.setCertificateEntry("certificate", factory.generateCertificate(inputStream));
            // Closed as soon as the certificate is parsed and nulled so the finally block does not
            // close it again.
            IOUtil.closeQuietly((Closeable) inputStream);
            inputStream = null;
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            AndroidpnLog.warnThrowable(TAG, e);
            // On any failure the caller gets null instead of an exception, after the error is
            // logged.
            return null;
        } finally {
            IOUtil.closeQuietly((Closeable) inputStream);
        }
    }
}
