/*
 * Plays a local media file through a PlayM4 player port. start takes a port, registers the
 * file-ref, display and end-of-file callbacks, opens the file named by TextPlayParam.text, binds
 * the view's surface and starts sound, then waits for the first frame before reporting PLAY. Once
 * a port is held, each failure inside start undoes the steps already done, in reverse, and returns
 * the port, so allPortCount matches the ports held. playStatus moves from START during setup to
 * PLAY, PAUSE and STOP, and pause2, resume, seek and the time getters check it together with
 * playPort before calling the player. start and stop2 run under stateLock, the listener setters do
 * nothing, and setDataSource returns false.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.elvoro.iVMS.business.component.play.pc.BasePC;
import com.elvoro.iVMS.business.component.play.util.PCConstant;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * 本地文件回放Controller
 */
public final class LocalFilePlayPC extends BasePC {
    /**
     * Handler for the player's file-ref event. It is built by onStreamReady from the constructor,
     * so it is non-null by the time start passes it to setFileRefCB. Its body is empty, so the
     * file index it receives is ignored.
     */
    private PlayerCallBack.PlayerFileRefCB fileRefCallback = null;

    public LocalFilePlayPC(PlayParam playParam) {
        super(playParam);
        // Runs after super so that fileRefCallback exists before any call to start registers it.
        this.onStreamReady();
    }

    @Override
    public final boolean start() {
        synchronized (this.stateLock) {
            // The view holder must be a TextPlayParam; any other type throws ClassCastException
            // here while stateLock is held.
            TextPlayParam textParam = (TextPlayParam) super.getViewHolder();

            // Fails with 5606 before any player resource is taken, so nothing needs undoing.
            if (!this.isSurfaceValid()) {
                this.errorCode = 5606;
                return false;
            } else if (-1 != this.playPort) {
                this.errorCode = 5607;
            } else {
                // START marks setup in progress. seek and the time getters reject this state, so
                // they answer 5607 until setup reaches PLAY.
                this.playStatus = PlayStatus.START;

                // Registers this controller for surface lifecycle events before playback begins.
                // The TextureView branch is chosen by textParam.window, while the listener is set
                // on viewHolder.view.
                if (textParam.getSurface() instanceof SurfaceHolder) {
                    SurfaceHolder sh = (SurfaceHolder) textParam.getSurface();
                    sh.addCallback(this);
                } else if (textParam.window instanceof TextureView) {
                    ((TextureView) this.viewHolder.view)
                            .setSurfaceTextureListener(this);
                }

                // Port -1 means the player had none to give. No count or file has been touched
                // yet, so only the status and error are set.
                this.playPort = Player.getInstance().getPort();

                if (-1 == this.playPort) {
                    this.playStatus = PlayStatus.STOP;
                    this.setErrorCode(Player.getInstance().getLastError(
                            this.playPort));
                    return false;
                }

                // From here on, each failure path frees the port and lowers allPortCount again, so
                // the counter matches the ports actually held.
                ++allPortCount;

                if (!Player.getInstance().setFileRefCB(this.playPort,
                        this.fileRefCallback)) {
                    this.playStatus = PlayStatus.STOP;
                    this.setErrorCode(Player.getInstance().getLastError(
                            this.playPort));
                    Player.getInstance().freePort(this.playPort);
                    this.playPort = -1;
                    --allPortCount;
                    return false;
                }

                // Until openFile succeeds, only the port needs releasing. After it, failures call
                // closeFile before freePort, and once play has run they also call stop first,
                // undoing the steps in reverse.
                if (!Player.getInstance().openFile(this.playPort,
                        textParam.text))
                {
                    this.playStatus = PlayStatus.STOP;
                    this.setErrorCode(Player.getInstance().getLastError(
                            this.playPort));
                    Player.getInstance().freePort(this.playPort);
                    this.playPort = -1;
                    --allPortCount;
                    return false;
                }

                // Passes the index of DECODE_TYPE.SOFT to setHardDecode. Its result is not
                // checked, so start continues whatever it returns.
                final int decodeType = PCConstant.DECODE_TYPE.SOFT.getIndex();
                Player.getInstance().setHardDecode(this.playPort, decodeType);

                if (!Player.getInstance().setDisplayCB(this.playPort,
                        this.displayCallback)) {
                    this.playStatus = PlayStatus.STOP;
                    this.setErrorCode(Player.getInstance().getLastError(
                            this.playPort));
                    Player.getInstance().closeFile(this.playPort);
                    Player.getInstance().freePort(this.playPort);
                    this.playPort = -1;
                    --allPortCount;
                    return false;
                }

                if (!Player.getInstance().syncToAudio(this.playPort, 0)) {
                    this.playStatus = PlayStatus.STOP;
                    this.setErrorCode(Player.getInstance().getLastError(
                            this.playPort));
                    Player.getInstance().closeFile(this.playPort);
                    Player.getInstance().freePort(this.playPort);
                    this.playPort = -1;
                    --allPortCount;
                    return false;
                }

                // 既不是SurfaceHolder也不是SurfaceTexture时视为播放失败
                if ((textParam.getSurface() instanceof SurfaceHolder)
                        ? !Player.getInstance().play(this.playPort,
                                (SurfaceHolder) textParam.getSurface())
                        : (!(textParam.getSurface() instanceof SurfaceTexture)
                                || !Player.getInstance().playEx(this.playPort,
                                        (SurfaceTexture) textParam.getSurface())))
                {
                    this.playStatus = PlayStatus.STOP;
                    this.setErrorCode(Player.getInstance().getLastError(
                            this.playPort));
                    Player.getInstance().closeFile(this.playPort);
                    Player.getInstance().freePort(this.playPort);
                    this.playPort = -1;
                    --allPortCount;
                    return false;
                }

                if (!this.enableAudio()) {
                    this.playStatus = PlayStatus.STOP;
                    this.setErrorCode(Player.getInstance().getLastError(
                            this.playPort));
                    Player.getInstance().stop(this.playPort);
                    Player.getInstance().closeFile(this.playPort);
                    Player.getInstance().freePort(this.playPort);
                    this.playPort = -1;
                    --allPortCount;
                    return false;
                }

                // The end-of-file callback is attached only after play and sound have succeeded,
                // so a failure here also needs stop before the file is closed.
                if (!Player.getInstance().setFileEndCB(this.playPort,
                        this.playEndCallback))
                {
                    this.playStatus = PlayStatus.STOP;
                    this.setErrorCode(Player.getInstance().getLastError(
                            this.playPort));
                    Player.getInstance().stop(this.playPort);
                    Player.getInstance().closeFile(this.playPort);
                    Player.getInstance().freePort(this.playPort);
                    this.playPort = -1;
                    --allPortCount;
                    return false;
                }

                // No first frame arrived in time, so everything is torn down. If textParam.ready
                // was set, it is cleared and start runs again; because ready is false on that
                // retry, a second failure ends with code 200 and STOP unless something sets ready
                // again.
                if (!this.waitForDisplayQuick()) {
                    Player.getInstance().stop(this.playPort);
                    Player.getInstance().closeFile(this.playPort);
                    Player.getInstance().freePort(this.playPort);
                    this.playPort = -1;
                    --allPortCount;

                    if (textParam.ready) {
                        textParam.ready = false;
                        return this.start();
                    }

                    this.setErrorCode(200);
                    this.playStatus = PlayStatus.STOP;
                    return false;
                }

                // PLAY is reported only after a frame has been shown, and it is what lets pause2,
                // seek and the time getters act.
                this.playStatus = PlayStatus.PLAY;
                return true;
            }

            // Reached only from the port-already-held branch above.
            return false;
        }
    }

    @Override
    public final void stop2() {
        synchronized (this.stateLock) {
            // STOP is set first, so from here on pause2, resume, seek and the time getters refuse
            // with 5607.
            this.playStatus = PlayStatus.STOP;

            // stopPlayer runs only when a port is held, while super.stop2 runs in every case.
            if (this.playPort >= 0) {
                this.stopPlayer();
            }

            super.stop2();
        }
    }

    @Override
    public final boolean pause2() {
        // Allowed only while a port is held and the status is PLAY. The player pause flag is 1
        // here and 0 in resume, and the status changes only when the player call succeeds.
        if ((-1 != this.playPort)
                && (PlayStatus.PLAY == this.playStatus))
        {
            if (!Player.getInstance().pause(this.playPort, 1)) {
                this.setErrorCode(Player.getInstance().getLastError(
                        this.playPort));
                return false;
            }

            this.playStatus = PlayStatus.PAUSE;
            return true;
        } else {
            this.errorCode = 5607;
            return false;
        }
    }

    @Override
    public final boolean resume() {
        // Mirror of pause2: accepted only from PAUSE with a port held.
        if ((-1 != this.playPort)
                && (PlayStatus.PAUSE == this.playStatus))
        {
            if (!Player.getInstance().pause(this.playPort, 0)) {
                this.setErrorCode(Player.getInstance().getLastError(
                        this.playPort));
                return false;
            }

            this.playStatus = PlayStatus.PLAY;
            return true;
        } else {
            this.errorCode = 5607;
            return false;
        }
    }

    @Override
    public final boolean isRecording() {
        // Local file playback has no recording path, so this is always false.
        return false;
    }

    @Override
    public final boolean seek(long position) {
        // Seeking needs a file that is playing or paused; in START or STOP, or with no port, the
        // code becomes 5607.
        if ((-1 == this.playPort)
                || (this.playStatus == PlayStatus.STOP)
                || (this.playStatus == PlayStatus.START))
        {
            this.errorCode = 5607;
            return false;
        } else {
            // getTotalTime returns -1 on failure and has already recorded the error, so a
            // non-positive total only returns false here.
            long totalTime = this.getTotalTime();

            if (0 < totalTime) {
                int frames = 0;

                if (-1 != this.playPort
                        && (this.playStatus != PlayStatus.STOP)
                        && (this.playStatus != PlayStatus.START))
                {
                    frames = Player.getInstance()
                            .getFileTotalFrames(this.playPort);

                    if (-1 == frames) {
                        this.setErrorCode(Player.getInstance().getLastError(
                                this.playPort));
                    }
                } else {
                    this.errorCode = 5607;
                    frames = -1;
                }

                // 按时间比例换算出目标帧号
                double dPos = position;
                double dTotalTime = totalTime;
                double dFrames = frames;
                dPos /= dTotalTime;
                dPos *= dFrames;
                // Worked through: position 30 with a total time of 120 and 3000 frames gives
                // 30/120 = 0.25, times 3000 = 750.0, cast to frame 750. The cast truncates toward
                // zero, so fractions are dropped.
                frames = (int) dPos;

                // The result of setCurrentFrameNum becomes the result; on failure the player's
                // last error is stored.
                if (Player.getInstance().setCurrentFrameNum(this.playPort,
                        frames))
                {
                    return true;
                } else {
                    this.setErrorCode(Player.getInstance().getLastError(
                            this.playPort));
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    @Override
    public final long getTotalTime() {
        // Answers -1 with 5607 unless a port is held and the status is PLAY or PAUSE. A -1 from
        // the player also stores its last error, and the value is returned as it is.
        if ((-1 == this.playPort)
                || (this.playStatus == PlayStatus.STOP)
                || (this.playStatus == PlayStatus.START))
        {
            this.errorCode = 5607;
            return -1L;
        } else {
            long ret = Player.getInstance().getFileTime(this.playPort);

            if (-1L == ret) {
                this.setErrorCode(Player.getInstance().getLastError(
                        this.playPort));
            }

            return ret;
        }
    }

    @Override
    public final int getPlayedTime2() {
        // Same guard and error handling as getTotalTime; the played time comes straight from the
        // player.
        if ((-1 == this.playPort)
                || (this.playStatus == PlayStatus.STOP)
                || (this.playStatus == PlayStatus.START))
        {
            this.errorCode = 5607;
            return -1;
        } else {
            int ret = Player.getInstance().getPlayedTime(this.playPort);

            if (-1 == ret) {
                this.setErrorCode(Player.getInstance().getLastError(
                        this.playPort));
            }

            return ret;
        }
    }

    @Override
    public final void onStreamReady() {
        // A new handler is created on each call. start reads the field at the moment it registers
        // it.
        this.fileRefCallback = new PlayerCallBack.PlayerFileRefCB() {
            @Override
            public final void onFileRefDone(int iCurFileIndex) {
            }
        };
    }

    @Override
    public final boolean setDataSource(String dataSource) {
        // Local playback takes its file from TextPlayParam.text in start, so a source given here
        // is refused with false.
        return false;
    }

    @Override
    public final void setProgressListener(ProgressListener listener) {
        // 本地文件回放时忽略进度回调
    }

    @Override
    public final void setStopListener(StopListener listener) {
        // 本地文件回放时忽略停止回调
    }

    @Override
    public final void setItemListener(ListItemHolder.Item listener) {
        // 本地文件回放时忽略ListItem回调
    }

    @Override
    public final boolean enableAudio() {
        // Starts sound on the current port. A playSound failure is only recorded through
        // setErrorCode; audioOn is set and true is returned in every case.
        if (!Player.getInstance().playSound(this.playPort)) {
            this.setErrorCode(Player.getInstance().getLastError(this.playPort));
        }

        this.audioOn = true;
        return true;
    }
}
