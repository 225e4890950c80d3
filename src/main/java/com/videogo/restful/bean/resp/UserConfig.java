/*
 * Holds a set of int switches that all start at -1, which the setters treat as "no value". Every
 * setter except setYibingNewUnencryptEnable ignores -1. Because of this, copy overlays another
 * config onto this one: a switch the source holds at -1 keeps its current value here, while any
 * other value overwrites it. Five switches carry ReportKey names; the last four fields have none.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

public class UserConfig {

    @ReportKey("p2pEnable")
    private int p2pEnable = -1;
    @ReportKey("udpEnable")
    private int udpEnable = -1;
    @ReportKey("spEnable")
    private int spEnable = -1;
    @ReportKey("updateTipEnable")
    private int updateTipEnable = -1;
    @ReportKey("safeExponentEnable")
    private int safeExponentEnable = -1;
    private int yibingProxyEnable = -1;
    private int yibingUnencryptEnable = -1; //易并开关
    private int reverseDirectEnable = -1;
    private int yibingNewUnencryptEnable = -1;

    public int getP2pEnable() {
        return p2pEnable;
    }

    public void setP2pEnable(int p2pEnable) {
        // -1 is the unset marker, so this setter can never reset the field back to -1. Example:
        // setting 1 and then -1 leaves 1.
        if(p2pEnable == -1){
            return;
        }
        this.p2pEnable = p2pEnable;
    }

    public int getUdpEnable() {
        return udpEnable;
    }

    public void setUdpEnable(int udpEnable) {
        if(udpEnable == -1){
            return;
        }
        this.udpEnable = udpEnable;
    }

    public int getSpEnable() {
        return spEnable;
    }

    public void setSpEnable(int spEnable) {
        if(spEnable == -1){
            return;
        }
        this.spEnable = spEnable;
    }

    public int getUpdateTipEnable() {
        return updateTipEnable;
    }

    public void setUpdateTipEnable(int updateTipEnable) {
        if(updateTipEnable == -1){
            return;
        }
        this.updateTipEnable = updateTipEnable;
    }

    public int getSafeExponentEnable() {
        return safeExponentEnable;
    }

    public void setSafeExponentEnable(int safeExponentEnable) {
        if(safeExponentEnable == -1){
            return;
        }
        this.safeExponentEnable = safeExponentEnable;
    }

    public int getYibingProxyEnable() {
        return yibingProxyEnable;
    }

    public void setYibingProxyEnable(int yibingProxyEnable) {
        if(yibingProxyEnable == -1){
            return;
        }
        this.yibingProxyEnable = yibingProxyEnable;
    }

    public int getYibingUnencryptEnable() {
        return yibingUnencryptEnable;
    }

    public void setYibingUnencryptEnable(int yibingUnencryptEnable) {
        if(yibingUnencryptEnable == -1){
            return;
        }
        this.yibingUnencryptEnable = yibingUnencryptEnable;
    }

    public int getReverseDirectEnable() {
        return reverseDirectEnable;
    }

    public void setReverseDirectEnable(int reverseDirectEnable) {
        if(reverseDirectEnable == -1){
            return;
        }
        this.reverseDirectEnable = reverseDirectEnable;
    }

    public int getYibingNewUnencryptEnable() {
        return yibingNewUnencryptEnable;
    }

    /**
     * This setter has no -1 guard. Through copy, a source holding -1 here resets this field to -1,
     * while the other switches keep their values.
     */
    public void setYibingNewUnencryptEnable(int yibingNewUnencryptEnable) {
        this.yibingNewUnencryptEnable = yibingNewUnencryptEnable;
    }

    /**
     * Reads the source's fields directly rather than through its getters. A null source leaves
     * this object unchanged.
     */
    public void copy(UserConfig userConfig){
        if(userConfig == null){
            return;
        }
        // Example: this object has p2pEnable 1 and udpEnable -1, and the source has p2pEnable -1
        // and udpEnable 0. After copy, p2pEnable stays 1 and udpEnable becomes 0.
        this.setP2pEnable(userConfig.p2pEnable);
        this.setSpEnable(userConfig.spEnable);
        this.setUdpEnable(userConfig.udpEnable);
        this.setUpdateTipEnable(userConfig.updateTipEnable);
        this.setSafeExponentEnable(userConfig.safeExponentEnable);
        this.setYibingProxyEnable(userConfig.yibingProxyEnable);
        this.setYibingUnencryptEnable(userConfig.yibingUnencryptEnable);
        this.setReverseDirectEnable(userConfig.reverseDirectEnable);
        this.setYibingNewUnencryptEnable(userConfig.yibingNewUnencryptEnable);
    }
}
