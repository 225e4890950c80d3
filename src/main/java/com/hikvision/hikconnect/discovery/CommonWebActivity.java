/*
 * Shows one web page in a portrait activity, taking the URL, an optional POST body, the
 * back-navigation mode and a fixed title from ARouter-injected fields, or from the older intent
 * extras when no URL was injected. After the base class has built the WebView and title bar,
 * onCreate chooses the back button, adds the refresh button and installs clients that keep the
 * title in step with loading. It then issues a GET or a UTF-8 POST. While a page starts, the title
 * reads as loading; when the page reports its title, that title or forceTitleRes replaces it.
 */
package com.hikvision.hikconnect.discovery;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;

import org.apache.http.util.EncodingUtils;

import unnamed.AndroidpnLog;

@Route(path = "/main/common/web")
public class CommonWebActivity extends WebActivity {
    /**
     * Filled from the key "url" by injection, or else from the fallback extra below.
     */
    @Autowired(name = "url")
    String url;

    @Autowired(name = "postData")
    String postData;

    /**
     * When true, back presses walk the WebView history through the base class; when false, back
     * closes the activity at once.
     */
    @Autowired(name = "cangoBack")
    boolean goBackAllowed;

    /** 指定标题资源id */
    @Autowired(name = "forceTitleRes")
    int forceTitleRes = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate, which inflates the layout and configures the WebView.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Injection fills the annotated fields from the launch intent, so it runs after the base
        // setup and before any field is read below.
        ARouter.getInstance().inject(this);
        // Fallback for callers using the older extra keys: all four fields are overwritten
        // together, so anything injected alongside an empty URL is discarded.
        if (TextUtils.isEmpty(url)) {
            AndroidpnLog.logDebug("CommonWebActivity", "mUrl ：" + this.url);
            url = getIntent().getStringExtra("com.videogo.EXTRA_URL");
            postData = getIntent().getStringExtra("com.videogo.EXTRA_POST_DATA");
            goBackAllowed = getIntent().getBooleanExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", false);
            forceTitleRes = getIntent().getIntExtra("forceTitleRes", -1);
        }

        // The custom button calls this class's onBackPressed, whereas showBackButton calls the
        // BaseActivity behaviour directly and skips WebView history.
        if (goBackAllowed) {
            titleBar.addButton(R.drawable.common_title_back_selector, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            showBackButton();
        }

        initRefreshButton();

        setViewClient(new PageViewClient());
        setChromeClient(new TitleChromeClient());

        // A null or empty postData means a plain GET; otherwise the body goes out as UTF-8 bytes
        // in a POST to the same URL.
        if (TextUtils.isEmpty(postData)) {
            getWebView().loadUrl(url);
        } else {
            getWebView().postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
        }
    }

    @Override
    public void onBackPressed() {
        // With history allowed, the base class first steps back through earlier pages; otherwise
        // the activity finishes even when earlier pages exist.
        if (goBackAllowed) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    final class PageViewClient extends UrlWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            titleBar.setTitleRes(R.string.loading);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // forceTitleRes holds a resource id, and any value of zero or less, such as the
            // default -1, falls back to the document title.
            if (forceTitleRes > 0) {
                titleBar.setTitle(getString(forceTitleRes));
            } else {
                titleBar.setTitle(view.getTitle());
            }
        }
    }

    final class TitleChromeClient extends CustomChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // This can fire before onPageFinished; both hooks apply the same forceTitleRes rule,
            // so whichever runs last gives the same result.
            super.onReceivedTitle(view, title);
            if (forceTitleRes > 0) {
                titleBar.setTitle(getString(forceTitleRes));
            } else {
                titleBar.setTitle(title);
            }
        }
    }
}
