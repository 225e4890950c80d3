/*
 * Checks and deletes files by path. deleteFile falls back to deleteOnExit when an immediate delete
 * fails, and deleteRecursively walks a directory tree and deletes the files in it.
 */
package com.videogo.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import unnamed.AndroidpnLog;

public final class FileUtil {
    private String storageRoot;

    public FileUtil() {
        storageRoot = (new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/").toString();
    }

    public static boolean isEmptyFile(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return true;
        File file = new File(fileName);
        // A missing file counts as empty, just like a zero-length one.
        return !file.exists() || file.length() == 0L;
    }

    public static void deleteFile(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return;
        File file = new File(fileName);
        try {
            // If delete returns false, the file is scheduled for removal when the VM exits
            // instead.
            if (file.exists() && !file.delete())
                file.deleteOnExit();
        } catch (Exception e) {
            AndroidpnLog.logErrorWithThrowable(
                    "FileUtil",
                    "deleteFile error",
                    e);
            return;
        }
    }

    public static boolean deleteRecursively(String path) {
        File file = new File(path);
        if (file.isDirectory() && !file.exists())
            return file.mkdirs();
        if (file.isFile())
            return file.delete();
        // Directories are emptied file by file, but the directories themselves, including path,
        // stay in place. Child results are ignored, and true is returned.
        File filelist[] = file.listFiles();
        // A missing path or an unlistable directory gives null here and counts as success.
        if (filelist == null)
            return true;
        int count = filelist.length;
        for (int j = 0; j < count; j ++) {
            File f = filelist[j];
            deleteRecursively(f.getAbsolutePath());
        }
        return true;
    }
}
