/*
 * Drives playback of one camera channel through a PlaybackController2 and adds capture, recording
 * and data-usage bookkeeping around it. After construction, setCameraAndDevice must run before
 * capturePicture or startRecord, since both read cameraInfo and deviceInfo for file paths and
 * database records. Captures and recordings first create the target and thumbnail files, then ask
 * the controller to write them. Both files are deleted on failure, and an image record is inserted
 * on success. updateStatistics adds the controller's stream flow to LocalInfoManager's total,
 * month and day counters.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.realplay.FECMediaPlayer;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.remoteplayback.RemotePlayBackHelper;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.GenerateFilePath;
import com.elvoro.iVMS.business.play.CustomRect;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public final class PlayBackManager
{
    /**
     * Most public operations delegate to this controller, which is built in the constructor with
     * the caller's context and play type.
     */
    public PlayController2 playController;
    private FECPlayer fecPlayer;
    public RemoteFileSearch fileSearch;
    public CameraInfoEx cameraInfo;
    public int videoIndex;
    public DeviceInfoEx deviceInfo;
    /**
     * Takes precedence over deviceInfo in getDeviceInfo when non-null.
     */
    private DeviceInfoEx cachedDeviceInfo;
    private AppManager appState;
    public Context appContext;
    public boolean stopped;
    public RemotePlayBackHelper.PlayState playState;
    public Handler handler;
    public RemotePlayBackFile playBackFile;
    private boolean encryptFlag;
    public String startTimeText;
    public String stopTimeText;
    
    /**
     * appContext keeps the application context, while the controller receives the context passed
     * in.
     */
    private PlayBackManager(final Context appContext, final int playType) {
        this.playController = null;
        this.fecPlayer = null;
        this.fileSearch = null;
        this.cameraInfo = null;
        this.videoIndex = -1;
        this.deviceInfo = null;
        this.cachedDeviceInfo = null;
        this.appState = null;
        this.appContext = null;
        this.stopped = false;
        this.playState = RemotePlayBackHelper.PlayState.STOP_STAGE;
        this.handler = null;
        this.playBackFile = null;
        this.encryptFlag = false;
        this.startTimeText = null;
        this.stopTimeText = null;
        this.appContext = appContext.getApplicationContext();
        this.appState = AppManager.getInstance();
        this.fileSearch = new RemoteFileSearch();
        this.encryptFlag = false;
        this.playController = new PlaybackController2(appContext, playType);
        if (this.encryptFlag) {
            this.playController.setFecPlayer(this.fecPlayer = new FECMediaPlayer());
        }
    }

    /**
     * Public constructor; the byte argument is never read and only separates this overload from
     * the private one.
     */
    public PlayBackManager(final Context context, final int playType, final byte ignored) {
        this(context, playType);
    }
    
    /**
     * Takes the channel number as videoIndex and hands camera, device and index to the controller;
     * cameraInfo must be non-null.
     */
    public final void setCameraAndDevice(final CameraInfoEx cameraInfo, final DeviceInfoEx deviceInfo) {
        this.cameraInfo = cameraInfo;
        this.deviceInfo = deviceInfo;
        this.videoIndex = this.cameraInfo.getChannelNo();
        this.playController.setDevices(this.deviceInfo, this.cameraInfo, this.videoIndex, this.cachedDeviceInfo);
    }
    public final DeviceInfoEx getDeviceInfo() {
        if (this.cachedDeviceInfo != null) {
            return this.cachedDeviceInfo;
        }
        return this.deviceInfo;
    }
    public final PlayBackReportInfo getReportInfo() {
        return this.playController.getReportInfo();
    }
    
    public final void setHandler(final Handler handler) {
        this.handler = handler;
        this.playController.setHandler(this.handler);
    }
    
    public final void stop() {
        this.stopped = true;
        this.fileSearch.canceled = true;
        this.playController.stopPlayback();
    }
    public final Bitmap grabBitmap() throws BaseException {
        return this.playController.capture();
    }

    /**
     * Saves a snapshot as JPEG with a JPEG thumbnail and returns the picture path. A null root
     * path or camera gives code 400001, an empty root path 400002, and a null generated path
     * 400001.
     */
    public final String capturePicture(final String rootPath) throws BaseException
    {
        if (rootPath == null || this.cameraInfo == null) {
            throw new InnerException("obj == null", 400001);
        }
        if (rootPath.equalsIgnoreCase("")) {
            throw new InnerException("root path error", 400002);
        }
        final Calendar calendar = Calendar.getInstance();
        final String filePath = GenerateFilePath.generateFilePath(rootPath, this.cameraInfo.getCameraId(), this.deviceInfo.getDeviceSerial(), this.encryptFlag, calendar);
        if (filePath == null) {
            throw new InnerException("generate file path == null", 400001);
        }
        final String thumbnailPath = GenerateFilePath.generateThumbnailPath(filePath);
        if (thumbnailPath == null) {
            throw new InnerException("generate thumbnail file path == null", 400001);
        }
        final String picturePath = filePath + ".jpg";
        final String thumbnailFilePath = thumbnailPath + ".jpg";
        // Files already present at these paths are reused without creating them again.
        boolean created = true;
        final File file = new File(picturePath);
        if (!file.exists()) {
            try {
                created = file.createNewFile();
            }
            catch (IOException ex) {
                ex.printStackTrace();
                created = false;
            }
        }
        final File thumbnailFile = new File(thumbnailFilePath);
        if (!thumbnailFile.exists()) {
            try {
                created = thumbnailFile.createNewFile();
            }
            catch (IOException ex) {
                ex.printStackTrace();
                created = false;
            }
        }
        // On creation failure both paths are deleted before throwing, including a file that
        // existed beforehand.
        if (!created) {
            deleteFile(file);
            if (!thumbnailFile.delete()) {
                AndroidpnLog.logError("RemotePlayBackManager", "thumbnailFile delete failed");
            }
            throw new InnerException("IOException creat file fail");
        }
        try {
            this.playController.captureToFile(picturePath, thumbnailFilePath, null, 0);
        }
        catch (BaseException ex) {
            deleteFile(file);
            deleteFile(thumbnailFile);
            throw ex;
        }
        // Inserted with last argument 0; startRecord passes 1.
        AndroidpnLog.logDebug("RemotePlayBackManager", "capturePictrue insertImageDatabase:" + DatabaseUtil.insertImageRecord(this.appContext, this.cameraInfo.getCameraId(), this.deviceInfo.getDeviceSerial(), calendar, picturePath, thumbnailFilePath, 0));
        return picturePath;
    }

    /**
     * A deletion failure is only logged, never thrown.
     */
    private static void deleteFile(final File file) {
        if (!file.delete()) {
            AndroidpnLog.logError("RemotePlayBackManager", "pictureFile delete failed");
        }
    }
    
    /**
     * Returns the OSD time the controller reports.
     */
    public final Calendar getPlayTime() {
        return this.playController.getOsdTime();
    }
    
    public final void setSurfaceHolder(final SurfaceHolder surfaceHolder) {
        this.playController.setSurfaceHolder(surfaceHolder);
    }
    
    public final void pausePlay() {
        if (this.playController != null) {
            this.playController.openSound();
        }
    }
    
    public final void resumePlay() {
        this.playController.stopSound();
    }
    
    /**
     * The controller's stream flow, which updateStatistics counts as data used.
     */
    public final long getPlayPosition() {
        return this.playController.getStreamFlow();
    }
    
    /**
     * today is built from YEAR, MONTH and DAY_OF_MONTH, where MONTH counts from 0, and its first
     * six characters hold year and month. The month counter grows only when those match the stored
     * flowDate, and the day counter only when the whole string matches; otherwise each restarts at
     * this flow. flowDate must hold at least six characters.
     */
    public final void updateStatistics() {
        final LocalInfoManager localInfo = LocalInfoManager.getInstance();
        final long playPosition = this.getPlayPosition();
        final String lastStatisticsDate = localInfo.flowDate;
        final Calendar calendar = Calendar.getInstance();
        final String today = String.format(Locale.getDefault(), "%04d%02d%02d", Integer.valueOf(calendar.get(1)), Integer.valueOf(calendar.get(2)), Integer.valueOf(calendar.get(5)));
        localInfo.setTotalFlow(localInfo.totalFlow + playPosition);
        localInfo.flowBase = playPosition;
        if (lastStatisticsDate.substring(0, 6).equalsIgnoreCase(today.substring(0, 6))) {
            localInfo.setMonthFlow(localInfo.monthFlow + playPosition);
        }
        else {
            localInfo.setMonthFlow(playPosition);
        }
        if (lastStatisticsDate.equalsIgnoreCase(today)) {
            localInfo.setTodayFlow(localInfo.todayFlow + playPosition);
        }
        else {
            localInfo.setTodayFlow(playPosition);
        }
        // Stored last so the next call compares against this day.
        localInfo.setFlowDate(today);
    }
    
    /**
     * Starts recording to an MP4 file with a JPEG thumbnail, using the same path checks and error
     * codes as capturePicture, and returns the thumbnail path rather than the recording path.
     */
    public final String startRecord(final String fileDir, final Resources resources, final int resId) throws BaseException
    {
        AndroidpnLog.logDebug("RemotePlayBackManager", "startRecord");
        if (fileDir == null || this.cameraInfo == null) {
            throw new InnerException("obj == null", 400001);
        }
        if (fileDir.equalsIgnoreCase("")) {
            throw new InnerException("root path error", 400002);
        }
        final Calendar calendar = Calendar.getInstance();
        final String filePath = GenerateFilePath.generateFilePath(fileDir, this.cameraInfo.getCameraId(), this.deviceInfo.getDeviceSerial(), this.encryptFlag, calendar);
        if (filePath == null) {
            throw new InnerException("file path == null", 400001);
        }
        final String thumbnailPath = GenerateFilePath.generateThumbnailPath(filePath);
        if (thumbnailPath == null) {
            throw new InnerException("thumbnail path == null", 400001);
        }
        final String recordPath = filePath + ".mp4";
        final String thumbnailFilePath = thumbnailPath + ".jpeg";
        boolean created = true;
        final File file = new File(recordPath);
        if (!file.exists()) {
            try {
                created = file.createNewFile();
            }
            catch (IOException ex) {
                ex.printStackTrace();
                created = false;
            }
        }
        final File thumbnailFile = new File(thumbnailFilePath);
        if (!thumbnailFile.exists()) {
            try {
                created = thumbnailFile.createNewFile();
            }
            catch (IOException ex) {
                ex.printStackTrace();
                created = false;
            }
        }
        if (!created) {
            deleteFile(file);
            deleteFile(thumbnailFile);
            throw new InnerException("IO Exception");
        }
        AndroidpnLog.logDebug("RemotePlayBackManager", "try");
        try {
            // Files are cleaned up only if starting fails; the database record is added after a
            // successful start.
            this.playController.startRecording(recordPath, thumbnailFilePath, resources, resId);
        }
        catch (BaseException ex) {
            deleteFile(file);
            deleteFile(thumbnailFile);
            throw ex;
        }
        AndroidpnLog.logDebug("RemotePlayBackManager", "startRecord insertImageDatabase:" + DatabaseUtil.insertImageRecord(this.appContext, this.cameraInfo.getCameraId(), this.deviceInfo.getDeviceSerial(), calendar, recordPath, thumbnailFilePath, 1));
        return thumbnailFilePath;
    }
    
    /**
     * Passes the zoom regions to the controller and returns its result.
     */
    public final boolean setDigitalZoom(final boolean enable, final CustomRect srcRect, final CustomRect dstRect) throws BaseException {
        return this.playController.setDisplayRegion(enable, srcRect, dstRect);
    }
}
