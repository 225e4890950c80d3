/*
 * Stream helpers: copy moves all bytes from one stream to another, and closeQuietly closes a
 * stream while ignoring any failure.
 */
package com.oblatix.ezdatasource.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtils {

    private IOUtils() {
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long count = 0;
        int n;
        // read returns -1 at end of stream and may fill less than the buffer, so only n bytes are
        // written each pass.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            count += n;
        }
        // The output is flushed but not closed; both streams stay owned by the caller.
        out.flush();
        return count;
    }

    /**
     * A null argument is ignored, and an IOException from close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
