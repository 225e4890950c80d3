/*
 * Handles the camera list and preview playback. For preview it starts, stops and restarts playback
 * per device through PreRealPlayManager. For the list it hands paged loading to CameraListHelper
 * and returns copies of CameraManager's added cameras. It also loads one device's channels from
 * RestApiManager, keeping only cameras whose serial matches, replacing that device's old cameras
 * in CameraManager and refreshing the device's first camera and camera list.
 * assignCamerasToDevices does the same per-device split for a page of cameras without touching the
 * manager. The constructor casts LocalInfoManager's context to Application, so that context must
 * be set before the first getInstance.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

final public class CameraListController {

    private static CameraListController instance;

    private RestApiManager cameraData = null;

    private Context context = null;

    private CameraGroupController groupController = null;

    private CameraManager groupManager = null;

    private DeviceManager2 deviceManager = null;

    private PreRealPlayManager preRealPlayManager = null;

    private CameraListHelper listHelper = null;

    private CameraListController() {
        cameraData = RestApiManager.getInstance();
        context = LocalInfoManager.getInstance().context;
        listHelper = CameraListHelper.getInstance();
        groupController = CameraGroupController.getInstance();
        groupManager = CameraManager.getInstance();
        deviceManager = DeviceManager2.getInstance();
        preRealPlayManager = PreRealPlayManager.getInstance((Application) context);
    }

    /**
     * Offers every device in DeviceManager2's list to startPreRealPlay, which skips offline
     * devices, camera-less devices and devices already marked as previewed.
     */
    public final void startAllPreRealPlay() {
        final String TAG = "CameraListCtrl";

        AndroidpnLog.logDebug(TAG, "startAllPreRealPlay");
        List<DeviceInfoEx> deviceInfoExList = deviceManager.getDeviceList();
        for (DeviceInfoEx deviceInfoExEx : deviceInfoExList) {
            startPreRealPlay(deviceInfoExEx, false);
        }
    }

    /**
     * 预览直播
     */
    public final void startPreRealPlay(DeviceInfoEx deviceInfoEx, boolean needRestart) {
        // Preview starts only for an online device with at least one camera that is not yet marked
        // preRealPlayed. needRestart stops any running preview first, but only if that flag is
        // already false, so a caller wanting a restart must clear the flag, as
        // updateAllPreRealPlay does.
        if (deviceInfoEx == null) {
            return;
        }
        final String TAG = "CameraListCtrl";
        AndroidpnLog.logDebug(TAG, "startPreRealPlay:" + deviceInfoEx.getDeviceSerial() + " isPreRealPlayed:" + deviceInfoEx.preRealPlayed + ", isOnline:" + deviceInfoEx.isOnline());

        if (deviceInfoEx.isOnline() && deviceInfoEx.getCameraNum() > 0) {
            if (!deviceInfoEx.preRealPlayed) { /** 尚未预览时才开始预览 */
                if (needRestart) {
                    preRealPlayManager.stopPreRealPlay(deviceInfoEx);
                }
                preRealPlayManager.startPreRealPlay(deviceInfoEx);
            }
        }
    }

    public final void stopPreRealPlay(DeviceInfoEx deviceInfoEx) {
        // Devices with zero cameras are skipped because they never start preview.
        if (deviceInfoEx == null || deviceInfoEx.getCameraNum() == 0) {
            return;
        }
        final String TAG = "CameraListCtrl";
        AndroidpnLog.logDebug(TAG, "stopPreRealPlay:" + deviceInfoEx.getDeviceSerial());
        preRealPlayManager.stopPreRealPlay(deviceInfoEx);
    }

    public final void stopAllPreRealPlay() {
        final String TAG = "CameraListCtrl";
        AndroidpnLog.logDebug(TAG, "stopAllPreRealPlay");
        // All players are stopped through RealPlayerHelper first, then each device's preview is
        // stopped in turn.
        RealPlayerHelper.getInstance((Application) context).stopAll();
        List<DeviceInfoEx> deviceInfosList = DeviceManager2.getInstance().getDeviceList();
        for (DeviceInfoEx deviceInfo : deviceInfosList) {
            stopPreRealPlay(deviceInfo);
        }
    }

    public final void updateAllPreRealPlay() {
        final String TAG = "CameraListCtrl";
        AndroidpnLog.logDebug(TAG, "updateAllPreRealPlay");

        PreRealPlayManager preRealPlayManager = PreRealPlayManager.getInstance((Application) LocalInfoManager.getInstance().context);
        List<DeviceInfoEx> deviceInfoExList = deviceManager.getDeviceList();
        for (DeviceInfoEx deviceInfoEx : deviceInfoExList) {
            AndroidpnLog.logDebug(TAG, "updateAllPreRealPlay:" + deviceInfoEx.getDeviceSerial() + " isPreRealPlayed:" + deviceInfoEx.preRealPlayed + ", isOnline:" + deviceInfoEx.isOnline());
            // Only devices that are online, have cameras, are already marked as previewed and have
            // preview enabled get the P2P check below.
            if (!deviceInfoEx.isOnline() || deviceInfoEx.getCameraNum() <= 0) {
                continue;
            }

            if (!deviceInfoEx.preRealPlayed) {
                continue;
            }

            boolean isPreRealPlay = preRealPlayManager.isPreRealPlayEnabled(deviceInfoEx.getDeviceSerial()); /*是否开启了预览播放*/
            if (!isPreRealPlay) {
                continue;
            }

            /**检查p2p直播*/
            CameraInfoEx preRealPlayCamera = PreRealPlayManager.selectPreRealPlayCamera(deviceInfoEx);
            // When checkPreP2PRealPlay reports true for the chosen camera, the played flag is
            // cleared so startPreRealPlay with needRestart stops and restarts the preview.
            // Otherwise the running preview is left alone.
            if (preRealPlayCamera != null && deviceInfoEx.checkPreP2PRealPlay(preRealPlayCamera)) {
                AndroidpnLog.logDebug(TAG, deviceInfoEx.getDeviceSerial() + "/" + preRealPlayCamera.getChannelNo() + " checkPreP2PRealPlay true");
                deviceInfoEx.setPreRealPlayed(false);
                startPreRealPlay(deviceInfoEx, true);
            } else {
                AndroidpnLog.logDebug(TAG, deviceInfoEx.getDeviceSerial() + " checkPreP2PRealPlay false");
            }
        }
    }

    public static CameraListController getInstance() {
        if (instance == null) {
            instance = new CameraListController();
        }
        return instance;
    }

    /**
     * reloadAllCameras waits for any running load to stop, resets paging and fetches the first own
     * page on this thread, while further pages continue in the background. The returned list is a
     * copy of the added cameras at return time and may lack later pages.
     */
    public final synchronized ArrayList<CameraInfoEx> getAllCameraList() throws VideoGoNetSDKException {
        final String TAG = "CameraListCtrl";

        listHelper.reloadAllCameras();

        List<CameraInfoEx> cameraList = groupManager.getAddedCameras(true);

        AndroidpnLog.logDebug(TAG, "getAllCameraList");
        return new ArrayList<>(cameraList);
    }

    public final synchronized ArrayList<CameraInfoEx> getMoreCameraList(final int size) throws VideoGoNetSDKException {
        final String TAG = "CameraListCtrl";

        // size only decides whether to load and is logged; zero or negative returns the current
        // cameras without loading another page.
        if (size > 0) {
            listHelper.loadMoreCameras();
        }
        List<CameraInfoEx> cameraInfoList = groupManager.getAddedCameras(true);

        AndroidpnLog.logDebug(TAG, "getMoreCameraList deviceListSize:" + String.valueOf(size));
        return new ArrayList<>(cameraInfoList);
    }

    public final synchronized void stopCameraListLoading() {
        // Blocks until the helper's page status is back to 0 (idle).
        listHelper.waitForStop();
    }

    /**
     * When the device info is found, its P2P server info entry is removed. Then a one-element list
     * holding the fetched info is passed to setDeviceList.
     */
    public final void deleteDevice(String serialNo) throws VideoGoNetSDKException {
        DeviceInfoEx info = cameraData.getDeviceInfo(serialNo);
        if (info != null) {
            P2PInfoRepository.loadServerInfo(info.getServerInfoKey()).asyncRemote(null);
        }
        List<DeviceInfoEx> deviceInfoExs = new ArrayList<>();
        deviceInfoExs.add(info);
        DeviceManager2.getInstance().setDeviceList(deviceInfoExs);
    }

    public final void saveDevice(DeviceInfoEx info) throws VideoGoNetSDKException {
        cameraData.refreshDeviceStatus(info);
    }

    /**
     * 加载并删除设备下上次的旧摄像机
     */
    public static List<CameraInfoEx> loadCamerasForDevice(DeviceInfoEx deviceInfo) throws VideoGoNetSDKException {
        // Loads channels for the multi-screen group, GROUP_MULTI_SCREEN.
        return loadCamerasForDeviceType(deviceInfo, CameraGroupEx.GROUP_MULTI_SCREEN);
    }

    /**
     * Returns null only for a null device. On success it returns the filtered camera list, which
     * may be empty.
     */
    private static List<CameraInfoEx> loadCamerasForDeviceType(DeviceInfoEx deviceInfo, int group) throws VideoGoNetSDKException {
        final String TAG = "CameraListCtrl";

        if (deviceInfo == null) {
            return null;
        }

        try {
            // The group is marked as loading before the request. Each exit resets it: success
            // gives state false with code 0 and cameraLoadStatus 0. A failure gives state false
            // with the exception's error code and cameraLoadStatus 1, then rethrows.
            deviceInfo.setGroupCameraLoadState(group, true, 0);

            AndroidpnLog.logDebug(TAG, "getMultiCameraInfoList:" + deviceInfo.getDeviceSerial());
            RestApiManager cameraData = RestApiManager.getInstance();

            /**
             * 获取设备的通道信息
             */
            List<CameraInfoEx> camerasOnServer = cameraData.getCameraInfos(deviceInfo.getDeviceSerial(), group);
            // Keeps only cameras whose serial matches this device's serial, ignoring case.
            List<CameraInfoEx> cameras = filterCamerasByDevice(camerasOnServer, deviceInfo);

            /**
             * 清理设备下旧摄像机
             */
            deviceInfo.clearGroupCameras(group);
            // The device's old cameras are cleared from both the device and the manager before the
            // new ones are added, so channels missing from the new list do not linger.
            CameraManager.getInstance().removeCameraFromGroup(deviceInfo.getDeviceSerial(), group);

            /**
             * 基于新摄像机，更新设备缓存信息
             */
            if (cameras != null && cameras.size() >= 1) {
                // The first returned camera supplies the device's firstCameraId and
                // firstCameraName.
                CameraInfoEx cameraInfoEx = cameras.get(0);
                deviceInfo.setFirstCameraId(cameraInfoEx.getCameraId());
                deviceInfo.firstCameraName = cameraInfoEx.getCameraName();
                CameraMgtCtrl.addMultiScreenCamera(deviceInfo, cameras);

                deviceInfo.setMultiCameraList(cameras);
                CameraManager.getInstance().addAddedCameras(cameras);

                // The camera cache is cleared, then rebuilt from the manager's cameras for this
                // serial, so the device's list matches what the manager now holds.
                deviceInfo.clearCameraCache();

                deviceInfo.setCameraList(CameraManager.getInstance().getAddedCamerasBySerial(deviceInfo.getDeviceSerial(), false));
            } else {
                // A null or empty result marks the group as having no cameras.
                deviceInfo.setGroupCamerasEmpty(group);
            }

            deviceInfo.setGroupCameraLoadState(group, false, 0);
            deviceInfo.cameraLoadStatus = 0;

            return cameras;
        } catch (VideoGoNetSDKException e) {
            deviceInfo.setGroupCameraLoadState(group, false, e.getErrorCode());
            deviceInfo.cameraLoadStatus = 1;
            throw e;
        }
    }

    /**
     * Returns null if either argument is null, otherwise a new list. Each kept camera is refreshed
     * from the manager's cached entry for the same serial and channel. Example: cameras A/1, B/1,
     * a/2 with device serial "A" give A/1 and a/2.
     */
    private static List<CameraInfoEx> filterCamerasByDevice(List<CameraInfoEx> cameras, DeviceInfoEx deviceInfo) {
        if (cameras == null || deviceInfo == null) {
            return null;
        }
        CameraManager cameraManager = CameraManager.getInstance();
        List<CameraInfoEx> newCameras = new ArrayList<>();
        for (CameraInfoEx cameraInfoEx : cameras) {
            if (!cameraInfoEx.getDeviceSerial().equalsIgnoreCase(deviceInfo.getDeviceSerial())) {
                continue;
            }
            newCameras.add(cameraInfoEx);

            cameraInfoEx.updateFromCache(cameraManager.findCamera(cameraInfoEx.getDeviceSerial(), cameraInfoEx.getChannelNo()));
        }
        return newCameras;
    }

    /**
     * For each device, filters the page's cameras by serial and, when any match, sets its first
     * camera and camera list. Devices with no match keep their previous values. Each device scans
     * the whole camera list.
     */
    public static void assignCamerasToDevices(List<CameraInfoEx> cameras, List<DeviceInfoEx> devices) {
        final String TAG = "CameraListCtrl";

        AndroidpnLog.logDebug(TAG, "setDeviceCameraList");
        int size = devices.size();
        for (int i = 0; i < size; i++) {
            DeviceInfoEx deviceInfoEx = devices.get(i);
            List<CameraInfoEx> pageCamerasForDevice = filterCamerasByDevice(cameras, deviceInfoEx);
            if (pageCamerasForDevice != null && pageCamerasForDevice.size() > 0) {
                deviceInfoEx.setFirstCameraId(pageCamerasForDevice.get(0).getCameraId());
                deviceInfoEx.firstCameraName = pageCamerasForDevice.get(0).getCameraName();
                deviceInfoEx.setCameraList(pageCamerasForDevice);
            }
        }
    }
}
