/*
 * Gives a lasting id for this installation. On the first call it writes a random UUID to a file in
 * the app's private files directory if that file is absent, then reads the file's text and caches
 * it in memory. Later calls return the cached value. Synchronization keeps concurrent first calls
 * from racing on the file, and any I/O failure is rethrown unchecked.
 */
package com.videogo.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * The id of this installation of the app: made once, kept in the app's files, the same until the
 * app is removed.
 */
public class Installation {

    private static final String FILE_NAME = "INSTALLATION";
    private static String id;

    public static synchronized String id(Context context) {
        if (id == null) {
            File file = new File(context.getFilesDir(), FILE_NAME);
            try {
                // An existing file is never rewritten, so the id stays the same across runs.
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                }
                FileInputStream in = new FileInputStream(file);
                try {
                    // The buffer is sized from the file length, so a 36-character UUID gives 36
                    // bytes. The loop handles partial reads and stops early at end of stream.
                    byte[] bytes = new byte[(int) file.length()];
                    int read = 0;
                    while (read < bytes.length) {
                        int n = in.read(bytes, read, bytes.length - read);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                    // Only the bytes actually read are decoded, so a short read never adds
                    // trailing zero characters.
                    id = new String(bytes, 0, read, "UTF-8");
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return id;
    }
}
