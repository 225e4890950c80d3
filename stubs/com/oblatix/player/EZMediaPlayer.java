// Stand-in for EZMediaPlayer of the stream player SDK (not served, native): a preview or playback of one camera.
// start opens the stream it was given (reported as prepared, with its picture size: the stream server's for a live
// view through it, else 1280x720), stop and release end it. A
// live view with a stream server (szVtmIP, iVtmPort) first asks it over plain http with the stream client's newest
// play token: none held, or one the server didn't give, is the token error; a refusal is an error with the server's
// code. It keeps the display, the sound, the recording (written to the file it is given), the playback range, rate
// and pause state (a resumed playback reports its picture again), and counts the time it played. A cloud playback (the
// cloud server given) fetches the stream data of the camera's file in the range from that server (plain http,
// /api/cloud/files/stream) and plays it a block of 1 KB each 200 ms; a playback of the device's own recording (stream
// source 2) plays a block of 1 KB that the device sends each 200 ms. The blocks played while recording are written to
// the recording's file. No frames are decoded here, so captures are blank pictures of the size.
package com.oblatix.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.oblatix.stream.EZStatistics;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;

import org.MediaPlayer.PlayM4.Player;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Scanner;

public class EZMediaPlayer {

    public enum MediaError {
        MEDIA_ERROR_UNKNOWN,
        MEDIA_ERROR_SERVER_DIED,
        MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK,
        MEDIA_ERROR_NO_SURFACE,
        MEDIA_ERROR_SECRET_KEY,
        MEDIA_ERROR_INVALID_TOKEN,
        MEDIA_ERROR_TIMEOUT,
        MEDIA_ERROR_OUTOF_MEMORY
    }

    public enum MediaInfo {
        MEDIA_INFO_PLAY_PREPARED,
        MEDIA_INFO_VIDEO_SIZE_CHANGED,
        MEDIA_INFO_NEED_TOKENS,
        MEDIA_INFO_SWITCH_TO_P2P,
        MEDIA_INFO_SWITCH_TO_DIRECT_INNER,
        MEDIA_INFO_SWITCH_TO_DIRECT_OUTER,
        MEDIA_INFO_SWITCH_TO_DIRECT_REVERSE,
        MEDIA_INFO_SWITCH_TO_PRIVATE_STREAM
    }

    public static class EZOSDTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
        public int sec;
    }

    public interface OnErrorListener {
        boolean onError(EZMediaPlayer player, MediaError error, int detailCode);
    }

    public interface OnInfoListener {
        boolean onInfo(EZMediaPlayer player, MediaInfo info);
    }

    public interface OnCompletionListener {
        void onCompletion(EZMediaPlayer player);
    }

    public interface OnDelayListener {
        void onDelay(EZMediaPlayer player, float delayFactor);
    }

    public interface OnStreamDataListener {
        void onDataCallBack(int dataType, byte[] data, int length);
    }

    private static final int DEFAULT_WIDTH = 1280;
    private static final int DEFAULT_HEIGHT = 720;

    private int width = DEFAULT_WIDTH;
    private int height = DEFAULT_HEIGHT;
    private final EZStreamClientManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnCompletionListener completionListener;
    private InitParam param;
    private String secretKey;
    private Object display;
    private volatile boolean playing;
    private volatile boolean paused;
    private boolean sound;
    private boolean hard;
    private File recordFile;
    private int rate = 1;
    private Calendar rangeStart;
    private Calendar rangeStop;
    private long startTime;
    private long stopTime;

    public EZMediaPlayer(EZStreamClientManager manager) {
        this.manager = manager;
    }

    public EZMediaPlayer(Context context) {
        this.manager = null;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setDataSource(InitParam param, boolean encrypted) {
        this.param = param;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public void setDisplayEx(SurfaceTexture texture) {
        display = texture;
    }

    public boolean setDisplayRegion(Player.MPRect rect) {
        return playing;
    }

    public void setHard(boolean hard) {
        this.hard = hard;
    }

    public boolean isHard() {
        return hard;
    }

    public boolean switchToHard(boolean hard) {
        this.hard = hard;
        return true;
    }

    public boolean setPlaybackConvert(int resolution, int frameRate, int bitrate) {
        return param != null;
    }

    public void setPlaybackRange(String startTime, String stopTime, String fileId) {
        rangeStart = parse(startTime);
        rangeStop = parse(stopTime);
    }

    /**
     * Starts the stream it was given; without a data source or display the error listener hears of it.
     */
    public int start() {
        if (param == null) {
            post(MediaError.MEDIA_ERROR_UNKNOWN);
            return -1;
        }
        if (display == null) {
            post(MediaError.MEDIA_ERROR_NO_SURFACE);
            return -1;
        }
        // a live view of the stream client goes through the stream server (VTM) given, asked with a play token
        final boolean viaServer = manager != null && rangeStart == null && param.szVtmIP != null && !param.szVtmIP.isEmpty();
        final String token = viaServer ? manager.token() : null;
        if (viaServer && token == null) {
            post(MediaError.MEDIA_ERROR_INVALID_TOKEN, -1);
            return -1;
        }
        playing = true;
        paused = false;
        startTime = System.currentTimeMillis();
        stopTime = 0;
        if (manager != null) manager.streamStarted(param.szDevSerial, param.iChannelNumber);
        final Runnable prepared = new Runnable() {
            @Override
            public void run() {
                if (playing && infoListener != null) {
                    infoListener.onInfo(EZMediaPlayer.this, MediaInfo.MEDIA_INFO_PLAY_PREPARED);
                    infoListener.onInfo(EZMediaPlayer.this, MediaInfo.MEDIA_INFO_VIDEO_SIZE_CHANGED);
                }
            }
        };
        if (!viaServer) {
            handler.post(prepared);
            if (rangeStart != null && rangeStop != null && param.iStreamSource == 2) playDeviceRecording(param);
            else if (rangeStart != null && rangeStop != null && param.szCloudServerIP != null) playCloudFile(param, rangeStart, rangeStop);
            return 0;
        }
        final InitParam asked = param;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = preview(asked, token);
                if (code == 0) {
                    handler.post(prepared);
                    return;
                }
                stop();
                post(code == -1 ? MediaError.MEDIA_ERROR_INVALID_TOKEN : MediaError.MEDIA_ERROR_UNKNOWN, code);
            }
        }).start();
        return 0;
    }

    /** Fetches the stream data of the camera's cloud file in the range and plays it block by block until it ends or
     * the player stops. */
    private void playCloudFile(final InitParam asked, Calendar from, Calendar to) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US);
        final String start = format.format(from.getTime());
        final String stop = format.format(to.getTime());
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data;
                try {
                    URL url = new URL("http://" + asked.szCloudServerIP + ":" + asked.iCloudServerPort
                            + "/api/cloud/files/stream?deviceSerial=" + URLEncoder.encode(asked.szDevSerial, "UTF-8")
                            + "&channelNo=" + asked.iChannelNumber + "&startTime=" + start + "&stopTime=" + stop);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    try (java.io.InputStream in = connection.getInputStream()) {
                        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                        data = out.toByteArray();
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    return;
                }
                for (int at = 0; at < data.length && playing && param == asked; at += 1024) {
                    if (!paused) {
                        deliver(data, at, Math.min(1024, data.length - at));
                    } else {
                        at -= 1024;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }).start();
    }

    /** Plays the device's own recording (stream source 2): it sends a block of 1 KB each 200 ms until the player stops. */
    private void playDeviceRecording(final InitParam asked) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (playing && param == asked) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (!paused && playing && param == asked) deliver(new byte[1024], 0, 1024);
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** A played block: written to the recording's file while recording. */
    private synchronized void deliver(byte[] data, int offset, int length) {
        if (recordFile == null) return;
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(recordFile, true)) {
            out.write(data, offset, length);
        } catch (IOException e) {
            // the recording's file gone: the block is not kept
        }
    }

    /** The stream server's answer to a live view: 0 (with the picture's size), its error code, or -1 for a token it
     * didn't give. */
    private int preview(InitParam param, String token) {
        try {
            URL url = new URL("http://" + param.szVtmIP + ":" + param.iVtmPort + "/stream/preview?token="
                    + URLEncoder.encode(token, "UTF-8") + "&serial=" + URLEncoder.encode(param.szDevSerial, "UTF-8")
                    + "&channel=" + param.iChannelNumber);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (Scanner body = new Scanner(connection.getInputStream(), "UTF-8")) {
                int code = body.nextInt();
                if (code == 0) {
                    width = body.nextInt();
                    height = body.nextInt();
                }
                return code;
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            // the server not reached: the stream client's network error (the app's 260005)
            return 5;
        }
    }

    public int stop() {
        if (playing) {
            playing = false;
            stopTime = System.currentTimeMillis();
            stopRecordingEx();
            if (manager != null && param != null) manager.streamStopped(param.szDevSerial, param.iChannelNumber);
        }
        return 0;
    }

    public void release() {
        stop();
        display = null;
        errorListener = null;
        infoListener = null;
        completionListener = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int pausePlayback() {
        paused = playing;
        return playing ? 0 : -1;
    }

    /** A resumed playback's frames decode again: it reports its picture (size) as at its start. */
    public int resumePlayback() {
        paused = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing && !paused && infoListener != null) {
                    infoListener.onInfo(EZMediaPlayer.this, MediaInfo.MEDIA_INFO_VIDEO_SIZE_CHANGED);
                }
            }
        });
        return playing ? 0 : -1;
    }

    public int pauseCloudPlayback() {
        return pausePlayback();
    }

    public int resumeCloudPlayback() {
        return resumePlayback();
    }

    public boolean setPlaybackRate(int rate) {
        if (!playing) return false;
        this.rate = rate;
        return true;
    }

    public boolean playSound() {
        sound = true;
        return true;
    }

    public boolean stopSound() {
        sound = false;
        return true;
    }

    public synchronized boolean startRecordingEx(String path) {
        if (!playing || path == null) return false;
        File file = new File(path);
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            if (!file.exists() && !file.createNewFile()) return false;
        } catch (IOException e) {
            return false;
        }
        recordFile = file;
        return true;
    }

    public synchronized boolean stopRecordingEx() {
        boolean wasRecording = recordFile != null;
        recordFile = null;
        return wasRecording;
    }

    public boolean isRecording() {
        return recordFile != null;
    }

    public Bitmap capture() {
        if (!playing) return null;
        return Bitmap.createBitmap(getVideoWidth(), getVideoHeight(), Bitmap.Config.ARGB_8888);
    }

    public int getVideoWidth() {
        return playing ? width : 0;
    }

    public int getVideoHeight() {
        return playing ? height : 0;
    }

    /**
     * The picture time: the start of the playback range plus the time played, or now for a preview.
     */
    public EZOSDTime getOSDTime() {
        if (!playing) return null;
        Calendar now = Calendar.getInstance();
        if (rangeStart != null) {
            now.setTimeInMillis(rangeStart.getTimeInMillis() + (System.currentTimeMillis() - startTime) * rate);
        }
        EZOSDTime time = new EZOSDTime();
        time.year = now.get(Calendar.YEAR);
        time.month = now.get(Calendar.MONTH) + 1;
        time.day = now.get(Calendar.DAY_OF_MONTH);
        time.hour = now.get(Calendar.HOUR_OF_DAY);
        time.min = now.get(Calendar.MINUTE);
        time.sec = now.get(Calendar.SECOND);
        return time;
    }

    /**
     * The client type the stream came through: 0 while nothing plays (no server or device path is taken here).
     */
    public int getClientType() {
        return 0;
    }

    public long getStreamFlow() {
        return 0L;
    }

    public EZStatistics getRootStatistics() {
        if (param == null) return null;
        return new EZStatistics(param.szDevSerial, param.iChannelNumber, startTime, stopTime, getStreamFlow());
    }

    private void post(MediaError error) {
        post(error, -1);
    }

    private void post(final MediaError error, final int detailCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) errorListener.onError(EZMediaPlayer.this, error, detailCode);
            }
        });
    }

    private static Calendar parse(String time) {
        if (time == null) return null;
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(time.contains("T") ? "yyyyMMdd'T'HHmmss" : "yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(time.replace("Z", "")));
            return calendar;
        } catch (java.text.ParseException e) {
            return null;
        }
    }
}
