// Stand-in for EZFECMediaPlayer of the stream player SDK (not served, native): a player with fisheye correction
// ports. Each port created keeps its correction parameters, 3D rotation and display; the PTZ port is the one set.
package com.oblatix.player;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.oblatix.stream.EZStreamClientManager;

import org.MediaPlayer.PlayM4.Player;

import java.util.HashMap;
import java.util.Map;

public class EZFECMediaPlayer extends EZMediaPlayer {

    private static final class Port {
        final Player.FISHEYE_PARAM param = new Player.FISHEYE_PARAM();
        Player.SRTRANS_PARAM rotate;
        Object display;
    }

    private final Map<Integer, Port> ports = new HashMap<>();
    private int nextPort = 1;
    private int ptzPort = -1;
    private int outLineShowMode;

    public EZFECMediaPlayer(EZStreamClientManager manager) {
        super(manager);
    }

    public synchronized int createFEC(int displayMode, int correctType) {
        int port = nextPort++;
        Port p = new Port();
        p.param.zoom = 1f;
        ports.put(port, p);
        return port;
    }

    public synchronized boolean destroyFEC(int port) {
        if (ptzPort == port) ptzPort = -1;
        return ports.remove(port) != null;
    }

    public synchronized void setDisplay(int port, SurfaceHolder holder) {
        Port p = ports.get(port);
        if (p != null) p.display = holder;
    }

    public synchronized void setDisplayEx(int port, SurfaceTexture texture) {
        Port p = ports.get(port);
        if (p != null) p.display = texture;
    }

    /**
     * Sets the parameters the update type names: 2 zoom, 4 wide scan offset, 8 PTZ position; the
     * cycle radii are kept with each.
     */
    public synchronized boolean setParamFEC(int port, int updateType, float zoom, float wideScanOffset, float x, float y,
                                            float left, float top, float right, float bottom) {
        Port p = ports.get(port);
        if (p == null) return false;
        if ((updateType & 2) != 0) p.param.zoom = zoom;
        if ((updateType & 4) != 0) p.param.wideScanOffset = wideScanOffset;
        if ((updateType & 8) != 0) {
            p.param.ptzParam.ptzPositionX = x;
            p.param.ptzParam.ptzPositionY = y;
        }
        p.param.cycleParam.radiusLeft = left;
        p.param.cycleParam.radiusTop = top;
        p.param.cycleParam.radiusRight = right;
        p.param.cycleParam.radiusBottom = bottom;
        return true;
    }

    public synchronized Player.FISHEYE_PARAM getParamFEC(int port) {
        Port p = ports.get(port);
        return p == null ? null : p.param;
    }

    public synchronized boolean setCurrentPTZPortFEC(int port) {
        if (!ports.containsKey(port)) return false;
        ptzPort = port;
        return true;
    }

    /**
     * The PTZ port; -1 when none is set.
     */
    public synchronized int getCurrentPTZPortFEC(int displayPort, float x, float y) {
        return ptzPort;
    }

    /**
     * Moves the PTZ view of a port by the drag from "from" to "to" (view fractions): the new
     * position, kept within 0..1, goes to outX and outY.
     */
    public synchronized boolean setPTZToWindow(int port, Player.PTZ_PARAM current, Player.PTZ_PARAM from,
                                               Player.PTZ_PARAM to, Player.MPFloat outX, Player.MPFloat outY) {
        if (!ports.containsKey(port) || current == null || from == null || to == null || outX == null || outY == null) {
            return false;
        }
        outX.fValue = Math.max(0f, Math.min(1f, current.ptzPositionX + to.ptzPositionX - from.ptzPositionX));
        outY.fValue = Math.max(0f, Math.min(1f, current.ptzPositionY + to.ptzPositionY - from.ptzPositionY));
        return true;
    }

    public synchronized Player.SRTRANS_PARAM getFish3DRotate(int port) {
        Port p = ports.get(port);
        return p == null ? null : p.rotate;
    }

    public synchronized boolean setFish3DRotate(int port, Player.SRTRANS_PARAM param) {
        Port p = ports.get(port);
        if (p == null || param == null) return false;
        p.rotate = param;
        return true;
    }

    public boolean setPTZoutLineShowMode(int mode) {
        outLineShowMode = mode;
        return true;
    }
}
