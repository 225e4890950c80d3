package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view, with the base clients its screens extend: links open in the same view,
 * and each client knows the view it serves.
 */
public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class BaseWebViewClient extends WebViewClient {
        protected final WebViewEx webView;

        public BaseWebViewClient(WebViewEx webView) {
            this.webView = webView;
        }

        /** Links load in this view. */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    public static class BaseChromeClient extends WebChromeClient {
        protected final WebViewEx webView;

        public BaseChromeClient(WebViewEx webView) {
            this.webView = webView;
        }
    }
}
