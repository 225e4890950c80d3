package com.videogo.piccache;

import android.content.Context;

/**
 * Factory for the image loader used by capture image caching.
 */
public class CaptureImageCache {
	/**
	 * Each call builds a new CoverImageLoader, so callers that want one shared cache must keep the
	 * returned instance.
	 */
	public static CoverImageLoader createCache(Context context)
	{
		return new CoverImageLoader(context);
	}
}
