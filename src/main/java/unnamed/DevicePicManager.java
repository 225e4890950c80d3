package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.util.ThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that picks its thread pool once, based on cloudFlag.
 */
public final class DevicePicManager {
    private static DevicePicManager instance;

    private final ThreadManager.ThreadPoolProxy threadPool;
    private final boolean useDedicatedThread;
    private ImageLoader imageLoader;
    private LocalInfoManager appConfig;
    private List<String> pendingPicUrls;
    private AppManager clientManager;

    private DevicePicManager() {
        this.useDedicatedThread = false;
        this.pendingPicUrls = null;
        
        this.appConfig = LocalInfoManager.getInstance();
        this.clientManager = AppManager.getInstance();
        LocalInfoManager localInfo = this.appConfig;
        // cloudFlag is worked out once and stored on LocalInfoManager. It becomes true when the model
        // starts with "HUAWEI" or the manufacturer contains "OPPO", so later instances reuse that
        // value.
        if (localInfo.cloudFlag == null) {
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            if(TextUtils.isEmpty(model)
                    || !model.startsWith("HUAWEI")) {
                if(TextUtils.isEmpty(manufacturer)
                        || !manufacturer.contains("OPPO")) {
                    localInfo.cloudFlag = Boolean.valueOf(false);
                } else {
                    localInfo.cloudFlag = Boolean.valueOf(true);
                }
            } else {
                localInfo.cloudFlag = Boolean.valueOf(true);
            }
        }

        // When cloudFlag is true, a thread named "DevicePicManager" is used; otherwise the shared
        // default pool is used.
        ThreadManager.ThreadPoolProxy thread = localInfo.cloudFlag.booleanValue() ? 
                ThreadManager.getSinglePool("DevicePicManager"):
                ThreadManager.getDefaultPool();        
        this.threadPool = thread;

        this.imageLoader = ImageLoader.getInstance();
        this.pendingPicUrls = new ArrayList<String>();        
    }

    public static synchronized DevicePicManager getInstance() {
        if (instance == null) {
            instance = new DevicePicManager();
        }
        
        return instance;
    }
}
