/*
 * Base for remote (live) players: each header packet reopens the native player, and every other
 * packet goes straight in with one attempt. It creates a `PTZComponent` for subclasses to use.
 * Pause, resume, seek, the time queries and all listener setters are fixed no-ops here.
 */
package unnamed;

import com.elvoro.iVMS.business.component.play.pc.BasePC;
import com.elvoro.iVMS.business.component.play.ptz.PTZComponent;

import org.MediaPlayer.PlayM4.Player;

public abstract class AbstractRemotePC extends BasePC {

    private static final String TAG = "aft";

    /**
     * Created in the constructor, so subclasses see it non-null from construction onward.
     */
    protected IPTZComponent ptzComponent = null;

    public AbstractRemotePC(PlayParam playParam) {
        super(playParam);

        this.ptzComponent = new PTZComponent();
    }

    /**
     * Pause, resume, seek and the time queries always return `false` or `0`.
     */
    @Override
    public final synchronized boolean pause2() {
        return false;
    }

    @Override
    public final synchronized boolean resume() {
        return false;
    }

    @Override
    public final synchronized long getTotalTime() {
        return 0;
    }

    @Override
    public final synchronized boolean seek(long time) {
        return false;
    }

    @Override
    public final synchronized int getPlayedTime2() {
        return 0;
    }

    /**
     * The end, progress and stop listeners passed in are ignored.
     */
    @Override
    public final synchronized void setEndListener(PlayComponent.EndListener callback) {

    }

    @Override
    public final synchronized void setProgressListener(PlayComponent.ProgressListener callback) {

    }

    @Override
    public final void setStopListener(PlayComponent.StopListener callback) {

    }

    @Override
    public final void saveRawStream(int dataType, byte[] dataBuffer, int dataSize) {
        if (PlayStatus.STOP == playStatus) {
            return;
        }

        super.saveRawStream(dataType, dataBuffer, dataSize);

        // header data (re)opens the player, everything else is fed into it
        if (1 == dataType) {
            // A port that is already open is stopped first, so a repeated header restarts the
            // player instead of opening a second one.
            if (-1 != playPort) {
                stopPlayer();
            }

            boolean res = startPlay(dataBuffer, dataSize);
            AndroidpnLog.logError("openPlayerRemote", res + "");

            // As in playback, a failed open sets `displayed` to false and releases the display
            // latch so any waiter wakes.
            if (!res) {
                displayed = false;

                if (displayLatch.getCount() > 0) {
                    displayLatch.countDown();
                }
            }
        } else {
            // A single attempt with no retry; a refused packet is only logged and lost.
            if (!Player.getInstance().inputData(playPort, dataBuffer, dataSize)) {
                AndroidpnLog.logDebug(TAG, "failure mPlayPort = " + playPort + ",iDataType = " + dataType + ",pDataBuffer= " + dataBuffer.length + ",iDataSize = " + dataSize);
            } else {
                AndroidpnLog.logDebug(TAG, "inputData succ remain:" + Player.getInstance().getSourceBufferRemain(playPort));
            }
        }
    }
}
