package unnamed;

import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.View;

import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.widget.realplay.ScreenFrameLayout;

/**
 * Operations a playback screen exposes (PlayBackAngent implements them): the add/loading/playing/
 * paused/stopped/failed/encrypted/no-file/no-card states, recording, fullscreen, cover, zoom scale,
 * and the screen's layout, surface and touch views.
 *
 * Proposed by live in place of src/main/java/unnamed/PlaybackView.java: the names are those of its
 * only implementation; LocalPlayBackControl and RemotePlayBackController call them under a third set
 * of names (mapping in pending/NOTES/live-notes.md).
 */
public interface PlaybackView {
    void showAddView();

    void onPlayStart();

    void onPlaySuccess();

    void onLoading(int progress);

    void onPlayFail(String showText);

    void onPlayStop();

    void onPlayPause();

    boolean isCurrentScreen();

    boolean isRecording();

    void onEncrypted();

    void onNoRecordFile();

    void onNoCard();

    int getScreenIndex();

    void enterFullscreen();

    void hideRecordLayout();

    void setDeviceName(String showText);

    PlayBackEnum getPlayState();

    void setPlayState(PlayBackEnum status);

    void setFrontCover(Bitmap bitmap);

    void setScale(float scaleNum);

    ScreenFrameLayout getScreenLayout();

    SurfaceView getSurfaceView();

    View getTouchView();

    int getWindowMode();
}
