/*
 * A fixed set-up built once by its Builder and read field by field by ImageLoader. Missing disk
 * caches default to the "images" and "images-decrypted" folders under the app cache directory, so
 * plain and decrypted files never share a folder.
 */
package com.videogo.universalimageloader.core;

import android.content.Context;

import com.videogo.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.videogo.universalimageloader.core.download.ImageDownloader;

import java.io.File;

/**
 * The image loader's set-up: threads, the disk caches (plain and decrypted) and the downloader.
 */
public class ImageLoaderConfiguration {

    final Context context;
    final int threadPoolSize;
    final boolean denyCacheImageMultipleSizesInMemory;
    final UnlimitedDiscCache diskCache;
    final UnlimitedDiscCache decryptDiskCache;
    /**
     * May be null, in which case ImageLoader reads URIs by their scheme alone.
     */
    final ImageDownloader imageDownloader;

    private ImageLoaderConfiguration(Builder b) {
        context = b.context;
        threadPoolSize = b.threadPoolSize;
        denyCacheImageMultipleSizesInMemory = b.denyCacheImageMultipleSizesInMemory;
        // The default caches are created at build time from the builder's context, which the
        // Builder constructor has already required to be non-null.
        diskCache = b.diskCache != null ? b.diskCache
                : new UnlimitedDiscCache(new File(b.context.getCacheDir(), "images"));
        decryptDiskCache = b.decryptDiskCache != null ? b.decryptDiskCache
                : new UnlimitedDiscCache(new File(b.context.getCacheDir(), "images-decrypted"));
        imageDownloader = b.imageDownloader;
    }

    public static class Builder {
        private final Context context;
        /**
         * Three loader threads unless changed.
         */
        private int threadPoolSize = 3;
        private boolean denyCacheImageMultipleSizesInMemory;
        private UnlimitedDiscCache diskCache;
        private UnlimitedDiscCache decryptDiskCache;
        private ImageDownloader imageDownloader;

        public Builder(Context context) {
            // The application context is kept when there is one, so a long-lived configuration
            // does not hold on to an activity.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder threadPoolSize(int size) {
            // Values below 1 become 1: threadPoolSize(0) gives one thread, since
            // newFixedThreadPool rejects 0.
            threadPoolSize = Math.max(1, size);
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            denyCacheImageMultipleSizesInMemory = true;
            return this;
        }

        public Builder diskCache(UnlimitedDiscCache cache) {
            diskCache = cache;
            return this;
        }

        public Builder decryptDiskCache(UnlimitedDiscCache cache) {
            decryptDiskCache = cache;
            return this;
        }

        public Builder imageDownloader(ImageDownloader downloader) {
            imageDownloader = downloader;
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
