/*
 * React Native root view that embeds a single card inside native layouts, running on the shared
 * React instance. initCard copies the card bean into fields, then init packs them into launch
 * properties and starts the EZHybrid component. After that, device changes reach JavaScript only
 * as notifyPropertyChanged events. Both the launch properties and each of those events carry an
 * address derived from the view's hash code.
 */
package com.videogo.ezhybridnativesdk;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class EZReactCardView extends ReactRootView {
    private String biz;
    private String entry;
    private String deviceSerial;
    private String deviceName;
    private String host;
    private String clientVersion;
    private String netType;
    private String address;
    private Context mContext;
    private String sessionId;

    public EZReactCardView(Context context) {
        super(context);
    }

    public EZReactCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EZReactCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every setter must run before init, because init reads the fields only once into the launch
     * bundle; values set afterwards never reach the running component.
     */
    public static EZReactCardView initCard(Context context, EZReactCardBean cardBean){
        EZReactCardView ezReactCardView = new EZReactCardView(context);
        ezReactCardView.setBiz(cardBean.getBiz());
        ezReactCardView.setEntry(cardBean.getEntry());
        ezReactCardView.setDeviceSerial(cardBean.getDeviceSerial());
        ezReactCardView.setDeviceName(cardBean.getDeviceName());
        ezReactCardView.setNetType(cardBean.getNetType());
        ezReactCardView.setHost(cardBean.getHost());
        ezReactCardView.setSessionId(cardBean.getSessionId());
        ezReactCardView.setClientVersion(cardBean.getClientVersion());
        ezReactCardView.setmContext(context);
        ezReactCardView.init();
        return ezReactCardView;
    }

    private void init() {
        // Hex form of the hash code; a hashCode of 305419896 gives "12345678".
        address = Integer.toHexString(this.hashCode());

        Bundle bundle = new Bundle();
        bundle.putString("biz", biz);
        bundle.putString("entry", entry);
        // The serial goes out under subSerial, and the name goes out under both devName and
        // deviceName; clientType and widget are fixed at "1".
        bundle.putString("subSerial", deviceSerial);
        bundle.putString("devName", deviceName);
        bundle.putString("deviceName", deviceName);
        bundle.putString("host", host);
        bundle.putString("clientType", "1");
        bundle.putString("clientVersion", clientVersion);
        bundle.putString("netType", netType);
        bundle.putString("widget", "1");
        bundle.putString("sessionId", sessionId);
        bundle.putString("address", address);

        // Uses the instance manager of the host held by EZReactContextManager, so every card
        // shares one React instance.
        startReactApplication(EZReactContextManager.getReactNativeHost().getReactInstanceManager(), "EZHybrid", bundle);
    }

    /**
     * Sends the new device fields, plus this view's address, nested under data. The view's own
     * fields are not updated, so the getters still return the values from initCard.
     */
    public void reloadDevice(String biz, String entry, String deviceSerial, String deviceName) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("biz", biz);
        writableMap.putString("entry", entry);
        writableMap.putString("subSerial", deviceSerial);
        writableMap.putString("devName", deviceName);
        writableMap.putString("deviceName", deviceName);
        writableMap.putString("address", address);

        WritableMap map = Arguments.createMap();
        map.putMap("data", writableMap);
        sendEvent("notifyPropertyChanged", map);
    }

    private void sendEvent(String eventName, WritableMap map) {
        // Like EZReactContextManager.sendEvent, this sends nothing if no React context exists yet.
        ReactContext reactContext = EZReactContextManager.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        if (reactContext == null) {
            return;
        }
        // Uses RCTDeviceEventEmitter, whereas EZReactContextManager.sendEvent uses
        // RCTNativeAppEventEmitter.
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, map);
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Only stored; nothing in this class reads it back except the getter.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public ReactRootView getmReactRootView() {
        // Returns this view itself, since the card is its own root view.
        return this;
    }
}
