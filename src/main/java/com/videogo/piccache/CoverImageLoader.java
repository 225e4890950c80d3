package com.videogo.piccache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.DeviceState;
import unnamed.ImageSource;

/**
 * The channel cover-image cache: covers are kept by the source's key in memory and as files under
 * the app's cache folder; load(source) reads them back, into a view or as a bitmap.
 */
public class CoverImageLoader {

    private static LruCache<String, Bitmap> memoryCache;

    private final Context context;

    public CoverImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initCache();
    }

    /**
     * Makes the shared memory cache (1/8 of the heap, counted in kilobytes) once per process.
     */
    public static synchronized void initCache() {
        if (memoryCache == null) {
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            memoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };
        }
    }

    public Request load(ImageSource source) {
        return new Request(source);
    }

    /**
     * Keeps a new cover of the source in memory and in its file (a newer capture replaces the old).
     */
    public void put(ImageSource source, Bitmap bitmap) {
        String key = keyOf(source);
        if (TextUtils.isEmpty(key) || bitmap == null) {
            return;
        }
        memoryCache.put(key, bitmap);
        File file = coverFile(key);
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the cover is written or removed above
                }
            }
        }
    }

    private File coverFile(String key) {
        File dir = new File(context.getCacheDir(), "cover");
        return new File(dir, key.replace('/', '_'));
    }

    private static String keyOf(ImageSource source) {
        // a channel's cover: its device key and its channel number
        if (source instanceof DeviceState) {
            return source.getKey() + "_" + ((DeviceState) source).getChannelNo();
        }
        return source == null ? null : source.getKey();
    }

    /**
     * One cover request: an optional size and placeholder, then into(view) or getBitmap().
     */
    public class Request {
        private final String key;
        private int width;
        private int height;
        private int placeholderId;

        Request(ImageSource source) {
            this.key = keyOf(source);
        }

        public Request resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Request placeholder(int resId) {
            this.placeholderId = resId;
            return this;
        }

        /**
         * The cover from memory, else from its file (then kept in memory); null when none is cached.
         */
        public Bitmap getBitmap() {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            Bitmap bitmap = memoryCache.get(key);
            if (bitmap == null) {
                File file = coverFile(key);
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap != null) {
                        memoryCache.put(key, bitmap);
                    }
                }
            }
            return bitmap;
        }

        /** Whether a cover of the source is kept (in memory or as its file). */
        public boolean hasCached() {
            return !TextUtils.isEmpty(key) && (memoryCache.get(key) != null || coverFile(key).exists());
        }

        /**
         * Shows the cover in the view: at once from memory, else the file through glide (sized when a
         * size is set; a newer file replaces the older one), else the placeholder.
         */
        public void into(ImageView view) {
            Bitmap bitmap = TextUtils.isEmpty(key) ? null : memoryCache.get(key);
            if (bitmap != null) {
                Glide.clear(view);
                view.setImageBitmap(bitmap);
                return;
            }
            File file = TextUtils.isEmpty(key) ? null : coverFile(key);
            if (file == null || !file.exists()) {
                Glide.clear(view);
                if (placeholderId != 0) {
                    view.setImageResource(placeholderId);
                } else {
                    view.setImageDrawable(null);
                }
                return;
            }
            DrawableRequestBuilder<File> request = Glide.with(context).load(file)
                    .signature(new StringSignature(String.valueOf(file.lastModified())));
            if (placeholderId != 0) {
                request = request.placeholder(placeholderId);
            }
            if (width > 0 && height > 0) {
                request = request.override(width, height);
            }
            request.into(view);
        }
    }
}
