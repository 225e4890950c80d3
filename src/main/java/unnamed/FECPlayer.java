package unnamed;

import android.graphics.SurfaceTexture;

import com.oblatix.player.EZFECMediaPlayer;

/**
 * The fisheye correction player that a real-play / playback controller hands its media player and
 * surface to (FECMediaPlayer implements it).
 */
public interface FECPlayer {

    void setPlayer(EZFECMediaPlayer player, int playerType);

    void setSurface(Object surface);

    void openFECPlay(int correctType, int displayMode);

    void closeFECPlay();

    void setFECSurfaceSize(int index, int width, int height);

    void onFECTouchDown(int index, float x, float y);

    void onFECTouchMove(int index, float x, float y);

    void onFECTouchScale(int index, float scaleFactor);

    void release();

    int getFECCorrectType();

    void setFECPlayerView(int index, SurfaceTexture holder);
}
