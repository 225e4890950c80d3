/*
 * Holds one process-wide, in-memory snapshot of alarm-host data. Zone configurations, zone
 * statuses, sub-system times, outputs, remote controls, wireless devices and cards are kept in
 * lists. Battery, communication-status and device-info responses are kept in maps keyed by serial.
 * Callers reach it through getInstance and fill the public lists either directly or through the
 * add/clear/set helpers. Lookups and removals by numeric id are linear scans that stop at the
 * first match, and nothing here is written to disk.
 */
package unnamed;

import com.videogo.pre.http.bean.isapi.BatteryResp;
import com.videogo.pre.http.bean.isapi.BatteryStatusResp;
import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.http.bean.isapi.CommuniStatusResp;
import com.videogo.pre.http.bean.isapi.DeviceInfo;
import com.videogo.pre.http.bean.isapi.OutputResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlInfo;
import com.videogo.pre.http.bean.isapi.SubSysTimeInfo;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceType;
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmHostCache {
    private static AlarmHostCache instance = null;

    public List<RemoteCtrlInfo> remoteCtrlInfos = new ArrayList<>();
    public List<ZoneItemConfigInfo> zoneItemConfigs = new ArrayList<>();
    public List<SubSysTimeInfo> subSysTimeInfos = new ArrayList<>();
    public List<OutputResp> outputResps = new ArrayList<>();

    private Map<String, BatteryStatusResp> batteryStatusMap = new HashMap<>();

    public List<ZoneStatusInfo> zoneStatuses = new ArrayList<>();

    public List<WirelessDeviceInfo> wirelessDevices = new ArrayList<>();

    public List<CardInfo> cardInfos = new ArrayList<>();

    private Map<String, CommuniStatusResp> communiStatusMap = new HashMap<>();

    public String currentSerial;

    private Map<String, DeviceInfo> deviceInfoMap = new HashMap<>();

    private AlarmHostCache() {
    }

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both passed the first check from each building one.
     */
    public static AlarmHostCache getInstance() {
        if (instance == null) {
            synchronized (AlarmHostCache.class) {
                if (null == instance) {
                    instance = new AlarmHostCache();
                }
            }
        }
        return instance;
    }

    public final void clearZoneConfigs() {
        zoneItemConfigs.clear();
    }

    public final void addZoneItemConfig(ZoneItemConfigInfo zoneItemConfigInfo) {
        zoneItemConfigs.add(zoneItemConfigInfo);
    }

    public final void addRemoteCtrlInfo(RemoteCtrlInfo remoteCtrlInfo) {
        remoteCtrlInfos.add(remoteCtrlInfo);
    }

    public final void clearSubSysTimeInfos() {
        subSysTimeInfos.clear();
    }

    public final void addSubSysTimeInfo(SubSysTimeInfo subSysTimeInfo) {
        subSysTimeInfos.add(subSysTimeInfo);
    }

    /**
     * Returns the first output whose id equals the channel number, or null when the list is empty
     * or holds no such id.
     */
    public final OutputResp getOutputResp(int outputChannelNo) {
        for (OutputResp outputResp : outputResps) {
            if (outputResp.id == outputChannelNo) {
                return outputResp;
            }
        }

        return null;
    }

    public final void putBatteryStatus(String deviceSerial, BatteryStatusResp batteryStatusResp) {
        batteryStatusMap.put(deviceSerial, batteryStatusResp);
    }

    /**
     * Only the first entry of BatteryList is read, so a list of two batteries returns the Battery
     * at index 0; an unknown serial, a null list or an empty list all give null.
     */
    public final BatteryResp getBatteryInfo(String deviceSerial) {
        BatteryStatusResp batteryStatusResp = batteryStatusMap.get(deviceSerial);
        if (batteryStatusResp != null && batteryStatusResp.BatteryList != null && batteryStatusResp.BatteryList.size() > 0) {
            return batteryStatusResp.BatteryList.get(0).Battery;
        } else {
            return null;
        }
    }

    public final void putCommuniStatus(String cameraSerial, CommuniStatusResp communiStatusResp) {
        communiStatusMap.put(cameraSerial, communiStatusResp);
    }

    public final CommuniStatusResp getCommuniStatus(String cameraSerial) {
        return communiStatusMap.get(cameraSerial);
    }

    /**
     * Copies the given elements into the existing list instead of replacing the reference, so code
     * already holding wirelessDevices sees the new contents.
     */
    public final void setWirelessDevices(List<WirelessDeviceInfo> wirelessDevices) {
        this.wirelessDevices.clear();
        this.wirelessDevices.addAll(wirelessDevices);
    }

    /**
     * Removes only the first status whose config id or status id equals zoneNo; a null config or
     * status is skipped on that side.
     */
    public final void removeZoneStatus(int zoneNo) {
        for (ZoneStatusInfo zoneStatusInfo : zoneStatuses) {
            if ((zoneStatusInfo.config != null && zoneStatusInfo.config.id == zoneNo) ||
                    (zoneStatusInfo.status != null && zoneStatusInfo.status.id == zoneNo)
            ) {
                // The break right after remove ends the for-each before its iterator steps over
                // the changed list, which would otherwise throw ConcurrentModificationException.
                zoneStatuses.remove(zoneStatusInfo);
                break;
            }
        }
    }

    /**
     * Clears relateDetector on the first config whose Zone id matches; any later config with the
     * same id keeps its flag.
     */
    public final void clearZoneRelateDetector(int zoneNo) {
        for (ZoneItemConfigInfo zoneItemConfig : zoneItemConfigs) {
            if (zoneItemConfig.Zone.id == zoneNo) {
                zoneItemConfig.Zone.relateDetector = false;
                break;
            }
        }
    }

    /**
     * Empties the related-channel list of the first matching zone in place; a zone whose list is
     * null is left unchanged.
     */
    public final void clearZoneRelatedChannels(int zoneNo) {
        for (ZoneItemConfigInfo zoneItemConfig : zoneItemConfigs) {
            if (zoneItemConfig.Zone.id == zoneNo) {
                if (zoneItemConfig.Zone.RelatedChanList != null) {
                    zoneItemConfig.Zone.RelatedChanList.clear();
                }
                break;
            }
        }
    }

    /**
     * Both the type, compared by reference, and the id must match, and only the first such device
     * is removed, with the same break after remove as in removeZoneStatus.
     */
    public final void removeWirelessDevice(WirelessDeviceType type, int id) {
        for (WirelessDeviceInfo wirelessDeviceInfo : wirelessDevices) {
            if (wirelessDeviceInfo.type == type && wirelessDeviceInfo.id == id) {
                wirelessDevices.remove(wirelessDeviceInfo);
                break;
            }
        }
    }

    public final void addCardInfo(CardInfo cardInfo) {
        cardInfos.add(cardInfo);
    }

    public boolean initialized;

    public final void setCurrentSerial(String currentSerial) {
        this.currentSerial = currentSerial;
    }

    public final String getCurrentSerial() {
        return currentSerial;
    }

    public int currentChannel;

    public final DeviceInfo getDeviceInfo(String cameraSerial) {
        return deviceInfoMap.get(cameraSerial);
    }

    /**
     * Putting the same serial again replaces the earlier entry; getDeviceInfo returns null for a
     * serial never put.
     */
    public final void putDeviceInfo(String cameraSerial, DeviceInfo deviceInfo) {
        deviceInfoMap.put(cameraSerial, deviceInfo);
    }
}
