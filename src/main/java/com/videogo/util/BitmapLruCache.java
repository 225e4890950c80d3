/*
 * Caches bitmaps in memory, sizing each as row bytes times height against a 4194304-byte (4 MiB)
 * budget.
 */
package com.videogo.util;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache<K> extends LruCache<Object, Bitmap> {

    @Override
    protected final int sizeOf(Object obj, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public BitmapLruCache() {
        super(4194304);
    }
}
