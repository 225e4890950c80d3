/*
 * Holds one area's record as a Realm model: its name, numeric id, and an API domain and web
 * domain. Every public getter and setter passes through the matching realmGet$ or realmSet$
 * method, so a proxy subclass that overrides those methods supplies and stores the values in place
 * of the plain fields.
 */
package com.videogo.pre.model.config;

import unnamed.AreaDomainRealmProxyInterface;
import unnamed.RealmClass;
import unnamed.RealmModel;
import unnamed.RealmObjectProxy;
import unnamed.baa;

@RealmClass
public class AreaDomain implements RealmModel, AreaDomainRealmProxyInterface{

    /**
     * The fields are public, so reading them directly skips any realmGet$ override; use the
     * getters to see a proxy's values.
     */
    public String  areaName;
    @baa
    public int     areaId;
    public String  apiDomain;
    public String  webDomain;

    public AreaDomain() {
        // a managed proxy sets up its Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
    }

    public String getAreaName() {
        return realmGet$areaName();
    }

    public void setAreaName(String areaName) {
        realmSet$areaName(areaName);
    }

    public int getAreaId() {
        return realmGet$areaId();
    }

    public void setAreaId(int areaId) {
        realmSet$areaId(areaId);
    }

    public String getApiDomain() {
        return realmGet$apiDomain();
    }

    public void setApiDomain(String apiDomain) {
        realmSet$apiDomain(apiDomain);
    }

    public String getWebDomain() {
        return realmGet$webDomain();
    }

    public void setWebDomain(String webDomain) {
        realmSet$webDomain(webDomain);
    }

    /**
     * The realmGet$ and realmSet$ methods below implement the proxy interface and, on a plain
     * instance, only read or assign the local fields.
     */
    @Override
    public String realmGet$apiDomain() {
        return apiDomain;
    }

    @Override
    public int realmGet$areaId() {
        return areaId;
    }

    @Override
    public String realmGet$areaName() {
        return areaName;
    }

    @Override
    public String realmGet$webDomain() {
        return webDomain;
    }

    @Override
    public void realmSet$apiDomain(String apiDomain) {
        this.apiDomain = apiDomain;
    }

    @Override
    public void realmSet$areaId(int areaId) {
        this.areaId = areaId;
    }

    @Override
    public void realmSet$areaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public void realmSet$webDomain(String webDomain) {
        this.webDomain = webDomain;
    }

}
