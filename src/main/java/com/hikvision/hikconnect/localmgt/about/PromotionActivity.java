/*
 * Web screen that loads a promotions page built from the server address and shows the page's own
 * title once loading ends. The query's sessionId parameter is given RestApiManager's language
 * value, followed by UrlConfig's from and version parameters.
 */
package com.hikvision.hikconnect.localmgt.about;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.discovery.WebActivity;

import unnamed.LocalInfoManager;
import unnamed.RestApiManager;
import unnamed.UrlConfig;

public class PromotionActivity extends WebActivity {
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        LocalInfoManager.getInstance();
        url = LocalInfoManager.getServerAddress(false, true) + "/mobileApp/Recommend/index.jsp?sessionId=" + RestApiManager.getInstance().language + UrlConfig.fromParam + UrlConfig.versionParam;

        setTitle(R.string.promotion_activities);
        showBackButton();
        initRefreshButton();
        setViewClient(new PageTitleClient());
        getWebView().loadUrl(url);
    }

    /**
     * Each callback runs the base client first. The title shows the loading text while a page
     * starts, then the WebView's title when it finishes.
     */
    final class PageTitleClient extends UrlWebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            setTitle(R.string.loading);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setTitle(view.getTitle());
        }
    }
}
