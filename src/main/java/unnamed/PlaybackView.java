package unnamed;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.widget.realplay.ScreenFrameLayout;

/**
 * Operations a playback screen exposes: surface and layout access, play state, progress, speed,
 * recording, fullscreen and control visibility.
 */
public interface PlaybackView {
    ScreenFrameLayout getFrameLayout();

    SurfaceView getSurfaceView();

    PlayBackEnum getPlayState();

    void exitFullscreen();

    void setDeviceName(String deviceName);

    void setProgress(int progress);

    void setSpeed(float speed);

    void pausePlayback();

    void startPlayback();

    void setPlayState(PlayBackEnum state);

    void showControls();

    void hideControls();

    int getProgress();

    void startRecording();

    void enterFullscreen();

    boolean isPlaying();

    boolean isRecording();

    void stopRecording();

    void showMessage(String message);

    void enableSound();

    int getWindowIndex();

    void showSnapshot(Bitmap bitmap);

    void resetPlayer();
}
