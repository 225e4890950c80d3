/*
 * Holds the secret part of a P2P configuration: a version, a salt index, an expiry time and a data
 * string. It is both a Realm model and a Parceler-annotated type. P2PSecret$$Parcelable writes and
 * reads these fields through the realmGet$ and realmSet$ methods, and the public getters and
 * setters route through those same methods so a proxy subclass can supply the values.
 */
package com.videogo.pre.model.config;

import org.parceler.Parcel;

import unnamed.P2PSecretRealmProxyInterface;
import unnamed.RealmClass;
import unnamed.RealmModel;
import unnamed.RealmObjectProxy;

@RealmClass
@Parcel
public class P2PSecret implements RealmModel, P2PSecretRealmProxyInterface{
    /**
     * The fields are package-private; reading them directly skips any realmGet$ override, so code
     * outside this class should use the accessors.
     */
    int version;
    int saltIndex;
    long expireTime;
    String data;

    /**
     * The parcel reader creates instances with this no-argument constructor, then sets each field
     * through realmSet$.
     */
    public P2PSecret() {
        // a managed proxy sets up its Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
    }

    public int getVersion() {
        return realmGet$version();
    }

    public void setVersion(int version) {
        realmSet$version(version);
    }

    public int getSaltIndex() {
        return realmGet$saltIndex();
    }

    public void setSaltIndex(int saltIndex) {
        realmSet$saltIndex(saltIndex);
    }

    public long getExpireTime() {
        return realmGet$expireTime();
    }

    public void setExpireTime(long expireTime) {
        realmSet$expireTime(expireTime);
    }

    public String getData() {
        return realmGet$data();
    }

    public void setData(String data) {
        realmSet$data(data);
    }

    @Override
    public String realmGet$data() {
        return data;
    }

    @Override
    public long realmGet$expireTime() {
        return expireTime;
    }

    @Override
    public int realmGet$saltIndex() {
        return saltIndex;
    }

    @Override
    public int realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$data(String data) {
        this.data = data;
    }

    @Override
    public void realmSet$expireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public void realmSet$saltIndex(int saltIndex) {
        this.saltIndex = saltIndex;
    }

    @Override
    public void realmSet$version(int version) {
        this.version = version;
    }

}
