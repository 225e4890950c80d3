package com.videogo.cameralist;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.videogo.constant.Constant;

import unnamed.CaptureManager;
import unnamed.DeviceState;

/**
 * Single process-wide cover cache, keyed by capture path.
 */
public enum CaptureImageCache {
    INSTANCE;

    private LruCache<String, Bitmap> coverCache;

    private CaptureImageCache() {
        // Max available VM memory in kilobytes, as LruCache takes an int
        // in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // The cache size will be measured in kilobytes rather than
        // number of items.
        int cacheSize;
        // 按设备情况使用1/8或1/16内存
        if (Constant.isLargeScreen) {
            // On a 256 MB heap this gives 32768 KB on large screens, or 16384 KB with the /16
            // below.
            cacheSize = maxMemory / 8;
        } else {
            cacheSize = maxMemory / 16;
        }
        coverCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public final void cacheCoverBitmap(DeviceState deviceState, Bitmap bitmap) {
        if (deviceState == null || null == bitmap) {
            return;
        }
        // Device-based entries share keys with the path-based methods, so both overloads read and
        // write the same entries.
        String key = CaptureManager.getCapturePath(deviceState);
        cacheCoverBitmap(key, bitmap);
    }

    public final void cacheCoverBitmap(String capturePath, Bitmap bitmap) {
        if (TextUtils.isEmpty(capturePath) || null == bitmap) {
            return;
        }

        coverCache.put(capturePath, bitmap);
    }

    public final Bitmap getCoverCache(DeviceState deviceState) {
        if (deviceState == null) {
            return null;
        }
        String key = CaptureManager.getCapturePath(deviceState);

        return coverCache.get(key);
    }

    public final Bitmap getCoverCache(String capturePath) {
        // Unlike the put path, an empty string is not rejected here; it is looked up like any
        // other key.
        if (capturePath == null) {
            return null;
        }
        return coverCache.get(capturePath);
    }

    public final void releaseCache() {
        coverCache.evictAll();
    }
}
