/*
 * Plays recorded video through one of two back ends, chosen by the useSdk flag: Android's
 * MediaPlayer or a PlayController. Each public control method branches on that flag and then
 * records the outcome in playState and playing. Those fields in turn gate the MediaPlayer helpers
 * and startAudio. MediaPlayer callbacks are mapped to PlaybackMessage values and passed to the
 * listener given at construction. Audio on the MediaPlayer path is toggled by muting and restoring
 * the device's music stream volume.
 */
package com.hikvision.hikconnect.preview;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceView;

import com.videogo.exception.InnerException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AndroidpnLog;
import unnamed.PlayController;

/**
 * Implements every MediaPlayer callback so one instance can serve as all of the media player's
 * listeners; most of them only log.
 */
public final class PlaybackControl implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {
    private final static String TAG = "PlaybackControl";
    /**
     * Used only when useSdk is true; stopPlayback2 nulls it, after which the SDK-path methods do
     * nothing.
     */
    PlayController player;
    SurfaceView surfaceView;
    private Context context = null;
    boolean playing = false;
    private boolean audioStarted = false;
    // -1 stopped, 3 paused, 4 playing
    int playState = -1;
    PlaybackListener listener = null;
    /**
     * Selects the back end for every control method; false means the MediaPlayer created in the
     * constructor.
     */
    boolean useSdk = false;
    MediaPlayer mediaPlayer = null;
    private AudioManager audioManager = null;
    /**
     * Music-stream volume to restore when audio is turned back on; it starts as the volume at
     * construction.
     */
    private int savedVolume = 0;

    public PlaybackControl(Context context, PlaybackListener listener) {
        this.context = context;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mediaPlayer = new MediaPlayer();
        this.listener = listener;
    }

    /**
     * Returns the last path segment without its extension. For "/sdcard/rec_001.mp4" the slash is
     * at 7 and the dot at 15, so it takes "rec_001.mp4" and keeps 15 - 7 - 1 = 7 characters,
     * "rec_001".
     */
    public static String getFileName(String strPath) {
        if (strPath == null) {
            return "";
        }
        int filePosBegin = 0;
        int filePosEnd = 0;
        filePosBegin = strPath.lastIndexOf("/");
        // With no slash, begin stays -1, so begin + 1 is the first character; "rec.mp4" gives
        // "rec".
        filePosBegin = (filePosBegin == -1) ? -1 : filePosBegin;
        filePosEnd = strPath.lastIndexOf(".");
        return strPath.substring(filePosBegin + 1, strPath.length())
                .substring(0, filePosEnd - filePosBegin - 1)
                .trim();
    }

    /**
     * Returns the nine characters after the last underscore if they are all digits, and otherwise
     * returns "". For example, "cam_123456789.mp4" has its underscore at 3, so it takes indices 4
     * to 12, "123456789".
     */
    public static String getSuffixNumber(String strPath) {
        int filePosBegin = 0;
        int filePosEnd = 0;
        String strNumPart = "";

        if (strPath == null) {
            return strNumPart;
        }

        filePosBegin = strPath.lastIndexOf("_");
        if (filePosBegin == -1) {
            return strNumPart;
        }

        filePosEnd = filePosBegin + 10;

        // If fewer than nine characters follow the underscore, for example "a_12", the end index
        // passes the length and "" is returned.
        if (filePosEnd > strPath.length()) {
            return strNumPart;
        } else {
            strNumPart = strPath.substring(filePosBegin + 1, filePosEnd);
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher m = pattern.matcher(strNumPart);

            if (m.matches()) {
                return strNumPart;
            } else {
                strNumPart = "";
                return strNumPart;
            }
        }
    }

    /**
     * On the SDK path, state is reset only when a player exists; on the MediaPlayer path it always
     * becomes stopped.
     */
    public final void stopPlayback2() {
        AndroidpnLog.logDebug(TAG, "stopPlayback()");

        if (!useSdk) {
            resetMediaPlay();
            playState = -1;
            playing = false;
        } else {
            if (player != null) {
                player.stop2();
                player = null;
                playState = -1;
                playing = false;
            }
        }
    }

    /**
     * On the MediaPlayer path, playState becomes 4 even when resumeMediaPlay returned early
     * because the state was not paused.
     */
    public final void resume2()
            throws InnerException {
        AndroidpnLog.logDebug(TAG, "resume()");

        if (!useSdk) {
            resumeMediaPlay();
            playState = 4;
            playing = true;
        } else {
            if (player != null) {
                player.resume();
                playState = 4;
                playing = true;
            }
        }
    }

    /**
     * Mirrors resume2: the MediaPlayer path sets the paused state whether or not pauseMediaPlay
     * actually paused.
     */
    public final void pause()
            throws InnerException {
        if (!useSdk) {
            pauseMediaPlay();
            playState = 3;
            playing = false;
        } else {
            if (player != null) {
                player.pause2();
                playState = 3;
                playing = false;
            }
        }
    }

    /**
     * Does nothing if audio is already on, and throws InnerException unless playback is running,
     * since playing is true only after a resume.
     */
    public final void startAudio()
            throws InnerException {

        if (audioStarted) {
            return;
        }

        if (!playing) {
            AndroidpnLog.logError(TAG, "play status error");
            throw new InnerException("play status error");
        }

        if (!useSdk) {
            setAudioOn(true);
            audioStarted = true;
        } else {
            if (player != null) {
                player.enableAudio();
                audioStarted = true;
            }
        }
    }

    /**
     * Does nothing unless audio was started, so repeated calls are harmless.
     */
    public final void stopAudio2() {
        if (!audioStarted) {
            return;
        }
        AndroidpnLog.logDebug(TAG, "stopAudio()");

        if (!useSdk) {
            setAudioOn(false);
            audioStarted = false;
        } else {
            if (player != null) {
                player.disableAudio();
                audioStarted = false;
            }
        }
    }

    /**
     * Position in whole seconds from either back end, or -1 when no player or media position is
     * available.
     */
    public final int getPosition() {
        if (!useSdk) {
            return getMediaPosition();
        } else {
            if (player == null) {
                return -1;
            }
            return player.getPlayedTime2();
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        AndroidpnLog.logInfo(TAG, "onPrepared called");

        AndroidpnLog.logDebug(TAG, "startMediaPlay");

        try {
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        AndroidpnLog.logInfo(TAG, "onInfo called:" + what);
        return false;
    }

    /**
     * Each of the three listed error codes is reported as START_PLAY_FAILED. Returning false
     * follows MediaPlayer's rule that the completion callback then runs, which would also send
     * PLAY_FINISHED where this object is the completion listener.
     */
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        AndroidpnLog.logInfo(TAG, "onError called:" + what);

        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                AndroidpnLog.logInfo(TAG, "MEDIA_ERROR_SERVER_DIED");
                if (listener != null) {
                    listener.onMessage(PlaybackMessage.START_PLAY_FAILED, null);
                }
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                AndroidpnLog.logInfo(TAG, "MEDIA_ERROR_UNKNOWN");
                if (listener != null) {
                    listener.onMessage(PlaybackMessage.START_PLAY_FAILED, null);
                }
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                AndroidpnLog.logInfo(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                if (listener != null) {
                    listener.onMessage(PlaybackMessage.START_PLAY_FAILED, null);
                }
                break;
        }
        return false;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        AndroidpnLog.logDebug(TAG, "onCompletion");
        if (listener != null) {
            listener.onMessage(PlaybackMessage.PLAY_FINISHED, null);
        }
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        AndroidpnLog.logInfo(TAG, "onBufferingUpdate percent:" + percent);
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        AndroidpnLog.logDebug(TAG, "onSeekComplete called");
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        AndroidpnLog.logInfo(TAG, "onVideoSizeChanged called:" + width + "*" + height);

        // A zero dimension is logged and not forwarded, so the listener only receives usable
        // sizes.
        if (width == 0 || height == 0) {
            AndroidpnLog.logError(TAG, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }

        if (listener != null) {
            // The bundle keys "width" and "height" are what the listener reads for
            // VIDEO_SIZE_CHANGED.
            Bundle bundle = new Bundle();
            bundle.putInt("width", width);
            bundle.putInt("height", height);
            listener.onMessage(PlaybackMessage.VIDEO_SIZE_CHANGED, bundle);
        }
    }

    private void resumeMediaPlay()
            throws InnerException {
        if (mediaPlayer == null) {
            return;
        }

        // Restarts only from the paused state 3; from any other state it returns without error.
        if (playState != 3) {
            return;
        }

        try {
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new InnerException("resumeMediaPlay error");
        }
    }

    private void pauseMediaPlay()
            throws InnerException {
        if (mediaPlayer == null) {
            return;
        }

        // Pauses only while in the playing state 4.
        if (playState != 4) {
            return;
        }

        try {
            mediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new InnerException("pauseMediaPlay error");
        }
    }

    /**
     * Takes seconds and passes milliseconds, so 12 becomes 12000; returns false if there is no
     * player or it is in a state that rejects seeking.
     */
    final boolean seekTo(int seconds) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(seconds * 1000);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }
        return false;
    }

    private int getMediaPosition() {
        if (mediaPlayer != null) {
            try {
                // Integer division truncates, so 2999 ms reports 2 seconds.
                return mediaPlayer.getCurrentPosition() / 1000;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    private void resetMediaPlay() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // reset runs even when stop threw, which returns the player to its idle state for
            // reuse.
            mediaPlayer.reset();
        }
    }

    /**
     * Muting saves the current music volume and sets it to 0; unmuting restores the saved value.
     * This changes the device-wide music stream, not just this player.
     */
    private void setAudioOn(boolean on) {
        if (audioManager != null) {
            if (!on) {
                savedVolume = audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        savedVolume, 0);
            }
        }
    }

    /**
     * Message kinds sent to PlaybackListener; the code here sends only START_PLAY_FAILED,
     * VIDEO_SIZE_CHANGED and PLAY_FINISHED.
     */
    public enum PlaybackMessage {
        START_PLAY_FAILED,
        PAUSE_PLAY_FAILED,
        AUDIO_START_FAILED,
        AUDIO_STOP_FAILED,
        WINDOW_NOT_ON_PLAY,
        FILE_TOTAL_TIME,
        VIDEO_SIZE_CHANGED,
        PLAY_FINISHED
    }

    /**
     * Receives every playback event; the bundle is null except for VIDEO_SIZE_CHANGED.
     */
    public interface PlaybackListener {
        public void onMessage(PlaybackMessage message, Bundle bundle);
    }
}
