package com.videogo.realplay;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;

import com.videogo.camera.CameraInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.util.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActiveStream;
import unnamed.LocalInfoManager;
import unnamed.RestApiManager;
import unnamed.VoiceTalkProxy;

/**
 * The app's one helper for live players, got through getInstance.
 */
public class RealPlayerHelper {

    private static RealPlayerHelper instance;

    /** The stages a live player goes through. */
    public enum PlayStage {
        STOP_STAGE
    }

    private final Application application;

    /** The streams started through this helper and not stopped yet. */
    private final List<ActiveStream> streams = new ArrayList<ActiveStream>();

    private RealPlayerHelper(Application application) {
        this.application = application;
    }

    public static synchronized RealPlayerHelper getInstance(Application application) {
        if (instance == null) {
            instance = new RealPlayerHelper(application);
        }
        return instance;
    }

    public void startPlay(ActiveStream stream, String deviceSerial) {
        startPlay(stream, deviceSerial, false);
    }

    /** Starts the stream off the calling thread; a pre-play only prepares the device's player. */
    public void startPlay(final ActiveStream stream, String deviceSerial, boolean preRealPlay) {
        if (stream == null) {
            return;
        }
        if (preRealPlay) {
            stream.setPreRealPlay();
        }
        synchronized (streams) {
            if (!streams.contains(stream)) {
                streams.add(stream);
            }
        }
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                // stopPlay may have come before this ran: a stopped stream is not started any more
                synchronized (streams) {
                    if (!streams.contains(stream)) {
                        return;
                    }
                }
                stream.startStream();
            }
        });
    }

    public void stopPlay(ActiveStream stream) {
        if (stream == null) {
            return;
        }
        synchronized (streams) {
            streams.remove(stream);
        }
        stream.stopStream();
    }

    /**
     * Starts a talk off the calling thread: its handler hears 113 once the talk is set up, or 114
     * (error code) when it can't start; later failures come from the talk itself.
     */
    public void addPlayer(final VoiceTalkProxy talk) {
        if (talk == null) {
            return;
        }
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                int what = 113;
                int errorCode = 0;
                try {
                    talk.talker.load();
                } catch (BaseException e) {
                    what = 114;
                    errorCode = e.getErrorCode();
                }
                Handler handler = talk.handler;
                if (handler != null) {
                    handler.obtainMessage(what, errorCode, 0).sendToTarget();
                }
            }
        });
    }

    /** Stops a talk started through addPlayer. */
    public void removePlayer(final VoiceTalkProxy talk) {
        if (talk == null) {
            return;
        }
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                talk.talker.stop();
            }
        });
    }

    /**
     * Sets a camera's video level on the server off the calling thread: the handler hears 105 once it is
     * set (the camera keeps the new level), or 106 (error code).
     */
    public void setCameraVideoLevel(final CameraInfoEx camera, final Handler handler, final int videoLevel) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                int what = 105;
                int errorCode = 0;
                try {
                    RestApiManager.getInstance().setVideoLevel(camera.getCameraId(), camera.getDeviceSerial(),
                            camera.getChannelNo(), videoLevel);
                    camera.setVideoLevel(videoLevel);
                } catch (BaseException e) {
                    what = 106;
                    errorCode = e.getErrorCode();
                }
                if (handler != null) {
                    handler.obtainMessage(what, errorCode, 0).sendToTarget();
                }
            }
        });
    }

    /** Sets the video level of the camera a stream plays (see setCameraVideoLevel). */
    public void setPlayerVideoLevel(ActiveStream stream, Handler handler, int videoLevel) {
        setCameraVideoLevel(stream.cameraInfo, handler, videoLevel);
    }

    /**
     * A quality change that is not saved on the server: a stream takes its camera's quality when it is
     * started again, so nothing is kept here to change.
     */
    public void refreshCameraQuality(CameraInfoEx camera) {
    }

    /** The same for the camera a stream plays. */
    public void refreshPlayerQuality(ActiveStream stream) {
        refreshCameraQuality(stream.cameraInfo);
    }

    /**
     * Records a stream into the app's storage off the calling thread (the watermark marks its
     * thumbnail as a video): its handler hears 107 with the recording's path, or 108 (error code).
     */
    public void startLocalRecord(final ActiveStream stream, final Resources resources, final int watermarkRes) {
        if (stream == null) {
            return;
        }
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = stream.startRecord(LocalInfoManager.getInstance().getStoragePath(), resources, watermarkRes);
                    send(stream, 107, 0, path);
                } catch (BaseException e) {
                    send(stream, 108, e.getErrorCode(), null);
                }
            }
        });
    }

    public void stopLocalRecord(final ActiveStream stream) {
        if (stream == null) {
            return;
        }
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                stream.stopRecord();
            }
        });
    }

    /**
     * Captures a stream's picture into the app's storage off the calling thread: its handler hears
     * 109 with the picture's path, or 110 (error code).
     */
    public void capturePicture(final ActiveStream stream) {
        if (stream == null) {
            return;
        }
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = stream.capturePicture(LocalInfoManager.getInstance().getStoragePath());
                    send(stream, 109, 0, path);
                } catch (BaseException e) {
                    send(stream, 110, e.getErrorCode(), null);
                }
            }
        });
    }

    private static void send(ActiveStream stream, int what, int arg1, Object obj) {
        Handler handler = stream.handler;
        if (handler != null) {
            handler.obtainMessage(what, arg1, 0, obj).sendToTarget();
        }
    }

    /** Stops every stream started through this helper. */
    public void stopAll() {
        List<ActiveStream> all;
        synchronized (streams) {
            all = new ArrayList<ActiveStream>(streams);
            streams.clear();
        }
        for (ActiveStream stream : all) {
            stream.stopStream();
        }
    }
}
