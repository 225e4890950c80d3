/*
 * Hosts the wireless configuration web pages served from a base URL taken from the launching
 * intent, and picks the page by a config-type extra. For type 0 it also starts the presenter's two
 * polling loops. Those loops end the screen either by opening the camera-add flow or by cancelling
 * the configuration. Leaving the screen through these exits, or through the back key with no web
 * history left, posts a W2sWifiConfigEvent on the default EventBus. After each page load it saves
 * the page's cookies into TypedPreference.W2S_COOKIE, where the presenter reads them for its
 * status requests.
 */
package com.hikvision.hikconnect.device.w2s.wirelesswebconfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity;
import com.hikvision.hikconnect.discovery.WebActivity;
import com.videogo.eventbus.W2sWifiConfigEvent;

import org.greenrobot.eventbus.EventBus;

import unnamed.AndroidpnLog;
import unnamed.TypedPreference;

public class W2sConfigWebViewActivity extends WebActivity implements W2sConfigWebViewContract
        .View2 {
    private String baseUrl; // 固定的网页地址
    private String pageUrl; // 不同阶段的配置界面

    private W2sConfigWebViewPresent presenter;
    private String deviceId;
    private Button closeButton; // 关闭按钮,点击后弹出退出配置的确认对话框
    /**
     * Selects the page in onCreate: 0 is the guide page, 1 the advanced settings page, 2 the
     * setting-vidicons page; an absent extra reads as 0.
     */
    private int configType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The portrait lock is requested first, before the parent's own setup runs.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        baseUrl = getIntent().getStringExtra("com.videogo.EXTRA_URL");
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        configType = getIntent().getIntExtra("com.videogo.W2S_CONFIG_TYPE", 0);
        presenter = new W2sConfigWebViewPresent(this, this);
        // Must be assigned before checkOnlineFromServer below, because each polling round reads
        // deviceSerial at the moment its query runs.
        presenter.deviceSerial = deviceId;

        // Only the guide flow (type 0) starts polling; types 1 and 2 just load their settings
        // page.
        if(configType == 0){
            presenter.checkOnlineFromServer();
            presenter.checkW2sOnline();
            pageUrl = baseUrl + "/mobile/guide-repeater.html";
        }else if(configType == 1){
            pageUrl = baseUrl + "/mobile/setting-advance.html";
        }else if(configType == 2){
            pageUrl = baseUrl + "/mobile/setting-vidicons.html";
        }
        // Confirming the dialog goes through onConfigCancel, the same exit the presenter uses when
        // the status check reports a connection; the negative button only dismisses the dialog.
        closeButton  = this.addCloseButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(W2sConfigWebViewActivity.this).setMessage(R.string.exit_config_tip).
                        setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        onConfigCancel();
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
            }
        });

        // Walks back through the web history first and closes the screen only from the first page;
        // finish() here posts no event, unlike onBackPressed.
        titleBar.addLeftButton(R.drawable.web_back_selector, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否支持返回
                if (webView.canGoBack()) {
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });
        initRefreshButton();

        // Hidden until ChromeClient finds back history; both clients are installed before loadUrl
        // so the first page's start, finish and title callbacks reach them.
        closeButton.setVisibility(View.GONE);
        setViewClient(new PageClient());
        setChromeClient(new ChromeClient());
        this.getWebView().loadUrl(pageUrl);
    }

    @Override
    public String getUrl() {
        // Returns the base address rather than the current page, so the presenter builds its
        // status URL from the fixed root.
        return baseUrl;
    }

    @Override
    public void onBackPressed() {
        // super runs first; the plain event is posted only when the web view has no earlier page
        // to return to.
        super.onBackPressed();
        if(!webView.canGoBack()){
            W2sWifiConfigEvent event = new W2sWifiConfigEvent();
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void openAddCamera() {
        // Starts the camera-add screen, posts the no-argument event, then finishes; finishing
        // makes isActivityFinishing true, which stops the presenter's other polling loop at its
        // next check.
        Intent intent = new Intent(W2sConfigWebViewActivity.this, SmartAddCameraActivity.class);
        startActivity(intent);
        W2sWifiConfigEvent event = new W2sWifiConfigEvent();
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public boolean isActivityFinishing() {
        return isFinishing();
    }

    @Override
    public void onConfigCancel() {
        // Posts the event built with byte 0, unlike the no-argument one from openAddCamera and
        // onBackPressed, then finishes, which halts both polling loops at their next check.
        W2sWifiConfigEvent event = new W2sWifiConfigEvent((byte) 0);
        EventBus.getDefault().post(event);
        finish();
    }

    private final class PageClient extends UrlWebViewClient{
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView,s,bitmap);
            setTitle(R.string.loading);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            setTitle(webView.getTitle());

            // The loaded URL's cookies are saved after every page, so each later checkW2sOnline
            // round sends the most recent ones; getCookie returns null when the URL has none.
            CookieManager manager = CookieManager.getInstance();
            String cookieString = manager.getCookie(s);
            TypedPreference.W2S_COOKIE.setValue(cookieString);
            AndroidpnLog.logDebug("W2sConfigWebViewActivity", "onPageFinished url : " + s);
        }
    }

    private final class ChromeClient extends CustomChromeClient {
        @Override
        public void onReceivedTitle(WebView webView, String title){
            super.onReceivedTitle(webView, title);
            setTitle(title);
            // The close button appears only once there is web history; on the first page the back
            // button already exits.
            if(webView.canGoBack()){
                closeButton.setVisibility(View.VISIBLE);
            }else{
                closeButton.setVisibility(View.GONE);
            }
        }
    }
}
