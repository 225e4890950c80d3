/*
 * Sends a batch of JSON log strings to the configured log server as one HTTP POST and reports
 * whether the server answered with a 2xx status. submit builds the URL from the server given to
 * setLogServer and writes the strings as a JSON array: form-encoded for up to ten items and
 * gzip-compressed for more. For HTTPS it installs a socket factory from
 * createSSLSocketFactoryByCert, which trusts two certificates bundled as assets plus any files in
 * the app's cert directory, and is built once and cached. An HTTPS submit needs the context from
 * init, and submit returns false until setLogServer has been given a server.
 */
package com.oblatix.ezvizlog;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

class HttpHelper {
    private static Context context;
    private static LogCore core;
    private static final int TIMEOUT = 15000;
    /**
     * Built lazily and cached; it stays null if building fails, and the next call tries again.
     */
    private static SSLSocketFactory sslSocketFactory = null;
    private static String logServer;

    static void init(Context context, LogCore core) {
        HttpHelper.context = context;
        HttpHelper.core = core;
    }

    static void setLogServer(String logServer) {
        HttpHelper.logServer = logServer;
    }

    /**
     * Returns false for null or empty input, a missing server or any exception, without retrying.
     * It returns true only for codes 200–299: 204/100 = 2, while 302/100 = 3.
     */
    static boolean submit(List<String> jsons) {
        if (jsons == null || jsons.size() == 0) {
            return false;
        }
        String API;
        LogHelper.d("http submit > size " + jsons.size());
        HttpURLConnection connection = null;
        try {
            API = getLogApi();
            if (TextUtils.isEmpty(API)) {
                return false;
            }
            connection = (HttpURLConnection) new URL(API).openConnection();
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection)connection).setSSLSocketFactory(createSSLSocketFactoryByCert(context));
            }
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            BufferedOutputStream dos = null;
            // More than ten strings are sent gzip-compressed as a bare JSON array, so 11 items are
            // compressed and 10 are sent as form data.
            if (jsons.size() > 10) {
                // multipart/form-data
                connection.setRequestProperty("Content-Type",
                        "multipart/form-data");
                connection.setRequestProperty("Content-Encoding", "gzip");
                // HTTP服务器是否支持gzip压缩
                connection.setRequestProperty("Accept-Encoding", "gzip");
                dos = new BufferedOutputStream(new GZIPOutputStream(
                        connection.getOutputStream()));
                dos.write('[');
                int index = 0;
                for (String json : jsons) {
                    // index only advances inside the log call below, and that increment is what
                    // gives every element after the first its leading comma; keep it if the log
                    // line changes.
                    if (index > 0) {
                        dos.write(',');
                    }
                    dos.write(json.getBytes());
                    LogHelper.d("http submit gz > " + (++index) + " "
                            + json);
                }
                dos.write(']');
            } else {
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                dos = new BufferedOutputStream(connection.getOutputStream());
                // The body is "json_logs=" followed by the array, so two items a and b give
                // json_logs=[a,b], with the JSON text written as is.
                dos.write("json_logs=".getBytes());
                dos.write('[');
                int index = 0;
                for (String json : jsons) {
                    if (index > 0) {
                        dos.write(',');
                    }
                    dos.write(json.getBytes());
                    LogHelper.d("http submit > " + (++index) + " "
                            + json);
                }
                dos.write(']');
            }
            dos.flush();
            // Closing finishes the stream (for gzip this writes the trailer) before the response
            // code is requested.
            dos.close();
            int responseCode = connection.getResponseCode();
            LogHelper.d("http result code > " + responseCode);
            return responseCode / 100 == 2;
        } catch (Exception e) {
            LogHelper.w(e);
            return false;
        } finally {
            if (connection != null) {
                try {
                    // For error status codes getInputStream throws an IOException, which is logged
                    // here so that disconnect still runs.
                    connection.getInputStream().close();
                } catch (IOException e) {
                    LogHelper.w(e);
                }
                connection.disconnect();
            }
        }
    }

    /**
     * Creates files/cert on first use. listFiles returns null if the directory can't be read, and
     * the caller handles that.
     */
    public static File[] getLocalCert(Context context) {
        File cert = new File(context.getFilesDir(), "cert");
        if (!cert.exists()) {
            cert.mkdirs();
        }
        return cert.listFiles();
    }

    public static SSLSocketFactory createSSLSocketFactoryByCert(
            Context context) {
        if (sslSocketFactory == null) {
            File[] local = getLocalCert(context);
            // Create an array of certificate streams
            String[] fileNames = {"entrust_ca.cer", "entrust_2048_ca.cer"};
            // Two asset slots plus one per local file: with three local files there are five
            // streams, stored under the aliases "0" to "4".
            InputStream[] inputStreams = new InputStream[fileNames.length
                    + (local == null ? 0 : local.length)];

            try {
                for (int i = 0; i < fileNames.length; i++) {
                    inputStreams[i] = context.getAssets().open(fileNames[i]);
                }
                if (local != null) {
                    for (int i = 0; i < local.length; i++) {
                        inputStreams[fileNames.length + i] = new FileInputStream(local[i]);
                    }
                }
                CertificateFactory certificateFactory = CertificateFactory
                        .getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore
                        .getDefaultType());
                // load(null) creates an empty key store, to which the certificates are added
                // below.
                keyStore.load(null);
                for (int i = 0; i < inputStreams.length; i++) {
                    InputStream certificateStream = inputStreams[i];
                    // A certificate that fails to parse is logged and skipped, so the remaining
                    // ones still load.
                    try {
                        keyStore.setCertificateEntry(Integer.toString(i),
                                certificateFactory
                                        .generateCertificate(certificateStream));

                    } catch (Exception e) {
                        LogHelper.e(e.getMessage(), e);
                    } finally {
                        try {
                            if (certificateStream != null) {
                                certificateStream.close();
                            }
                        } catch (Exception e) {
                            LogHelper.w(e);
                        }
                        // Nulling the slot keeps the outer finally from closing this stream a
                        // second time; that loop only closes streams left open when an earlier
                        // step threw.
                        inputStreams[i] = null;
                    }
                }
                SSLContext sslContext = SSLContext.getInstance("TLS");
                TrustManagerFactory trustManagerFactory = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // The trust managers are built from this key store alone, so a server must chain
                // to one of these certificates.
                trustManagerFactory.init(keyStore);
                sslContext.init(null, trustManagerFactory.getTrustManagers(),
                        new SecureRandom());
                sslSocketFactory = sslContext.getSocketFactory();

            } catch (Exception e) {
                // Any failure here, such as a missing asset, leaves the cached factory null, and
                // this method then returns null.
                LogHelper.e(e.getMessage(), e);
            } finally {
                for (InputStream is : inputStreams) {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                        LogHelper.w(e);
                    }
                }
            }
        }
        return sslSocketFactory;
    }

    /**
     * Returns null for a null or empty server; otherwise it appends the path, so server S becomes
     * S/multistatistics.do.
     */
    private static String getLogApi() {
        if (TextUtils.isEmpty(logServer)) {// 兼容host为空的方式
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(logServer);
        stringBuilder.append("/multistatistics.do");
        return stringBuilder.toString();
    }
}
