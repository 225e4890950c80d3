/*
 * Keeps the camera, device and handler for a voice talk and passes them, along with press and
 * microphone changes, to a VoiceTalkController that it creates. playStage, ready and channel are
 * only stored here.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.realplay.RealPlayerHelper;

public final class VoiceTalkProxy {
    public RealPlayerHelper.PlayStage playStage = RealPlayerHelper.PlayStage.STOP_STAGE;
    public DeviceViewCallback talker = null;
    public CameraInfoEx cameraInfo = null;
    public DeviceInfoEx deviceInfo = null;
    public Handler handler = null;
    public boolean ready = false;
    public int channel = 0;
    private AppManager talkManager = null;

    private Context context = null;

    public VoiceTalkProxy(Context context) {
        this.context = context;
        talkManager = AppManager.getInstance();
        talker = new VoiceTalkController(context);
    }

    public final void setCamera(CameraInfoEx cam, DeviceInfoEx dev, int channel) {
        cameraInfo = cam;
        deviceInfo = dev;
        this.channel = channel;

        talker.updateDeviceInfo(cameraInfo, deviceInfo);
    }

    public final void setHandler(Handler msg) {
        handler = msg;
        talker.setHandler(msg);
    }

    /**
     * The press state maps to setLoading, which acts only for devices with support_talk 3.
     */
    public final void setPressed(boolean pressed) {
        talker.setLoading(pressed);
    }

    /**
     * The microphone switch maps to the controller's setVisible.
     */
    public final void setMicrophone(boolean visible) {
        talker.setVisible(visible);
    }
}
