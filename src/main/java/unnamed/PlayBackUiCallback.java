package unnamed;

import com.videogo.remoteplayback.RemoteFileSearch;

/**
 * Callbacks from the playback controls to the UI. The int argument is, by the controls' usage, the
 * window index. onCapturePicSuccess is passed the speed's text.
 */
public interface PlayBackUiCallback {
    void onSetState(int length, boolean useTmpList);

    void onPlayStateChange(int length);

    void onPausePlay(int length);

    /**
     * Called while playing, whenever the OSD time moves startTime.
     */
    void onSearchResult(final RemoteFileSearch remoteFileSearch, int length);

    void onSearchFailed(int length);

    void onSearchComplete(int length);

    void onPlaySuccess(int length);

    void onPlayError(int length);

    void onPlayUpdate(int length);

    void onCustomQualityResult(boolean result);

    void onSearchStart(int length);

    void onRecordSuccess(final String fileName);

    void onCapturePicSuccess(final String fileName);

    void onRecordStart();

    void onPaused(int length);

    void onStopped(int length);

    void onRecordFinish();

    void onCaptureSuccess(String fileName);

    void onSpeedAdjusted(int length, boolean result);

    void onCaptureFailed();

    void onErrorShown(int length);
}
