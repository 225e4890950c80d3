/*
 * Manages cached camera screenshot files in a CaptureImage folder under the local storage path.
 * File names are built from a device key or serial, a channel number and a stream type. A cached
 * file can be decoded straight into a bitmap, and both stream-type files (1 and 2) of every camera
 * a user has added can be deleted. The image-loading callback only draws a loaded image into an
 * ImageView whose tag still equals that image's URI. The singleton takes the hardware code and the
 * shared client from other managers when it is first built.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.hik.CASClient.CASClient;
import com.videogo.camera.CameraInfoEx;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 截图缓存管理
 */
public final class CaptureManager {

    private static CaptureManager instance;

    private Handler handler = null;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private LocalInfoManager config = null;

    /**
     * Replaced with a fresh map right after the singleton is first built.
     */
    private HashMap<String, Future<?>> pendingTasks = new HashMap<String, Future<?>>();

    /**
     * Computed once when the class is initialised, so later changes to the storage path do not
     * move this folder.
     */
    public final static String capturePath = LocalInfoManager.getInstance().storagePath + "/CaptureImage";

    /**
     * 截图加载回调，仅在控件标签未变时刷新
     */
    private final ImageLoadingListener loadingListener = new ImageLoadingListener() {
        @Override
        public final void onLoadingStarted(String uri, View view) {

        }

        @Override
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            AndroidpnLog.logError("CaptureManager", "onLoadingFailed: "
                    + failReason.toString());
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (view != null && (view instanceof ImageView)) {
                ImageView iv = (ImageView) view;

                if (iv == null || loadedImage == null) {
                    AndroidpnLog.logDebug("CaptureManager", "只下载图 不刷新");
                    return;
                }

                Object objTag = iv.getTag();
                // The view's tag works as a freshness check for reused views: a tag of "b.jpg"
                // with imageUri "a.jpg", or no tag at all, makes isOverTime true and the bitmap is
                // dropped; only a matching string tag lets it be drawn.
                boolean isOverTime = !(null != objTag && objTag instanceof String && objTag.equals(imageUri));
                if (!isOverTime) {
                    iv.setImageBitmap(loadedImage);
                    AndroidpnLog.logDebug("CaptureManager", "刷新图片成功");
                } else {
                    AndroidpnLog.logDebug("CaptureManager", "图片已经过期无需再刷");
                }
            }
        }

        @Override
        public final void onLoadingCancelled(String imageUri, View view) {

        }
    };

    private final String userId;

    private final CASClient casClient;

    /**
     * Reads the hardware code and the client from other singletons, so those must be usable before
     * the first getInstance call.
     */
    private CaptureManager() {
        config = LocalInfoManager.getInstance();
        userId = config.getHardwareCode();
        casClient = AppManager.getInstance().casClient;
    }

    /**
     * Synchronized so that concurrent first calls build a single instance.
     */
    public static synchronized CaptureManager getInstance() {
        if (instance == null) {
            instance = new CaptureManager();
            instance.pendingTasks = new HashMap<String, Future<?>>();
        }
        return instance;
    }

    /**
     * 获取截图路径
     *
     * @param deviceState 设备状态
     */
    public static String getCapturePath(DeviceState deviceState) {
        // Produces a name like capturePath/<key>_<channelNo>_<streamType>, for example
        // ".../CaptureImage/ABC_1_2". The file has no extension.
        return capturePath + "/" + deviceState.getKey() + "_"
                + deviceState.getChannelNo() + "_"
                + deviceState.getStreamType();
    }

    /**
     * 获取文件缓存路径，方便删除
     *
     * @param deviceInfoEx 设备对象
     */
    private static String getCaptureFilePath(CameraInfoEx deviceInfoEx) {
        // Uses the same name layout as getCapturePath but takes the serial and fixes the stream
        // type at 1; serial ABC on channel 1 gives .../CaptureImage/ABC_1_1.
        return capturePath + "/" + deviceInfoEx.getDeviceSerial() + "_" + deviceInfoEx.getChannelNo() + "_" + 1;
    }

    /**
     * 读截图缓存
     *
     * @param deviceState 设备状态
     */
    public static Bitmap loadCaptureBitmap(CameraInfoEx deviceState) {
        if (deviceState == null) {
            return null;
        }
        // The cast needs the camera object to also be a DeviceState, or a ClassCastException is
        // thrown; a missing or undecodable file makes decodeFile return null.
        String fileName = getCapturePath((DeviceState) deviceState);
        return BitmapFactory.decodeFile(fileName);
    }

    /**
     * 删掉这个用户下所有缓存过期图文件
     *
     * @param userId
     */
    public static void deleteOldCaptures(String userId) {
        // For each camera returned for this user, both the stream-type 1 file and the stream-type
        // 2 file are removed; a missing file is skipped and a failed delete just goes unlogged.
        List<CameraInfoEx> cameraList = CameraManager.getInstance().getAddedCamerasBySerial(userId, true);
        for (int i = 0; i < cameraList.size(); ++i) {
            CameraInfoEx deviceInfoExTemp = cameraList.get(i);
            File file = new File(getCaptureFilePath(deviceInfoExTemp));
            if (file.exists()) {
                if (file.delete()) {
                    AndroidpnLog.logDebug("CaptureManager", "删除旧图文件成功.path = " + getCaptureFilePath(deviceInfoExTemp));
                }
            }

            // Stream-type 2 counterpart of the file removed above.
            file = new File(capturePath + "/" + deviceInfoExTemp.getDeviceSerial() + "_" + deviceInfoExTemp.getChannelNo() + "_" + 2);
            if (file.exists()) {
                if (file.delete()) {
                    AndroidpnLog.logDebug("CaptureManager", "删除新图文件成功.path = " + getCaptureFilePath(deviceInfoExTemp));
                }
            }
        }
    }
}
