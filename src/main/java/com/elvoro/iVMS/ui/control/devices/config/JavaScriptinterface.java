package com.elvoro.iVMS.ui.control.devices.config;

import android.webkit.JavascriptInterface;

/**
 * The "App" object that a device's web configuration page calls. The page's calls reach the
 * screen through Callback; the two configuration screens name the callbacks differently, so each
 * call is handed to both names and a screen overrides those it uses.
 */
public class JavaScriptinterface {

    public interface Callback {

        default void onPageLoaded() {
        }

        default void onPageReady() {
        }

        default void onRequestInfo() {
        }

        default void onGetDeviceInfo() {
        }

        default void onDeviceTokenChanged(String deviceToken) {
        }

        default void onSaveDeviceInfo(String info) {
        }

        default void onFinishOnBackChanged(boolean flag) {
        }

        default void onLoadResult(boolean jsSuccessFlag) {
        }

        default void onWebRequest(String request) {
        }

        default void onRequest(String request) {
        }
    }

    private final Callback callback;

    public JavaScriptinterface(Callback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void pageLoaded() {
        callback.onPageLoaded();
        callback.onPageReady();
    }

    @JavascriptInterface
    public void getInfo() {
        callback.onRequestInfo();
        callback.onGetDeviceInfo();
    }

    @JavascriptInterface
    public void saveInfo(String info) {
        callback.onDeviceTokenChanged(info);
        callback.onSaveDeviceInfo(info);
    }

    @JavascriptInterface
    public void setFinishOnBack(boolean flag) {
        callback.onFinishOnBackChanged(flag);
    }

    @JavascriptInterface
    public void loadResult(boolean success) {
        callback.onLoadResult(success);
    }

    @JavascriptInterface
    public void request(String request) {
        callback.onWebRequest(request);
        callback.onRequest(request);
    }
}
