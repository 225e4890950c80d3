/*
 * Turns output, remote-control and card beans into one common record through static copy
 * factories. copyFromOutput takes the type from its caller and copies status, charge and tamper
 * state. The remote-control and card factories fix the type themselves and map the bean's enabled
 * flag to an on or off status.
 */
package com.videogo.pre.model.device.alarmhost.axiom;

import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.http.bean.isapi.OutputResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlInfo;
import com.videogo.pre.http.bean.isapi.constant.ChargeStatus;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;

import java.io.Serializable;

public class WirelessDeviceInfo implements Serializable {

    /**
     * Every factory copies id and seq straight from the source bean, and nothing checks that they
     * are unique.
     */
    public int id;
    public WirelessDeviceType type;
    public String name;            // 设备名称
    public String seq;  // 序号
    public ChargeStatus chargeStatus;            // 充电状态

    // 设备状态
    public OutputStatus status;

    public boolean tamper;                  // 防拆状态

    /**
     * Field values are assigned as they are. A null out throws NullPointerException, and type is
     * never read from out.
     */
    public static WirelessDeviceInfo copyFromOutput(OutputResp out, WirelessDeviceType type) {
        WirelessDeviceInfo ret = new WirelessDeviceInfo();
        ret.type = type;
        ret.status = out.status;
        ret.name = out.name;
        ret.chargeStatus = out.charge;
        ret.id = out.id;
        ret.seq = out.seq;
        ret.tamper = out.tamperEvident;
        return ret;
    }

    /**
     * chargeStatus stays null and tamper stays false. enabled true maps to OutputStatus.on, and
     * false maps to OutputStatus.off.
     */
    public static WirelessDeviceInfo copyFromRemoteControl(RemoteCtrlInfo info) {
        WirelessDeviceInfo ret = new WirelessDeviceInfo();
        ret.type = WirelessDeviceType.REMOTE_CTRL;
        ret.name = info.name;
        ret.id = info.id;
        ret.seq = info.seq;
        ret.status = info.enabled ? OutputStatus.on : OutputStatus.off;
        return ret;
    }

    /**
     * This matches copyFromRemoteControl except for the fixed CARD type, so chargeStatus is again
     * null and tamper is false.
     */
    public static WirelessDeviceInfo copyFromCard(CardInfo info) {
        WirelessDeviceInfo ret = new WirelessDeviceInfo();
        ret.type = WirelessDeviceType.CARD;
        ret.name = info.name;
        ret.id = info.id;
        ret.seq = info.seq;
        ret.status = info.enabled ? OutputStatus.on : OutputStatus.off;
        return ret;
    }
}
