/*
 * Gathers client, phone, network and camera-device facts into a report whose fields each carry
 * their report key through ReportKey. The constructor fills every field from LocalInfoManager,
 * AppManager, Android Build values and ConnectionDetector. It also looks the camera up by serial
 * in DeviceManager2.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.videogo.device.DeviceInfoEx;
import com.videogo.report.ReportInfo;
import com.videogo.util.ConnectionDetector;

public final class ClientReportInfo extends ReportInfo {
    @ReportKey(value = "clientType")
    public int clientType;
    @ReportKey(value = "sysver")
    public String systemVersion;
    @ReportKey(value = "clnver")
    public String clientVersion;
    @ReportKey(value = "clnid")
    public String clientId;
    @ReportKey(value = "cnt")
    public int userCount;
    @ReportKey(value = "netType")
    public String networkType;
    @ReportKey(value = "operatorsType")
    public int operatorsType;
    @ReportKey(value = "dnt0")
    public int doNotTrack;
    @ReportKey(value = "model")
    public String model;
    @ReportKey(value = "net")
    public int networkCode;
    
    public ClientReportInfo(final String cameraId) {
        this.clientType = 323;
        // doNotTrack keeps -1 when no device matches cameraId below.
        this.doNotTrack = -1;
        this.networkType = "0";
        final LocalInfoManager localInfo = LocalInfoManager.getInstance();
        final Context context = localInfo.context;
        this.userCount = AppManager.getInstance().getCount();
        this.clientVersion = localInfo.versionName;
        this.clientId = localInfo.getHardwareCode();
        this.systemVersion = Build.VERSION.RELEASE;
        // networkCode is 0 when ConnectionDetector reports type 3 and 1 otherwise; with 0,
        // networkType stays "0", else it takes the network type name.
        this.networkCode = ((ConnectionDetector.getConnectionType(context) == 3) ? 0 : 1);
        this.networkType = ((this.networkCode == 0) ? "0" : ConnectionDetector.getNetworkTypeName(context));
        this.operatorsType = AppManager.getInstance().getIsp();
        // cameraId is used as a device serial; a match supplies its net type as doNotTrack.
        final DeviceInfoEx device = DeviceManager2.getInstance().getDeviceBySerial(cameraId);
        if (device != null) {
            this.doNotTrack = device.getNetType();
        }
        this.model = Build.MODEL;
    }
}
