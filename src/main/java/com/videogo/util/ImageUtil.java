/*
 * Builds the image and temp directory paths under LocalInfoManager's storage path, and clears the
 * image directory on request.
 */
package com.videogo.util;

import unnamed.LocalInfoManager;

public class ImageUtil {
    private static final String rootDir = LocalInfoManager.getInstance().storagePath;
    public static final String imageFileDir = new StringBuilder()
            .append(rootDir).append("/ImageFile").toString();
    public static final String tempDir = new StringBuilder()
            .append(imageFileDir).append("/Temp").toString();

    public static void clearImageDir() {
        // Removes the files inside ImageFile and its Temp subfolder but keeps the folders
        // themselves.
        FileUtil.deleteRecursively(imageFileDir);
    }
}
