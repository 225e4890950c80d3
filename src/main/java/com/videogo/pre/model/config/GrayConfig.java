/*
 * Stores one setting as a Realm model, with grayType as its key, its value held as a string in
 * switchStatus, and a description. The accessors go through the realmGet$ and realmSet$ methods so
 * a proxy subclass can supply the values, and the int helpers convert switchStatus to and from a
 * number. GrayConfigDao maps these fields for the data layer, and GrayConfigType reads them back
 * by key.
 */
package com.videogo.pre.model.config;

import android.text.TextUtils;

import unnamed.GrayConfigRealmProxyInterface;
import unnamed.RealmClass;
import unnamed.RealmModel;
import unnamed.RealmObjectProxy;
import unnamed.baa;

@RealmClass
public class GrayConfig implements RealmModel, GrayConfigRealmProxyInterface{
    @baa
    private int grayType;
    private String switchStatus;
    private String desc;

    public GrayConfig(){
        // a managed proxy sets up its Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
    }

    /**
     * Injects the proxy context first, so the three realmSet$ calls that follow run on an object
     * that is already set up.
     */
    public GrayConfig(int grayType, String switchStatus, String desc){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
        realmSet$grayType(grayType);
        realmSet$switchStatus(switchStatus);
        realmSet$desc(desc);
    }

    public int getGrayType() {
        return realmGet$grayType();
    }

    public void setGrayType(int grayType) {
        realmSet$grayType(grayType);
    }

    public String getSwitchStatus() {
        return realmGet$switchStatus();
    }

    public void setSwitchStatus(String switchStatus) {
        realmSet$switchStatus(switchStatus);
    }

    /**
     * Returns 0 unless switchStatus is non-empty and made only of digits: "12" gives 12, while
     * null, "" or "-3" give 0.
     */
    public int getSwitchStatusInt(){
        return (!TextUtils.isEmpty(realmGet$switchStatus()) && TextUtils.isDigitsOnly(realmGet$switchStatus()))
                ?Integer.parseInt(realmGet$switchStatus()):0;
    }

    /**
     * Stores the number as its decimal string, so 5 is saved as "5".
     */
    public void setSwitchStatusInt(int status){
        realmSet$switchStatus(String.valueOf(status));
    }

    public String getDesc() {
        return realmGet$desc();
    }

    public void setDesc(String desc) {
        realmSet$desc(desc);
    }

    @Override
    public String realmGet$desc() {
        return desc;
    }

    @Override
    public int realmGet$grayType() {
        return grayType;
    }

    @Override
    public String realmGet$switchStatus() {
        return switchStatus;
    }

    @Override
    public void realmSet$desc(String desc) {
        this.desc = desc;
    }

    @Override
    public void realmSet$grayType(int grayType) {
        this.grayType = grayType;
    }

    @Override
    public void realmSet$switchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

}
