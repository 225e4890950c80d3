/*
 * Declares the fields of an image loader: a string-keyed bitmap cache, a context, a pause flag and
 * requested size values.
 */
package com.hikvision.hikconnect.filesmgt.preview;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Map;

public class AsyncImageLoader
{
    /**
     * Soft references let the garbage collector drop cached bitmaps when memory runs low.
     */
    private Map<String, SoftReference<Bitmap>> bitmapCache = null;// 图片缓存

    private Context context = null;

    private boolean paused = false;

    private int reqWidth = 0;

    private int reqHeight = 0;

    private int sampleSize = 0;
}
