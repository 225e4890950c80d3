/*
 * A request holding the values of an advertisement query on top of whatever BaseInfo carries: an
 * int adType and a set of string fields. Each field is read and written only through its own
 * getter and setter, with no parsing, checking or defaults beyond Java's own.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class AdvertisementRequestInfo extends BaseInfo {

    /**
     * An int, so it reads 0 until setAdType is called.
     */
    private int adType;
    /**
     * This and the string fields below keep exactly the text they are given; any that are never
     * set stay null.
     */
    private String pt;
    private String w;
    private String h;
    private String sw;
    private String sh;
    private String tp;
    private String brd;
    private String sn;
    private String nop;
    private String tm;
    /**
     * Held like the other strings, with no link to any other field in this class.
     */
    private String myFeatureCode;
    private String andid;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getSw() {
        return sw;
    }

    public void setSw(String sw) {
        this.sw = sw;
    }

    public String getSh() {
        return sh;
    }

    public void setSh(String sh) {
        this.sh = sh;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getBrd() {
        return brd;
    }

    public void setBrd(String brd) {
        this.brd = brd;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getNop() {
        return nop;
    }

    public void setNop(String nop) {
        this.nop = nop;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getMyFeatureCode() {
        return myFeatureCode;
    }

    public void setMyFeatureCode(String myFeatureCode) {
        this.myFeatureCode = myFeatureCode;
    }

    public String getAndid() {
        return andid;
    }

    public void setAndid(String andid) {
        this.andid = andid;
    }
}
