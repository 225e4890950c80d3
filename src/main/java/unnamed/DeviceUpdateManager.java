/*
 * Keeps one update-state object per device serial in two maps, split by whether the device reports
 * itself as remote, and walks each device through check, download, upgrade and reboot phases. Each
 * public phase method looks up or creates the device's state and acts only when it holds certain
 * numeric states. It then sets a new state with a result code, posts a copy of the state on the
 * default EventBus, and hands the slow work to a shared thread pool or to helper callbacks. A
 * successful check can start a silent download when the auto-download preference is on. A finished
 * download starts the upgrade unless it was silent, and a successful upgrade triggers the reboot
 * and package cleanup.
 */
package unnamed;

import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenbevia.deviceupdate.DeviceUpdate;
import com.fenbevia.deviceupdate.entity.DeviceInfoForUpdate;
import com.videogo.constant.Config;
import com.videogo.constant.Constant;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.device.update.DeviceRebootHelper;
import com.videogo.device.update.DeviceUpgradeHelper;
import com.videogo.pre.http.api.DeviceUpdateApi;
import com.videogo.pre.http.bean.device.update.DeviceUpdatePackageResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.update.DeviceUpdatePackageInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Lazily built singleton whose phase methods share the two state maps, the executor and the
 * package store below.
 */
public class DeviceUpdateManager {
    /**
     * Log tag used by every debug and warning call in this class.
     */
    private static final String TAG = "anm";
    private static DeviceUpdateManager instance;
    /**
     * Stays null until the first state-1 check fetches the list successfully; a failed fetch
     * leaves it null, so the next state-1 check tries again.
     */
    private static List<String> knownUpdateTexts = null;
    private static String reflectTable = "";
    /**
     * Computed once when the class loads, from the storage path held at that moment.
     */
    private static String packageDir = LocalInfoManager.getInstance().storagePath + "/UpdatePackage/";
    /**
     * Keyed by device serial; isRemote() picks between this map and remoteStates, so one serial
     * can have an entry in each.
     */
    private Map<String, UpgradeTask> normalStates = new HashMap();
    private Map<String, UpgradeTask> remoteStates = new HashMap();
    /**
     * Configured in the constructor to run one download at a time with 15-second connect and read
     * timeouts.
     */
    private DownloadManager packageDownloader;
    /**
     * Stays null until ensurePackageFileStore runs during a check, a download or a cleanup.
     */
    private PackageFileStore packageFileStore;
    private ExecutorService executor;
    private DeviceUpdate deviceUpdate;
    private DeviceUpgradeHelper upgradeHelper;
    DeviceRebootHelper rebootHelper;
    /**
     * updateApi comes from the domain Retrofit and serves package lookups; updateApiAlt comes from
     * the default Retrofit and serves the known-update text list.
     */
    private DeviceUpdateApi updateApi;
    private DeviceUpdateApi updateApiAlt;

    private DeviceUpdateManager() {
        this.deviceUpdate = DeviceUpdate.getInstance();
        this.updateApi = RetrofitFactory.getDomainRetrofitType1().create(DeviceUpdateApi.class);
        this.updateApiAlt = RetrofitFactory.getDefaultRetrofit().create(DeviceUpdateApi.class);
        // At least 5 threads: a THREAD_COUNT of 8 gives 9 threads, while a THREAD_COUNT of 2 gives
        // 5.
        this.executor = Executors.newFixedThreadPool(Math.max(5, Constant.THREAD_COUNT + 1));
        DownloadManager.Builder builder = new DownloadManager.Builder(LocalInfoManager.getInstance().context);
        builder.maxConcurrent = 1;
        builder.connectTimeout = 15000;
        builder.readTimeout = 15000;
        if (builder.maxConcurrent <= 0) {
            builder.maxConcurrent = 3;
        }
        this.packageDownloader = new DownloadManager(builder, (byte) 0);
        this.upgradeHelper = new DeviceUpgradeHelper();
        this.rebootHelper = new DeviceRebootHelper(this.executor);
    }

    /**
     * The class lock is taken only while instance is still null, and the second null check stops
     * two threads that both passed the first check from building two managers.
     */
    public static DeviceUpdateManager getInstance() {
        if (instance == null) {
            Class cls = DeviceUpdateManager.class;
            synchronized (cls) {
                if (instance == null) {
                    instance = new DeviceUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Read-only lookup that returns null when no state has been created for the serial in the
     * chosen map.
     */
    public final UpgradeTask getState(String deviceSerial, boolean remote) {
        return selectStates(remote).get(deviceSerial);
    }

    /**
     * Synchronized on the manager, so two concurrent first calls for the same serial share one
     * state object instead of each storing its own.
     */
    final synchronized UpgradeTask getOrCreateState(IDeviceInfo deviceInfo) {
        Map states = selectStates(deviceInfo.isRemote());
        UpgradeTask state = (UpgradeTask) states.get(deviceInfo.getDeviceSerial());
        if (state == null) {
            state = new UpgradeTask(deviceInfo);
            states.put(deviceInfo.getDeviceSerial(), state);
        }
        return state;
    }

    private Map<String, UpgradeTask> selectStates(boolean remote) {
        return remote ? this.remoteStates : this.normalStates;
    }

    /**
     * Runs unless LIMITED_BUILD is set and ALLOW_DEVICE_UPDATE is not. States 0, 2 and 4 start a
     * check, state 5 only re-posts, and every other state is ignored.
     */
    public final void checkUpdate(IDeviceInfo deviceInfo) {
        if (!Config.LIMITED_BUILD || Config.ALLOW_DEVICE_UPDATE) {
            AndroidpnLog.debug(TAG, "checkUpdate " + deviceInfo.getDeviceSerial());
            final UpgradeTask task = getOrCreateState(deviceInfo);
            switch (task.state) {
                case 0:
                case 2:
                case 4:
                    // Code 1901 comes from a check that found no package, so such a device is
                    // re-posted rather than checked again.
                    if (task.state == 4 && task.resultCode == 1901) {
                        postState(deviceInfo.getDeviceSerial(), task);
                        return;
                    }
                    task.packageInfo = null;
                    // A non-local device in state 0 first goes to state 1, the quick text-list
                    // match. Local devices and devices coming from state 2 or 4 go straight to
                    // state 3, the full check, except that type code -1 returns with nothing
                    // posted.
                    if (task.isLocalDevice() || task.state != 0) {
                        if (deviceInfo.getDeviceTypeCode() == -1) {
                            return;
                        }
                        task.setState(3, 0);
                    } else {
                        task.setState(1, 0);
                    }
                    postState(deviceInfo.getDeviceSerial(), task);
                    this.executor.execute(new Runnable() {
                        @Override
                        public final void run() {
                            int errorCode;
                            // State 1 path. The list fetch takes the manager lock, the same one
                            // getOrCreateState uses, and re-checks for null so that only one
                            // thread loads the table.
                            if (task.state == 1) {
                                if (knownUpdateTexts == null) {
                                    synchronized (DeviceUpdateManager.this) {
                                        if (knownUpdateTexts == null) {
                                            try {
                                                List texts = new ArrayList();
                                                JsonArray jsonlist = DeviceUpdateManager.this.updateApiAlt.getDeviceUpdateInfo().execute().getAsJsonArray("list");
                                                // The response holds an array of arrays; the inner
                                                // strings are flattened into one list.
                                                for (int i = 0; i < jsonlist.size(); i++) {
                                                    JsonArray lineTexts = jsonlist.get(i).getAsJsonArray();
                                                    for (int j = 0; j < lineTexts.size(); j++) {
                                                        texts.add(lineTexts.get(j).getAsString());
                                                    }
                                                }
                                                knownUpdateTexts = texts;
                                            } catch (VideoGoNetSDKException updateTableError) {
                                                AndroidpnLog.warnThrowable(TAG, updateTableError);
                                            }
                                        }
                                    }
                                }
                                DeviceInfoEx info = (DeviceInfoEx) deviceInfo;
                                // Without the list, a model name or a version name, the task stays
                                // in state 1 and nothing is posted.
                                if (!(knownUpdateTexts == null || TextUtils.isEmpty(info.getModelName()) || TextUtils.isEmpty(info.getVersionName()))) {
                                    // For example, model M1 with version "V1.0 build 2" gives "M1
                                    // V1.0 2".
                                    String updateText = info.getModelName() + " " + info.getVersionName().replace(" build", "");
                                    AndroidpnLog.debug(TAG, "device serial=" + deviceInfo.getDeviceSerial() + " updateText=" + updateText);
                                    // A match moves the task to state 2 and posts it, so the next
                                    // checkUpdate runs the full check; with no match the task
                                    // stays in state 1 and nothing is posted.
                                    if (knownUpdateTexts.contains(updateText)) {
                                        task.setState(2, 0);
                                        postState(deviceInfo.getDeviceSerial(), task);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            // State 3 path: the full check runs only for a device that is online
                            // or has a local connection, and anything else ends in state 4 with
                            // 1999.
                            ensurePackageFileStore();
                            DeviceUpdatePackageInfo packageInfo = null;
                            AndroidpnLog.debug(TAG, "checkUpdate begin " + deviceInfo.getDeviceSerial());
                            if (deviceInfo.getOnlineStatus() != -1 || deviceInfo.hasLocalConnection()) {
                                // Starts at 2, which maps to 1000 (update found) unless the lookup
                                // below lowers it.
                                int checkResult = 2;
                                DeviceInfoForUpdate deviceInfoForUpdate = new DeviceInfoForUpdate(deviceInfo.getDeviceTypeCode(), deviceInfo.getFirmwareVersion(), deviceInfo.getModel(), deviceInfo.getFullSerial());
                                LocalInfoManager.getInstance();
                                // server address without its 8-character scheme prefix
                                String hostName = LocalInfoManager.getServerAddress(false, true).substring(8);
                                DeviceUpdateManager.this.deviceUpdate.configServerHostName(hostName);
                                AndroidpnLog.debug(TAG, "hostName " + hostName);
                                // Paired with endUpdateCheck at the end of this branch.
                                deviceInfo.beginUpdateCheck();
                                DeviceUpdateManager.this.deviceUpdate.loadReflectTable(reflectTable);
                                int ret = DeviceUpdateManager.this.deviceUpdate.checkDeviceUpdateState(deviceInfoForUpdate);
                                task.upgradeVersion = deviceInfoForUpdate.getDeviceType();
                                String fileHash = null;
                                String deviceShortSn = null;
                                // The firmware code and short serial are read back from the object
                                // the check filled in, and become the package lookup keys.
                                if (ret == 1) {
                                    fileHash = deviceInfoForUpdate.getFirmwareCode();
                                    deviceShortSn = deviceInfoForUpdate.getDeviceShortSerialNo();
                                }
                                if (ret == 1) {
                                    try {
                                        DeviceUpdatePackageResp updatePackageResp = DeviceUpdateManager.this.updateApi.getDeviceUpdatePackage(fileHash, deviceShortSn).execute();
                                        // A missing response, package info or URL counts as no
                                        // update (0 maps to 1901), while a network exception gives
                                        // -1, which maps to 1001.
                                        if (updatePackageResp == null || updatePackageResp.packageInfo == null || TextUtils.isEmpty(updatePackageResp.packageInfo.getPackageUrl())) {
                                            checkResult = 0;
                                        } else {
                                            packageInfo = updatePackageResp.packageInfo;
                                            AndroidpnLog.debug(TAG, deviceInfo.getDeviceSerial() + " url:" + packageInfo.getPackageUrl() + " local:" + packageInfo.getLocalFileName() + " md5:" + packageInfo.getMd5());
                                        }
                                    } catch (VideoGoNetSDKException e) {
                                        AndroidpnLog.warnThrowable(TAG, e);
                                        checkResult = -1;
                                    }
                                } else {
                                    // Any ret other than 1 is used directly: 0 maps to 1901, -2 to
                                    // 1002, -1 to 1001, 2 to 1000, and any other value to 1001.
                                    checkResult = ret;
                                }
                                // map the check result to the reported result code
                                switch (checkResult) {
                                    case -2:
                                        errorCode = 1002;
                                        break;
                                    case -1:
                                        errorCode = 1001;
                                        break;
                                    case 0:
                                        errorCode = 1901;
                                        break;
                                    case 2:
                                        errorCode = 1000;
                                        break;
                                    default:
                                        errorCode = 1001;
                                        break;
                                }
                                // Set even when null, so a failed check leaves no package behind.
                                task.packageInfo = packageInfo;
                                // 1000 moves the task to state 5; every other code goes to state
                                // 4, which checkUpdate may run again.
                                if (errorCode == 1000) {
                                    task.setState(5, errorCode);
                                    postState(deviceInfo.getDeviceSerial(), task);
                                    OblatixLog.log(task.buildUpgradeInfo());
                                    if (TypedPreference.AUTO_DOWNLOAD_UPDATE.getValue().booleanValue()) {
                                        // Silent, so the finished download stops at state 13 and
                                        // does not start the upgrade.
                                        DeviceUpdateManager.this.startDownload(deviceInfo, true);
                                    }
                                } else {
                                    task.setState(4, errorCode);
                                    postState(deviceInfo.getDeviceSerial(), task);
                                    OblatixLog.log(task.buildUpgradeInfo());
                                }
                                deviceInfo.endUpdateCheck();
                                return;
                            }
                            task.setState(4, 1999);
                            postState(deviceInfo.getDeviceSerial(), task);
                        }
                    });
                    return;
                case 5:
                    postState(deviceInfo.getDeviceSerial(), task);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Lazy creation under the class lock, which is a different lock from the manager lock used by
     * getOrCreateState.
     */
    private void ensurePackageFileStore() {
        if (this.packageFileStore == null) {
            Class cls = DeviceUpdateManager.class;
            synchronized (cls) {
                if (this.packageFileStore == null) {
                    this.packageFileStore = new PackageFileStore(packageDir);
                }
            }
        }
    }

    /**
     * States 5, 11 and 12 (re)start a download, state 13 only re-posts, and others are ignored.
     * silent controls the automatic upgrade and is passed inverted as the last enqueue argument.
     */
    public final void startDownload(final IDeviceInfo deviceInfo, final boolean silent) {
        final UpgradeTask task = getOrCreateState(deviceInfo);
        switch (task.state) {
            case 5:
            case 11:
            case 12:
                // The old handle is dropped and state 11 is posted before the worker runs, so
                // observers see the download as started right away.
                task.downloadProgress = null;
                task.setState(11, 0);
                postState(deviceInfo.getDeviceSerial(), task);
                this.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (StorageUtils.isStorageAvailable()) {
                            DeviceUpdatePackageInfo packageInfo = task.packageInfo;
                            // 104857600 bytes is 100 * 1024 * 1024 (100 MiB); free space at or
                            // below this, even exactly that amount, ends in state 12 with 2902.
                            if (StorageUtils.getAvailableSize() <= 104857600) {
                                task.setState(12, 2902);
                                postState(deviceInfo.getDeviceSerial(), task);
                                OblatixLog.log(task.buildUpgradeInfo());
                                return;
                            }
                            ensurePackageFileStore();
                            // A null file ends in state 12 with 2901, the same code as missing
                            // storage, but without the log call that path makes.
                            File file = packageFileStore.createFile(packageInfo.getLocalFileName(), packageInfo.getPackageSize());
                            if (file == null) {
                                task.setState(12, 2901);
                                postState(deviceInfo.getDeviceSerial(), task);
                                return;
                            }
                            // The returned handle is kept so cancelTask can release this download.
                            task.downloadProgress = packageDownloader.enqueue(packageInfo.getPackageUrl(), file, packageInfo.getMd5(), new DownloadManager.Listener() {
                                @Override
                                public final void onStateChanged(int state) {
                                    switch (state) {
                                        // Download state 1 means complete: the task goes to 13
                                        // with 2000 and, for a non-silent download, the upgrade
                                        // starts at once.
                                        case 1:
                                            task.setState(13, 2000);
                                            postState(deviceInfo.getDeviceSerial(), task);
                                            OblatixLog.log(task.buildUpgradeInfo());
                                            if (!silent) {
                                                DeviceUpdateManager.this.startUpgrade(deviceInfo);
                                                return;
                                            }
                                            return;
                                        case 2:
                                            task.setState(11, 0);
                                            postState(deviceInfo.getDeviceSerial(), task);
                                            return;
                                        // Download state 4 keeps the task in state 11 but records
                                        // 2903; states 5 and 6 are failures that go to state 12
                                        // with their own codes, and unlisted states change
                                        // nothing.
                                        case 4:
                                            task.setState(11, 2903);
                                            postState(deviceInfo.getDeviceSerial(), task);
                                            return;
                                        case 5:
                                            task.setState(12, 2001);
                                            postState(deviceInfo.getDeviceSerial(), task);
                                            OblatixLog.log(task.buildUpgradeInfo());
                                            return;
                                        case 6:
                                            task.setState(12, 2002);
                                            postState(deviceInfo.getDeviceSerial(), task);
                                            OblatixLog.log(task.buildUpgradeInfo());
                                            return;
                                        default:
                                            return;
                                    }
                                }
                            }, !silent);
                            return;
                        }
                        task.setState(12, 2901);
                        postState(deviceInfo.getDeviceSerial(), task);
                        OblatixLog.log(task.buildUpgradeInfo());
                    }
                });
                return;
            case 13:
                postState(deviceInfo.getDeviceSerial(), task);
                return;
            default:
                return;
        }
    }

    /**
     * Restarts a silent download for each task waiting in state 5, in both maps.
     */
    public final void resumeDownloads() {
        for (UpgradeTask task : this.normalStates.values()) {
            if (task.state == 5) {
                startDownload(task.deviceInfo, true);
            }
        }
        for (UpgradeTask task : this.remoteStates.values()) {
            if (task.state == 5) {
                startDownload(task.deviceInfo, true);
            }
        }
    }

    /**
     * cancelTask does not remove entries, so looping over the live maps here does not change them.
     */
    public final void cancelAll() {
        for (UpgradeTask task : this.normalStates.values()) {
            cancelTask(task.deviceInfo);
        }
        for (UpgradeTask task : this.remoteStates.values()) {
            cancelTask(task.deviceInfo);
        }
    }

    /**
     * States 13 and 22 (re)start the upgrade, state 23 only re-posts, and others are ignored.
     */
    public final void startUpgrade(final IDeviceInfo deviceInfo) {
        final UpgradeTask task = getOrCreateState(deviceInfo);
        switch (task.state) {
            case 13:
            case 22:
                task.upgradeStatus = null;
                task.setState(21, 3000);
                postState(deviceInfo.getDeviceSerial(), task);
                OblatixLog.log(task.buildUpgradeInfo());
                // The helper task is built from the stored package's local file and MD5, kept in
                // upgradeStatus and then submitted.
                this.upgradeHelper.submitTask(task.upgradeStatus = new DeviceUpgradeHelper.UpgradeTask(deviceInfo, this.packageFileStore.getFile(task.packageInfo.getLocalFileName()), task.packageInfo.getMd5(), new DeviceUpgradeHelper.UpgradeProgressListener() {
                    @Override
                    public final void onStateChanged(int state) {
                        switch (state) {
                            case 1:
                                // State 23 is set before reboot() because reboot acts only in
                                // state 23; the package file is cleaned up after that.
                                task.setState(23, 3100);
                                postState(deviceInfo.getDeviceSerial(), task);
                                DeviceUpdateManager.this.reboot(deviceInfo);
                                OblatixLog.log(task.buildUpgradeInfo());
                                DeviceUpdateManager.this.cleanupPackage(deviceInfo);
                                break;
                            case 2:
                                break;
                            // A failure records the helper's error code in state 22. For 3902 the
                            // task then falls back to state 5 without posting, so observers still
                            // hold the posted state 22.
                            case 3:
                                int errorCode = task.upgradeStatus.errorCode;
                                task.setState(22, errorCode);
                                postState(deviceInfo.getDeviceSerial(), task);
                                OblatixLog.log(task.buildUpgradeInfo());
                                if (errorCode == 3902) {
                                    task.setState(5, 1000);
                                    return;
                                }
                                return;
                            default:
                                break;
                        }
                    }
                }));
                return;
            case 23:
                postState(deviceInfo.getDeviceSerial(), task);
                return;
            default:
                return;
        }
    }

    /**
     * Does nothing for an unknown device. It stops the work that belongs to the current state and
     * then resets any state from 6 to 30 to state 5 with 1000, without posting.
     */
    public final void cancelTask(IDeviceInfo deviceInfo) {
        UpgradeTask upgradeTask = selectStates(deviceInfo.isRemote()).get(deviceInfo.getDeviceSerial());
        if (upgradeTask != null) {
            switch (upgradeTask.state) {
                case 11:
                    if (upgradeTask.downloadProgress != null) {
                        this.packageDownloader.release(upgradeTask.downloadProgress);
                        break;
                    }
                    break;
                case 21:
                    this.upgradeHelper.cancelTask(deviceInfo);
                    break;
                // State 31 calls reboot on the helper and keeps state 31, since it lies outside
                // the reset range below.
                case 31:
                    this.rebootHelper.reboot(deviceInfo);
                    break;
            }
            // For example, state 13 resets to 5 with nothing to stop, while 11 first releases its
            // download handle.
            if (upgradeTask.state > 5 && upgradeTask.state < 31) {
                upgradeTask.setState(5, 1000);
            }
        }
    }

    /**
     * The package is cleaned up while the task is still in the map, since cleanupPackage looks it
     * up there; the task is canceled before removal, since cancelTask also looks it up there.
     */
    public final void forgetDevice(IDeviceInfo deviceInfo) {
        cleanupPackage(deviceInfo);
        UpgradeTask task = selectStates(deviceInfo.isRemote()).get(deviceInfo.getDeviceSerial());
        if (task != null) {
            cancelTask(task.deviceInfo);
        }
        // Once the entry is removed, getState returns null and getOrCreateState builds a new task
        // for this serial.
        selectStates(deviceInfo.isRemote()).remove(deviceInfo.getDeviceSerial());
    }

    /**
     * Deletes the package file only when no other serial in either map holds a package with the
     * same local file name. The check compares serials only, so this serial's entry in the other
     * map does not keep the file.
     */
    public final void cleanupPackage(IDeviceInfo deviceInfo) {
        UpgradeTask task = selectStates(deviceInfo.isRemote()).get(deviceInfo.getDeviceSerial());
        if (task != null && task.packageInfo != null) {
            for (Map.Entry<String, UpgradeTask> entry : this.normalStates.entrySet()) {
                // For example, if devices A and B share one local file name, cleanup for A returns
                // here, and the file is removed later by a cleanup after B's entry is gone.
                if (!deviceInfo.getDeviceSerial().equals(entry.getKey()) && entry.getValue().packageInfo != null && task.packageInfo.getLocalFileName().equals(entry.getValue().packageInfo.getLocalFileName())) {
                    return;
                }
            }
            for (Map.Entry<String, UpgradeTask> entry : this.remoteStates.entrySet()) {
                if (!deviceInfo.getDeviceSerial().equals(entry.getKey()) && entry.getValue().packageInfo != null && task.packageInfo.getLocalFileName().equals(entry.getValue().packageInfo.getLocalFileName())) {
                    return;
                }
            }
            ensurePackageFileStore();
            this.packageFileStore.remove(task.packageInfo.getLocalFileName());
        }
    }

    /**
     * Acts only from state 23, which it moves to 31 before starting the reboot. Success goes to 99
     * with 4000, a timeout goes to 32 with 4001, and states 32 and 99 only re-post.
     */
    private void reboot(final IDeviceInfo deviceInfo) {
        final UpgradeTask task = getOrCreateState(deviceInfo);
        if (task.state == 23) {
            task.setState(31, 0);
            postState(deviceInfo.getDeviceSerial(), task);
            this.rebootHelper.startReboot(deviceInfo, new DeviceRebootHelper.RebootListener() {
                @Override
                public final void onRebootSuccess() {
                    task.setState(99, 4000);
                    postState(deviceInfo.getDeviceSerial(), task);
                    OblatixLog.log(task.buildUpgradeInfo());
                }

                @Override
                public final void onRebootTimeout() {
                    task.setState(32, 4001);
                    postState(deviceInfo.getDeviceSerial(), task);
                    OblatixLog.log(task.buildUpgradeInfo());
                }
            });
        } else if (task.state == 32 || task.state == 99) {
            postState(deviceInfo.getDeviceSerial(), task);
        }
    }

    /**
     * The stored device object is replaced by the one passed in. States 0 and 1 count as not
     * updating, 2 to 4 count only for non-local devices, and 5, 11 to 13, 21 and 22 count. Every
     * other state, including 23, 31, 32 and 99, does not count.
     */
    public final boolean isUpdating(IDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }
        UpgradeTask state = getState(deviceInfo.getDeviceSerial(), deviceInfo.isRemote());
        if (state == null) {
            return false;
        }
        state.deviceInfo = deviceInfo;
        switch (state.state) {
            case 0:
            case 1:
                break;
            case 2:
            case 3:
            case 4:
                return !state.isLocalDevice();
            case 5:
                return true;
            case 11:
            case 12:
            case 13:
                return true;
            case 21:
            case 22:
                return true;
        }
        return false;
    }

    /**
     * Called from the caller's thread, worker threads and helper callbacks alike. Subscribers
     * receive the object returned by copy(), not the live task.
     */
    static void postState(String deviceSerial, UpgradeTask task) {
        EventBus.getDefault().post(new DeviceUpdateEvent(deviceSerial, task.copy()));
    }
}
