package com.hikvision.hikconnect.devicemgt.storage;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.discovery.WebActivity;
import com.videogo.device.DeviceInfoEx;

import unnamed.AndroidpnLog;
import unnamed.ContextHolder;
import unnamed.DeviceManager2;
import unnamed.LocalInfoManager;
import unnamed.RestApiManager;
import unnamed.UrlConfig;

public class CloudManageActivity extends WebActivity {
    /**
     * Read from the intent in onCreate and defaults to 1 when the extra is absent; only the value
     * 2 selects the session= parameter form.
     */
    private int cloudType;
    private String cloudUrl;
    /**
     * Stays empty when the caller passes no device id, in which case the serial parameter is sent
     * with no value and the baiduCloud lookup finds no device.
     */
    private String deviceId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before the base class builds its views.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        this.cloudType = getIntent().getIntExtra("com.videogo.EXTRA_CLOUD_TYPE", 1);
        LocalInfoManager.getInstance();
        this.cloudUrl = LocalInfoManager.getServerAddress(false, true);
        // Only an Italian locale gets index_it.html; every other language falls back to
        // index_en.html.
        if (new ContextHolder(this).context.getResources().getConfiguration().locale.getLanguage().equals("it"))
            this.cloudUrl += "/service/cloud/mobile/index_it.html";
        else
            this.cloudUrl += "/service/cloud/mobile/index_en.html";
        if (getIntent().hasExtra("com.videogo.EXTRA_DEVICE_ID"))
            this.deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        setTitle(R.string.loading);
        showBackButton();
        initRefreshButton();
        setViewClient(new CloudWebViewClient());
        // Type 2 sends only session and serial, while every other type sends sessionId and serial
        // followed by UrlConfig.fromParam; the return stops the second loadUrl from also running.
        if (this.cloudType == 2) {
            String sessionParams = "session=" + RestApiManager.getInstance().language + "&serial=" + this.deviceId;
            getWebView().loadUrl(this.cloudUrl + "?" + sessionParams);
            return;
        }
        String urlParams = "sessionId=" + RestApiManager.getInstance().language + "&serial=" + this.deviceId + UrlConfig.fromParam;
        AndroidpnLog.logDebug("CloundMange", "clound url : " + this.cloudUrl);
        getWebView().loadUrl(this.cloudUrl + "?" + urlParams);
    }

    @Override
    public void finish()
    {
        // The caller receives a success result with its own intent, whichever way the page is
        // left.
        setResult(RESULT_OK, getIntent());
        super.finish();
    }

    final class CloudWebViewClient extends WebActivity.UrlWebViewClient
    {
        private CloudWebViewClient()
        {
            super();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Each recognised host returns true so the WebView does not try to open the custom
            // scheme itself; other shipin7 hosts and all other links fall through to the base
            // client.
            if (url.startsWith("shipin7://"))
            {
                Uri uri = Uri.parse(url);
                if ("mobileCloud".equals(uri.getHost()))
                {
                    String status = uri.getQueryParameter("cloudServiceStatus");
                    String serial = uri.getQueryParameter("serial");
                    DeviceInfoEx device = DeviceManager2.getInstance().getDeviceBySerial(serial);
                    // The status is applied only for a cached device and an all-digit value; for
                    // example cloudServiceStatus=1 sets status 1 and also forces cloudType to 1.
                    if ((device != null) && (TextUtils.isDigitsOnly(status)))
                    {
                        device.setCloudServiceStatus(Integer.parseInt(status));
                        if (device.getCloudServiceStatus() == 1)
                            device.cloudType = 1;
                    }
                    return true;
                }
                if ("baiduCloud".equals(uri.getHost()))
                {
                    String type = uri.getQueryParameter("cloudtype");
                    String status = uri.getQueryParameter("cloud_status");
                    // This host carries no serial, so the device comes from the activity's own
                    // deviceId.
                    DeviceInfoEx device = DeviceManager2.getInstance().getDeviceBySerial(CloudManageActivity.this.deviceId);
                    if ((device != null) && (TextUtils.isDigitsOnly(type)) && (TextUtils.isDigitsOnly(status)))
                    {
                        device.cloudType = Integer.parseInt(type);
                        device.setCloudServiceStatus(Integer.parseInt(status));
                    }
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public final void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // Replaces the loading title set in onCreate with the loaded page's own title.
            CloudManageActivity.this.setTitle(view.getTitle());
        }
    }
}
