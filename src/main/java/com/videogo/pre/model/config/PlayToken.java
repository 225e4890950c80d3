/*
 * Holds a play token string as a Realm model, together with the time the object was made. Both
 * constructors stamp time with System.currentTimeMillis, and the accessors route through the
 * realmGet$ and realmSet$ methods so a proxy subclass can supply the values.
 */
package com.videogo.pre.model.config;

import unnamed.PlayTokenRealmProxyInterface;
import unnamed.RealmClass;
import unnamed.RealmModel;
import unnamed.RealmObjectProxy;
import unnamed.baa;

@RealmClass
public class PlayToken implements RealmModel, PlayTokenRealmProxyInterface{
    @baa
    String token;
    long time;

    public PlayToken(){
        // a managed proxy sets up its Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
        // Stamps the creation time in milliseconds since the epoch; setTime can overwrite it
        // later.
        realmSet$time(System.currentTimeMillis());
    }

    public PlayToken(String token) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectObjectContext();
        }
        realmSet$time(System.currentTimeMillis());
        // A null token is stored as given, because no check is made here.
        realmSet$token(token);
    }

    public String getToken() {
        return realmGet$token();
    }

    public void setToken(String token) {
        realmSet$token(token);
    }

    public long getTime() {
        return realmGet$time();
    }

    public void setTime(long time) {
        realmSet$time(time);
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }
}
