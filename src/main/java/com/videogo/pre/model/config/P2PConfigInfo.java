/*
 * Holds a P2P configuration record as a Realm model: an expiry time, a ticket string and a nested
 * P2PSecret. The accessors route through the realmGet$ and realmSet$ methods so a proxy subclass
 * can supply the values, and P2PConfigInfoDao exposes the same three properties to the data layer.
 */
package com.videogo.pre.model.config;

import unnamed.P2PConfigInfoRealmProxyInterface;
import unnamed.RealmClass;
import unnamed.RealmModel;
import unnamed.RealmObjectProxy;

@RealmClass
public class P2PConfigInfo implements RealmModel, P2PConfigInfoRealmProxyInterface{
    private long expireTime;
    private String ticket;
    /**
     * Refers to another model object; on a plain instance, setSecret stores the reference as given
     * without copying it.
     */
    private P2PSecret secret;

    public P2PConfigInfo() {
        // a managed proxy sets up its Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
    }

    public long getExpireTime() {
        return realmGet$expireTime();
    }

    public void setExpireTime(long expireTime) {
        realmSet$expireTime(expireTime);
    }

    public String getTicket() {
        return realmGet$ticket();
    }

    public void setTicket(String ticket) {
        realmSet$ticket(ticket);
    }

    public P2PSecret getSecret() {
        return realmGet$secret();
    }

    public void setSecret(P2PSecret secret) {
        realmSet$secret(secret);
    }

    @Override
    public long realmGet$expireTime() {
        return expireTime;
    }

    @Override
    public P2PSecret realmGet$secret() {
        return secret;
    }

    @Override
    public String realmGet$ticket() {
        return ticket;
    }

    @Override
    public void realmSet$expireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public void realmSet$secret(P2PSecret secret) {
        this.secret = secret;
    }

    @Override
    public void realmSet$ticket(String ticket) {
        this.ticket = ticket;
    }
}
