package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.text.TextUtils;

import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.videogo.realplay.FECMediaPlayer;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.util.BitmapUtils;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.FileUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LogUtil;

import java.util.Calendar;

/**
 * The live stream of one camera: what a play window plays (PlayerController) and what PreRealPlayManager
 * pre-plays for a device. RealPlayerHelper starts and stops it; the stream itself is the stream client's
 * EZMediaPlayer, set up the way RealPlayer sets it up (the device's init parameters, secret key, surface).
 * The handler hears 125 when the start begins, 102 (width, height) when the picture comes and 103 (error)
 * on a failure.
 */
public class ActiveStream {

    private static final String TAG = "ActiveStream";

    private final Context context;
    private final int playMode;
    private final boolean online;
    private boolean preRealPlay;
    private EZMediaPlayer player;
    private SurfaceTexture surfaceTexture;
    private String recordPath;
    private String recordThumbnail;
    private final StreamStatistics streamStatistics = new StreamStatistics();

    public DeviceInfoEx deviceInfo;
    public CameraInfoEx cameraInfo;
    /** The client's network when the stream was last started. */
    public final ClientNetwork clientNetwork = new ClientNetwork();
    public Handler handler;
    /** The fisheye correction of the picture (FisheyePresenter drives it); start() attaches the player, as RealPlayer does. */
    public final FECPlayer fecPlayer = new FECMediaPlayer();
    public boolean isLandscape;
    private int windowCount = 1;
    private int playWindowCount = 1;

    public ActiveStream(Context context) {
        this(context, 0, true);
    }

    public ActiveStream(Context context, int playMode, boolean online) {
        this.context = context;
        this.playMode = playMode;
        this.online = online;
    }

    public void setPlayInfo(CameraInfoEx camera, DeviceInfoEx device) {
        cameraInfo = camera;
        deviceInfo = device;
    }

    public void setCameraInfo(CameraInfoEx camera, DeviceInfoEx device) {
        setPlayInfo(camera, device);
    }

    /** A pre-play only sets the player up and hands it to PreRealPlayManager; it is not started here. */
    public void setPreRealPlay() {
        preRealPlay = true;
    }

    public boolean isPreRealPlay() {
        return preRealPlay;
    }

    public int getPlayMode() {
        return playMode;
    }

    public boolean isOnline() {
        return online;
    }

    public void setWindowCount(int windowCount) {
        this.windowCount = windowCount;
    }

    public void setWindowSize(int windowCount, int playWindowCount) {
        this.windowCount = windowCount;
        this.playWindowCount = playWindowCount;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public synchronized void setSurfaceTexture(SurfaceTexture surface) {
        surfaceTexture = surface;
        if (player != null) {
            player.setDisplayEx(surface);
        }
    }

    public StreamStatistics getStreamStatistics() {
        return streamStatistics;
    }

    /** How the stream client fetches the stream (its client type), 0 before a player exists. */
    public int getStreamMode() {
        EZMediaPlayer p = player;
        return p != null ? p.getClientType() : 0;
    }

    /** deviceSerial/channelNo of the camera played, or null before setPlayInfo. */
    public String getStreamKey() {
        if (cameraInfo == null) {
            return null;
        }
        return cameraInfo.getDeviceSerial() + "/" + cameraInfo.getChannelNo();
    }

    /** The video level of the camera the stream plays. */
    public int getVideoLevel() {
        return cameraInfo != null ? cameraInfo.getVideoLevel() : 0;
    }

    /** A talk started with the stream's device: the stream's sound goes off (isLandscape is its sound flag). */
    public void onVoiceTalkStart() {
        isLandscape = false;
    }

    /** A recording of the stream runs (the host's isRecording: no capture, zoom or fisheye on a local camera then). */
    public boolean isRecording() {
        EZMediaPlayer p = player;
        return p != null && p.isRecording();
    }

    /** The bytes the stream has brought so far (the traffic page's counter), 0 when nothing plays. */
    public long getTotalBytes() {
        EZMediaPlayer p = player;
        return p != null ? p.getStreamFlow() : 0L;
    }

    /** The current picture, or null when nothing plays. */
    public Bitmap getBitmap() {
        EZMediaPlayer p = player;
        return p != null ? p.capture() : null;
    }

    /**
     * Starts recording into root (the picture of its start, with the watermark, as its thumbnail;
     * listed in the album's database): the recording's path.
     */
    public synchronized String startRecord(String root, Resources resources, int watermarkRes) throws BaseException {
        EZMediaPlayer p = player;
        if (p == null || cameraInfo == null || deviceInfo == null) {
            throw new InnerException("player is null", 400001);
        }
        if (p.isRecording()) {
            throw new InnerException("is recording", 400002);
        }
        Calendar calendar = Calendar.getInstance();
        String filePath = GenerateFilePath.generateFilePath(root, cameraInfo.getCameraId(), deviceInfo.getDeviceSerial(), false, calendar);
        String thumbnailPath = filePath == null ? null : GenerateFilePath.generateThumbnailPath(filePath);
        if (thumbnailPath == null) {
            throw new InnerException("file path == null", 400001);
        }
        String path = filePath + ".mp4";
        String thumbnail = thumbnailPath + ".jpeg";
        BitmapUtils.saveBitmapWithWatermark(null, thumbnail, p.capture(), resources, watermarkRes);
        p.startRecordingEx(path + ".tmp");
        recordPath = path;
        recordThumbnail = thumbnail;
        DatabaseUtil.insertImageRecord(context, cameraInfo.getCameraId(), deviceInfo.getDeviceSerial(), calendar, path, thumbnail, 1);
        return path;
    }

    /** Ends a recording: its file is converted from the .tmp, or dropped (with its entry) when empty. */
    public synchronized void stopRecord() {
        EZMediaPlayer p = player;
        if (p == null || !p.isRecording()) {
            return;
        }
        p.stopRecordingEx();
        String tempPath = recordPath + ".tmp";
        if (!FileUtil.isEmptyFile(tempPath)) {
            StreamConverter.convertStream(tempPath, recordPath);
        }
        if (FileUtil.isEmptyFile(recordPath)) {
            DatabaseUtil.deleteImageByPath(context, recordPath);
            FileUtil.deleteFile(recordPath);
            FileUtil.deleteFile(recordThumbnail);
        }
        FileUtil.deleteFile(tempPath);
        recordPath = null;
        recordThumbnail = null;
    }

    /** Saves the current picture into root (with its thumbnail, listed in the album's database): its path. */
    public String capturePicture(String root) throws BaseException {
        Bitmap bitmap = getBitmap();
        if (bitmap == null || cameraInfo == null || deviceInfo == null) {
            throw new InnerException("player is null", 400001);
        }
        Calendar calendar = Calendar.getInstance();
        String filePath = GenerateFilePath.generateFilePath(root, cameraInfo.getCameraId(), deviceInfo.getDeviceSerial(), false, calendar);
        String thumbnailPath = filePath == null ? null : GenerateFilePath.generateThumbnailPath(filePath);
        if (thumbnailPath == null) {
            throw new InnerException("file path == null", 400001);
        }
        String path = filePath + ".jpg";
        String thumbnail = thumbnailPath + ".jpg";
        if (!BitmapUtils.saveBitmapWithWatermark(path, thumbnail, bitmap, null, 0)) {
            FileUtil.deleteFile(path);
            FileUtil.deleteFile(thumbnail);
            throw new InnerException("capture save fail", 400001);
        }
        DatabaseUtil.insertImageRecord(context, cameraInfo.getCameraId(), deviceInfo.getDeviceSerial(), calendar, path, thumbnail, 0);
        return path;
    }

    /** The sound on (the host's sound setting; isLandscape is its flag): the stream plays on. */
    public synchronized void start() {
        if (player != null) player.playSound();
    }

    /** The sound off: the stream plays on. */
    public synchronized void stop() {
        if (player != null) player.stopSound();
    }

    /** Starts the stream (RealPlayerHelper.startPlay), its sound as the flag says. */
    public synchronized void startStream() {
        if (deviceInfo == null || cameraInfo == null || player != null) {
            return;
        }
        streamStatistics.start();
        clientNetwork.networkType = ConnectionDetector.getNetworkType(context);
        sendMessage(125, 0, 0);
        EZStreamClientManager manager = AppManager.getInstance().getEZStreamClientManager();
        if (preRealPlay && !deviceInfo.keepPreconnect && !manager.isPlayingWithPreconnect(deviceInfo.getDeviceSerial())) {
            manager.clearPreconnectInfo(deviceInfo.getDeviceSerial());
        }
        InitParam param = deviceInfo.getInitParam(cameraInfo, 0, 15);
        EZFECMediaPlayer fecMediaPlayer = new EZFECMediaPlayer(manager);
        player = fecMediaPlayer;
        fecPlayer.setPlayer(fecMediaPlayer, 1);
        String secretKey = deviceInfo.getSecretKey();
        player.setDataSource(param, !TextUtils.isEmpty(secretKey));
        if (!TextUtils.isEmpty(secretKey)) {
            player.setSecretKey(secretKey);
        }
        if (preRealPlay) {
            PreRealPlayManager.getInstance((Application) context.getApplicationContext())
                    .setPreMediaPlayer(deviceInfo.getDeviceSerial(), player);
            return;
        }
        player.setOnInfoListener(new EZMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(EZMediaPlayer mp, EZMediaPlayer.MediaInfo info) {
                if (info == EZMediaPlayer.MediaInfo.MEDIA_INFO_VIDEO_SIZE_CHANGED) {
                    sendMessage(102, mp.getVideoWidth(), mp.getVideoHeight());
                }
                return true;
            }
        });
        player.setOnErrorListener(new EZMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(EZMediaPlayer mp, EZMediaPlayer.MediaError what, int extra) {
                LogUtil.debugLog(TAG, getStreamKey() + " onError:" + what + ", " + extra);
                if (what == EZMediaPlayer.MediaError.MEDIA_ERROR_INVALID_TOKEN) {
                    refreshTokens(mp);
                    return true;
                }
                sendMessage(103, extra, 0);
                return true;
            }
        });
        if (surfaceTexture != null) {
            player.setDisplayEx(surfaceTexture);
        }
        player.start();
        if (isLandscape) player.playSound();
    }

    /**
     * The stream client's play tokens fetched and given to it, and the stream started again, as RealPlayer's
     * refreshTokens does; none to be had fails the play (260008).
     */
    private void refreshTokens(final EZMediaPlayer asked) {
        com.videogo.util.ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                java.util.List<String> tokens = P2PConnectManager.getInstance().getPreConnectList();
                if (tokens.isEmpty()) {
                    sendMessage(103, 260008, 0);
                    return;
                }
                AppManager.getInstance().getEZStreamClientManager().setTokens(tokens.toArray(new String[tokens.size()]));
                synchronized (ActiveStream.this) {
                    if (player == asked) {
                        stopStream();
                        startStream();
                    }
                }
            }
        });
    }

    /** Stops and releases the player; a pre-play's player belongs to PreRealPlayManager and is left to it. */
    public synchronized void stopStream() {
        stopRecord();
        EZMediaPlayer p = player;
        player = null;
        if (p == null || preRealPlay) {
            return;
        }
        streamStatistics.finish();
        p.stop();
        p.release();
    }

    private void sendMessage(int what, int arg1, int arg2) {
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(what, arg1, arg2).sendToTarget();
        }
    }

    /** When the stream was started and when the caller reported it finished (ms, 0 = not yet). */
    public static class StreamStatistics {
        public long startTime;
        public long finishTime;

        public void start() {
            startTime = System.currentTimeMillis();
            finishTime = 0;
        }

        public void finish() {
            finishTime = System.currentTimeMillis();
        }

        /** ms from start to finish (or to now while running), 0 before a start. */
        public long getCostTime() {
            if (startTime == 0) {
                return 0;
            }
            return (finishTime != 0 ? finishTime : System.currentTimeMillis()) - startTime;
        }
    }

    /** The client's network type (ConnectionDetector's) recorded at the stream's start. */
    public static class ClientNetwork {
        public int networkType = -1;

        public int getNetworkType() {
            return networkType;
        }
    }
}
