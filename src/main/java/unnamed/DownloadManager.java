/*
 * Downloads files on a fixed thread pool and reports each download's state to its Listener as an
 * int. enqueue wraps a DownloadInfo in a TaskHandle and submits download to the pool. download
 * writes the response body to the file and, when an MD5 is given, compares it with the file's
 * digest. release marks the handle and cancels its future. A released handle gets no final state,
 * and a running copy loop stops after its next read.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads device upgrade packages to files, a few at a time, and checks each file against the
 * MD5 the server gave. The listener hears the state of a download: 2 running, 1 done and verified,
 * 4 stopped by a network error, 5 failed to write or read, 6 the file's MD5 did not match.
 */
public class DownloadManager {
    private static final int STATE_DONE = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_NETWORK_ERROR = 4;
    private static final int STATE_FAILED = 5;
    private static final int STATE_CHECK_FAILED = 6;

    public interface Listener {
        void onStateChanged(int state);
    }

    /** Settings of a manager: how many downloads run at once and the network timeouts (ms). */
    public static class Builder {
        final Context context;
        /**
         * Size of the thread pool; a value below 1 still gives one thread.
         */
        public int maxConcurrent = 3;
        public int connectTimeout = 15000;
        public int readTimeout = 15000;

        public Builder(Context context) {
            this.context = context;
        }
    }

    /** What is known of one download while it runs. */
    public static class DownloadInfo {
        public final String url;
        public final File file;
        /**
         * volatile because the pool thread writes these while other threads read them for
         * progress.
         */
        public volatile long downloadedSize;
        public volatile long totalSize;
        public volatile int state;

        DownloadInfo(String url, File file) {
            this.url = url;
            this.file = file;
        }
    }

    /** Handle of an enqueued download; release() stops it. */
    public static class TaskHandle {
        public final DownloadInfo info;
        Future<?> future;
        /**
         * Read by the pool thread between reads and before the final callback, so release takes
         * effect without a lock.
         */
        volatile boolean released;

        TaskHandle(DownloadInfo info) {
            this.info = info;
        }
    }

    private final OkHttpClient client;
    private final ExecutorService executor;

    public DownloadManager(Builder builder, byte flags) {
        this.client = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
                .build();
        // Downloads beyond the pool size wait in the executor's queue until a thread is free.
        this.executor = Executors.newFixedThreadPool(Math.max(1, builder.maxConcurrent));
    }

    public TaskHandle enqueue(final String url, final File file, final String md5, final Listener listener, boolean notify) {
        final TaskHandle handle = new TaskHandle(new DownloadInfo(url, file));
        handle.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                int state = download(handle, md5, listener);
                // A released handle gets no final callback and keeps the state download last set,
                // usually STATE_RUNNING.
                if (!handle.released) {
                    handle.info.state = state;
                    listener.onStateChanged(state);
                }
            }
        });
        return handle;
    }

    public void release(TaskHandle handle) {
        if (handle == null) {
            return;
        }
        handle.released = true;
        if (handle.future != null) {
            // cancel(true) also interrupts the thread; a task that has not started yet never runs
            // download at all.
            handle.future.cancel(true);
        }
    }

    private int download(TaskHandle handle, String md5, Listener listener) {
        DownloadInfo info = handle.info;
        info.state = STATE_RUNNING;
        listener.onStateChanged(STATE_RUNNING);
        File parent = info.file.getParentFile();
        // Missing directories are created; if that fails the result is STATE_FAILED before any
        // network call.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return STATE_FAILED;
        }
        Response response;
        try {
            response = client.newCall(new Request.Builder().url(info.url).build()).execute();
        } catch (IOException e) {
            return STATE_NETWORK_ERROR;
        }
        try {
            ResponseBody body = response.body();
            // An HTTP error status such as 404, or a missing body, counts as a network error
            // rather than a write failure.
            if (!response.isSuccessful() || body == null) {
                return STATE_NETWORK_ERROR;
            }
            // contentLength is -1 when the server sends no length, so totalSize can be -1 while
            // downloadedSize grows.
            info.totalSize = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(info.file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    // A release is noticed only after a read returns; the partly written file is
                    // left on disk.
                    if (handle.released) {
                        return STATE_FAILED;
                    }
                    out.write(buffer, 0, count);
                    info.downloadedSize += count;
                }
            } catch (IOException e) {
                // An IOException from reading the stream or writing the file lands here as a
                // network error; one from opening or closing the file goes to the outer catch as
                // STATE_FAILED.
                return STATE_NETWORK_ERROR;
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return STATE_FAILED;
        } finally {
            response.close();
        }
        // A null or empty md5 skips the check, and the download counts as done. A mismatch deletes
        // the file, while a file that cannot be read back is kept and reported as STATE_FAILED.
        if (md5 != null && md5.length() > 0) {
            String actual = fileMd5(info.file);
            if (actual == null) {
                return STATE_FAILED;
            }
            if (!actual.equalsIgnoreCase(md5)) {
                info.file.delete();
                return STATE_CHECK_FAILED;
            }
        }
        return STATE_DONE;
    }

    private static String fileMd5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, count);
                }
            } finally {
                in.close();
            }
            // Signum 1 makes BigInteger read the 16 digest bytes as unsigned, and %032x pads
            // leading zeros, so a digest starting with byte 0x0a gives text starting "0a", not
            // "a".
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
