/*
 * Wraps the cloud calls for adding, looking up, searching and refreshing a device, and merges the
 * results into the local caches. addQueryCamera and refreshCamera both fetch device and camera
 * lists through RestApiManager and pass the cameras to addMultiScreenCamera, which may put a built
 * channel-0 camera in front. They then store the cameras in CameraManager, attach them to the
 * DeviceInfoEx, and hand the device to DeviceManager2 and DeviceUpdateManager. Null or empty
 * serials are rejected with ExtraException before any network call.
 */
package com.videogo.cameralist;

import android.content.Context;

import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.exception.ExtraException;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.CollectionUtil;
import com.videogo.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AndroidpnLog;
import unnamed.CameraManager;
import unnamed.RestApiManager;
import unnamed.DeviceManager2;
import unnamed.DeviceUpdateManager;
import unnamed.LocalInfoManager;
import unnamed.P2PInfoRepository;
import unnamed.R;
import unnamed.UserSession;

/**
 * 设备管理相关
 */
public class CameraMgtCtrl {

    /**
     * Uses net 0.
     */
    public static DeviceInfoEx addQueryCamera(String serial, String code) throws VideoGoNetSDKException, ExtraException {
        return addQueryCamera(serial, code, 0);
    }
    
    /**
     * 添加设备接口
     * 
     * @param serial 设备序列号
     * @param code   设备验证码
     * @param net    网络参数
     * @throws VideoGoNetSDKException 云SDK接口异常信息
     * @throws ExtraException         附加异常信息
     */
    public static DeviceInfoEx addQueryCamera(String serial, String code, int net) throws VideoGoNetSDKException, ExtraException {
        // Uses error code 410027, while the lookup methods below use 410026 for the same
        // empty-serial case.
        if (serial == null || serial.equals("")) {
            AndroidpnLog.logError("CameraMgtCtrl", "addQueryCamera-> camera is null");
            throw new ExtraException("camera is null",
                    410027);
        }

        CameraManager cameraManager = CameraManager.getInstance();
        List<CameraInfoEx> cameraInfos = new ArrayList<CameraInfoEx>();
        List<DeviceInfoEx> videoGoDeviceInfoEx = new ArrayList<>();
        RestApiManager cloudClient = RestApiManager.getInstance();
        // Both lists start empty and are read back after addDevice fills them. An empty device
        // list returns null before any cache is touched.
        cloudClient.addDevice(serial, code, net, cameraInfos, videoGoDeviceInfoEx);

        if (CollectionUtil.isEmpty(videoGoDeviceInfoEx)) {
            // 没有找到该设备
            return null;
        }
        // 设备添加成功
        DeviceInfoEx infoEx = videoGoDeviceInfoEx.get(0);
        // The zero-channel flag is read from the first cloud camera before addMultiScreenCamera
        // can insert a built channel 0 at index 0.
        if (CollectionUtil.isNotEmpty(cameraInfos)) {
            infoEx.setHasZeroChannel(cameraInfos.get(0).isZeroChannel());
        }
        infoEx.setVerifyCode(code, false);
        infoEx.addTime = DateTimeUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");

        // Runs before the lists are stored, so any built channel 0 is saved together with the real
        // cameras.
        addMultiScreenCamera(infoEx, cameraInfos);
        infoEx.setLegacyCameras(cameraInfos);// 老数据
        cameraManager.addAddedCameras(cameraInfos);
        infoEx.updateCameraInfo();
        // The device's camera list is read back from CameraManager by serial instead of reusing
        // cameraInfos.
        infoEx.setCameras(cameraManager.getAddedCamerasBySerial(serial, false));
        DeviceManager2.getInstance().addDeviceInfo(infoEx, true);
        DeviceUpdateManager.getInstance().checkUpdate(infoEx);

        // 更新到全局
        LocalInfoManager.getInstance().deviceSerial = infoEx.getDeviceSerial();

        // Tells listeners to reload the channel list once the caches already hold the new device.
        EventBus.getDefault().post(new RefreshChannelListViewEvent());

        AndroidpnLog.logDebug("addcam", "finish");
        return infoEx;
    }

    /**
     * Copies the first camera, then overrides the serial, channel 0, status 0, device type, group
     * GROUP_MULTI_SCREEN and name. The name is the camera string followed by "0@" and the serial;
     * for serial ABC it ends in "0@ABC". Any null argument returns null.
     */
    private static CameraInfoEx buildCameraInfo(Context mContext, DeviceInfoEx deviceInfoEx, CameraInfoEx firstCameraInfo) {
        if (mContext == null || deviceInfoEx == null || firstCameraInfo == null) {
            return null;
        }

        CameraInfoEx cameraInfo = new CameraInfoEx();
        cameraInfo.copyFrom(firstCameraInfo);
        cameraInfo.setDeviceSerial(deviceInfoEx.getDeviceSerial());
        cameraInfo.setChannelNo(0);
        cameraInfo.setCameraStatus(0);
        cameraInfo.setDeviceType(deviceInfoEx.getDeviceType());
        cameraInfo.setCameraName(mContext.getString(R.string.camera) + "0" + "@" + deviceInfoEx.getDeviceSerial());
        cameraInfo.groupId = CameraGroupEx.GROUP_MULTI_SCREEN;
        return cameraInfo;
    }

    /**
     * 更新多画面第0通道名字
     *
     * @param deviceInfoEx
     */
    public static void updateMultiScreenName(Context mContext, DeviceInfoEx deviceInfoEx) {
        // Acts only when support_multi_screen is exactly 1; any other value leaves the names
        // unchanged. The target is the cached camera on channel 0 of this serial.
        if (mContext == null || deviceInfoEx == null || deviceInfoEx.getSupportValue("support_multi_screen") != 1) {
            return;
        }
        CameraManager cameraManager = CameraManager.getInstance();
        CameraInfoEx multiCamera = cameraManager.findCamera(deviceInfoEx.getDeviceSerial(), 0);
        if (multiCamera != null) {
            multiCamera.setCameraName(mContext.getString(R.string.multi_screen, deviceInfoEx.getName()));
        }
    }

    /**
     * The account's device with this serial as the cloud service reports it, or null when the
     * account has no such device.
     */
    public static DeviceInfoEx getDeviceInfo(String serial) throws VideoGoNetSDKException, ExtraException {
        if (serial == null || serial.equals("")) {
            throw new ExtraException("serial number is null",
                    410026);
        }
        return RestApiManager.getInstance().getDeviceInfo(serial);
    }

    /**
     * 查询单个设备
     * 
     * @param serial         设备序列号
     * @throws ExtraException
     * @throws VideoGoNetSDKException
     */
    public static SearchDeviceInfo queryCameraBySN(String serial)
            throws ExtraException, VideoGoNetSDKException {
        // Uses net 0.
        return queryCameraBySN(serial, 0);
    }
    
    /**
     * 查询单个设备
     * 
     * @param serial        设备序列号
     * @param net           网络参数
     * @throws ExtraException
     * @throws VideoGoNetSDKException
     */
    public static SearchDeviceInfo queryCameraBySN(String serial, int net)
            throws ExtraException, VideoGoNetSDKException {
        if (serial == null || serial.equals("")) {
            AndroidpnLog.logError("CameraMgtCtrl",
                    "queryCameraBySN-> serial number is null");
            throw new ExtraException("serial number is null",
                    410026);
        }
        SearchDeviceInfo searchDeviceInfo = new SearchDeviceInfo();
        RestApiManager cloudClient = RestApiManager.getInstance();
        // The result object is created here and filled by searchDevice, so a call that does not
        // throw always returns a non-null object.
        cloudClient.searchDevice(serial, searchDeviceInfo, net);
        return searchDeviceInfo;
    }

    /**
     * 刷新单个设备
     * 
     * @param serial 序列号
     * @throws VideoGoNetSDKException
     * @throws ExtraException
     */
    public static void refreshCamera(String serial) throws VideoGoNetSDKException,
            ExtraException {
        // groupId is fixed here, so every check of it against GROUP_MULTI_SCREEN below holds, and
        // only that group's cameras are replaced.
        int groupId = CameraGroupEx.GROUP_MULTI_SCREEN;
        if (serial == null || serial.equals("")) {
            throw new ExtraException("serial number is null",
                    410026);
        }

        RestApiManager cloudClient = RestApiManager.getInstance();
        DeviceInfoEx deviceInfoEx = cloudClient.getDeviceInfo(serial);

        // When the cloud returns no device, the local caches are left unchanged.
        if (deviceInfoEx != null) {

            // 查询设备P2P信息
            P2PInfoRepository.loadServerInfo(deviceInfoEx.getP2PKey()).asyncRemote(null);

            // The P2P load above is started asynchronously and is not awaited before this camera
            // fetch.
            List<CameraInfoEx> cameras = cloudClient.getCameraInfos(serial, groupId);

            DeviceInfoEx oldDeviceInfo = DeviceManager2.getInstance().getDeviceBySerial(serial);
            List<CameraInfoEx> oldCameras = null;
            if (oldDeviceInfo != null) {
                // The old cameras of the group are kept before being removed from the device and
                // from CameraManager, so their group ids can be carried over below.
                oldCameras = oldDeviceInfo.getCamerasByGroup(groupId);
                oldDeviceInfo.removeCamerasByGroup(groupId);
                CameraManager.getInstance().removeCameraFromGroup(serial, groupId);
            }

            if (cameras.size() > 0) {
                deviceInfoEx.setHasZeroChannel(cameras.get(0).isZeroChannel());
                addMultiScreenCamera(deviceInfoEx, cameras);
                // Each new camera takes the group id of the old camera with the same id
                // (case-insensitive) and channel, or GROUP_NONE if none matches. Because this runs
                // after addMultiScreenCamera, a built channel 0 also loses its GROUP_MULTI_SCREEN
                // unless an old channel 0 matches.
                if (oldCameras != null && oldCameras.size() > 0 && groupId == CameraGroupEx.GROUP_MULTI_SCREEN) {
                    for (CameraInfoEx camera : cameras) {
                        String cameraId = camera.getCameraId();
                        int channelNo = camera.getChannelNo();
                        int keptGroupId = CameraGroupEx.GROUP_NONE;
                        for (CameraInfoEx oldCamera : oldCameras) {
                            if (oldCamera.getCameraId().equalsIgnoreCase(cameraId) && oldCamera.getChannelNo() == channelNo) {
                                keptGroupId = oldCamera.groupId;
                                break;
                            }
                        }
                        camera.groupId = keptGroupId;
                    }
                }
                // For VIS devices, drops cameras with channel 0 or less and cameras that are
                // unavailable, including a built channel 0. After a removal, i and count step back
                // so the next element is not skipped. Example: channels [0,1] remove 0 at i=0,
                // then i becomes -1 and the next pass checks channel 1 at index 0.
                if ("VIS".equals(deviceInfoEx.deviceSource)) {
                    int count = cameras.size();
                    for (int i = 0; i < count; i++) {
                        // 空通道或不可用通道不展示
                        if (cameras.get(i).getChannelNo() <= 0 || !cameras.get(i).isAvailable()) {
                            cameras.remove(i);
                            i--;
                            count--;
                        }
                    }
                }
                CameraManager.getInstance().addAddedCameras(cameras);
                deviceInfoEx.updateCameraInfo();
                deviceInfoEx.setCameras(CameraManager.getInstance().getAddedCamerasBySerial(
                        serial, true));
            } else {
                // With no cameras from the cloud, the group is cleared on the new device object.
                deviceInfoEx.clearCamerasByGroup(groupId);
            }
            // A device not yet in DeviceManager2 gets GROUP_NONE before it is stored.
            if (groupId == CameraGroupEx.GROUP_MULTI_SCREEN && DeviceManager2.getInstance().getDeviceBySerial(deviceInfoEx.getDeviceSerial()) == null) {
                deviceInfoEx.groupId = CameraGroupEx.GROUP_NONE;
            }
            DeviceManager2.getInstance().addDeviceInfo(deviceInfoEx, false);
            DeviceUpdateManager.getInstance().checkUpdate(deviceInfoEx);
        }
    }

    /**
     * 处理多画面数据
     * 
     * @param deviceInfoEx
     * @param cameras
     */
    public static void addMultiScreenCamera(DeviceInfoEx deviceInfoEx, List<CameraInfoEx> cameras) {
        // A null or empty list is left untouched.
        if (cameras == null || cameras.size() <= 0) {
            return;
        }

        // Only the first camera is examined: its zero-channel flag decides the insertion, and it
        // is the template copied for channel 0.
        CameraInfoEx firstCamera = cameras.get(0);
        boolean zeroChannel = firstCamera.isZeroChannel();
        // 已登录、支持多画面且首个通道不是第0通道时，补一个第0通道
        if( UserSession.getUserWithSession() != null && deviceInfoEx.getSupportValue("support_multi_screen") == 1 && !zeroChannel) {
            cameras.add(0, buildCameraInfo(LocalInfoManager.getInstance().context, deviceInfoEx, firstCamera));
        }
    }
}
