package com.videogo.widget;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class WebViewEx {

    public WebViewActivity.ExternalDownloadListener downloadListener;
    public String parent;
    public String settings;
    public String title;
    public WebActivity.CustomChromeClient webChromeClient;
    public WebViewActivity.SslWebViewClient webViewClient;

    public boolean canGoBack() {
        return false;
    }
    public boolean canGoForward() {
        return false;
    }
    public String getParent() {
        return parent;
    }
    public String getSettings() {
        return settings;
    }
    public String getTitle() {
        return title;
    }
    public void goBack() {
        
    }
    public void goForward() {
        
    }
    public void loadUrl(String p0) {
        
    }
    public void reload() {
        
    }
    public void setDownloadListener(WebViewActivity.ExternalDownloadListener p0) {
        this.downloadListener = p0;
    }
    public void setDownloadListener(WebActivity.ExternalDownloadListener p0) {
    }
    public void setDownloadListener(WebViewActivity.DownloadIntentListener p0) {
    }
    public void setWebChromeClient(WebActivity.CustomChromeClient p0) {
        this.webChromeClient = p0;
    }
    public void setWebViewClient(WebViewActivity.SslWebViewClient p0) {
        this.webViewClient = p0;
    }
    public void setWebViewClient(WebActivity.UrlWebViewClient p0) {
    }
    public void setWebViewClient(WebViewActivity.ActivityWebViewClient p0) {
    }
    public void stopLoading() {
        
    }
    public static class ExWebViewClient {
    }
    public static class BaseWebViewClient {
    }
    public static class BaseChromeClient {
    }
    public static class DefaultWebViewClient {
    }
}
