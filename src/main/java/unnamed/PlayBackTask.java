package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.SurfaceView;

import com.elvoro.iVMS.base.LocalFileUtil;
import com.elvoro.iVMS.business.component.play.record.RecordComponent;
import com.elvoro.iVMS.business.component.play.util.SdCardUtils;
import com.elvoro.iVMS.business.play.CustomRect;
import com.videogo.deviceability.ConvertStreamPara;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The player side of a playback on one window: the decoding port that the stream is fed into, the
 * picture on the surface, and what the window does with it (record, capture, sound, zoom, the time
 * shown). A subclass brings the stream: startPlay opens it and hands it to openPlayer/inputData,
 * stopPlay ends it. A failed start leaves its code in AppErrorManager's last error; player errors
 * are kept offset by 8000, as the play components keep them.
 */
public abstract class PlayBackTask implements PlayTask {

    /** Called about once a second while playing, after the shown time has been read. */
    public interface OsdTimeCallback {
        void onOsdTime(PlayBackTask playBackTask);
    }

    /** The state of the play that the control reads. */
    public static final class PlayInfo {
        /** Time of the frame shown, in milliseconds; 0 until the player shows one. */
        public long osdTime;
    }

    /**
     * Gets 107 (recording started, obj = file path) and 109 (picture saved, obj = file path), and
     * the messages of the subclass.
     */
    public Handler handler;
    /** The player's decoding: 0 soft, 1 hard. */
    public int decodeType;
    public int streamType;
    /** 0 plain; any other display type is a fisheye picture, which the window can't zoom or capture. */
    public int displayType;

    public final SurfaceView surfaceView;
    OsdTimeCallback osdTimeCallback;
    PlayTask.Listener listener;

    protected volatile boolean stopRequested = false;
    protected volatile int port = -1;
    protected int playerError = 0;

    private final Object portLock = new Object();
    private final PlayInfo playInfo = new PlayInfo();
    private final RecordComponent recorder = new RecordComponent();
    private final Calendar osdCalendar = Calendar.getInstance();
    private final Player.MPSystemTime systemTime = new Player.MPSystemTime();
    private Timer osdTimer;
    private boolean soundOn = false;

    private final PlayerCallBack.PlayerPlayEndCB endCallback = new PlayerCallBack.PlayerPlayEndCB() {
        @Override
        public void onPlayEnd(int nPort) {
            PlayTask.Listener l = listener;
            if (l != null && !stopRequested) {
                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPause();
                    }
                });
            }
        }
    };

    protected PlayBackTask(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /** Opens the stream and starts it; false with AppErrorManager's last error set. */
    public abstract boolean startPlay();

    /** Ends the stream and the player. */
    public abstract void stopPlay();

    public abstract void pause();

    public abstract void resume();

    /** One step faster; fast 1 decodes the key frames only (4x and more). */
    public abstract void speedUp(int fast);

    /** One step slower; fast 1 keeps decoding the key frames only. */
    public abstract void slowDown(int fast);

    /** Converts the stream to these parameters (null: the original stream); false when it can't. */
    public abstract boolean setStreamConvertPara(ConvertStreamPara para);

    public void requestStop() {
        stopRequested = true;
    }

    public final PlayInfo getPlayParam() {
        return playInfo;
    }

    /** Opens the player with the stream's header and shows it on the surface. */
    protected final boolean openPlayer(byte[] header, int size) {
        synchronized (portLock) {
            if (port != -1) {
                return true;
            }
            Player player = Player.getInstance();
            int newPort = player.getPort();
            if (newPort == -1) {
                playerError = 8000;
                return false;
            }
            if (!player.setStreamOpenMode(newPort, 1) || !player.openStream(newPort, header, size, 2097152)) {
                playerError = player.getLastError(newPort) + 8000;
                player.freePort(newPort);
                return false;
            }
            player.setHardDecode(newPort, decodeType);
            if (!player.play(newPort, surfaceView.getHolder())) {
                playerError = player.getLastError(newPort) + 8000;
                player.closeStream(newPort);
                player.freePort(newPort);
                return false;
            }
            player.setFileEndCB(newPort, endCallback);
            port = newPort;
            if (soundOn) {
                player.playSound(newPort);
            }
            startOsdTimer();
            return true;
        }
    }

    /** Feeds the stream to the player, retrying while its buffer is full. */
    protected final void inputData(byte[] data, int size) {
        for (int i = 0; i < 2000 && !stopRequested; i++) {
            int p = port;
            if (p == -1 || Player.getInstance().inputData(p, data, size)) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Stops the recording, the time and the player. */
    protected final void closePlayer() {
        synchronized (portLock) {
            if (osdTimer != null) {
                osdTimer.cancel();
                osdTimer = null;
            }
            if (recorder.recording) {
                recorder.stopRecord();
            }
            if (port != -1) {
                Player.getInstance().stop(port);
                Player.getInstance().closeStream(port);
                Player.getInstance().freePort(port);
                port = -1;
            }
        }
    }

    /** Width and height of the picture, or null before the first frame. */
    public final PictureSize getResolution() {
        Player.MPInteger width = new Player.MPInteger();
        Player.MPInteger height = new Player.MPInteger();
        if (port == -1 || !Player.getInstance().getPictureSize(port, width, height)) {
            return null;
        }
        return new PictureSize(width.value, height.value);
    }

    /** Records the stream into a file of the record folder; the handler gets 107 with its path. */
    public final boolean startRecord() {
        int p = port;
        if (p == -1 || recorder.recording) {
            AppErrorManager.getInstance().setLastError(5607);
            return false;
        }
        if (!SdCardUtils.isSdCardAvailable()) {
            AppErrorManager.getInstance().setLastError(5503);
            return false;
        }
        if (SdCardUtils.getAvailableSize() <= 134217728L) {
            AppErrorManager.getInstance().setLastError(5501);
            return false;
        }
        String path = LocalFileUtil.getAbsolutePath(LocalFileUtil.buildFileName("Playback", String.valueOf(p)));
        Player.getInstance().setPreRecordFlag(p, true);
        Player.getInstance().setPreRecordCallBack(p, recorder.new PreRecordCallback());
        recorder.preRecordDone = false;
        recorder.recordFile = new File(path);
        if (!recorder.saver.start2(path)) {
            AppErrorManager.getInstance().setLastError(recorder.saver.errorCode);
            return false;
        }
        PeriodicTaskRunner.getInstance().addTask(recorder.timerCallback);
        recorder.recording = true;
        if (handler != null) {
            handler.obtainMessage(107, path).sendToTarget();
        }
        return true;
    }

    public final boolean stopRecord() {
        if (port != -1) {
            Player.getInstance().setPreRecordFlag(port, false);
        }
        if (!recorder.stopRecord()) {
            AppErrorManager.getInstance().setLastError(recorder.errorCode);
            return false;
        }
        return true;
    }

    /** Saves the picture shown into the capture folder; the handler gets 109 with its path. */
    public final boolean capturePicture() {
        byte[] jpeg = getJpeg();
        if (jpeg == null) {
            return false;
        }
        File file = new File(CaptureManager.capturePath, "Playback_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            LocalFileUtil.createDirectory(file.getParent());
            out = new FileOutputStream(file);
            out.write(jpeg);
        } catch (IOException e) {
            AppErrorManager.getInstance().setLastError(5505);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (handler != null) {
            handler.obtainMessage(109, file.getAbsolutePath()).sendToTarget();
        }
        return true;
    }

    /** The picture shown, or null. */
    public final Bitmap getLastFrame() {
        byte[] jpeg = getJpeg();
        return jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    private byte[] getJpeg() {
        PictureSize size = getResolution();
        if (size == null) {
            AppErrorManager.getInstance().setLastError(5607);
            return null;
        }
        int length = Math.max(size.width * size.height * 3 / 2, 65536);
        byte[] buffer = new byte[length];
        Player.MPInteger jpegSize = new Player.MPInteger();
        if (!Player.getInstance().getJPEG(port, buffer, length, jpegSize)) {
            AppErrorManager.getInstance().setLastError(Player.getInstance().getLastError(port) + 8000);
            return null;
        }
        byte[] jpeg = new byte[jpegSize.value];
        System.arraycopy(buffer, 0, jpeg, 0, jpegSize.value);
        return jpeg;
    }

    public final void openSound() {
        soundOn = true;
        if (port != -1) {
            Player.getInstance().playSound(port);
        }
    }

    public final void closeSound() {
        soundOn = false;
        Player.getInstance().stopSound();
    }

    public final boolean isFisheye() {
        return displayType != 0;
    }

    /**
     * With enable, shows only the part of the picture that rect covers of oldRect (the whole
     * surface); without, the whole picture again.
     */
    public final boolean setDisplayRect(boolean enable, CustomRect rect, CustomRect oldRect) {
        int p = port;
        if (p == -1) {
            return false;
        }
        if (!enable || rect == null || oldRect == null) {
            return Player.getInstance().setDisplayRegion(p, 0, null, surfaceView.getHolder(), 1);
        }
        PictureSize size = getResolution();
        float width = oldRect.right - oldRect.left;
        float height = oldRect.bottom - oldRect.top;
        if (size == null || width <= 0 || height <= 0) {
            return false;
        }
        Player.MPRect region = new Player.MPRect();
        region.left = (int) ((rect.left - oldRect.left) / width * size.width);
        region.top = (int) ((rect.top - oldRect.top) / height * size.height);
        region.right = (int) ((rect.right - oldRect.left) / width * size.width);
        region.bottom = (int) ((rect.bottom - oldRect.top) / height * size.height);
        return Player.getInstance().setDisplayRegion(p, 0, region, surfaceView.getHolder(), 1);
    }

    private void startOsdTimer() {
        osdTimer = new Timer();
        osdTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int p = port;
                if (p == -1 || stopRequested || !Player.getInstance().getSystemTime(p, systemTime) || systemTime.year == 0) {
                    return;
                }
                osdCalendar.set(systemTime.year, systemTime.month - 1, systemTime.day, systemTime.hour, systemTime.min, systemTime.sec);
                playInfo.osdTime = osdCalendar.getTimeInMillis();
                if (osdTimeCallback != null) {
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            if (osdTimeCallback != null && !stopRequested) {
                                osdTimeCallback.onOsdTime(PlayBackTask.this);
                            }
                        }
                    });
                }
            }
        }, 1000, 1000);
    }

    /** Tells the control that the stream broke off. */
    protected final void onStreamException() {
        if (listener != null && !stopRequested) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    listener.onStop();
                }
            });
        }
    }

    private void postToUi(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }
}
