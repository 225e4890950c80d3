package com.videogo.piccache;

import android.content.Context;

/**
 * Factory for the image loader used by capture image caching.
 */
public class CaptureImageCache {
	/**
	 * Each call builds a new ImageLoader2, so callers that want one shared cache must keep the
	 * returned instance.
	 */
	public static ImageLoader2 createCache(Context context)
	{
		ImageLoader2 imageLoader = new ImageLoader2(context);
		return imageLoader;
	}
}
