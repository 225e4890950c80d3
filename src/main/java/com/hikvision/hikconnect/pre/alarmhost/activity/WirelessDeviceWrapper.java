/*
 * Wraps one wireless alarm-host device record of an unspecified class together with its DeviceType
 * and the id of a parent, and is Serializable so it can travel as a single object. getDeviceId
 * picks the record's class from the type code, casts to it and reads its device id, returning -1
 * when the type or record is missing or the code is not handled.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.pre.model.device.alarmhost.RemoteControlInfo;
import com.videogo.pre.model.device.alarmhost.WirelessOutputInfo;
import com.videogo.pre.model.device.alarmhost.WirelessRepeaterInfo;
import com.videogo.pre.model.device.alarmhost.WirelessSirenInfo;

import java.io.Serializable;

public class WirelessDeviceWrapper implements Serializable {
    public DeviceType deviceType;
    /**
     * Held as Object, so which class it really has depends on deviceType; getDeviceId relies on
     * the two agreeing.
     */
    public Object info ;
    /**
     * Left at 0 when the two-argument constructor is used.
     */
    public int parentId;

    public WirelessDeviceWrapper(DeviceType type, Object info) {
        this.deviceType = type;
        this.info = info;
    }

    public WirelessDeviceWrapper(DeviceType deviceType , Object info , int parentId){
        this.deviceType = deviceType;
        this.info = info ;
        this.parentId = parentId ;
    }

    /**
     * Unchecked generic cast: erasure makes this a no-op, so a wrong T only fails with
     * ClassCastException where the caller uses the result.
     */
    public <T> T getInfo() {
        return (T) info;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns -1 for a null type or record and for any type code outside 2 to 5; a record whose
     * class does not match its code throws ClassCastException at the explicit cast.
     */
    public int getDeviceId(){
        if(deviceType == null || info == null){
            return -1 ;
        }
        // type codes: 2 keyfob, 3 output, 4 repeater, 5 wireless siren
        switch (deviceType.getType()){
            case 2 :
                return ((RemoteControlInfo)getInfo()).getDevId() ;
            case 3 :
                return ((WirelessOutputInfo)getInfo()).getDevId() ;
            case 4 :
                return ((WirelessRepeaterInfo)getInfo()).getDevId() ;
            case 5 :
                return ((WirelessSirenInfo)getInfo()).getDevId() ;
        }
        // Reached for any type code without a case, for example 1 or 6.
        return -1 ;
    }
}
