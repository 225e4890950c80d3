package com.elvoro.iVMS.base;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the local device screens keep their files on external storage.
 */
public class LocalFileUtil {

    private static final String ROOT_DIR = "LocalDevice";
    private static final String RECORD_DIR = "Record";
    private static final String THUMBNAIL_DIR = "thumbnails";

    private static String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + ROOT_DIR;
    }

    public static String getRecordRootPath() {
        return getRootPath() + File.separator + RECORD_DIR;
    }

    /**
     * The thumbnail of a file sits in the thumbnails folder beside it, under the same name.
     */
    public static String getThumbnailPath(String filePath) {
        File file = new File(filePath);
        return file.getParent() + File.separator + THUMBNAIL_DIR + File.separator + file.getName();
    }

    /**
     * A file name from a prefix, a label and the current time, e.g. "Stream_1_20240101120000.mp4".
     */
    public static String buildFileName(String prefix, String label) {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        return prefix + "_" + label + "_" + time + ".mp4";
    }

    public static String getAbsolutePath(String fileName) {
        File dir = new File(getRecordRootPath());
        createDirectory(dir.getPath());
        return new File(dir, fileName).getAbsolutePath();
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
