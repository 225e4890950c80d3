// Stand-in for Player of the stream player SDK (not served).
// Ports that take a stream or a file. It decodes nothing: each block of stream data counts as a shown frame, and the
// end of a stream or a played file is reported through the callbacks; a picture of the shown frame is black.
package org.MediaPlayer.PlayM4;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * One shared instance hands out up to 32 port slots, lowest free index first, and most calls find
 * their slot through port(); a failure records its code in one lastError shared by all ports. A
 * port opens a stream or a file before play or playEx, and for a file a new thread fires the
 * file-ref, display and end callbacks once, unless the port was freed or stopped by then.
 * inputData counts each non-empty block as a frame and, while playing and unpaused, reports it
 * with timestamp 40 times the count (third block: 120), and null data with length -1 ends the
 * stream once. Callbacks are read under the lock and called outside it.
 */
public class Player {
    private static final int MAX_PORTS = 32;
    private static final int ERR_PORT = 1;
    private static final int ERR_ORDER = 2;
    private static final int ERR_PARA = 3;
    /** The picture size that the stand-in reports for every stream, having no decoder. */
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    private static final Player INSTANCE = new Player();

    private final Port[] ports = new Port[MAX_PORTS];
    private int lastError;
    private boolean sound;

    private static final class Port {
        boolean stream;
        boolean ended;
        File file;
        boolean playing;
        boolean paused;
        boolean encrypted;
        int frames;
        long started;
        PlayerCallBack.PlayerDisplayCB display;
        PlayerCallBack.PlayerPlayEndCB end;
        PlayerCallBack.PlayerFileRefCB fileRef;
        PlayerCallBack.PlayerPreRecordCB preRecord;
        boolean preRecording;
    }

    public static class MPInteger {
        public int value;
    }

    public static class MPFloat {
        public float fValue;
    }

    public static class MPRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public static class MPSystemTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
        public int sec;
        public int ms;
    }

    public static class PTZ_PARAM {
        public float ptzPositionX;
        public float ptzPositionY;
    }

    public static class CYCLE_PARAM {
        public float radiusLeft;
        public float radiusTop;
        public float radiusRight;
        public float radiusBottom;
    }

    public static class FISHEYE_PARAM {
        public float zoom;
        public float wideScanOffset;
        public PTZ_PARAM ptzParam = new PTZ_PARAM();
        public CYCLE_PARAM cycleParam = new CYCLE_PARAM();
    }

    public static class SRTRANS_ELEMENT {
        public float fAxisX;
        public float fAxisY;
        public float fAxisZ;
        public float fValue;
    }

    public static class SRTRANS_PARAM {
        public int nTransCount;
        public SRTRANS_ELEMENT srtransElement;
    }

    public static Player getInstance() {
        return INSTANCE;
    }

    public String getSdkVersion() {
        return "stand-in";
    }

    public synchronized int getPort() {
        for (int i = 0; i < MAX_PORTS; i++) {
            if (ports[i] == null) {
                ports[i] = new Port();
                return i;
            }
        }
        lastError = ERR_PORT;
        return -1;
    }

    public synchronized boolean freePort(int port) {
        if (port(port) == null) return false;
        ports[port] = null;
        return true;
    }

    public synchronized int getLastError(int port) {
        return lastError;
    }

    public synchronized boolean openStream(int port, byte[] header, int headerSize, int bufferSize) {
        Port p = port(port);
        if (p == null) return false;
        if (header == null || headerSize <= 0) return error(ERR_PARA);
        p.stream = true;
        p.ended = false;
        return true;
    }

    public synchronized boolean closeStream(int port) {
        Port p = port(port);
        if (p == null || !p.stream) return error(ERR_ORDER);
        p.stream = false;
        p.playing = false;
        return true;
    }

    public synchronized boolean setStreamOpenMode(int port, int mode) {
        return port(port) != null;
    }

    public synchronized boolean setSecretKey(int port, int type, byte[] key, int keyBits) {
        Port p = port(port);
        if (p == null) return false;
        p.encrypted = type != 0 && key != null;
        return true;
    }

    public synchronized boolean setEncryptTypeCallBack(int port, int type, PlayerCallBack.PlayerEncryptTypeCB callBack) {
        return port(port) != null;
    }

    /**
     * Each block of data is taken as one frame: it is shown (reported) while the port plays. No data with a length
     * of -1 ends the stream: its end is reported on another thread.
     */
    public boolean inputData(final int port, byte[] data, int length) {
        PlayerCallBack.PlayerDisplayCB display;
        PlayerCallBack.PlayerPreRecordCB preRecord;
        int frame;
        synchronized (this) {
            Port p = port(port);
            if (p == null) return false;
            if (!p.stream) return error(ERR_ORDER);
            if (data == null && length == -1 && !p.ended) {
                p.ended = true;
                final PlayerCallBack.PlayerPlayEndCB end = p.end;
                if (end != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            end.onPlayEnd(port);
                        }
                    }, "player-end-" + port).start();
                }
                return true;
            }
            if (data == null || length <= 0) return true;
            frame = ++p.frames;
            display = p.playing && !p.paused ? p.display : null;
            preRecord = p.preRecording ? p.preRecord : null;
        }
        if (preRecord != null) preRecord.onPreRecord(1, data, length);
        if (display != null) display.onDisplay(port, null, 0, WIDTH, HEIGHT, frame * 40, 3, 0);
        return true;
    }

    public synchronized int getSourceBufferRemain(int port) {
        return port(port) == null ? -1 : 0;
    }

    public synchronized boolean openFile(int port, String path) {
        Port p = port(port);
        if (p == null) return false;
        if (path == null || !new File(path).isFile()) return error(ERR_PARA);
        p.file = new File(path);
        return true;
    }

    public synchronized boolean closeFile(int port) {
        Port p = port(port);
        if (p == null || p.file == null) return error(ERR_ORDER);
        p.file = null;
        p.playing = false;
        return true;
    }

    public boolean play(int port, SurfaceHolder holder) {
        return start(port);
    }

    public boolean playEx(int port, SurfaceTexture texture) {
        return start(port);
    }

    /** A file plays out at once: it is shown once and its end is reported on another thread. */
    private boolean start(final int port) {
        final Port p;
        synchronized (this) {
            p = port(port);
            if (p == null) return false;
            if (!p.stream && p.file == null) return error(ERR_ORDER);
            p.playing = true;
            p.paused = false;
            p.started = System.currentTimeMillis();
            if (p.file == null) return true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlayerCallBack.PlayerFileRefCB fileRef;
                PlayerCallBack.PlayerDisplayCB display;
                PlayerCallBack.PlayerPlayEndCB end;
                synchronized (Player.this) {
                    if (ports[port] != p || !p.playing) return;
                    p.frames = 1;
                    fileRef = p.fileRef;
                    display = p.display;
                    end = p.end;
                }
                if (fileRef != null) fileRef.onFileRefDone(port);
                if (display != null) display.onDisplay(port, null, 0, WIDTH, HEIGHT, 0, 3, 0);
                if (end != null) end.onPlayEnd(port);
            }
        }, "player-file-" + port).start();
        return true;
    }

    public synchronized boolean stop(int port) {
        Port p = port(port);
        if (p == null) return false;
        p.playing = false;
        return true;
    }

    public synchronized boolean pause(int port, int pause) {
        Port p = port(port);
        if (p == null || !p.playing) return error(ERR_ORDER);
        p.paused = pause != 0;
        return true;
    }

    public synchronized boolean fast(int port) {
        return playing(port);
    }

    public synchronized boolean slow(int port) {
        return playing(port);
    }

    public synchronized boolean playSound(int port) {
        if (port(port) == null) return false;
        sound = true;
        return true;
    }

    public synchronized boolean stopSound() {
        boolean was = sound;
        sound = false;
        return was;
    }

    public synchronized boolean syncToAudio(int port, int sync) {
        return port(port) != null;
    }

    public synchronized boolean setDisplayCB(int port, PlayerCallBack.PlayerDisplayCB callBack) {
        Port p = port(port);
        if (p == null) return false;
        p.display = callBack;
        return true;
    }

    public synchronized boolean setFileEndCB(int port, PlayerCallBack.PlayerPlayEndCB callBack) {
        Port p = port(port);
        if (p == null) return false;
        p.end = callBack;
        return true;
    }

    public synchronized boolean setFileRefCB(int port, PlayerCallBack.PlayerFileRefCB callBack) {
        Port p = port(port);
        if (p == null) return false;
        p.fileRef = callBack;
        return true;
    }

    public synchronized boolean setPreRecordCallBack(int port, PlayerCallBack.PlayerPreRecordCB callBack) {
        Port p = port(port);
        if (p == null) return false;
        p.preRecord = callBack;
        return true;
    }

    public synchronized boolean setPreRecordFlag(int port, boolean flag) {
        Port p = port(port);
        if (p == null) return false;
        p.preRecording = flag;
        return true;
    }

    public synchronized boolean setVideoWindow(int port, int region, SurfaceHolder holder) {
        return port(port) != null;
    }

    public synchronized boolean setVideoWindowEx(int port, int region, SurfaceTexture texture) {
        return port(port) != null;
    }

    public synchronized boolean setDisplayRegion(int port, int region, MPRect rect, SurfaceHolder holder, int enable) {
        return port(port) != null;
    }

    public synchronized boolean setDisplayRegionEx(int port, int region, MPRect rect, SurfaceTexture texture, int enable) {
        return port(port) != null;
    }

    public synchronized boolean setDisplayBuf(int port, int frames) {
        return port(port) != null;
    }

    public synchronized boolean setHardDecode(int port, int hard) {
        return port(port) != null;
    }

    /** 0: software decoding, the only kind the stand-in has. */
    public synchronized int getDecoderType(int port) {
        return 0;
    }

    public synchronized boolean setDecodeFrameType(int port, int type) {
        return port(port) != null;
    }

    public synchronized boolean renderPrivateData(int port, int type, int enable) {
        return port(port) != null;
    }

    public synchronized boolean getPictureSize(int port, MPInteger width, MPInteger height) {
        Port p = port(port);
        if (p == null || p.frames == 0) return error(ERR_ORDER);
        width.value = WIDTH;
        height.value = HEIGHT;
        return true;
    }

    /** The shown frame as a JPEG: black, there being no decoder. */
    public synchronized boolean getJPEG(int port, byte[] buffer, int size, MPInteger jpegSize) {
        Port p = port(port);
        if (p == null || p.frames == 0) return error(ERR_ORDER);
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(WIDTH, HEIGHT, android.graphics.Bitmap.Config.RGB_565);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        frame.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, jpeg);
        frame.recycle();
        if (jpeg.size() > Math.min(size, buffer.length)) return error(ERR_PARA);
        System.arraycopy(jpeg.toByteArray(), 0, buffer, 0, jpeg.size());
        jpegSize.value = jpeg.size();
        return true;
    }

    public synchronized boolean getSystemTime(int port, MPSystemTime time) {
        Port p = port(port);
        if (p == null || p.frames == 0) return error(ERR_ORDER);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(p.started);
        time.year = c.get(java.util.Calendar.YEAR);
        time.month = c.get(java.util.Calendar.MONTH) + 1;
        time.day = c.get(java.util.Calendar.DAY_OF_MONTH);
        time.hour = c.get(java.util.Calendar.HOUR_OF_DAY);
        time.min = c.get(java.util.Calendar.MINUTE);
        time.sec = c.get(java.util.Calendar.SECOND);
        time.ms = c.get(java.util.Calendar.MILLISECOND);
        return true;
    }

    public synchronized int getCurrentFrameRate(int port) {
        return port(port) == null ? -1 : 25;
    }

    public synchronized int getCurrentFrameNum(int port) {
        Port p = port(port);
        return p == null ? -1 : p.frames;
    }

    public synchronized boolean setCurrentFrameNum(int port, int frame) {
        Port p = port(port);
        if (p == null || p.file == null) return error(ERR_ORDER);
        p.frames = frame;
        return true;
    }

    public synchronized int getFileTotalFrames(int port) {
        Port p = port(port);
        return p == null || p.file == null ? -1 : 1;
    }

    /** Seconds; a file plays out at once, so it lasts none. */
    public synchronized int getFileTime(int port) {
        Port p = port(port);
        return p == null || p.file == null ? -1 : 0;
    }

    public synchronized int getPlayedTime(int port) {
        Port p = port(port);
        return p == null ? -1 : 0;
    }

    private synchronized boolean playing(int port) {
        Port p = port(port);
        return p != null && (p.playing || error(ERR_ORDER));
    }

    private Port port(int port) {
        if (port < 0 || port >= MAX_PORTS || ports[port] == null) {
            lastError = ERR_PORT;
            return null;
        }
        return ports[port];
    }

    private boolean error(int error) {
        lastError = error;
        return false;
    }
}
