package unnamed;

import android.os.Handler;

import com.hikvision.netsdk.HCNetSDK;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.HCNetSDKException;

/**
 * Sends the live page's PTZ commands to the device of a stream through the network SDK (logged in
 * with the device's own login) and answers on the given handler: 122 (arg1 the command, arg2 the
 * action, or 100 for a preset) when the device took it, 123 (arg1 the error code) when not.
 * Commands are the panel's: 0-7 up, down, left, right, up-left, up-right, down-left, down-right,
 * 9/10 zoom in/out, 14/15 focus near/far, 16/17 iris open/close, 20 auto scan; actions 100 start,
 * 101 stop. Presets: 11 set, 12 clear, 13 go to.
 */
public final class PtzRequester {

    /** The network SDK's PTZ code of each panel command (-1: none). */
    private static final int[] SDK_COMMANDS = {21, 22, 23, 24, 25, 26, 27, 28, -1, 11, 12, -1, -1, -1, 13, 14, 15, 16, -1, -1, 29};

    private static PtzRequester instance;

    private PtzRequester() {
    }

    public static synchronized PtzRequester getInstance() {
        if (instance == null) {
            instance = new PtzRequester();
        }
        return instance;
    }

    /** Moves or stops the camera (action 100 start, 101 stop) at the given speed. */
    public void sendCommand(ActiveStream stream, Handler handler, int command, int action, int speed) {
        int sdkCommand = command >= 0 && command < SDK_COMMANDS.length ? SDK_COMMANDS[command] : -1;
        int userId = login(stream, handler);
        if (userId < 0) {
            return;
        }
        if (sdkCommand < 0) {
            handler.obtainMessage(123, 330000 + 17, 0).sendToTarget();
            return;
        }
        HCNetSDK sdk = HCNetSDK.getInstance();
        if (sdk.NET_DVR_PTZControlWithSpeed_Other(userId, channel(stream), sdkCommand, action == 101 ? 1 : 0, speed)) {
            handler.obtainMessage(122, command, action).sendToTarget();
        } else {
            handler.obtainMessage(123, sdk.NET_DVR_GetLastError() + 330000, 0).sendToTarget();
        }
    }

    /** Sets (11), clears (12) or goes to (13) a preset. */
    public void sendCommand(ActiveStream stream, Handler handler, int command, int preset) {
        int userId = login(stream, handler);
        if (userId < 0) {
            return;
        }
        int sdkCommand = command == 11 ? 8 : command == 12 ? 9 : 39;
        HCNetSDK sdk = HCNetSDK.getInstance();
        if (sdk.NET_DVR_PTZPreset_Other(userId, channel(stream), sdkCommand, preset)) {
            handler.obtainMessage(122, command, 100).sendToTarget();
        } else {
            handler.obtainMessage(123, sdk.NET_DVR_GetLastError() + 330000, 0).sendToTarget();
        }
    }

    /** The SDK user id of the stream's device, or -1 after sending 123. */
    private int login(ActiveStream stream, Handler handler) {
        DeviceInfoEx device = stream != null ? stream.deviceInfo : null;
        if (device == null || stream.cameraInfo == null) {
            handler.obtainMessage(123, 400001, 0).sendToTarget();
            return -1;
        }
        try {
            return device.loginNetSdk();
        } catch (HCNetSDKException e) {
            handler.obtainMessage(123, e.getErrorCode(), 0).sendToTarget();
            return -1;
        }
    }

    private static int channel(ActiveStream stream) {
        CameraInfoEx camera = stream.cameraInfo;
        return stream.deviceInfo.getNetChannelNo(camera.getChannelNo(), false);
    }
}
