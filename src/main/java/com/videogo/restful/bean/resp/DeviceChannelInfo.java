/*
 * Describes one channel of a device, with ReportKey-tagged fields, and can be passed between
 * Android components as a Parcelable. The infrared-light status is derived lazily:
 * getInfraredLightStatus scans switchStatus once, caches the result in infraredLightStatus and
 * then drops the list. After that the getter returns the cached value. newCopy and the parcel code
 * carry both the list and the cached int, so either side can still derive or keep the status. The
 * constructor and writeToParcel must handle fields in the same order.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ReportKey;

@ReportKey
public class DeviceChannelInfo implements Parcelable {

    @ReportKey(value = "subSerial")
    private String subSerial;        //通道设备序列号

    @ReportKey(value = "signalStatus")
    private int signalStatus;        //信号强度状态

    @ReportKey(value = "updateTime")
    private long updateTime;        //更新时间

    @ReportKey(value = "channelSerial")
    private String channelSerial;        //通道序列号

    @ReportKey(value = "createTime")
    private long createTime;        //创建时间

    @ReportKey(value = "firmwareVersion")
    private String firmwareVersion;        //固件版本号

    @ReportKey(value = "firmwareCode")
    private String firmwareCode;

    @ReportKey(value = "globalStatus")
    private int globalStatus;        //设备在线状态

    @ReportKey(value = "defencePlan")
    private DefencePlanInfo defencePlan;        //防区布防计划

    @ReportKey(value = "channelName")
    private String channelName;        //通道名字

    /**
     * channelNo has no private modifier, so code in this package can read and write it without the
     * accessors.
     */
    @ReportKey(value = "channelNo")
    int channelNo;    //通道号

    @ReportKey(value = "switchStatus")
    private List<DeviceSwitchInfo> switchStatus; //视频开关信息

    @ReportKey(value = "channelDevType")
    private String channelDevType;    //通道设备类型

    @ReportKey(value = "privacyStatus")
    private int privacyStatus;        //隐私遮蔽状态

    /**
     * In this class it gets a value only from getInfraredLightStatus, setInfraredLightStatus,
     * newCopy or a parcel. It stays 0 until one of them sets it.
     */
    private int infraredLightStatus = 0;    //红外灯状态
    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }

    public int getSignalStatus() {
        return signalStatus;
    }

    public void setSignalStatus(int signalStatus) {
        this.signalStatus = signalStatus;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getChannelSerial() {
        return channelSerial;
    }

    public void setChannelSerial(String channelSerial) {
        this.channelSerial = channelSerial;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getFirmwareCode() {
        return firmwareCode;
    }

    public void setFirmwareCode(String firmwareCode) {
        this.firmwareCode = firmwareCode;
    }

    public int getGlobalStatus() {
        return globalStatus;
    }

    public void setGlobalStatus(int globalStatus) {
        this.globalStatus = globalStatus;
    }

    public DefencePlanInfo getDefencePlan() {
        return defencePlan;
    }

    public void setDefencePlan(DefencePlanInfo defencePlan) {
        this.defencePlan = defencePlan;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getChannelDevType() {
        return channelDevType;
    }

    public void setChannelDevType(String channelDevType) {
        this.channelDevType = channelDevType;
    }

    public int getPrivacyStatus() {
        return privacyStatus;
    }

    public void setPrivacyStatus(int privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    /**
     * infraredLightStatus is carried over, so if the source list was already consumed, the copy
     * still keeps the derived status.
     */
    public DeviceChannelInfo newCopy() {
        // Scalars and strings are copied by value.
        DeviceChannelInfo ai = new DeviceChannelInfo();
        ai.setChannelDevType(channelDevType);
        ai.setChannelName(this.channelName);
        ai.setChannelNo(this.channelNo);
        ai.setChannelSerial(this.channelSerial);
        ai.setCreateTime(this.createTime);
        // A null plan is replaced in the copy by a new DefencePlanInfo built from this channel's
        // subSerial and channelNo. A present plan is copied through its own newCopy.
        ai.setDefencePlan(this.defencePlan == null ? new DefencePlanInfo(subSerial,channelNo):this.defencePlan.newCopy());
        ai.setFirmwareCode(this.firmwareCode);
        ai.setFirmwareVersion(this.firmwareVersion);
        ai.setGlobalStatus(this.globalStatus);
        ai.setPrivacyStatus(this.privacyStatus);
        ai.setSignalStatus(this.signalStatus);
        ai.setSubSerial(this.subSerial);
        // The copy receives the same list reference, not a new list. Clearing the copy's field
        // later leaves this object's list in place, but edits to the list's contents show on both.
        ai.setSwitchStatus(getSwitchStatus());
        ai.setUpdateTime(this.updateTime);
        ai.setInfraredLightStatus(this.infraredLightStatus);
        return ai;
    }

    /**
     * This getter changes state. If switchStatus is present, it looks for the first entry whose
     * type is 10. For example, an entry with enable true sets the cached value to 1 and enable
     * false sets it to 0. It then nulls switchStatus even when no entry matched, which leaves the
     * previous cached value, 0 by default.
     */
    public int getInfraredLightStatus() {
        if(getSwitchStatus() != null){
            for (int i = 0;i< getSwitchStatus().size(); i++) {
                DeviceSwitchInfo info = getSwitchStatus().get(i);
                if (info.getType() == 10) {
                    infraredLightStatus = info.isEnable() ? 1 : 0;
                    // Only the first matching entry counts, so later duplicates of type 10 are
                    // ignored.
                    break;
                }
            }
            // 红外灯状态已经记录好，接口数据就不需要了
            setSwitchStatus(null);
        }
        // Once switchStatus is null, later calls skip the scan and only return the cached int.
        return infraredLightStatus;
    }

    public void setInfraredLightStatus(int infraredLightStatus) {
        this.infraredLightStatus = infraredLightStatus;
    }

    /**
     * This returns null after getInfraredLightStatus has run once, because that getter clears the
     * list.
     */
    public List<DeviceSwitchInfo> getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(List<DeviceSwitchInfo> switchStatus) {
        this.switchStatus = switchStatus;
    }

    /**
     * Required by Parcelable. It rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<DeviceChannelInfo> CREATOR = new Creator<DeviceChannelInfo>() {
        @Override
        public DeviceChannelInfo createFromParcel(Parcel source) {
            return new DeviceChannelInfo(source);
        }

        @Override
        public DeviceChannelInfo[] newArray(int size) {
            return new DeviceChannelInfo[size];
        }
    };

    public DeviceChannelInfo() {

    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Moving one read shifts
     * every value after it.
     */
    protected DeviceChannelInfo(Parcel in) {
        this.subSerial = in.readString();
        this.signalStatus = in.readInt();
        this.updateTime = in.readLong();
        this.channelSerial = in.readString();
        this.createTime = in.readLong();
        this.firmwareVersion = in.readString();
        this.firmwareCode = in.readString();
		this.globalStatus = in.readInt();
        // readValue matches writeValue on the writing side, so a null plan comes back as null.
        this.defencePlan = (DefencePlanInfo) in.readValue(DefencePlanInfo.class.getClassLoader());
        this.channelName = in.readString();
        this.channelNo = in.readInt();
        // A flag byte of 1 means a list follows, and 0 restores null. This keeps a missing list
        // apart from an empty one.
        if (in.readByte() == 0x01) {
            switchStatus = new ArrayList<DeviceSwitchInfo>();
            in.readList(switchStatus, DeviceSwitchInfo.class.getClassLoader());
        } else {
            switchStatus = null;
        }
        this.channelDevType = in.readString();
        this.privacyStatus = in.readInt();
        // The cached infrared status comes last, so it survives even when the list was already
        // cleared before writing.
        this.infraredLightStatus = in.readInt();
    }

    /**
     * Zero signals that no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subSerial);
        dest.writeInt(this.signalStatus);
        dest.writeLong(this.updateTime);
        dest.writeString(this.channelSerial);
        dest.writeLong(this.createTime);
        dest.writeString(this.firmwareVersion);
        dest.writeString(this.firmwareCode);
		dest.writeInt(this.globalStatus);
        dest.writeValue(this.defencePlan);
        dest.writeString(this.channelName);
        dest.writeInt(this.channelNo);
        // The presence byte has to come before the list, so the reader knows whether to call
        // readList.
        if (switchStatus == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(switchStatus);
        }
        dest.writeString(this.channelDevType);
        dest.writeInt(this.privacyStatus);
        // This must remain the final write to match the constructor's last read.
        dest.writeInt(this.infraredLightStatus);
    }
}
