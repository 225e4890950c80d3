/*
 * Holds one image's display choices, fixed at build time. The Builder collects them and build
 * copies them into final fields, so later changes to the builder leave options already built
 * unchanged.
 */
package com.videogo.universalimageloader.core;

/**
 * How one image is shown: the pictures while loading and on failure, the caches, what the downloader
 * gets with the URI.
 */
public class DisplayImageOptions {

    /**
     * A resource id of 0 means no picture: ImageLoader then leaves the view as it was while
     * loading.
     */
    final int imageOnLoading;
    /**
     * With 0 here an empty or null URI clears the view's drawable instead.
     */
    final int imageForEmptyUri;
    /**
     * With 0 here a failed load leaves the view showing whatever it had.
     */
    final int imageOnFail;
    /**
     * Used only for DECRYPT_CODE_ERROR and only when nonzero; otherwise imageOnFail applies.
     */
    final int imageOnDecryptFail;
    /**
     * Controls both the lookup in and the storing into the memory cache, keyed by URI.
     */
    final boolean cacheInMemory;
    /**
     * When set, an existing cache file is read instead of the source, and freshly read bytes are
     * saved.
     */
    final boolean cacheOnDisk;
    final boolean considerExifParams;
    /**
     * Selects the decrypted disk cache, and turns any IOException into DECRYPT_CODE_ERROR.
     */
    final boolean needDecrypt;
    /**
     * Passed unchanged to the configured ImageDownloader's getStream.
     */
    final Object extraForDownloader;

    private DisplayImageOptions(Builder b) {
        imageOnLoading = b.imageOnLoading;
        imageForEmptyUri = b.imageForEmptyUri;
        imageOnFail = b.imageOnFail;
        imageOnDecryptFail = b.imageOnDecryptFail;
        cacheInMemory = b.cacheInMemory;
        cacheOnDisk = b.cacheOnDisk;
        considerExifParams = b.considerExifParams;
        needDecrypt = b.needDecrypt;
        extraForDownloader = b.extraForDownloader;
    }

    public Object getExtraForDownloader() {
        return extraForDownloader;
    }

    public boolean isNeedDecrypt() {
        return needDecrypt;
    }

    /**
     * Every field starts at 0 or false, so a fresh builder gives no pictures and no caching;
     * ImageLoader uses exactly that when given null options.
     */
    public static class Builder {
        private int imageOnLoading;
        private int imageForEmptyUri;
        private int imageOnFail;
        private int imageOnDecryptFail;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private boolean considerExifParams;
        private boolean needDecrypt;
        private Object extraForDownloader;

        public Builder showImageOnLoading(int resId) {
            imageOnLoading = resId;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            imageForEmptyUri = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            imageOnFail = resId;
            return this;
        }

        public Builder showImageOnDecryptFail(int resId) {
            imageOnDecryptFail = resId;
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public Builder considerExifParams(boolean considerExifParams) {
            this.considerExifParams = considerExifParams;
            return this;
        }

        public Builder needDecrypt(boolean needDecrypt) {
            this.needDecrypt = needDecrypt;
            return this;
        }

        public Builder extraForDownloader(Object extra) {
            this.extraForDownloader = extra;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
