/*
 * Lists the device kinds a user can pick when adding a device. Each entry bundles a numeric id,
 * string and drawable resource ids, a GENERAL or SUBTYPE level, and the network setup modes it
 * supports. The constructors chain down to the five-argument one, which sets the common fields and
 * defaults the optional ones, so an entry passes only what it needs. The static methods look up an
 * entry by id, list every entry, or list only GENERAL ones, always in declaration order.
 */
package com.videogo.devicemgt;

import com.videogo.constant.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.R;

public enum AddDeviceType {

    /**
     * Argument order differs between constructors. Here the arguments after the two images are the
     * 5 GHz flag, the level, and then any number of setup modes.
     */
    WIRELESS_IPC(0x01,R.string.wireless_ipc, R.drawable.wireless_camera_small, R.drawable.wire_camera_big,false, DEVICE_LEVEL.GENERAL, NetConfigType.SMART_CONFIG),//无线IPC
    LINE_IPC(0x02,R.string.line_ipc, R.drawable.visi_camera_small, R.drawable.visi_camera_big,false, DEVICE_LEVEL.GENERAL, NetConfigType.LINE_CONNECT),//有线IPC
    DVR(0x03,R.string.device_type_dvr_or_nvr, R.drawable.nvr_image_small, R.drawable.nvr_image_big,false,DEVICE_LEVEL.GENERAL,NetConfigType.LINE_CONNECT),//DVR/NVR
	/**
	 * With no trailing setup modes the varargs array is empty, so getIsSupportWifi gives false.
	 * Ids -1, -2, -3 and Integer.MAX_VALUE are still matched by getDeviceTypeById like any other
	 * id.
	 */
	DOORBELL(-1, R.string.add_doorbell_device, R.drawable.wireless_doorbell_small, R.drawable.wire_doorbell_big, R.string.doorbell_init, false, DEVICE_LEVEL.GENERAL),// 门铃
	/**
	 * Config.IS_STANDARD is read once when the enum initialises, so the chosen string does not
	 * change while the class is loaded.
	 */
	DOORBELL_FIRST_GENERAL(-2, Config.IS_STANDARD ? R.string.add_first_doorbell_type : R.string.add_first_custom_doorbell_type, R.drawable.wireless_doorbell_small, R.drawable.wire_doorbell_big, R.string.doorbell_init, false, DEVICE_LEVEL.SUBTYPE) ,// 门铃
	DOORBELL_FIRST_GENERAL_WIRELESS(0x04,R.string.wireless_doorbell, R.drawable.wireless_doorbell_small, R.drawable.wire_doorbell_big, R.string.doorbell_init, false, DEVICE_LEVEL.SUBTYPE, NetConfigType.QRCODE_BITMAP),// 无线门铃
	DOORBELL_FIRST_GENERAL_LINE(0x05,R.string.line_doorbell, R.drawable.wireless_doorbell_small, R.drawable.wire_doorbell_big, R.string.doorbell_init, false, DEVICE_LEVEL.SUBTYPE, NetConfigType.LINE_CONNECT),// 有线门铃
	/**
	 * This entry and OBLATIX_DOORBELL are the only ones with isSupport5GWiFi true. It lists two
	 * setup modes, with AP_MODE first.
	 */
	DOORBELL_SECOND_GENERAL(0x0B, Config.IS_STANDARD ? R.string.add_second_doorbell_type : R.string.add_second_custom_doorbell_type, R.drawable.wireless_doorbell_second_generation_small, R.drawable.doorbell2_reset, R.string.open_doorbell_ap_mode_hint, true, DEVICE_LEVEL.SUBTYPE, NetConfigType.AP_MODE, NetConfigType.LINE_CONNECT),// 二代门铃
	LINE_ENTRACEDOOR(0x07,R.string.line_entrace, R.drawable.entrace_small, R.drawable.entrace_big,false, DEVICE_LEVEL.GENERAL, NetConfigType.LINE_CONNECT),// 有线门禁
	ALARM_HOST(-3,R.string.add_alarm_host, R.drawable.visible_alarm_host_small, R.drawable.visible_alarm_host_big,false, DEVICE_LEVEL.GENERAL),// 报警主机
	/**
	 * Uses the eleven-argument constructor. ic_switch_ap is the big image, ic_switch_station the
	 * station mode image, the AP hint the introduction text and the station hint its description.
	 * It is the only entry with manualSwitchAP true.
	 */
	AXIOM_HUB(0x0C,R.string.add_axiom_hub, R.drawable.ic_add_axim_type, R.drawable.ic_switch_ap, R.drawable.ic_switch_station, R.string.open_axiom_ap_mode_hint, R.string.open_station_mode_hint,false, true, DEVICE_LEVEL.SUBTYPE, NetConfigType.AP_MODE, NetConfigType.LINE_CONNECT),// AXIOM_HUB中枢
	WIRELESS_ALARMHOST(0x08,R.string.wireless_alarmhost, R.drawable.wireless_alarm_host_small, R.drawable.wire_alarm_host_big,false, DEVICE_LEVEL.SUBTYPE,NetConfigType.SMART_CONFIG),// 无线报警主机
	LINE_ALARMHOST(0x09,R.string.line_alarmhost, R.drawable.visible_alarm_host_small, R.drawable.visible_alarm_host_big,false, DEVICE_LEVEL.SUBTYPE, NetConfigType.LINE_CONNECT),//有线报警主机
	INTERCOM(0x0A,R.string.visi_intercom, R.drawable.visible_intercom_small, R.drawable.visible_intercom_big,false, DEVICE_LEVEL.GENERAL, NetConfigType.LINE_CONNECT),// 可视对讲机
	W2S(Integer.MAX_VALUE,R.string.wireless_recorder, R.drawable.w2s_device_small, R.drawable.w2s_device_small,false, DEVICE_LEVEL.GENERAL),//无线录像机
	OBLATIX_DOORBELL(0x0D, R.string.oblatix_doorbell,R.drawable.icon_oblatix_doorbell_1, R.drawable.oblatix_doorbell_1_big, R.string.add_oblatix_doorbell_reset_tips,true, DEVICE_LEVEL.SUBTYPE, NetConfigType.OBLATIX_AP_MODE);// 门铃
    
    private int id;

    private int deviceTypeName;

    private int bigDeviceImage;

    private int smallDeviceImage;

    private int initIntroduce;

    /**
     * These three fields are set only by the eleven-argument constructor; otherwise they stay
     * false and 0.
     */
    private boolean manualSwitchAP = false;
    private int stationModeImage;
    private int stationModeDes;

    private DEVICE_LEVEL level;
    /**
     * 当前设备的配置方式
     */
    private NetConfigType[] netConfigTypes;

    /**
     * 是否支持配置5GWiFi设备
     */
    private boolean isSupport5GWiFi;

    /**
     * Defaults the introduction text to 0 and passes everything on.
     */
    private AddDeviceType(int id, int deviceTypeName, int smallDeviceImage, int bigDeviceImage) {
        this(id, deviceTypeName, smallDeviceImage, bigDeviceImage, 0);
    }

    /**
     * Base of every constructor chain. It starts with an empty setup-mode array, 5 GHz off and no
     * level, which the longer constructors then overwrite.
     */
    private AddDeviceType(int id, int deviceTypeName, int smallDeviceImage, int bigDeviceImage, int initIntroduce) {
        this.netConfigTypes = new NetConfigType[0];
        this.isSupport5GWiFi = false;
        this.id = id;
        this.deviceTypeName = deviceTypeName;
        this.bigDeviceImage = bigDeviceImage;
        this.smallDeviceImage = smallDeviceImage;
        this.initIntroduce = initIntroduce;
    }

    private AddDeviceType(int id, int deviceTypeName, int smallDeviceImage, int bigDeviceImage, boolean isSupport5GWiFi, DEVICE_LEVEL level, NetConfigType... netConfigTypes) {
       this(id , deviceTypeName, smallDeviceImage,bigDeviceImage, 0, isSupport5GWiFi, level, netConfigTypes);
    }

    /**
     * Calls the base first and then sets level, modes and the 5 GHz flag, so these three always
     * replace the base defaults.
     */
    private AddDeviceType(int id, int deviceTypeName, int smallDeviceImage, int bigDeviceImage, int initIntroduce, boolean isSupport5GWiFi, DEVICE_LEVEL level, NetConfigType... netConfigTypes) {
        this(id, deviceTypeName, smallDeviceImage, bigDeviceImage, initIntroduce);
        this.level = level;
        this.netConfigTypes = netConfigTypes;
        this.isSupport5GWiFi = isSupport5GWiFi;
    }

    private AddDeviceType(int id, int deviceTypeName, int smallDeviceImage, int bigDeviceImage, int stationModeImage, int initIntroduce, int stationModeDes, boolean isSupport5GWiFi, boolean manualSwitchAP, DEVICE_LEVEL level, NetConfigType... netConfigTypes) {
        this(id, deviceTypeName, smallDeviceImage, bigDeviceImage, initIntroduce, isSupport5GWiFi, level, netConfigTypes);
        this.stationModeImage = stationModeImage;
        this.manualSwitchAP = manualSwitchAP;
        this.stationModeDes = stationModeDes;
    }

    public final int getBigDeviceImage() {
        return bigDeviceImage;
    }

    public final int getSmallDeviceImage() {
        return smallDeviceImage;
    }

    public final int getDeviceTypeName() {
        return deviceTypeName;
    }

    /**
     * Returns the same value as getInitIntroduce.
     */
    public final int getInitTroduce() {
        return initIntroduce;
    }

    public final int getStationModeImage() {
        return stationModeImage;
    }

    public final int getStationModeDes() {
        return stationModeDes;
    }

    /**
     * True only for the Wi-Fi setup modes AP_MODE, QRCODE_BITMAP and SMART_CONFIG; LINE_CONNECT
     * and OBLATIX_AP_MODE alone give false.
     */
    public final boolean getIsSupportWifi() {
        if (netConfigTypes == null) {
            return false;
        }
        for (NetConfigType t : netConfigTypes) {
            if (t == NetConfigType.AP_MODE || t == NetConfigType.QRCODE_BITMAP || t == NetConfigType.SMART_CONFIG) {
                return true;
            }
        }
        return false;
    }

    public final int getInitIntroduce() {
        return initIntroduce;
    }

    public final DEVICE_LEVEL getLevel() {
        return level;
    }

    /**
     * Returns the constant's own array, so a caller that changes it changes it for every user of
     * this entry.
     */
    public final NetConfigType[] getNetConfigTypes() {
        return netConfigTypes;
    }

    public final boolean isSupport5GWiFi() {
        return isSupport5GWiFi;
    }

    public final int getId() {
        return id;
    }

    public final boolean isManualSwitchAP() {
        return manualSwitchAP;
    }

    /**
     * Copies values() into a new mutable list in declaration order, so callers may change the list
     * freely.
     */
    public static List<AddDeviceType> getDeviceTypeList() {
        List<AddDeviceType> list = new ArrayList<AddDeviceType>();
        Collections.addAll(list, values());
        return list;
    }

    /**
     * With the entries above, this yields eight GENERAL types, from WIRELESS_IPC to W2S in
     * declaration order.
     */
    public static List<AddDeviceType> getGeneralDeviceList() {
        List<AddDeviceType> generalList = new ArrayList<AddDeviceType>();
        for (AddDeviceType type : values()) {
            if (type.getLevel() == DEVICE_LEVEL.GENERAL) {
                generalList.add(type);
            }
        }
        return generalList;
    }

    /**
     * Searches in declaration order; the first match wins and an unknown id gives null. For
     * example, 0x0B gives DOORBELL_SECOND_GENERAL and 0 gives null.
     */
    public static AddDeviceType getDeviceTypeById(int deviceTypeId) {
        for (AddDeviceType type : values()) {
            if (type.getId() == deviceTypeId) {
                return type;
            }
        }
        return null;
    }
}
