/*
 * Tracks one device firmware upgrade: a numeric state with its result code, download progress as a
 * percentage of the package size, and a report event whose step is derived from the state. Each
 * task gets a random 32-character hex id, which is a UUID with its dashes removed.
 */
package unnamed;

import android.text.TextUtils;

import com.videogo.device.IDeviceInfo;
import com.videogo.device.update.DeviceUpgradeHelper;
import com.videogo.pre.model.device.update.DeviceUpdatePackageInfo;
import com.videogo.util.LogUtil;

import java.util.UUID;

public class UpgradeTask implements Cloneable {

    private static final String TAG = "anl";
    IDeviceInfo deviceInfo;
    DeviceUpgradeHelper.UpgradeTask upgradeStatus;
    public int state = 0;
    DownloadManager.TaskHandle downloadProgress;
    public int resultCode = 0;
    public DeviceUpdatePackageInfo packageInfo;
    String upgradeVersion;
    private String taskId;

    /**
     * Delegates to copy, so both give a shallow copy that shares deviceInfo, packageInfo and
     * taskId with this task.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public UpgradeTask(IDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        this.taskId = UUID.randomUUID().toString().replace("-", "");
    }

    public final boolean isLocalDevice() {
        return (deviceInfo.getGroupType() == IDeviceInfo.GroupTypeEnum.LOCALDEVICE);
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int state, int rc) {
        LogUtil.verboseLog(TAG, "setState serial=" + deviceInfo.getDeviceSerial() + " state=" + state + " rc=" + rc);
        this.state = state;
        this.resultCode = rc;
    }

    public final int getProgress() {
        if (this.downloadProgress != null && this.packageInfo != null) {
            // The multiplication is done in long before dividing: 512 of 2048 downloaded gives
            // 51200 / 2048 = 25. Without both a download handle and package info, the result is 0.
            return (int)(this.downloadProgress.info.downloadedSize * 100L / this.packageInfo.getPackageSize());
        }
        return 0;
    }

    public final int getHelperCode() {
        if (this.upgradeStatus != null) {
            return this.upgradeStatus.errorCode;
        }
        return 0;
    }

    public final DevUpgradeReportEvent buildUpgradeInfo() {
        // States 1 to 5 map to step 1, 11 to 13 to step 2, 21 to 23 to step 3, and 31 to 99 to
        // step 4; any other state, such as 0 or 8, stays at step 1.
        int step = 1;
        if (this.state > 0 && this.state <= 5) {
            step = 1;
        } else if (this.state >= 11 && this.state <= 13) {
            step = 2;
        } else if (this.state >= 21 && this.state <= 23) {
            step = 3;
        } else if (this.state >= 31 && this.state <= 99) {
            step = 4;
        }

        // A missing package or an empty firmware code is reported as an empty string.
        return new DevUpgradeReportEvent(this.taskId, step, this.upgradeVersion, (this.packageInfo != null 
                && !TextUtils.isEmpty(this.packageInfo.getFirmwareCode())) ? this.packageInfo.getFirmwareCode() : "",
                        this.deviceInfo.getDeviceSerial(), this.resultCode);
    }

    /**
     * Object.clone makes a shallow field-by-field copy; CloneNotSupportedException cannot arise
     * here because the class implements Cloneable.
     */
    public final UpgradeTask copy() {
        try {
            return (UpgradeTask) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
