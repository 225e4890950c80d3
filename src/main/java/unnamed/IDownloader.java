package unnamed;

/**
 * A worker that downloads one DownloadTask at a time (Downloader, a thread): assignTask hands it
 * the task and the listener to tell, recover resumes a paused task, kill ends the worker.
 */
public interface IDownloader {
    boolean isRunning();

    void assignTask(DownloadTask task, DownloadTaskListener listener);

    void recover();

    void kill();

    boolean isIdle();

    void start();
}
