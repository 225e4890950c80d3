/*
 * Declares what a live-view player offers. Setters give it the device and camera, handler,
 * callback, surface and app play type. The other methods start and stop the play, switch decoding,
 * record, capture, control sound and fill the play report. Its one static helper turns a stream
 * client type into the play type used for reporting.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.report.realplay.RealPlayReportInfo;

/**
 * A live-view player (RealPlayer): what it plays, its start/stop, recording, capture and sound, and
 * the play types it reports.
 */
public interface PlayerControl {

    void setPlayerCallback(FECPlayer playerCallback);

    void setAppPlayType(int playType);

    void setDeviceAndCamera(DeviceInfoEx device, CameraInfoEx camera);

    void setHandler(Handler handler);

    boolean isPreRealPlay();

    void setPreRealPlay();

    void startPlay() throws BaseException;

    void stopPlay();

    void startRecording(String file, String capturePath, Resources resources, int quality) throws BaseException;

    void stopRecording();

    /**
     * The boolean tells whether the switch took effect, and isHardDecode reads the resulting mode.
     */
    boolean switchHardDecode(boolean isHard);

    boolean isHardDecode();

    boolean captureToFile(String file, String streamFile, Resources res, int displayWidth) throws BaseException;

    Bitmap captureBitmap() throws BaseException;

    void setSoundOn(boolean isOn);

    String getVideoSizeText();

    boolean openSound();

    boolean stopSound();

    void setPlaySurface(SurfaceTexture surface);

    void setStopped();

    int getPlayType();

    RealPlayReportInfo getReportInfo();

    int getRealPlayMode();

    String getPlayTypeDesc();

    /**
     * The name depends on both the play mode and the play type, not on the type alone.
     */
    String getPlayTypeName(int playMode, int playType);

    long getStreamFlow();

    void updateReportTime();

    void fillReportInfo(int reportType, int reportSource);

    /**
     * Maps the stream client type to the player's play types: 0→5, 1→6, 2→1, 3→4, 6→7, anything
     * else→0 (unknown).
     */
    static int convertPlayType(int serverType) {
        switch (serverType) {
            case 0:
                return 5;
            case 1:
                return 6;
            case 2:
                return 1;
            case 3:
                return 4;
            case 6:
                return 7;
            // Client types 4 and 5, and any negative or larger value, land here. For example,
            // serverType 4 yields 0, the same as an unknown type.
            default:
                return 0;
        }
    }
}
