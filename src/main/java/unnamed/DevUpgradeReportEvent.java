package unnamed;

import com.google.gson.annotations.SerializedName;
import com.oblatix.ezvizlog.CommonEvent;

/**
 * A step of a device upgrade for the log server: which task, how far it got (1 check, 2 download,
 * 3 upgrade, 4 result), the version and firmware, the device, and the result code.
 */
public class DevUpgradeReportEvent extends CommonEvent {
    @SerializedName("taskId")
    private final String taskId;
    @SerializedName("step")
    private final int step;
    @SerializedName("version")
    private final String version;
    @SerializedName("firmware")
    private final String firmwareCode;
    @SerializedName("device")
    private final String device;
    @SerializedName("result")
    private final int resultCode;

    public DevUpgradeReportEvent(String taskId, int step, String version, String firmwareCode, String device, int resultCode) {
        super("app_device_upgrade");
        this.taskId = taskId;
        this.step = step;
        this.version = version;
        this.firmwareCode = firmwareCode;
        this.device = device;
        this.resultCode = resultCode;
    }
}
