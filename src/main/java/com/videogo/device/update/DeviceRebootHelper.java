/*
 * Tracks devices that were sent a reboot command and tells each listener when its device is seen
 * again or when detection times out. startReboot hands the work to RebootRunnable on the executor,
 * which registers a RebootTask in pendingTasks and posts MSG_START_SADP to the main-thread
 * RebootHandler one minute later. The handler then starts LAN discovery and schedules a login
 * check after one more minute and a timeout after five. A device counts as back when the discovery
 * callback reports its serial or a login succeeds. That, the timeout or reboot(device) removes the
 * task, and removing the last task stops discovery.
 */
package com.videogo.device.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.Sadp;
import com.videogo.device.IDeviceInfo;
import com.videogo.util.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import unnamed.AndroidpnLog;

/**
 * 设备重启帮助类，检测设备是否重启<br>
 * 设备重启的检测操作都放到了ExecutorService中异步执行
 */
public class DeviceRebootHelper {
    /**
     * Created by the no-argument constructor, which the other constructor calls first, so every
     * instance has it; it runs on the main looper and holds this helper only weakly.
     */
    Handler handler;//主线程handler
    /**
     * Keyed by serial number; filled by RebootRunnable and emptied only through removeTask, and
     * discovery runs only while it holds at least one task.
     */
    Map<String, RebootTask> pendingTasks = new HashMap<String, RebootTask>();//任务队列
    /**
     * Null while no discovery session is running; set by startSadp and cleared by removeTask once
     * the last task is gone.
     */
    private Sadp sadp;//设备检测工具
    private DeviceFindCallBack findCallBack = new FindCallBack();//设备检测回调
    HCNetSDK hcNetSdk = HCNetSDK.getInstance();//设备重启工具
    /**
     * Not set by the no-argument constructor, so it must be assigned before startReboot or a login
     * check runs.
     */
    public ExecutorService executor;//异步线程工具

    /**
     * @param executor 执行重启检测的线程池
     */
    public DeviceRebootHelper(ExecutorService executor) {
        this();

        this.executor = executor;
    }

    public DeviceRebootHelper() {
        handler = new RebootHandler(this);
    }

    /**
     * 捕获局域网设备发现事件
     */
    final class FindCallBack implements DeviceFindCallBack {//局域网设备搜索
        @Override
        public void fDeviceFindCallBack(SADP_DEVICE_INFO deviceinfo) {
            // The raw serial bytes are trimmed and passed through Utils.formatSerialNo before the
            // lookup, since pendingTasks keys come from IDeviceInfo.getSerialNo().
            String deviceSerial = Utils.formatSerialNo(new String(deviceinfo.szSerialNO).trim());
            AndroidpnLog.debug(TAG, "find " + deviceSerial);
            RebootTask rebootTask = pendingTasks.get(deviceSerial);
            // Serials of other LAN devices find no task and are ignored; a task without a listener
            // is left in place.
            if (rebootTask != null && rebootTask.callback != null) {
                rebootTask.callback.onRebootSuccess();

                removeTask(deviceSerial);
            }
        }
    }

    /**
     * 发送重启命令并开始检测该设备的重启(RebootRunnable, on the executor)
     */
    public final void startReboot(IDeviceInfo device, RebootListener listener) {
        // Returns at once; login, the reboot command and task registration happen later on an
        // executor thread.
        executor.execute(new RebootRunnable(this, device, listener));
    }

    /**
     * 停止对该设备的重启检测
     * @param device 正在重启的设备
     */
    public final void reboot(final IDeviceInfo device) {
        // Only drops the task and sends nothing to the device; handler messages already queued for
        // this serial still arrive but find no task.
        removeTask(device.getSerialNo());
    }

    /**
     * Removing an unknown serial is harmless; when the map becomes empty the discovery session is
     * stopped and cleared so the next startSadp opens a fresh one.
     */
    private synchronized void removeTask(String deviceSerial) {
        pendingTasks.remove(deviceSerial);

        if (pendingTasks.size() == 0 && sadp != null) {
            sadp.SADP_Stop();
            sadp = null;
        }
    }

    /**
     * For all three messages msg.obj carries the device serial number.
     */
    final static int MSG_START_SADP = 1;//启动sadp事件
    final static int MSG_REBOOT_TASKS = 2;//执行下一轮目标设备局域网搜索事件
    final static int MSG_REBOOT_TIMEOUT = 3;//设备超时事件
    final static String TAG = DeviceRebootHelper.class.getSimpleName();

    /**
     * 开始检测已发起重启的设备
     */
    private synchronized void startSadp() {
        // One discovery session serves every pending device; a device registered while it runs
        // simply shares it.
        if (pendingTasks.size() > 0 && sadp == null) {
            sadp = Sadp.getInstance();//局域网设备搜索工具

            AndroidpnLog.debug(TAG, "startSadp");
            // If the start fails, sadp stays non-null, so later startSadp calls do not retry until
            // removeTask clears it.
            boolean flag = sadp.SADP_Start_V30(findCallBack);
            if (flag) {
                //设置自动请求设备发现的时间间隔
                sadp.SADP_SetAutoRequestInterval(30);
            }
        }
    }

    /**
     * 检查设备重启情况，放到异步ExecutorService中进行<br>
     * 每分钟检测一次，持续5分钟，当检测到设备上线或者设备检测超时则停止对当前设备重启的检测
     * @param deviceId 设备ID
     */
    private synchronized void checkReboot(final String deviceId) {
        // The blocking login runs on the executor, not on the main thread that delivers
        // MSG_REBOOT_TASKS.
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                AndroidpnLog.debug(TAG, "checkReboot " + deviceId);
                RebootTask currentRebootTask = pendingTasks.get(deviceId);

                if (currentRebootTask != null) {
                    // A login() result of zero or more counts as the device being back online.
                    boolean successReboot = currentRebootTask.device.login() >= 0;
                    if (successReboot) {
                        AndroidpnLog.debug(TAG, "checkReboot login ok " + deviceId);
                        if (currentRebootTask.callback != null) {
                            currentRebootTask.callback.onRebootSuccess();

                            removeTask(deviceId);
                        }
                    } else {
                        AndroidpnLog.debug(TAG, "checkReboot login fail " + deviceId);

                        // Retries every 60 s; the chain ends once the task is gone (found, timed
                        // out or removed), because the runnable first looks the task up.
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_REBOOT_TASKS, deviceId), 60000);
                    }

                    // Runs after both outcomes, so the device is logged out even after a
                    // successful check.
                    currentRebootTask.device.logout();
                }
            }
        });
    }

    /**
     * 当前设备重启检测超时
     * @param deviceId 超时设备ID
     */
    private synchronized void onRebootTimeout(String deviceId) {
        // Called on the main thread five minutes after MSG_START_SADP, which is itself one minute
        // after the reboot command was queued, so about six minutes in total.
        RebootTask task = pendingTasks.get(deviceId);
        if (task != null) {//判断是否已取消
            task.callback.onRebootTimeout();

            removeTask(deviceId);
        }
    }

    /**
     * 主线程Handler，持有DeviceRebootHelper的弱引用<br>
     * MSG_START_SADP: 启动sadp - 1分钟后 - 检测设备重启情况<br>
     * MSG_REBOOT_TASKS: 登录已发起重启的设备，失败则1分钟后再次检测<br>
     * MSG_REBOOT_TIMEOUT: 重启检测超时 - 若该设备不在任务里则直接返回
     */
    public static final class RebootHandler extends Handler {
        WeakReference<DeviceRebootHelper> rebootHelperRef;

        public RebootHandler(DeviceRebootHelper rebootHelper) {
            // Binding to the main looper makes handleMessage run on the main thread even though
            // RebootRunnable posts from an executor thread.
            super(Looper.getMainLooper());
            // Once the helper has been collected, messages still queued are dropped by the null
            // check in handleMessage.
            rebootHelperRef = new WeakReference<DeviceRebootHelper>(rebootHelper);
        }

        @Override
        public final void handleMessage(Message msg) {
            DeviceRebootHelper rebootHelper = rebootHelperRef.get();
            if (rebootHelper == null) {
                return;
            }

            switch (msg.what) {
                case MSG_START_SADP:
                    rebootHelper.startSadp();

                    // Example: MSG_START_SADP arrives at t = 60 s, the first login check at t =
                    // 120 s, and the timeout at t = 360 s.
                    sendMessageDelayed(obtainMessage(MSG_REBOOT_TASKS, msg.obj), 60000);
                    sendMessageDelayed(obtainMessage(MSG_REBOOT_TIMEOUT, msg.obj), 60000 * 5);
                    break;
                case MSG_REBOOT_TASKS:
                    rebootHelper.checkReboot((String) msg.obj);
                    break;
                case MSG_REBOOT_TIMEOUT:
                    rebootHelper.onRebootTimeout((String) msg.obj);
                    break;
            }
        }

    }

    /**
     * 正在重启的设备保存在Map中，采用设备序列号作为Map的Key<br>
     */
    public static final class RebootTask {
        IDeviceInfo device;
        RebootListener callback;

        public RebootTask(IDeviceInfo device, RebootListener callback) {
            super();
            this.device = device;
            this.callback = callback;
        }
    }

    public interface RebootListener {
        /**
         * 设备成功重启
         */
        void onRebootSuccess();

        /**
         * 设备重启超时
         */
        void onRebootTimeout();
    }
}
