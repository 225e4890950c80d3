package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceView;

import com.elvoro.iVMS.business.play.CustomRect;
import com.elvoro.iVMS.business.play.command.PCCmd;
import com.videogo.deviceability.ConvertStreamPara;

import java.util.HashMap;
import java.util.Map;

/**
 * The play commands of a playback control, one per window surface: starts a task's command, hands
 * its results to the control's listener on the UI handler, and passes the window's operations to
 * the task playing on it. A surface without a command answers false or null.
 */
public final class PlayBackCmdManager {

    public PlayTask.Listener playListener;
    public PlayBackTask.OsdTimeCallback osdTimeCallback;
    /** The UI handler that the tasks report to. */
    public final Handler taskHandler;
    /** Defaults handed to each task: decoding (0 soft), stream type, display type (0 plain). */
    public int decodeType;
    public int streamType;
    public int displayType;
    public int playMode;

    private final Map<SurfaceView, PCCmd> commands = new HashMap<SurfaceView, PCCmd>();

    public PlayBackCmdManager(Handler taskHandler) {
        this.taskHandler = taskHandler;
    }

    /** Starts the command on its task's surface, stopping the one that played there. */
    public void execute(final PCCmd cmd) {
        PlayBackTask task = cmd.player;
        task.listener = playListener;
        task.osdTimeCallback = osdTimeCallback;
        stopPlay(task.surfaceView);
        synchronized (commands) {
            commands.put(task.surfaceView, cmd);
        }
        cmd.setListener(new PCCmd.PlayListener() {
            @Override
            public void onStarted(final boolean success, final int errcode, PlayBackTask player) {
                if (!success) {
                    synchronized (commands) {
                        if (commands.get(player.surfaceView) == cmd) {
                            commands.remove(player.surfaceView);
                        }
                    }
                }
                taskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playListener != null) {
                            playListener.onProgress(success, errcode);
                        }
                    }
                });
            }

            @Override
            public void onStopped(PlayBackTask player) {
                taskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playListener != null) {
                            playListener.onFinish();
                        }
                    }
                });
            }
        });
        cmd.start();
    }

    public PCCmd getCommand(SurfaceView surfaceView) {
        synchronized (commands) {
            return commands.get(surfaceView);
        }
    }

    /** Stops the command playing on the surface, if any. */
    public void stopPlay(SurfaceView surfaceView) {
        PCCmd cmd;
        synchronized (commands) {
            cmd = commands.remove(surfaceView);
        }
        if (cmd != null) {
            cmd.stop();
        }
    }

    /** The picture last shown on the surface. */
    public Bitmap getLastFrame(SurfaceView surfaceView) {
        PCCmd cmd = getCommand(surfaceView);
        return cmd == null ? null : cmd.player.getLastFrame();
    }

    public boolean stopRecord(SurfaceView surfaceView) {
        PCCmd cmd = getCommand(surfaceView);
        return cmd != null && cmd.player.stopRecord();
    }

    public boolean isFisheye(SurfaceView surfaceView) {
        PCCmd cmd = getCommand(surfaceView);
        return cmd != null && cmd.player.isFisheye();
    }

    public void openSound(SurfaceView surfaceView) {
        PCCmd cmd = getCommand(surfaceView);
        if (cmd != null) {
            cmd.player.openSound();
        }
    }

    public void closeSound(SurfaceView surfaceView) {
        PCCmd cmd = getCommand(surfaceView);
        if (cmd != null) {
            cmd.player.closeSound();
        }
    }

    public boolean setStreamPara(SurfaceView surfaceView, ConvertStreamPara para) {
        PCCmd cmd = getCommand(surfaceView);
        return cmd != null && cmd.setStreamConvertPara(para);
    }

    /** Shows the part of the picture that visibleRect covers of surfaceRect, or (enable false) all of it. */
    public void setZoom(SurfaceView surfaceView, boolean enable, CustomRect visibleRect, CustomRect surfaceRect) {
        PCCmd cmd = getCommand(surfaceView);
        if (cmd != null) {
            cmd.setDisplayRect(enable, visibleRect, surfaceRect);
        }
    }
}
