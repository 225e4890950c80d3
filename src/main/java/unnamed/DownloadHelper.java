/*
 * Keeps the album's cloud download tasks in the order they were queued and runs at most one of
 * them at a time. retryTask marks a task as waiting. startNext gives the first waiting task a new
 * Downloader, with relay as the downloader's listener. relay passes each step on to listener. On
 * success, removal or error it also calls finished, which clears the running slot and starts the
 * next waiting task. The queue, the downloader and the running task are changed only while the
 * instance's lock is held.
 */
package unnamed;

import com.videogo.localmgt.download.Downloader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The album's cloud downloads: tasks by key, run one after another on a Downloader; listener (the
 * album screen) hears each step. stopAll ends the running download (logout).
 */
public class DownloadHelper {
    private static DownloadHelper instance;

    public DownloadTaskListener listener;

    /**
     * LinkedHashMap keeps insertion order, so waiting tasks start in the order they were first
     * queued; putting an existing key again keeps its old place.
     */
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<String, DownloadTask>();
    private IDownloader downloader;
    /**
     * Set and cleared together with downloader; while downloader is null nothing runs and
     * startNext may begin a waiting task.
     */
    private DownloadTask runningTask;

    private final DownloadTaskListener relay = new DownloadTaskListener() {
        @Override
        public void onStart(DownloadTask task) {
            if (listener != null) listener.onStart(task);
        }

        @Override
        public void onReady(DownloadTask task) {
            if (listener != null) listener.onReady(task);
        }

        @Override
        public void onProgress(DownloadTask task, long bytesDone, long fileSize) {
            if (listener != null) listener.onProgress(task, bytesDone, fileSize);
        }

        @Override
        public void onSuccess(DownloadTask task) {
            // finished runs before the listener hears of success, so the next waiting task has
            // already started when the screen updates.
            finished(task);
            if (listener != null) listener.onSuccess(task);
        }

        @Override
        public void onRemove(DownloadTask task) {
            finished(task);
            if (listener != null) listener.onRemove(task);
        }

        @Override
        public void onError(DownloadTask task, int errorCode) {
            finished(task);
            if (listener != null) listener.onError(task, errorCode);
        }
    };

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    public synchronized DownloadTask findTask(String taskKey) {
        return tasks.get(taskKey);
    }

    /** Queues the task again (status 5, waiting) and starts it when no other one runs. */
    public synchronized void retryTask(DownloadTask task) {
        task.status = 5;
        task.bytesDone = 0;
        tasks.put(task.taskKey, task);
        startNext();
    }

    public synchronized void removeTask(DownloadTask task) {
        tasks.remove(task.taskKey);
        // Only the running task has a downloader to kill; a waiting task just leaves the map, so
        // startNext can no longer pick it.
        if (task == runningTask && downloader != null) {
            downloader.kill();
            downloader = null;
            runningTask = null;
            startNext();
        }
    }

    /** Ends the running download; the waiting ones stay queued. */
    public synchronized void stopAll() {
        if (downloader != null) {
            downloader.kill();
        }
        downloader = null;
        // A task cut off while downloading (status 1) goes back to waiting (5), so it runs again
        // the next time startNext is called; stopAll itself starts nothing.
        if (runningTask != null && runningTask.status == 1) {
            runningTask.status = 5;
        }
        runningTask = null;
    }

    private synchronized void finished(DownloadTask task) {
        // Callbacks from a task that is no longer running, such as one killed by removeTask or
        // stopAll, are ignored here, so they cannot clear a newer download.
        if (task == runningTask) {
            downloader = null;
            runningTask = null;
            startNext();
        }
    }

    /**
     * Has no lock of its own; each caller already holds it. The loop walks a copy of the values,
     * and when no task is in status 5 both fields stay null.
     */
    private void startNext() {
        if (downloader != null) {
            return;
        }
        List<DownloadTask> waiting = new ArrayList<DownloadTask>(tasks.values());
        for (DownloadTask task : waiting) {
            if (task.status == 5) {
                runningTask = task;
                downloader = new Downloader();
                downloader.assignTask(task, relay);
                downloader.start();
                return;
            }
        }
    }
}
