package com.hikvision.hikconnect.devicemgt.config;

/**
 * Posted to the web view: calls the page's JavaScript function with the JSON answer, as
 * "javascript:name(json)".
 */
final class JsCallbackRunnable implements Runnable {
    final LocalDeviceConfigActivity activity;
    final String function;
    final String json;

    JsCallbackRunnable(LocalDeviceConfigActivity activity, String function, String json) {
        this.activity = activity;
        this.function = function;
        this.json = json;
    }

    @Override
    public final void run() {
        if (activity.webView != null) {
            activity.webView.loadUrl("javascript:" + function + "(" + json + ")");
        }
    }
}
