/*
 * Declares what a playback player offers. Setters give it the play source, the device and camera
 * with a channel number and an alternate device, the files to play, the message handler and the
 * drawing surface. The other methods start, pause, resume, change speed and stop the play, record,
 * capture, control sound, and read back the OSD time, stream flow and report data. Starting,
 * pausing, resuming, recording, capturing and setting the display region declare BaseException, so
 * callers must handle a failure on each.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.elvoro.iVMS.business.play.CustomRect;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.deviceability.ConvertStreamPara;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;
import java.util.List;

/**
 * A playback player (PlaybackController2): the recording it plays (device, camera and files), its
 * start, pause, speed and stop, recording, capture, sound and the report of the play.
 */
public interface PlayController2 {

    void setPlaySource(int playSource);

    void setDevices(DeviceInfoEx device, CameraInfoEx camera, int channelNo, DeviceInfoEx alternateDevice);

    /**
     * One call takes all three file sources: a single remote playback file, plus lists of remote
     * file records and cloud files.
     */
    void setPlayFiles(RemotePlayBackFile playFile, List<RemoteFileInfo> remoteFiles, List<CloudFile> cloudFiles);

    void setHandler(Handler handler);

    void startPlay() throws BaseException;

    void setConvertPara(ConvertStreamPara param);

    void stopPlay();

    void pausePlay() throws BaseException;

    void resumePlay() throws BaseException;

    /**
     * Unlike the other play controls, this reports failure both through its boolean result and
     * through InnerException, so callers check both.
     */
    boolean setPlaySpeed(float speed) throws InnerException;

    Calendar getOsdTime();

    void startRecording(String filePath, String picturePath, Resources resources, int resId) throws BaseException;

    void stopRecording();

    boolean captureToFile(String picturePath, String thumbnailPath, Resources resources, int resId) throws BaseException;

    Bitmap capture() throws BaseException;

    void setSoundAllowed(boolean allowed);

    boolean openSound();

    boolean stopSound();

    void setSurfaceHolder(SurfaceHolder holder);

    void stopPlayback();

    int getClientType();

    PlayBackReportInfo getReportInfo();

    String getPlayDescription();

    long getStreamFlow();

    /**
     * The enable flag and the two rectangles together choose which part of the picture is shown.
     */
    boolean setDisplayRegion(boolean enable, CustomRect original, CustomRect current) throws BaseException;

    void updateReportTime();

    int getSeekDelay();

    int fetchCloudFileDetail(CloudFile cloudFile, String deviceSerial);

    void setFecPlayer(FECPlayer player);
}
