/*
 * Holds server addresses and ports as a Realm model: two STUN endpoints, a push address and HTTPS
 * port, a pms address and port, a device picture domain, and a dclog URL. The push, pms and
 * picture getters return an IP cached in an @Ignore field, and fall back to the stored host when
 * resolution gives nothing. Each matching setter clears its cache so the next get resolves the new
 * host. All the other accessors pass straight through the realmGet$ and realmSet$ methods.
 */
package com.videogo.pre.model.config;

import android.text.TextUtils;

import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

import unnamed.Ignore;
import unnamed.RealmClass;
import unnamed.RealmModel;
import unnamed.RealmObjectProxy;
import unnamed.ServerInfoRealmProxyInterface;

@RealmClass
public class ServerInfo implements RealmModel, ServerInfoRealmProxyInterface
{
    String  stun1Addr;
    int stun1Port;
    String  stun2Addr;
    int stun2Port;
    String  pushAddr;
    int     pushHttpsPort;
    String pmsAddr;
    int pmsPort;
    String devicePicDomain;
    @Ignore
    String devicePicIP;
    /**
     * Being transient also keeps the push IP out of Java serialization; the other two cached IPs
     * are not transient.
     */
    @Ignore
    transient String pushIPAddr;
    @Ignore
    String pmsIPAddr;
    String dclogUrl;

    public ServerInfo() {
        // a managed proxy sets up its Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
    }

    public String getStun1Addr() {
        return realmGet$stun1Addr();
    }

    public void setStun1Addr(String stun1Addr) {
        realmSet$stun1Addr(stun1Addr);
    }

    public int getStun1Port() {
        return realmGet$stun1Port();
    }

    public void setStun1Port(int stun1Port) {
        realmSet$stun1Port(stun1Port);
    }

    public String getStun2Addr() {
        return realmGet$stun2Addr();
    }

    public void setStun2Addr(String stun2Addr) {
        realmSet$stun2Addr(stun2Addr);
    }

    public int getStun2Port() {
        return realmGet$stun2Port();
    }

    public void setStun2Port(int stun2Port) {
        realmSet$stun2Port(stun2Port);
    }

    /**
     * Returns the cached IP if one is set. Otherwise it resolves the stored host with
     * ConnectionDetector.getIpAddress, caches and returns a non-empty result, and else returns the
     * stored host as it is. An empty result is not cached, so the next call tries again; a null or
     * empty host skips resolution and is returned unchanged.
     */
    public String getPushAddr() {
        if(!TextUtils.isEmpty(pushIPAddr)){
            return pushIPAddr;
        }

        //解析为IP地址
        if (!Utils.isEmpty(realmGet$pushAddr())) {
            pushIPAddr = ConnectionDetector.getIpAddress(realmGet$pushAddr());
        }

        if(!TextUtils.isEmpty(pushIPAddr)){
            return pushIPAddr;
        }

        return realmGet$pushAddr();
    }

    public void setPushAddr(String pushAddr) {
        realmSet$pushAddr(pushAddr);
        // Clears the cached IP so the next getPushAddr resolves the new host instead of returning
        // the old address.
        pushIPAddr = null;
    }

    public int getPushHttpsPort() {
        return realmGet$pushHttpsPort();
    }

    public void setPushHttpsPort(int pushHttpsPort) {
        realmSet$pushHttpsPort(pushHttpsPort);
    }

    /**
     * Follows the same cache, resolve and fall-back steps as getPushAddr, using pmsIPAddr as the
     * cache.
     */
    public String getPmsAddr() {
        if(!TextUtils.isEmpty(pmsIPAddr)){
            return pmsIPAddr;
        }

        //解析为IP地址
        if (!Utils.isEmpty(realmGet$pmsAddr())) {
            pmsIPAddr = ConnectionDetector.getIpAddress(realmGet$pmsAddr());
        }

        if(!TextUtils.isEmpty(pmsIPAddr)){
            return pmsIPAddr;
        }

        return realmGet$pmsAddr();
    }

    public void setPmsAddr(String pmsAddr) {
        realmSet$pmsAddr(pmsAddr);
        // Drops the cached pms IP for the same reason as in setPushAddr.
        pmsIPAddr=null;
    }

    public int getPmsPort() {
        return realmGet$pmsPort();
    }

    public void setPmsPort(int pmsPort) {
        realmSet$pmsPort(pmsPort);
    }

    /**
     * Follows the same steps as getPushAddr, using devicePicIP. For example, with an empty cache
     * and a host that resolves, the first call stores and returns the IP, and later calls return
     * it without resolving again.
     */
    public String getDevicePicDomain() {
        if(!TextUtils.isEmpty(devicePicIP)){
            return devicePicIP;
        }

        //解析为IP地址
        if (!Utils.isEmpty(realmGet$devicePicDomain())) {
            devicePicIP = ConnectionDetector.getIpAddress(realmGet$devicePicDomain());
        }

        if(!TextUtils.isEmpty(devicePicIP)){
            return devicePicIP;
        }

        return realmGet$devicePicDomain();
    }

    public String getDclogUrl() {
        return realmGet$dclogUrl();
    }

    public void setDclogUrl(String dclogUrl) {
        realmSet$dclogUrl(dclogUrl);
    }

    public void setDevicePicDomain(String devicePicDomain) {
        realmSet$devicePicDomain(devicePicDomain);
        // Resets devicePicIP so the new domain is resolved on the next call to getDevicePicDomain.
        this.devicePicIP = null;
    }

    @Override
    public String realmGet$dclogUrl() {
        return dclogUrl;
    }

    @Override
    public String realmGet$devicePicDomain() {
        return devicePicDomain;
    }

    @Override
    public String realmGet$pmsAddr() {
        return pmsAddr;
    }

    @Override
    public int realmGet$pmsPort() {
        return pmsPort;
    }

    @Override
    public String realmGet$pushAddr() {
        return pushAddr;
    }

    @Override
    public int realmGet$pushHttpsPort() {
        return pushHttpsPort;
    }

    @Override
    public String realmGet$stun1Addr() {
        return stun1Addr;
    }

    @Override
    public int realmGet$stun1Port() {
        return stun1Port;
    }

    @Override
    public String realmGet$stun2Addr() {
        return stun2Addr;
    }

    @Override
    public int realmGet$stun2Port() {
        return stun2Port;
    }

    @Override
    public void realmSet$dclogUrl(String dclogUrl) {
        this.dclogUrl = dclogUrl;
    }

    @Override
    public void realmSet$devicePicDomain(String devicePicDomain) {
        this.devicePicDomain = devicePicDomain;
    }

    @Override
    public void realmSet$pmsAddr(String pmsAddr) {
        this.pmsAddr = pmsAddr;
    }

    @Override
    public void realmSet$pmsPort(int pmsPort) {
        this.pmsPort = pmsPort;
    }

    @Override
    public void realmSet$pushAddr(String pushAddr) {
        this.pushAddr = pushAddr;
    }

    @Override
    public void realmSet$pushHttpsPort(int pushHttpsPort) {
        this.pushHttpsPort = pushHttpsPort;
    }

    @Override
    public void realmSet$stun1Addr(String stun1Addr) {
        this.stun1Addr = stun1Addr;
    }

    @Override
    public void realmSet$stun1Port(int stun1Port) {
        this.stun1Port = stun1Port;
    }

    @Override
    public void realmSet$stun2Addr(String stun2Addr) {
        this.stun2Addr = stun2Addr;
    }

    @Override
    public void realmSet$stun2Port(int stun2Port) {
        this.stun2Port = stun2Port;
    }
}
