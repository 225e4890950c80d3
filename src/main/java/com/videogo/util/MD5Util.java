/*
 * Computes MD5 digests of strings, taken as UTF-8 bytes, or of a file's content, and writes them
 * as 32 lower-case hex characters. getMD5String, getMD5, getMd5 and md5Hash all return md5's
 * result.
 */
package com.videogo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class MD5Util {

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Each byte gives two digits, high nibble first, and & 0xf removes sign extension:
            // byte -1 (0xff) gives "ff" and byte 10 gives "0a".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    private static MessageDigest md5Digest() {
        try {
            // Java platforms must provide MD5 and UTF-8, so these checked exceptions are rethrown
            // unchecked.
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The MD5 of the UTF-8 bytes of s; null for null. */
    public static String md5(String s) {
        if (s == null) {
            return null;
        }
        try {
            return hex(md5Digest().digest(s.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getMD5String(String s) {
        return md5(s);
    }

    public static String getMD5(String s) {
        return md5(s);
    }

    public static String getMd5(String s) {
        return md5(s);
    }

    public static String md5Hash(String s) {
        return md5(s);
    }

    /** The MD5 of a file's content, or null where it can't be read. */
    public static String getFileMD5(File file) {
        // Directories and missing files give null before anything is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest digest = md5Digest();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // The file is read in 8 KB chunks, so a large file is never held in memory whole.
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            return hex(digest.digest());
        } catch (IOException e) {
            // A read error discards the partial digest and gives null.
            return null;
        } finally {
            // The stream is closed whether reading succeeded or not.
            IOUtil.closeQuietly(in);
        }
    }
}
