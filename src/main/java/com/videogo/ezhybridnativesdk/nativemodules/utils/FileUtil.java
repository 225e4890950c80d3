/*
 * Static file helpers: reading an asset or an absolute-path file whole as UTF-8 text, writing a
 * byte array into a directory, deleting a tree depth-first, and moving a path after creating the
 * target's parents. Each reader closes its stream in finally, even when reading fails.
 */
package com.videogo.ezhybridnativesdk.nativemodules.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    public static String readAssetsFile(Context context, String path) throws IOException {
        // A missing asset makes open throw, unlike readSDCardFile, which returns null.
        InputStream is = context.getAssets().open(path);
        try {
            return readAll(is);
        } finally {
            is.close();
        }
    }

    /**
     * Reads a file by its absolute path; a missing file gives null.
     */
    public static String readSDCardFile(Context context, String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        InputStream is = new FileInputStream(file);
        try {
            return readAll(is);
        } finally {
            is.close();
        }
    }

    public static void saveFileToSDCard(String dir, String fileName, byte[] data) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Overwrites any existing file of that name; if the folder could not be made, this
        // constructor throws.
        FileOutputStream os = new FileOutputStream(new File(folder, fileName));
        try {
            os.write(data);
        } finally {
            os.close();
        }
    }

    /**
     * Deletes a folder and everything in it.
     */
    public static void delFolder(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles is null for a plain file or a missing path, so recursion stops there and
        // deleting a missing path does nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Runs after the children are gone because File.delete fails on a non-empty directory; its
        // result is ignored.
        file.delete();
    }

    public static boolean renameTo(String from, String to) {
        File target = new File(to);
        if (target.getParentFile() != null) {
            // Creates the parent, such as bundle_android/test, on first use.
            target.getParentFile().mkdirs();
        }
        // Reports failure as false rather than throwing; an existing target can make it fail.
        return new File(from).renameTo(target);
    }

    private static String readAll(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        // Bytes are decoded only once at the end, so a multi-byte character split across two
        // buffer reads stays intact.
        return os.toString("UTF-8");
    }
}
