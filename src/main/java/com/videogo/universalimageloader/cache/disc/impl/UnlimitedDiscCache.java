package com.videogo.universalimageloader.cache.disc.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A disk cache without a size limit: one file per image URI in a folder.
 */
public class UnlimitedDiscCache {

    private final File cacheDir;
    private final File reserveCacheDir;

    /**
     * @param cacheDir        where the files go
     * @param reserveCacheDir where they go when cacheDir can't be written, or null
     * @param callback        told of nothing here; kept for the callers that pass one
     */
    public UnlimitedDiscCache(File cacheDir, File reserveCacheDir, Object callback) {
        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
    }

    public UnlimitedDiscCache(File cacheDir) {
        this(cacheDir, null, null);
    }

    private File dir() {
        if (!cacheDir.exists() && !cacheDir.mkdirs() && reserveCacheDir != null) {
            reserveCacheDir.mkdirs();
            return reserveCacheDir;
        }
        return cacheDir;
    }

    private static String name(String uri) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
            return new BigInteger(1, digest).toString(36);
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(uri.hashCode());
        }
    }

    /** The file of an image URI; it may not exist yet. */
    public File get(String imageUri) {
        return new File(dir(), name(imageUri));
    }

    public boolean save(String imageUri, InputStream in) throws IOException {
        File file = get(imageUri);
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
        }
        return tmp.renameTo(file);
    }

    public boolean remove(String imageUri) {
        return get(imageUri).delete();
    }

    public void clear() {
        File[] files = dir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
