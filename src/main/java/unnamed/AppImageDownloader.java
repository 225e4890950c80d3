package unnamed;

import android.content.Context;

import com.videogo.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The image loader's downloader: network images (http, https) come through the app's OkHttp client;
 * for other URIs it gives null, so the loader opens them itself (files, content, assets, drawables).
 */
public class AppImageDownloader implements ImageDownloader {

    private static final String TAG = "AppImageDownloader";

    private final OkHttpClient client;

    public AppImageDownloader(Context context) {
        client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        Scheme scheme = Scheme.ofUri(imageUri);
        if (scheme != Scheme.HTTP && scheme != Scheme.HTTPS) {
            return null;
        }
        Response response = client.newCall(new Request.Builder().url(imageUri).build()).execute();
        if (!response.isSuccessful() || response.body() == null) {
            response.close();
            AndroidpnLog.logDebug(TAG, "image download failed: " + response.code());
            throw new IOException("image download failed: " + response.code());
        }
        return response.body().byteStream();
    }
}
