package unnamed;

import android.os.Handler;

import com.hikvision.netsdk.HCNetSDK;
import com.videogo.exception.HCNetSDKException;

/**
 * Sends the PTZ page's commands for the channel a stream plays, over the device's network SDK
 * login. The handler hears 122 (command, action) once the device took the command, or 123 (error
 * code), what PtzController.handleMessage reads.
 */
public final class PtzRequester {

    private static PtzRequester instance;

    public static synchronized PtzRequester getInstance() {
        if (instance == null) {
            instance = new PtzRequester();
        }
        return instance;
    }

    private PtzRequester() {
    }

    /** A move (or the mirror, 20): action 100 starts it, 101 stops it (the pad's press and release, PtzController's mirror); speed is the flip mode the page keeps. */
    public void sendCommand(ActiveStream stream, Handler handler, int command, int action, int speed) {
        int userId = login(stream, handler);
        if (userId < 0) {
            return;
        }
        int stop = action == 101 ? 1 : 0;
        if (HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed_Other(userId, stream.cameraInfo.getChannelNo(),
                command, stop, speed)) {
            send(handler, 122, command, action);
        } else {
            send(handler, 123, HCNetSDK.getInstance().NET_DVR_GetLastError() + 330000, 0);
        }
    }

    /** A preset: 11 sets, 12 clears, 13 goes to it. */
    public void sendCommand(ActiveStream stream, Handler handler, int command, int preset) {
        int userId = login(stream, handler);
        if (userId < 0) {
            return;
        }
        int sdkCommand = command == 11 ? 8 : command == 12 ? 9 : 39;
        if (HCNetSDK.getInstance().NET_DVR_PTZPreset_Other(userId, stream.cameraInfo.getChannelNo(), sdkCommand, preset)) {
            send(handler, 122, command, preset);
        } else {
            send(handler, 123, HCNetSDK.getInstance().NET_DVR_GetLastError() + 330000, 0);
        }
    }

    private static int login(ActiveStream stream, Handler handler) {
        if (stream == null || stream.deviceInfo == null || stream.cameraInfo == null) {
            send(handler, 123, 400001, 0);
            return -1;
        }
        try {
            return stream.deviceInfo.loginNetSdk();
        } catch (HCNetSDKException e) {
            send(handler, 123, e.getErrorCode(), 0);
            return -1;
        }
    }

    private static void send(Handler handler, int what, int arg1, int arg2) {
        if (handler != null) {
            handler.obtainMessage(what, arg1, arg2).sendToTarget();
        }
    }
}
