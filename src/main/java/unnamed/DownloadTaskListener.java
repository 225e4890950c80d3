package unnamed;

/** Hears the steps of a DownloadTask: started, ready, progress, success, removed or failed. */
public interface DownloadTaskListener {
    void onStart(DownloadTask task);

    void onReady(DownloadTask task);

    void onProgress(DownloadTask task, long bytesDone, long fileSize);

    void onSuccess(DownloadTask task);

    void onRemove(DownloadTask task);

    void onError(DownloadTask task, int errorCode);
}
