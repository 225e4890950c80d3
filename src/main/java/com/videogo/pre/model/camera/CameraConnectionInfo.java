/*
 * Stores the connection parameters used to start playback of one camera, kept as a model record
 * keyed by cameraId. One constructor copies them from a CameraInfoEx, and compare() tests whether
 * the stream-related values held here still equal those in another CameraInfoEx. Every public
 * getter and setter goes through the matching realmGet$/realmSet$ method, and in this class those
 * methods only read and write the plain fields.
 */
package com.videogo.pre.model.camera;

import com.videogo.camera.CameraInfoEx;
import com.videogo.util.Utils;

import unnamed.CameraConnectionInfoProxy;
import unnamed.RealmObjectProxy;
import unnamed.PrimaryKey;
import unnamed.RealmClass;
import unnamed.RealmModel;

/**
 * 播放时使用的出参信息
 */
@RealmClass
public class CameraConnectionInfo implements RealmModel, CameraConnectionInfoProxy {


    /**
     * Primary key, so the store holds at most one record per camera id; compare() never checks
     * this field, deviceSerial or channelNo.
     */
    @PrimaryKey
    String cameraId;
    /**
     * 	channelNo 从1开始
     */
    int channelNo;



    String 	deviceSerial;
    /**
     * 	0是主，1是子
     */
    int 	forceStreamType;
    /**
     * 	否	返回流id、节点信息，vtm信息
     */
    String 	streamBizUrl;
    /**
     * 	否	-1:表示非商用设备
     * 	0:流畅；1:清晰；2:高清；
     */

    int videoLevel;
    /**
     * 	否	Json字符串
     */

    String capability;


    public String getCameraId() {
        return realmGet$cameraId();
    }

    public void setCameraId(String cameraId) {
        realmSet$cameraId(cameraId);
    }

    public int getChannelNo() {
        return realmGet$channelNo();
    }

    public void setChannelNo(int channelNo) {
        realmSet$channelNo(channelNo);
    }

    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    public void setDeviceSerial(String deviceSerial) {
        realmSet$deviceSerial(deviceSerial);
    }

    public int getForceStreamType() {
        return realmGet$forceStreamType();
    }

    public void setForceStreamType(int forceStreamType) {
        realmSet$forceStreamType(forceStreamType);
    }

    public String getStreamBizUrl() {
        return realmGet$streamBizUrl();
    }

    public void setStreamBizUrl(String streamBizUrl) {
        realmSet$streamBizUrl(streamBizUrl);
    }

    public int getVideoLevel() {
        return realmGet$videoLevel();
    }

    public void setVideoLevel(int videoLevel) {
        realmSet$videoLevel(videoLevel);
    }

    public String getCapability() {
        return realmGet$capability();
    }

    public void setCapability(String capability) {
        realmSet$capability(capability);
    }

    /**
     * Starts with videoLevel -1 and an empty capability string rather than null; all other fields
     * keep Java defaults (null strings, 0 ints).
     */
    public CameraConnectionInfo() {
        // managed proxies bind their context before any field is set
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
        // Defaults are set after the context injection, so they pass through the accessors once
        // any proxy context exists.
        realmSet$videoLevel(-1);
        realmSet$capability("");
    }

    /**
     * cameraInfoEx must be non-null, or its first getter call throws NullPointerException; the -1
     * and empty defaults set first are then overwritten by the copied videoLevel and capability.
     */
    public CameraConnectionInfo(CameraInfoEx cameraInfoEx) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
        realmSet$videoLevel(-1);
        realmSet$capability("");
        realmSet$cameraId(cameraInfoEx.getCameraId());
        realmSet$deviceSerial(cameraInfoEx.getDeviceSerial());
        realmSet$channelNo(cameraInfoEx.getChannelNo());

        // forceStreamType and streamBizUrl are read as fields of CameraInfoEx, while the other
        // values come through its getters.
        realmSet$forceStreamType(cameraInfoEx.forceStreamType);
        realmSet$streamBizUrl(cameraInfoEx.streamBizUrl);
        realmSet$videoLevel(cameraInfoEx.getVideoLevel());
        realmSet$capability(cameraInfoEx.getCapability());
    }


    /**
     * True only when all four of forceStreamType, streamBizUrl, videoLevel and capability match,
     * e.g. a stored videoLevel 1 against an incoming 2 gives false. Strings are compared with
     * Utils.stringEquals and ints with ==. A null cameraInfoEx throws NullPointerException.
     */
    public boolean compare(CameraInfoEx cameraInfoEx){
        return realmGet$forceStreamType() == cameraInfoEx.forceStreamType
                && Utils.stringEquals(realmGet$streamBizUrl(),cameraInfoEx.streamBizUrl)
                && realmGet$videoLevel() == cameraInfoEx.getVideoLevel()
                && Utils.stringEquals(realmGet$capability(),cameraInfoEx.getCapability());
    }

    /**
     * The realmGet$/realmSet$ methods below are the only code that touches the fields directly.
     */
    @Override
    public String realmGet$cameraId() {
        return cameraId;
    }

    @Override
    public String realmGet$capability() {
        return capability;
    }

    @Override
    public int realmGet$channelNo() {
        return channelNo;
    }

    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public int realmGet$forceStreamType() {
        return forceStreamType;
    }

    @Override
    public String realmGet$streamBizUrl() {
        return streamBizUrl;
    }

    @Override
    public int realmGet$videoLevel() {
        return videoLevel;
    }

    @Override
    public void realmSet$cameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    @Override
    public void realmSet$capability(String capability) {
        this.capability = capability;
    }

    @Override
    public void realmSet$channelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    @Override
    public void realmSet$deviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @Override
    public void realmSet$forceStreamType(int forceStreamType) {
        this.forceStreamType = forceStreamType;
    }

    @Override
    public void realmSet$streamBizUrl(String streamBizUrl) {
        this.streamBizUrl = streamBizUrl;
    }

    @Override
    public void realmSet$videoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

}
