/*
 * Queues firmware upgrades per device and runs them on a two-thread pool, reporting each state
 * change through the task's listener. submitTask stores the task under its device serial in tasks,
 * taking over the fields of any task already stored there, and startTask places it on queue.
 * runNextTask pops the head of queue and starts a worker that logs in, checks the file, its MD5
 * and upgrade support, starts the SDK upgrade and polls it once a second. Each submit and each
 * finished worker pulls the next queued task. cancelTask closes the handle and sets the task back
 * to draft, which also ends a running worker's polling loop.
 */
package com.videogo.device.update;

import com.hik.stunclient.StunClient;
import com.hikvision.netsdk.HCNetSDK;
import com.videogo.device.IDeviceInfo;
import com.videogo.util.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AndroidpnLog;

public class DeviceUpgradeHelper {
    private StunClient stunClient = StunClient.getInstance();
    private HCNetSDK hcNetSdk = HCNetSDK.getInstance();
    /**
     * Two worker threads, so two queued tasks can be upgrading at the same time.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * A synchronized map because workers remove entries from their own threads, outside the
     * helper's lock.
     */
    private Map<String, UpgradeTask> tasks = Collections.synchronizedMap(new HashMap<String, UpgradeTask>());
    /**
     * Guarded by the helper's lock; holds tasks waiting in STATE_QUEUE, in submission order.
     */
    private List<UpgradeTask> queue = new ArrayList<UpgradeTask>();

    /**
     * 提交升级任务
     */
    public final synchronized void submitTask(UpgradeTask task) {
        // On resubmission for the same serial, the new object takes every field of the stored one,
        // so its constructor arguments are replaced; if that state is STATE_UPGRADING, startTask
        // then does nothing.
        UpgradeTask oldTask = tasks.get(task.getKey());
        if (oldTask != null) {
            task.device = oldTask.device;
            task.firmwareFile = oldTask.firmwareFile;
            task.md5 = oldTask.md5;
            task.upgradeHandle = oldTask.upgradeHandle;
            task.progress = oldTask.progress;
            task.listener = oldTask.listener;
            task.state = oldTask.state;
            task.errorCode = oldTask.errorCode;
        }
        tasks.put(task.getKey(), task);

        startTask(task);
    }

    /**
     * 撤销升级任务
     */
    public final synchronized void cancelTask(IDeviceInfo device) {
        // Synchronized, like the other methods that change tasks.
        final UpgradeTask task = tasks.remove(device.getSerialNo());
        if (task != null) {
            stopTask(task);
        }
    }

    /**
     * 开始执行升级
     */
    private synchronized void startTask(UpgradeTask task) {
        AndroidpnLog.debug(TAG, "startTask key=" + task.getKey() + " state=" + task.state);
        // A task already upgrading is not queued again; tasks in any other state, including error
        // or finished, are reset to queued.
        if (task.state == UpgradeTask.STATE_UPGRADING) {
            return;
        }

        // Notifies the listener if the state changed and resets upgradeHandle to -1.
        task.setState(UpgradeTask.STATE_QUEUE);

        queue.add(task);

        runNextTask();
    }

    /**
     * 取消执行升级
     */
    private synchronized void stopTask(UpgradeTask task) {
        // -1 marks no open upgrade handle, so only a running upgrade is closed.
        if (task.upgradeHandle != -1) {
            hcNetSdk.NET_DVR_CloseUpgradeHandle(task.upgradeHandle);
        }
        task.setState(UpgradeTask.STATE_DRAFT);

        // Taking the task out of the queue means a task cancelled while waiting is never started.
        queue.remove(task);
    }

    /**
     * 结束升级
     */
    private synchronized void finishTask(UpgradeTask task) {
        // Removing the entry means a later submit for this serial starts from the new task's own
        // fields.
        task.setState(UpgradeTask.STATE_FINISH);
        tasks.remove(task.getKey());
    }

    private final static String TAG = DeviceUpgradeHelper.class.getSimpleName();

    /**
     * 执行下一个任务<br>
     * 先从队列中获取任务，再登陆，校验，最后执行升级
     */
    private synchronized void runNextTask() {
        if (queue == null || queue.size() <= 0) {
            return;
        }
        // A popped task whose state has moved on from STATE_QUEUE is dropped without starting
        // another.
        final UpgradeTask task = queue.remove(0);
        if (task.state != UpgradeTask.STATE_QUEUE) {
            return;
        }
        // The worker runs without the helper's lock; its finally block logs out and pulls the next
        // task on every exit path.
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                AndroidpnLog.debug(TAG, "upgradeDevice key=" + task.getKey() + " state=" + task.state);
                try {
                    task.device.login();

                    // A missing file and an MD5 mismatch both give error code 3902; every error
                    // path sets STATE_ERROR and removes the map entry, so a resubmit starts fresh.
                    if (task.firmwareFile == null || !task.firmwareFile.exists()) {
                        task.errorCode = 3902;
                        task.setState(UpgradeTask.STATE_ERROR);

                        tasks.remove(task.getKey());
                        return;
                    }

                    // The expected MD5 is compared case-insensitively with the file's computed
                    // digest.
                    if (!task.md5.equalsIgnoreCase(MD5Util.getFileMD5(task.firmwareFile))) {
                        task.errorCode = 3902;
                        task.setState(UpgradeTask.STATE_ERROR);

                        tasks.remove(task.getKey());
                        return;
                    }

                    // The support check applies only to devices in the LOCALDEVICE group; other
                    // groups go straight to the upgrade.
                    if (task.device.getGroupType() == IDeviceInfo.GroupTypeEnum.LOCALDEVICE
                            && !task
                            .device
                            .isUpgradeSupported()) {
                        task.errorCode = 3901;
                        task.setState(UpgradeTask.STATE_ERROR);

                        tasks.remove(task.getKey());
                        return;
                    }

                    /** 开始升级 */
                    task.setState(UpgradeTask.STATE_UPGRADING);
                    hcNetSdk.NET_DVR_SetNetworkEnvironment(0);

                    // A negative handle means the SDK refused the upgrade, which the else branch
                    // below reports.
                    task.upgradeHandle = hcNetSdk.NET_DVR_Upgrade(task.device.getLoginId(), task.firmwareFile
                            .getAbsolutePath());
                    if (task.upgradeHandle >= 0) {

                        int upgradeState = hcNetSdk.NET_DVR_GetUpgradeState(task.upgradeHandle);

                        /** 查询升级状态 */
                        while (upgradeState == 2 && task.state != UpgradeTask.STATE_DRAFT) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                // An interrupt is only printed, and polling continues.
                                e.printStackTrace();
                            }
                            task.progress = hcNetSdk.NET_DVR_GetUpgradeProgress(task.upgradeHandle);
                            AndroidpnLog.debug(TAG, "task.progress=" + task.progress);
                            upgradeState = hcNetSdk.NET_DVR_GetUpgradeState(task.upgradeHandle);
                        }

                        // Read under the same lock stopTask uses; a cancelled task returns here,
                        // and the finally block still logs out and pulls the next task.
                        synchronized (DeviceUpgradeHelper.this) {
                            if (task.state == UpgradeTask.STATE_DRAFT) {
                                return;
                            }
                        }

                        /** 根据升级状态判断升级结果如何*/
                        upgradeState = hcNetSdk.NET_DVR_GetUpgradeState(task.upgradeHandle);

                        AndroidpnLog.debug(TAG, "upgradeState=" + upgradeState);

                        // State 1 finishes the task; states 4 to 8 map to 3001 to 3005 in order,
                        // and anything else gives 3999. For example, SDK state 6 gives errorCode
                        // 3003.
                        if (upgradeState == 1) {
                            finishTask(task);
                        } else {
                            switch (upgradeState) {
                                case 4:
                                    task.errorCode = 3001;
                                    break;
                                case 5:
                                    task.errorCode = 3002;
                                    break;
                                case 6:
                                    task.errorCode = 3003;
                                    break;
                                case 7:
                                    task.errorCode = 3004;
                                    break;
                                case 8:
                                    task.errorCode = 3005;
                                    break;
                                default:
                                    task.errorCode = 3999;
                                    break;
                            }
                            task.setState(UpgradeTask.STATE_ERROR);

                            tasks.remove(task.getKey());
                            return;
                        }
                    } else {
                        // After a refused start, SDK error 48 yields 3003, the same code as
                        // upgrade state 6; any other error yields 3999.
                        if (hcNetSdk.NET_DVR_GetLastError() != 48) {
                            task.errorCode = 3999;
                        } else {
                            task.errorCode = 3003;
                        }

                        task.setState(UpgradeTask.STATE_ERROR);

                        tasks.remove(task.getKey());
                        return;
                    }
                } finally {
                    // Runs after every return above; runNextTask takes the helper's lock again
                    // from this worker thread.
                    task.device.logout();

                    runNextTask();
                }
            }
        });
    }

    /**
     * 升级任务
     */
    public static final class UpgradeTask {
        /**
         * The listener receives these values; the usual path is DRAFT, QUEUE, UPGRADING, then
         * FINISH or ERROR, and a cancel returns to DRAFT.
         */
        public static final int STATE_DRAFT = 0;//准备
        public static final int STATE_FINISH = 1;//完成
        public static final int STATE_UPGRADING = 2;//升级中
        public static final int STATE_ERROR = 3;//出错
        public static final int STATE_QUEUE = 4;//队列中

        /**
         * Set to -1 by each setState call except the change to STATE_UPGRADING; it holds an SDK
         * handle only during an upgrade.
         */
        int upgradeHandle;
        /**
         * Updated by the worker on each one-second poll.
         */
        public int progress;//升级进度
        public int errorCode;//错误码
        int state = STATE_DRAFT;//任务状态
        IDeviceInfo device;//升级设备
        UpgradeProgressListener listener;//升级监听者
        File firmwareFile;//固件文件
        String md5;//校验MD5值

        public UpgradeTask(IDeviceInfo device, File firmwareFile, String md5, UpgradeProgressListener listener) {
            this.device = device;
            this.firmwareFile = firmwareFile;
            this.md5 = md5;
            this.listener = listener;
        }

        /**
         * Tasks are keyed by device serial, so the device must be set.
         */
        public final String getKey() {
            return device.getSerialNo();
        }

        final void setState(int newState) {
            int oldState = this.state;
            AndroidpnLog.debug(TAG, "setState key=" + getKey() + " state=" + oldState + "=>" + newState);
            this.state = newState;
            // stopTask reads the handle before calling setState, because this line clears it.
            if (newState != STATE_UPGRADING) {
                upgradeHandle = -1;
            }
            // Fires only on a real change, on whichever thread changed the state: a worker or a
            // caller of submit or cancel.
            if (oldState != newState && listener != null) {
                listener.onStateChanged(newState);
            }
        }
    }

    public interface UpgradeProgressListener {
        void onStateChanged(int newState);//设备升级状态改变
    }
}
