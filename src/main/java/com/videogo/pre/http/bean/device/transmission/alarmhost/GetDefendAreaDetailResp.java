/*
 * Reply describing one zone: bypass status and flag, zone and detector types, linked channel
 * serial and index, name, entry and exit delays, detector serial and a wireless flag. Only errCode
 * is a public field. The rest are private, with paired getters and setters that just store and
 * return values without checks or conversions.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

public class GetDefendAreaDetailResp {

    /**
     * Public, unlike every other field here, so it is read directly rather than through an
     * accessor.
     */
    public int errCode;
    /**
     * bypassStatus and bypassFlag are separate ints; nothing here ties one to the other.
     */
    private int bypassStatus;
    /**
     * Zone and detector types are kept as strings, unlike the int status and flag fields.
     */
    private String zoneType;
    private String detectorType;
    private String chanSerialNum;
    private int linkChanIdx;
    private String zoneName;
    /**
     * Delays are raw ints; nothing here fixes their unit or range.
     */
    private int inDelay;
    private int outDelay;
    private String detecSerialNum;
    private int bypassFlag;
    private int wirelessFlag;

    public int getBypassStatus() {
        return bypassStatus;
    }

    public void setBypassStatus(int bypassStatus) {
        this.bypassStatus = bypassStatus;
    }

    public String getZoneType() {
        return zoneType;
    }

    public void setZoneType(String zoneType) {
        this.zoneType = zoneType;
    }

    public String getDetectorType() {
        return detectorType;
    }

    public void setDetectorType(String detectorType) {
        this.detectorType = detectorType;
    }

    public String getChanSerialNum() {
        return chanSerialNum;
    }

    public void setChanSerialNum(String chanSerialNum) {
        this.chanSerialNum = chanSerialNum;
    }

    public int getLinkChanIdx() {
        return linkChanIdx;
    }

    public void setLinkChanIdx(int linkChanIdx) {
        this.linkChanIdx = linkChanIdx;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getInDelay() {
        return inDelay;
    }

    public void setInDelay(int inDelay) {
        this.inDelay = inDelay;
    }

    public int getOutDelay() {
        return outDelay;
    }

    public void setOutDelay(int outDelay) {
        this.outDelay = outDelay;
    }

    public String getDetecSerialNum() {
        return detecSerialNum;
    }

    public void setDetecSerialNum(String detecSerialNum) {
        this.detecSerialNum = detecSerialNum;
    }

    public int getBypassFlag() {
        return bypassFlag;
    }

    public void setBypassFlag(int bypassFlag) {
        this.bypassFlag = bypassFlag;
    }

    public int getWirelessFlag() {
        return wirelessFlag;
    }

    public void setWirelessFlag(int wirelessFlag) {
        this.wirelessFlag = wirelessFlag;
    }
}
