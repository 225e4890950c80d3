/*
 * Runs firmware upgrades for queued devices one at a time as an Android service. It takes the next
 * online device from DeviceUpgradeQueue, downloads its firmware over FTP into downloadDir (an
 * interim image first when the device needs one) and checks MD5 sums. It then sends the image to
 * the device through HCNetSDK and polls progress every 5 seconds until success, failure or a
 * stall. Each step reports back with messages to one Handler, whose what codes drive the flow;
 * results go into the shared deviceInfo and are saved with updateDevice. Blocking work runs on new
 * threads, so fields such as deviceInfo, versionItem, upgradeHandle and usingInterim are shared
 * between those threads and the handler. A device's run ends with message 1001, 1003 or 1005,
 * which notifies its status and moves on; when the queue is empty, unneeded downloads are removed
 * and the service stops.
 */
package com.hikvision.hikconnect.deviceupgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.hikvision.hikconnect.R;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.ExtraException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.restful.bean.resp.FtpInfo;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.VersionItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DESHelper;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidpnLog;
import unnamed.AppManager;
import unnamed.DeviceManager2;
import unnamed.FtpResumeDownloader;
import unnamed.LocalInfoManager;
import unnamed.DeviceUpgradeQueue;

public class DeviceUpgradeService extends Service {
    /**
     * Built once at class load from the storage path. VersionItem URLs are appended to it
     * directly, so a URL like "/fw.dav" maps to storagePath + "/Device/fw.dav". A URL without a
     * leading separator lands outside this folder and fails isInDownloadDir.
     */
    static final String downloadDir = LocalInfoManager.getInstance().storagePath + "/Device";
    Context context = null;
    DeviceUpgradeQueue deviceManager = null;

    /**
     * Resumable FTP downloader, created in onCreate with the handler. Its connection is kept
     * across devices, because downloadFirmware logs in again only when isConnected is false.
     */
    private FtpResumeDownloader ftpClient = null;
    /**
     * Last connection type read from ConnectionDetector. Every network check in this class accepts
     * only the value 3 and fails with 400014 otherwise.
     */
    int netType = -1;
    /**
     * Stops a second start command from launching a parallel upgrade chain. It is set in
     * onStartCommand and cleared when no device is found at start or when the queue runs dry in
     * 1004.
     */
    private boolean started = false;
    /**
     * True when external storage is not in the "mounted" state. It is refreshed before the
     * download and again before the upgrade, and in either case it ends the device's run with
     * 400024.
     */
    boolean unmounted = false;

    HCNetSDK netSdk = null;
    /**
     * Device currently being upgraded, replaced by startUpgradeWith and by 1004. Worker threads
     * and the handler both read it, so setUpgradeError and the progress setters always act on
     * whichever device this field holds at that moment.
     */
    DeviceInfoEx deviceInfo = null;
    /**
     * Firmware entry for deviceInfo, looked up in startUpgradeWith. Its URLs, MD5 sums and version
     * feed the download, the verification and the success step.
     */
    VersionItem versionItem = null;
    private UpgradeData upgradeData = null;
    /**
     * True while the interim image is being fetched. The next download-complete message then calls
     * downloadFirmware again, whose branch picks the main image and resets this field to false.
     */
    private boolean usingInterim = false;

    /**
     * SDK handle of the running device upgrade, or -1 when none is open. An open handle is closed
     * before a new upgrade starts, and also on failure or stall.
     */
    int upgradeHandle = -1;
    /**
     * Counts consecutive polls whose progress did not change. It is reset when progress moves and
     * at the start of each upgrade.
     */
    int noChangeCount = 0;

    /**
     * Main-thread dispatcher for the whole flow. The first switch handles what values 1 to 9,
     * which no code in this class sends, and returns. All other codes fall through to the second
     * switch, which handles 1001 to 1005, sent by this class's own threads.
     */
    final Handler handler = new Handler() {
        public final void handleMessage(Message message) {
            AndroidpnLog.logDebug("DeviceUpgradeService", "handleMessage:" + message.what);
            switch (message.what) {
                case 1:
                    // Stores the progress from arg1 on the device in memory only; no updateDevice
                    // call is made here.
                    deviceInfo.upgradeProgress = message.arg1;
                    deviceInfo.setUpgradeErrorCode(0);
                    deviceInfo.setUpgradeStatus(15);
                    return;
                case 2:
                case 9:
                    // After the interim image arrives, the main image is fetched before any
                    // verification, so that both files exist when the MD5 check below runs.
                    if (usingInterim) {
                        downloadFirmware();
                        return;
                    }
                    // Hashing the firmware files is blocking file I/O, so it runs off the main
                    // thread. A mismatch deletes the bad file inside checkFileMd5 and ends this
                    // device's run with 400004.
                    new Thread() {
                        public final void run() {
                            // When the device needs no interim image, the interim check counts as
                            // passed. The main image is checked only if the interim one passed.
                            boolean interimChecked = deviceInfo.needsInterimUpgrade();
                            if (interimChecked) {
                                interimChecked = checkFileMd5(
                                        downloadDir + versionItem.getInterimUrl(),
                                        versionItem.getInterimMd5());
                            } else {
                                interimChecked = true;
                            }
                            if (interimChecked) {
                                interimChecked = checkFileMd5(
                                        downloadDir + versionItem.getUrl(),
                                        versionItem.getMd5());
                            }
                            if (interimChecked) {
                                handler.sendEmptyMessage(1002);
                            } else {
                                setUpgradeError(400004);
                                handler.sendEmptyMessage(1005);
                            }
                        }
                    }.start();
                    return;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    // arg1 values 400012 and 400014 are kept as the device error. Otherwise what 6
                    // maps to 400007, and what 3, 4, 5, 7 or 8 maps to 400006; for example, what 5
                    // with arg1 0 gives 400006. Message 1005 then moves on to the next device.
                    if (message.arg1 == 400012 || message.arg1 == 400014) {
                        setUpgradeError(message.arg1);
                    } else if (message.what == 6) {
                        setUpgradeError(400007);
                    } else {
                        setUpgradeError(400006);
                    }
                    handler.sendEmptyMessage(1005);
                    return;
                default:
                    break;
            }
            switch (message.what) {
                // Sent after any failure in the upgrade stage, or when no version item exists. It
                // notifies the recorded status on the default pool and then starts the next queued
                // device. The fixed status value passes the check, so notifyUpgradeStatus always
                // runs.
                case 1001:
                    final DeviceInfoEx deviceInfoExTmp = deviceInfo;
                    final int upgradeStatus = 3;
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        public final void run() {
                            DeviceInfoEx deviceInfo = deviceInfoExTmp;
                            DeviceUpgradeQueue updateInstance = deviceManager;
                            if (upgradeStatus == 2 || upgradeStatus == 3 || upgradeStatus == 4) {
                                deviceInfo.notifyUpgradeStatus();
                            }
                        }
                    });
                    // startUpgrade polls the queue; an empty queue leads to deleteDownloadFiles
                    // and then to message 1004.
                    startUpgrade();
                    return;
                // Sends the verified image to the device on a new thread, since login, the SDK
                // upgrade call and the 5-second polling loop all block.
                case 1002:
                    new Thread() {
                        public final void run() {
                            noChangeCount = 0;
                            setUpgradeProgress(0);
                            unmounted = !Environment.getExternalStorageState().equals("mounted");
                            netType = ConnectionDetector.getConnectionType(context);
                            AndroidpnLog.logDebug("DeviceUpgradeService", "onStartCommand mUnmounted:" + unmounted + ", mNetType:" + netType);
                            // Network and storage are checked again because time has passed since
                            // the download. Either failure ends the device's run via 1001.
                            if (netType != 3) {
                                setUpgradeError(400014);
                                handler.sendEmptyMessage(1001);
                            } else if (unmounted) {
                                setUpgradeError(400024);
                                handler.sendEmptyMessage(1001);
                            } else {
                                AndroidpnLog.logDebug("DeviceUpgradeService", "startUpgradeThread upgradeDeviceInfo:" + deviceInfo.getDeviceSerial()
                                        + "/" + deviceInfo.getModel() + "/" + deviceInfo.getUpgradeErrorCode() + "/"
                                        + deviceInfo.getUpgradeVersion() + "/" + deviceInfo.getUpgradeStatus());
                                // When an interim image is needed, only that file is sent in this
                                // run; this path does not send the main image.
                                boolean interim = deviceInfo.needsInterimUpgrade();
                                int errorCode = 330000;
                                long loginId = deviceInfo.loginId;
                                AndroidpnLog.logDebug("DeviceUpgradeService", "startUpgradeThread deiviceInfo.getLoginID:" + loginId);
                                // Logs in through the SDK only when no login exists and the device
                                // is online. A login failure's code is kept in errorCode for the
                                // log line below, not as the device error.
                                if (loginId == -1 && deviceInfo.isOnline()) {
                                    try {
                                        loginId = deviceInfo.loginNetSdk();
                                        AndroidpnLog.logDebug("DeviceUpgradeService", "get loginID:" + loginId);
                                        errorCode = 330000;
                                    } catch (HCNetSDKException e) {
                                        e.printStackTrace();
                                        errorCode = e.getErrorCode();
                                    }
                                    AndroidpnLog.logDebug("DeviceUpgradeService", "startUpgradeThread DeviceManager.getLoginID:" + loginId);
                                }

                                String fileName = interim ? downloadDir + versionItem.getInterimUrl() : downloadDir + versionItem.getUrl();
                                // With no login, the error depends on the device's online state:
                                // 400010 when online, 400020 when offline.
                                if (loginId == -1) {
                                    AndroidpnLog.logDebug("DeviceUpgradeService", "startUpgradeThread loginID is -1:" + errorCode);
                                    if (deviceInfo.isOnline()) {
                                        setUpgradeError(400010);
                                    } else {
                                        setUpgradeError(400020);
                                    }
                                    handler.sendEmptyMessage(1001);
                                    return;
                                }

                                AndroidpnLog.logDebug("DeviceUpgradeService", "startUpgradeThread deivice localFile:" + fileName);

                                // Only one upgrade handle is held, so a leftover handle is closed
                                // before a new NET_DVR_Upgrade call.
                                if (upgradeHandle != -1) {
                                    boolean closeUpgradeResult = netSdk.NET_DVR_CloseUpgradeHandle(upgradeHandle);
                                    upgradeHandle = -1;
                                    AndroidpnLog.logDebug("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_CloseUpgradeHandle:" + closeUpgradeResult);
                                }
                                // The long login id is cast to int for the SDK call. A -1 result
                                // becomes an error code by adding 330000 to the SDK's last error;
                                // for example, last error 7 gives 330007.
                                int upgradeResult = netSdk.NET_DVR_Upgrade((int) loginId, fileName);
                                if (upgradeResult == -1) {
                                    upgradeResult = netSdk.NET_DVR_GetLastError() + 330000;
                                    AndroidpnLog.logDebug("DeviceUpgradeService", "startUpgradeThread NET_DVR_GetLastError:" + upgradeResult);
                                    setUpgradeError(upgradeResult);
                                    handler.sendEmptyMessage(1001);
                                    return;
                                }

                                upgradeHandle = upgradeResult;
                                AndroidpnLog.logDebug("DeviceUpgradeService", "startUpgradeThread mUpgradeHandle:" + upgradeHandle);

                                // Polls every 5 seconds until pollUpgradeProgress returns false.
                                // It returns false only after it has already sent 1001 or 1003.
                                while (pollUpgradeProgress()) {
                                    try {
                                        Thread.sleep(5000);
                                    } catch (InterruptedException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                        }
                    }.start();
                    return;
                // Sent by pollUpgradeProgress after a successful upgrade. It notifies the status
                // and starts the next device, the same way as 1001.
                case 1003:
                    final DeviceInfoEx deviceInfoExTmp2 = deviceInfo;
                    final int upgradeStatus2 = 2;
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        public final void run() {
                            DeviceInfoEx deviceInfo = deviceInfoExTmp2;
                            DeviceUpgradeQueue updateInstance = deviceManager;
                            if (upgradeStatus2 == 2 || upgradeStatus2 == 3 || upgradeStatus2 == 4) {
                                deviceInfo.notifyUpgradeStatus();
                            }
                        }
                    });
                    startUpgrade();
                    return;
                // Sent when deleteDownloadFiles finishes. If the queue is still empty and a run is
                // active, the service shuts down: pending what-0 messages are dropped, the FTP
                // transfer is cancelled and stopSelf is called. A device queued in the meantime
                // restarts the chain instead.
                case 1004:
                    deviceInfo = findUpgradeDevice();
                    if (deviceInfo == null) {
                        if (started) {
                            started = false;
                            handler.removeMessages(0);
                            ftpClient.cancel();
                            stopSelf();
                            return;
                        }
                        return;
                    }
                    startUpgradeWith(deviceInfo);
                    return;
                // Sent after any failure in the download or verification stage; handled with the
                // same notify-then-next step as 1001.
                case 1005:
                    final DeviceInfoEx deviceInfoExTmp3 = deviceInfo;
                    final int upgradeStatus3 = 4;
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        public final void run() {
                            DeviceInfoEx deviceInfo = deviceInfoExTmp3;
                            DeviceUpgradeQueue updateInstance = deviceManager;
                            if (upgradeStatus3 == 2 || upgradeStatus3 == 3 || upgradeStatus3 == 4) {
                                deviceInfo.notifyUpgradeStatus();
                            }
                        }
                    });
                    startUpgrade();
                    return;
                default:
                    return;
            }
        }
    };

    public void onCreate() {
        AndroidpnLog.logDebug("DeviceUpgradeService", "onCreate");
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 on, the service must run in the foreground with a notification, on a
            // channel of its own, which the system requires.
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("DeviceUpgradeService", getString(R.string.device_upgrade), NotificationManager.IMPORTANCE_LOW));
            // startForeground needs a non-zero notification id. Milliseconds modulo 10000 plus 1
            // gives a value from 1 to 10000; for example, a time ending in 9999 gives 10000.
            startForeground((int) (System.currentTimeMillis()%10000 + 1), new Notification.Builder(this, "DeviceUpgradeService").build());
        }
        context = this;
        // The queue singleton supplies the device order, version items and upgradeData, and it is
        // where device state is saved.
        deviceManager = DeviceUpgradeQueue.getInstance(getApplication());
        started = false;
        ftpClient = new FtpResumeDownloader(handler);
        netSdk = AppManager.getInstance().hcNetSdk;
        // Sets a 15000 ms (15 s) receive timeout on the SDK instance taken from AppManager, before
        // any login or upgrade call uses it.
        netSdk.NET_DVR_SetRecvTimeOut(15000);
    }


    /**
     * A run starts only from an intent whose flags equal exactly 1000, and only if no run is
     * active. A null intent is ignored. START_NOT_STICKY keeps the system from restarting the
     * service on its own after it is killed.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        if (intent.getFlags() == 1000 && !started) {
            started = true;
            DeviceInfoEx deviceInfo = findUpgradeDevice();
            // No online device is queued, so started is cleared and a later start command can try
            // again.
            if (deviceInfo == null) {
                started = false;
            } else {
                startUpgradeWith(deviceInfo);
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Starts the next online device; a null result means the queue is exhausted.
     */
    private void startUpgrade() {
        startUpgradeWith(findUpgradeDevice());
    }

    /**
     * A null device marks the end of the queue and triggers cleanup of unneeded downloads, which
     * then posts 1004. A device with no version item fails at once with 400003. Otherwise the
     * download starts with usingInterim reset to false.
     */
    private void startUpgradeWith(DeviceInfoEx device) {
        deviceInfo = device;
        if (deviceInfo == null) {
            deleteDownloadFiles();
        } else {
            versionItem = deviceManager.getVersionItem(deviceInfo);
            if (versionItem == null) {
                setUpgradeError(400003);
                handler.sendEmptyMessage(1001);
                return;
            }
            usingInterim = false;
            downloadFirmware();
        }
    }

    /**
     * Runs on a new thread because FTP login, the retries and the transfer all block. Every
     * failure path here sets an error and sends 1005.
     */
    private void downloadFirmware() {
        new Thread() {
            public final void run() {
                deviceInfo.upgradeProgress = 0;
                deviceInfo.setUpgradeErrorCode(0);
                deviceInfo.setUpgradeStatus(15);
                unmounted = !Environment.getExternalStorageState().equals("mounted");
                netType = ConnectionDetector.getConnectionType(context);
                AndroidpnLog.logDebug("DeviceUpgradeService", "onStartCommand mUnmounted:" + unmounted + ", mNetType:" + netType);
                if (netType != 3) {
                    setUpgradeError(400014);
                    handler.sendEmptyMessage(1005);
                } else if (unmounted) {
                    setUpgradeError(400024);
                    handler.sendEmptyMessage(1005);
                } else {
                    // upgradeData is read from the queue on each call. Without it there is no FTP
                    // info, so the device fails with 400023.
                    upgradeData = deviceManager.upgradeData;
                    if (upgradeData == null) {
                        setUpgradeError(400023);
                        handler.sendEmptyMessage(1005);
                        return;
                    }
                    boolean ftpConnected = ftpClient.ftpClient.isConnected();
                    int retryCount;
                    if (!ftpConnected) {
                        FtpInfo ftpInfo = upgradeData.getFtpinfo();
                        AndroidpnLog.logDebug("DeviceUpgradeService", "mDeviceUpgradeInfo.getPassword:" + (ftpInfo.getPassword() != null));
                        String password = DESHelper.decrypt(ftpInfo.getPassword(), "");
                        // A missing decrypted password or user name ends the run with 400013
                        // before any connection attempt.
                        if (password == null || ftpInfo.getUserName() == null) {
                            setUpgradeError(400013);
                            handler.sendEmptyMessage(1005);
                            return;
                        }
                        ftpClient.configure(ftpInfo.getDomain(), ftpInfo.getPort(), ftpInfo.getUserName(), password);
                        try {
                            ftpConnected = ftpClient.connectAndLogin();
                        } catch (IOException e) {
                            ftpConnected = false;
                            e.printStackTrace();
                        } catch (Exception e) {
                            ftpConnected = false;
                            e.printStackTrace();
                        }
                        // After the first failed login, up to 3 retries follow, 3 s apart: at most
                        // 4 attempts and about 9 s of waiting. If all fail, the code below reports
                        // 400013.
                        retryCount = 0;
                        while (!ftpConnected && retryCount < 3) {
                            retryCount++;
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e2) {
                                e2.printStackTrace();
                            }
                            try {
                                ftpConnected = ftpClient.connectAndLogin();
                            } catch (IOException e3) {
                                ftpConnected = false;
                                e3.printStackTrace();
                            } catch (Exception e4) {
                                ftpConnected = false;
                                e4.printStackTrace();
                            }
                        }
                    }
                    if (ftpConnected) {
                        FtpInfo ftpInfo2 = upgradeData.getFtpinfo();
                        // A null server path counts as empty, so the remote name is then just the
                        // version URL.
                        String ftpPath = ftpInfo2.getPath() != null ? ftpInfo2.getPath() : "";
                        String remoteFile;
                        String localFile;
                        // The interim firmware is fetched first when the device needs it
                        if (usingInterim || !deviceInfo.needsInterimUpgrade()) {
                            // On a second pass (usingInterim already true), or for a device with
                            // no interim need, the main image is taken and usingInterim stays
                            // false. The following message 2 or 9 then goes on to verification.
                            usingInterim = false;
                            remoteFile = ftpPath + versionItem.getUrl();
                            localFile = downloadDir + versionItem.getUrl();
                        } else {
                            usingInterim = true;
                            remoteFile = ftpPath + versionItem.getInterimUrl();
                            localFile = downloadDir + versionItem.getInterimUrl();
                        }

                        // The local path is built from a server-supplied URL, so it must resolve
                        // inside downloadDir. Otherwise nothing is written and the device fails
                        // with 400005.
                        if (!isInDownloadDir(localFile)) {
                            AndroidpnLog.logDebug("DeviceUpgradeService", "downloadFile invalid local path");
                            setUpgradeError(400005);
                            handler.sendEmptyMessage(1005);
                            return;
                        }

                        try {
                            // This call returns without a result; progress and completion have to
                            // come back through the handler given to the downloader in onCreate.
                            // An IOException here fails the device with 400005.
                            ftpClient.download(remoteFile, localFile);
                            return;
                        } catch (IOException e5) {
                            e5.printStackTrace();
                            AndroidpnLog.logDebug("DeviceUpgradeService", "downloadFile IOException");
                            setUpgradeError(400005);
                            handler.sendEmptyMessage(1005);
                            return;
                        }
                    }
                    AndroidpnLog.logDebug("DeviceUpgradeService", "downloadFile Exception");
                    setUpgradeError(400013);
                    handler.sendEmptyMessage(1005);
                }
            }
        }.start();
    }


    /**
     * Resolves both paths with getCanonicalPath, which folds ".." parts and symbolic links, and
     * requires the target to start with the base plus a separator. So ".../Device/../x.bin", a
     * sibling like ".../Device2/x.bin" and downloadDir itself all fail. A resolve error also
     * returns false.
     */
    private static boolean isInDownloadDir(String path) {
        try {
            String base = new File(downloadDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true only when the file lies in downloadDir, exists, hashes without error, and its
     * MD5 equals the expected one, ignoring case and spaces around the expected value. A file
     * inside downloadDir that fails a later check is deleted, so the next download starts over; a
     * file outside downloadDir is left untouched.
     */
    static boolean checkFileMd5(String fileName, String deviceMD5) {
        AndroidpnLog.logDebug("DeviceUpgradeService", "checkFileMD5:" + fileName);
        AndroidpnLog.logDebug("DeviceUpgradeService", "deviceMD5:" + deviceMD5);
        if (!isInDownloadDir(fileName)) {
            AndroidpnLog.logDebug("DeviceUpgradeService", "file not in download dir");
            return false;
        }
        boolean checked = false;
        File localFile = new File(fileName);
        String fileMD5 = null;
        if (localFile.exists()) {
            try {
                fileMD5 = MD5Util.getFileMD5(localFile);
                checked = true;
                AndroidpnLog.logDebug("DeviceUpgradeService", "fileMD5:" + fileMD5);
            } catch (Exception e) {
                e.printStackTrace();
                checked = false;
                AndroidpnLog.logDebug("DeviceUpgradeService", "checkUpgradeLocalFiles Exception");
            }
        } else {
            checked = false;
            AndroidpnLog.logDebug("DeviceUpgradeService", "file not exists");
        }

        if (deviceMD5 == null || fileMD5 == null || !fileMD5.equalsIgnoreCase(deviceMD5.trim())) {
            checked = false;
        }
        if (!checked && localFile.exists()) {
            AndroidpnLog.logDebug("DeviceUpgradeService", "checkUpgradeLocalFiles MD5 not equal,so delete:" + localFile.delete());
        }
        return checked;
    }

    // Returns true while the device upgrade is still in progress
    final boolean pollUpgradeProgress() {
        // The network is checked on every poll; losing the required connection type aborts the
        // upgrade with 400014.
        netType = ConnectionDetector.getConnectionType(context);
        AndroidpnLog.logDebug("DeviceUpgradeService", "onStartCommand mNetType:" + netType);
        if (netType != 3) {
            setUpgradeError(400014);
            handler.sendEmptyMessage(1001);
            return false;
        }
        int upgradeState = netSdk.NET_DVR_GetUpgradeState(upgradeHandle);
        AndroidpnLog.logDebug("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_GetUpgradeState:" + upgradeState);
        int readCurVer;
        // Progress is mapped onto one 0 to 100 scale. State 7 gives the step value halved (60
        // gives 30). States 1 and 2 give half the SDK progress plus 50 (40 gives 70, 100 gives
        // 100). Any other state gives 0.
        if (upgradeState == 1 || upgradeState == 2 || upgradeState == 7) {
            if (upgradeState == 7) {
                INT_PTR stepVersion = new INT_PTR();
                stepVersion.iValue = 7;
                int upgradeStepState = netSdk.NET_DVR_GetUpgradeStep(upgradeHandle, stepVersion);
                readCurVer = upgradeStepState / 2;
                AndroidpnLog.logDebug("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_GetUpgradeStepProgress:" + readCurVer);
            } else {
                int sdkProgress = netSdk.NET_DVR_GetUpgradeProgress(upgradeHandle);
                readCurVer = (sdkProgress / 2) + 50;
                AndroidpnLog.logDebug("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_GetUpgradeProgress:" + readCurVer);
            }
        } else {
            readCurVer = 0;
        }

        // These states, or a reading of -1, end the upgrade and close the handle. State 4 maps to
        // 400022, state 6 to 330048, and the rest to the SDK's last error plus 330000.
        if (readCurVer == -1 || upgradeState == -1 || upgradeState == 3 || upgradeState == 4 || upgradeState == 5 || upgradeState == 6) {
            int errorCode = netSdk.NET_DVR_GetLastError() + 330000;
            AndroidpnLog.logError("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_GetLastError:" + errorCode);
            if (upgradeHandle != -1) {
                boolean closeUpgradeResult = netSdk.NET_DVR_CloseUpgradeHandle(upgradeHandle);
                upgradeHandle = -1;
                AndroidpnLog.logDebug("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_CloseUpgradeHandle:" + closeUpgradeResult);
            }
            if (upgradeState == 4) {
                setUpgradeError(400022);
                handler.sendEmptyMessage(1001);
                return false;
            } else if (upgradeState == 6) {
                setUpgradeError(330048);
                handler.sendEmptyMessage(1001);
                return false;
            } else {
                setUpgradeError(errorCode);
                handler.sendEmptyMessage(1001);
                return false;
            }
        } else {
            AndroidpnLog.logDebug("DeviceUpgradeService", "mUpdateProgressTask mUpgradeProcess:" + deviceInfo.upgradeProgress);
            // Stall detection: after more than 30 unchanged readings in a row, i.e. 31 polls about
            // 5 s apart (roughly 155 s), the handle is closed and the SDK's last error plus 330000
            // is recorded.
            if (readCurVer == deviceInfo.upgradeProgress) {
                noChangeCount++;
            } else {
                noChangeCount = 0;
            }
            setUpgradeProgress(readCurVer);
            if (noChangeCount > 30) {
                AndroidpnLog.logDebug("DeviceUpgradeService", "progressNoChanges:" + noChangeCount);
                noChangeCount = 0;
                int progressNoChanges = netSdk.NET_DVR_GetLastError() + 330000;
                AndroidpnLog.logError("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_GetLastError:" + progressNoChanges);
                if (upgradeHandle != -1) {
                    boolean closeUpgradeResult = netSdk.NET_DVR_CloseUpgradeHandle(upgradeHandle);
                    upgradeHandle = -1;
                    AndroidpnLog.logDebug("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_CloseUpgradeHandle:" + closeUpgradeResult);
                }
                setUpgradeError(progressNoChanges);
                handler.sendEmptyMessage(1001);
                return false;
            }

            // Only a reading of 100 in state 1 counts as done; a reading of 100 in state 2, or any
            // lower value, keeps polling.
            if (readCurVer != 100 || upgradeState != 1) {
                return true;
            }
            int retryCount = 0;
            boolean rebootFlag = false;
            // Asks the device to reboot up to 3 times, 1 s apart. Success is recorded even if
            // every reboot call fails.
            while (!rebootFlag && retryCount < 3) {
                retryCount++;
                rebootFlag = netSdk.NET_DVR_RebootDVR(deviceInfo.loginId);
                AndroidpnLog.logDebug("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_RebootDVR:" + rebootFlag);
                if (!rebootFlag) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // Refreshes the device through CameraMgtCtrl; a failure is only logged and does
                // not change the result.
                CameraMgtCtrl.refreshCamera(deviceInfo.getDeviceSerial());
            } catch (VideoGoNetSDKException e2) {
                e2.printStackTrace();
            } catch (ExtraException e3) {
                e3.printStackTrace();
            }
            // Progress is zeroed first, so setUpgradeAvailable receives 0, a value
            // deleteDownloadFiles treats as not pending. The new version comes from versionItem
            // and is saved before 1003 is sent.
            deviceInfo.upgradeProgress = 0;
            deviceInfo.setUpgradeAvailable(deviceInfo.upgradeProgress);
            deviceInfo.setUpgradeErrorCode(0);
            deviceInfo.setVersion(versionItem.getVersion());
            deviceInfo.setUpgradeStatus(2);
            deviceManager.updateDevice(deviceInfo);
            handler.sendEmptyMessage(1003);
            return false;
        }
    }

    // Deletes downloaded firmware files whose model no pending device still needs
    private void deleteDownloadFiles() {
        // Runs on a new thread. Without upgradeData there is nothing to clean, so 1004 is sent at
        // once.
        new Thread() {
            public final void run() {
                if (handler == null) {
                    return;
                }
                if (upgradeData == null) {
                    handler.sendEmptyMessage(1004);
                    return;
                }
                List<VersionItem> versionItems = upgradeData.getVersionItems();
                List<DeviceInfoEx> deviceList = DeviceManager2.getInstance().getDeviceList();
                List arrayList = new ArrayList();
                // A device counts as pending when it is not shared, has support_upgrade equal to
                // 1, is not disabled and has upgradeAvailable above 0.
                for (int i = 0; i < deviceList.size(); i++) {
                    DeviceInfoEx deviceInfoEx = deviceList.get(i);
                    if (!deviceInfoEx.isShared() && deviceInfoEx.getSupportValue("support_upgrade") == 1 && !deviceInfoEx.isUpgradeDisabled() && deviceInfoEx.getUpgradeAvailable() > 0) {
                        arrayList.add(deviceInfoEx);
                    }
                }

                // A version item keeps its files if any pending device has the same model,
                // compared ignoring case. Otherwise its interim and main files are deleted when
                // they exist and lie inside downloadDir.
                for (int i = 0; i < versionItems.size(); i++) {
                    VersionItem versionItem = versionItems.get(i);
                    boolean unused = true;
                    int j = 0;
                    while (j < arrayList.size()) {
                        DeviceInfoEx pendingDevice = (DeviceInfoEx) arrayList.get(j);
                        if (pendingDevice == null || versionItem == null || !pendingDevice.getModel().equalsIgnoreCase(versionItem.getModel())) {
                            j++;
                        } else {
                            unused = false;
                            break;
                        }
                    }
                    if (!unused) {
                        continue;
                    }
                    String interimUrl = versionItem.getInterimUrl();
                    if (!(interimUrl == null || interimUrl.length() <= 0)) {
                        interimUrl = downloadDir + interimUrl;
                        File interimFile = new File(interimUrl);
                        if (isInDownloadDir(interimUrl) && interimFile.exists()) {
                            AndroidpnLog.logDebug("DeviceUpgradeService", "deleteDownloadFiles delete:" + interimFile.delete());
                        }
                    }
                    String url = versionItem.getUrl();
                    if (!(url == null || url.length() <= 0)) {
                        url = downloadDir + url;
                        File dlFile = new File(url);
                        if (isInDownloadDir(url) && dlFile.exists()) {
                            AndroidpnLog.logDebug("DeviceUpgradeService", "deleteDownloadFiles delete:" + dlFile.delete());
                        }
                    }
                }

                // Sent after cleanup so that the handler can stop the service or pick up a device
                // queued in the meantime.
                handler.sendEmptyMessage(1004);
            }
        }.start();
    }

    /**
     * Records a failure on the current device: progress 0, the given code and status 3, saved
     * through the queue. Every caller then sends 1001 or 1005 to move on.
     */
    final void setUpgradeError(int errorCode) {
        deviceInfo.upgradeProgress = 0;
        deviceInfo.setUpgradeErrorCode(errorCode);
        deviceInfo.setUpgradeStatus(3);
        deviceManager.updateDevice(deviceInfo);
    }

    /**
     * Sets status 0 and clears the error. Unlike setUpgradeError, this does not call updateDevice,
     * so the progress is held only in memory.
     */
    final void setUpgradeProgress(int progress) {
        deviceInfo.upgradeProgress = progress;
        deviceInfo.setUpgradeErrorCode(0);
        deviceInfo.setUpgradeStatus(0);
        AndroidpnLog.logInfo("DeviceUpgradeService", "setUpgradeProgress: " + progress);
    }

    /**
     * Takes devices from the queue until it finds an online one. Each offline device is passed to
     * updateDevice and skipped. Returns null once pollDevice returns null.
     */
    public final DeviceInfoEx findUpgradeDevice() {
        DeviceInfoEx deviceInfo = deviceManager.pollDevice();
        while (deviceInfo != null) {
            if (deviceInfo.isOnline()) {
                return deviceInfo;
            }
            deviceManager.updateDevice(deviceInfo);
            deviceInfo = deviceManager.pollDevice();
        }
        return null;
    }

    /**
     * Returns null, so the service cannot be bound and runs only through start commands.
     */
    public IBinder onBind(Intent arg1) {
        return null;
    }
}
