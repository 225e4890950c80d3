package unnamed;

import android.text.TextUtils;

import com.elvoro.iVMS.business.liveview.fisheyemounttype.FishEyeMountBusiness;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.MemoryChannel;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.app.BaseContract;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import rx.functions.Action1;

/**
 * One play window's item: the device and channel it plays (a cloud device and camera, or a local
 * device and channel), their DeviceInfoEx/CameraInfoEx play forms, and the flags set on it.
 * The live pages build items from camera pairs (fromPair); one item stands for each pair until
 * clearCaches().
 */
public class CameraItem2 {

    /** Fisheye mount type of local items, as the fisheye button fetched it. */
    public static final Map<CameraItem2, Integer> mountTypeCache = new HashMap<CameraItem2, Integer>();

    private static final Map<SimpleDeviceCameraPair, CameraItem2> itemCache = new HashMap<SimpleDeviceCameraPair, CameraItem2>();

    private static final AtomicLong lastInstanceId = new AtomicLong();

    /** The item's own id (from 1; the play adapter's stable id, 0 being an empty window). */
    private final long instanceId = lastInstanceId.incrementAndGet();

    private final IDeviceInfo deviceInfo;
    private final DeviceState channelInfo;
    private DeviceInfoEx deviceInfoEx;
    private CameraInfoEx cameraInfoEx;

    private boolean recording;
    private boolean forcePtz;
    private boolean voiceSupported;
    private boolean deviceEncrypted;
    private boolean sharedDevice;

    public CameraItem2(IDeviceInfo deviceInfo, CameraInfoEx cameraInfoEx) {
        this(deviceInfo, (DeviceState) cameraInfoEx, cameraInfoEx);
    }

    private CameraItem2(IDeviceInfo deviceInfo, DeviceState channelInfo, CameraInfoEx cameraInfoEx) {
        this.deviceInfo = deviceInfo;
        this.channelInfo = channelInfo;
        this.cameraInfoEx = cameraInfoEx;
        this.deviceInfoEx = deviceInfo instanceof LocalDevice ? ((LocalDevice) deviceInfo).toDeviceInfoEx()
                : (DeviceInfoEx) deviceInfo;
    }

    /**
     * The item of a camera pair: a local pair (a device db id) names a local device's channel by
     * number and type, any other a cloud device's camera by serial and number. Null when the device
     * or channel is not (or no longer) there.
     */
    public static synchronized CameraItem2 fromPair(SimpleDeviceCameraPair pair) {
        if (pair == null) {
            return null;
        }
        CameraItem2 item = itemCache.get(pair);
        if (item != null) {
            return item;
        }
        if (pair.isLocal()) {
            LocalDevice device = LocalDeviceManager.getInstance().getDevice(pair.getDeviceDbId());
            if (device == null) {
                return null;
            }
            LocalChannel channel = null;
            for (LocalChannel c : device.getChannels()) {
                if (c.getChannelNo() == pair.getChannelNo() && c.getChannelType() == pair.getChannelType()) {
                    channel = c;
                    break;
                }
            }
            if (channel == null) {
                return null;
            }
            item = new CameraItem2(device, channel, channel.toCameraInfo());
        } else {
            if (TextUtils.isEmpty(pair.getDeviceSerial())) {
                return null;
            }
            DeviceInfoEx device = DeviceManager2.getInstance().getDeviceBySerial(pair.getDeviceSerial());
            CameraInfoEx camera = CameraManager.getInstance().findCamera(pair.getDeviceSerial(), pair.getChannelNo());
            if (device == null || camera == null) {
                return null;
            }
            item = new CameraItem2(device, camera);
        }
        itemCache.put(pair, item);
        return item;
    }

    /** The item of a remembered window channel (a device db id marks a local one). */
    public static CameraItem2 fromMemoryChannel(MemoryChannel channel) {
        if (channel == null) {
            return null;
        }
        if (channel.deviceDbId != -1) {
            return fromPair(new SimpleDeviceCameraPair(channel.deviceDbId, channel.channelNo, channel.channelType));
        }
        return fromPair(new SimpleDeviceCameraPair(channel.deviceSerial, channel.channelNo));
    }

    public static synchronized void clearCaches() {
        itemCache.clear();
        mountTypeCache.clear();
    }

    public SimpleDeviceCameraPair toSimplePair() {
        if (isLocal()) {
            return new SimpleDeviceCameraPair(deviceInfo.getDeviceDbId(), channelInfo.getChannelNo(),
                    ((LocalChannel) channelInfo).getChannelType());
        }
        return new SimpleDeviceCameraPair(deviceInfo.getDeviceSerial(), channelInfo.getChannelNo());
    }

    public long getInstanceId() {
        return instanceId;
    }

    public IDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DeviceState getChannelInfo() {
        return channelInfo;
    }

    /** The channel under the name the PTZ button reads. */
    public DeviceState getCameraInfo() {
        return channelInfo;
    }

    public DeviceInfoEx getDeviceInfoEx() {
        return deviceInfoEx;
    }

    public void setDeviceInfoEx(DeviceInfoEx deviceInfoEx) {
        this.deviceInfoEx = deviceInfoEx;
    }

    public CameraInfoEx getCameraInfoEx() {
        return cameraInfoEx;
    }

    public void setCameraInfoEx(CameraInfoEx cameraInfoEx) {
        this.cameraInfoEx = cameraInfoEx;
    }

    public boolean isLocal() {
        return deviceInfo.isLocalDevice();
    }

    public String getDisplayName() {
        return channelInfo.getName();
    }

    public boolean isDeviceOnline() {
        return deviceInfo.isOnline();
    }

    /** The camera is shared with the user: the camera's isShared (RemotePlayBackController's same check). */
    public boolean isPlayable() {
        return cameraInfoEx.isShared();
    }

    /** The item's device is still in its list (a removed device's window shows "device not exist", 102003). */
    public boolean isAvailable() {
        return isLocal() ? LocalDeviceManager.getInstance().getDevice(deviceInfo.getDeviceDbId()) != null
                : DeviceManager2.getInstance().getDeviceBySerial(deviceInfo.getDeviceSerial()) != null;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean getForcePtz() {
        return forcePtz;
    }

    public void setForcePtz(boolean forcePtz) {
        this.forcePtz = forcePtz;
    }

    /** The device talks (its support_talk ability, as the intercom controller reads it). */
    public boolean isTalkable() {
        return deviceInfoEx.getSupportInt("support_talk") != 0;
    }

    public boolean isVoiceSupported() {
        return voiceSupported;
    }

    public void setVoiceSupported(boolean voiceSupported) {
        this.voiceSupported = voiceSupported;
    }

    /** The device turns (its support_ptz ability, as the PTZ button reads it): the PTZ page's preset tab. */
    public boolean isPtzSupported() {
        return deviceInfoEx.getSupportPtz() == 1;
    }

    public boolean isDeviceEncrypted() {
        return deviceEncrypted;
    }

    public void setDeviceEncrypted(boolean deviceEncrypted) {
        this.deviceEncrypted = deviceEncrypted;
    }

    public boolean isSharedDevice() {
        return sharedDevice;
    }

    public void setSharedDevice(boolean sharedDevice) {
        this.sharedDevice = sharedDevice;
    }

    /** Fetches the fisheye mount type of the item's channel from the device. */
    public static class FishEyeMountCallable implements Callable<Integer> {
        private final CameraItem2 item;

        public FishEyeMountCallable(CameraItem2 item) {
            this.item = item;
        }

        @Override
        public Integer call() {
            return FishEyeMountBusiness.getInstance().getCameraIndex(item.getDeviceInfoEx(), item.getCameraInfoEx());
        }
    }

    /** Keeps the fetched mount type, ends the loading and tells the callback whether it is 1. */
    public static class ModeSetSuccessAction implements Action1<Integer> {
        private final CameraItem2 item;
        private final BaseContract.BaseView view;
        private final Function1<? super Boolean, Unit> callback;

        public ModeSetSuccessAction(CameraItem2 item, BaseContract.BaseView view, Function1<? super Boolean, Unit> callback) {
            this.item = item;
            this.view = view;
            this.callback = callback;
        }

        @Override
        public void call(Integer mountType) {
            mountTypeCache.put(item, mountType);
            view.hideLoading();
            callback.invoke(mountType == 1);
        }
    }

    /** Ends the loading and tells the callback the fetch failed. */
    public static class ModeSetErrorAction implements Action1<Throwable> {
        private final CameraItem2 item;
        private final BaseContract.BaseView view;
        private final Function1<? super Boolean, Unit> callback;

        public ModeSetErrorAction(CameraItem2 item, BaseContract.BaseView view, Function1<? super Boolean, Unit> callback) {
            this.item = item;
            this.view = view;
            this.callback = callback;
        }

        @Override
        public void call(Throwable error) {
            view.hideLoading();
            callback.invoke(false);
        }
    }
}
