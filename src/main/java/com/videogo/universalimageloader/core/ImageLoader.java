/*
 * A singleton image loader that must receive an ImageLoaderConfiguration through init before
 * displayImage, loadImageSync or the disk-cache calls, which otherwise throw
 * IllegalStateException. displayImage shows a memory-cached bitmap at once. Otherwise it hands
 * load to the thread pool, which reads the disk file or opens a source stream, decodes, caches,
 * and posts the result back to the main looper. viewUris maps each view to the URI it last asked
 * for, so a late result for a reused view is dropped as cancelled. displayImage touches views
 * directly, so Android requires it on the main thread.
 */
package com.videogo.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.videogo.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.download.ImageDownloader;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URI into views: from memory, then from the disk cache, then through the
 * downloader; decodes them off the main thread and shows them on it.
 */
public class ImageLoader {

    /**
     * volatile makes the double-checked creation in getInstance hand other threads a fully built
     * object.
     */
    private static volatile ImageLoader instance;

    private ImageLoaderConfiguration configuration;
    private ExecutorService executor;
    /**
     * Bound to the main looper so results posted from pool threads reach the views on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys keep a discarded view from being held here; the synchronized wrapper allows access
     * from any thread. Removing a view's entry makes its pending result count as cancelled.
     */
    private final Map<ImageView, String> viewUris = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * The capacity is an eighth of the maximum heap in bytes, capped at Integer.MAX_VALUE; a 256
     * MB heap gives 33554432 bytes, or 32 MB.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Sizes entries in bytes to match the byte capacity: a 100x100 ARGB_8888 bitmap has
            // 400 bytes per row, so it counts as 40000.
            return value.getRowBytes() * value.getHeight();
        }
    };

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    protected ImageLoader() {
    }

    public synchronized void init(ImageLoaderConfiguration configuration) {
        // A second init while already configured is ignored, so the first configuration and its
        // pool stay until destroy.
        if (this.configuration == null) {
            this.configuration = configuration;
            executor = Executors.newFixedThreadPool(configuration.threadPoolSize);
        }
    }

    public boolean isInited() {
        return configuration != null;
    }

    private void checkConfiguration() {
        if (configuration == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
    }

    public UnlimitedDiscCache getDiskCache() {
        checkConfiguration();
        return configuration.diskCache;
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
        displayImage(uri, view, options, listener, null);
    }

    public void displayImage(final String uri, final ImageView view, DisplayImageOptions displayOptions,
            final ImageLoadingListener listener, final ImageLoadingProgressListener progressListener) {
        checkConfiguration();
        // Null options mean the defaults: no placeholder pictures, no caching and no decryption.
        final DisplayImageOptions options = displayOptions != null ? displayOptions
                : new DisplayImageOptions.Builder().build();
        // An empty URI never starts a task. The view's pending request is dropped, so a result
        // still in flight for it reports cancelled, and the listener still gets started and then
        // complete with a null bitmap.
        if (uri == null || uri.length() == 0) {
            viewUris.remove(view);
            if (listener != null) {
                listener.onLoadingStarted(uri, view);
            }
            if (options.imageForEmptyUri != 0) {
                view.setImageResource(options.imageForEmptyUri);
            } else {
                view.setImageDrawable(null);
            }
            if (listener != null) {
                listener.onLoadingComplete(uri, view, null);
            }
            return;
        }
        // Recorded before any work so the posted result can check that it is still the latest
        // request for this view.
        viewUris.put(view, uri);
        // Memory is searched only when cacheInMemory is set, even if another call already cached
        // the bitmap.
        Bitmap cached = options.cacheInMemory ? memoryCache.get(uri) : null;
        if (listener != null) {
            listener.onLoadingStarted(uri, view);
        }
        // A memory hit returns without a task; an older task for this view then finds a different
        // URI and reports cancelled.
        if (cached != null) {
            view.setImageBitmap(cached);
            if (listener != null) {
                listener.onLoadingComplete(uri, view, cached);
            }
            return;
        }
        // With no loading picture the view keeps its old image until the result arrives.
        if (options.imageOnLoading != 0) {
            view.setImageResource(options.imageOnLoading);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                FailReason failReason = null;
                try {
                    bitmap = load(uri, options, view, progressListener);
                    // decodeByteArray returns null when the bytes are no decodable image, which is
                    // reported as DECODING_ERROR.
                    if (bitmap == null) {
                        failReason = new FailReason(FailReason.FailType.DECODING_ERROR, null);
                    }
                } catch (IOException e) {
                    boolean decrypt = options.needDecrypt
                            || ImageDownloader.Scheme.ofUri(uri) == ImageDownloader.Scheme.DECRYPT;
                    failReason = new FailReason(decrypt ? FailReason.FailType.DECRYPT_CODE_ERROR
                            : FailReason.FailType.IO_ERROR, e);
                } catch (OutOfMemoryError e) {
                    failReason = new FailReason(FailReason.FailType.OUT_OF_MEMORY, e);
                } catch (RuntimeException e) {
                    failReason = new FailReason(FailReason.FailType.IO_ERROR, e);
                }
                final Bitmap result = bitmap;
                final FailReason reason = failReason;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread. If the view has since been given another URI,
                        // cancelled or cleared, it is left alone and only onLoadingCancelled
                        // fires; the bitmap may still be in the memory cache.
                        if (!uri.equals(viewUris.get(view))) {
                            if (listener != null) {
                                listener.onLoadingCancelled(uri, view);
                            }
                            return;
                        }
                        viewUris.remove(view);
                        if (result != null) {
                            view.setImageBitmap(result);
                            if (listener != null) {
                                listener.onLoadingComplete(uri, view, result);
                            }
                        } else {
                            // reason is never null here, because every path that leaves result
                            // null sets it. A DECRYPT_CODE_ERROR with imageOnDecryptFail 0 falls
                            // back to imageOnFail.
                            int failImage = reason.getType() == FailReason.FailType.DECRYPT_CODE_ERROR
                                    && options.imageOnDecryptFail != 0 ? options.imageOnDecryptFail : options.imageOnFail;
                            // A fail picture of 0 leaves the loading picture, if any, on the view.
                            if (failImage != 0) {
                                view.setImageResource(failImage);
                            }
                            if (listener != null) {
                                listener.onLoadingFailed(uri, view, reason);
                            }
                        }
                    }
                });
            }
        });
    }

    /** Loads on the calling thread; null where the image could not be had. */
    public Bitmap loadImageSync(String uri, DisplayImageOptions options) {
        checkConfiguration();
        if (options == null) {
            options = new DisplayImageOptions.Builder().build();
        }
        // Only IOException becomes null; an OutOfMemoryError or a runtime error from load reaches
        // the caller.
        try {
            return load(uri, options, null, null);
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap load(String uri, DisplayImageOptions options, View view, ImageLoadingProgressListener progress)
            throws IOException {
        // Decrypted images keep a separate disk cache, so the same URI loaded with and without
        // needDecrypt maps to different folders.
        UnlimitedDiscCache cache = options.needDecrypt ? configuration.decryptDiskCache : configuration.diskCache;
        File file = cache.get(uri);
        byte[] data;
        // With cacheOnDisk off the source is always read and nothing is saved, even if a cache
        // file exists.
        if (options.cacheOnDisk && file.exists()) {
            // The total given to the progress listener is always -1 here.
            data = readAll(new FileInputStream(file), uri, view, progress, -1);
        } else {
            data = readAll(openStream(uri, options.extraForDownloader), uri, view, progress, -1);
            if (options.cacheOnDisk) {
                // The bytes are saved only after a full read, so a stream cut short throws before
                // any cache file is written.
                cache.save(uri, new ByteArrayInputStream(data));
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Only successful decodes go into memory, keyed by the URI alone.
        if (bitmap != null && options.cacheInMemory) {
            memoryCache.put(uri, bitmap);
        }
        return bitmap;
    }

    private InputStream openStream(String uri, Object extra) throws IOException {
        // A configured downloader is tried first; if it returns null, the built-in schemes handle
        // the URI.
        if (configuration.imageDownloader != null) {
            InputStream in = configuration.imageDownloader.getStream(uri, extra);
            if (in != null) {
                return in;
            }
        }
        ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(uri);
        switch (scheme) {
            case HTTP:
            case HTTPS:
                HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                // 5 seconds to connect and 20 seconds per read; getInputStream throws an
                // IOException for error statuses such as 404.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(20000);
                return connection.getInputStream();
            case FILE:
                return new FileInputStream(scheme.crop(uri));
            case CONTENT:
                // Content URIs go to the resolver whole, scheme included.
                return configuration.context.getContentResolver().openInputStream(android.net.Uri.parse(uri));
            case ASSETS:
                return configuration.context.getAssets().open(scheme.crop(uri));
            case DRAWABLE:
                return configuration.context.getResources().openRawResource(Integer.parseInt(scheme.crop(uri)));
            default:
                if (new File(uri).isFile()) {
                    return new FileInputStream(uri);
                }
                throw new IOException("Unsupported image URI: " + uri);
        }
    }

    /**
     * Reads the whole stream into memory, reports the running byte count after each chunk, and
     * closes the stream even on failure.
     */
    private byte[] readAll(InputStream in, String uri, View view, ImageLoadingProgressListener progress, int total)
            throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            int done = 0;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (progress != null) {
                    progress.onProgressUpdate(uri, view, done, total);
                }
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Only forgets the view's request; the running task keeps going and its result is reported
     * cancelled.
     */
    public void cancelDisplayTask(ImageView view) {
        viewUris.remove(view);
    }

    /**
     * Needs no init; it only empties the memory cache, which destroy keeps.
     */
    public void clearMemoryCache() {
        memoryCache.evictAll();
    }

    public void clearDiskCache() {
        checkConfiguration();
        configuration.diskCache.clear();
    }

    public void clearDecryptDiskCache() {
        checkConfiguration();
        configuration.decryptDiskCache.clear();
    }

    /** Stops the threads and forgets the set-up; init may be called again. */
    public synchronized void destroy() {
        if (executor != null) {
            // shutdownNow interrupts running loads; results already posted to the handler still
            // run and, with viewUris cleared, report cancelled.
            executor.shutdownNow();
            executor = null;
        }
        viewUris.clear();
        configuration = null;
    }
}
