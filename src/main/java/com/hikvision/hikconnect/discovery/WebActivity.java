/*
 * Hosts in-app web pages: onCreate inflates the web_page layout and configures the WebView with
 * JavaScript, DOM storage, an app cache, file access and an extended user agent. It sends
 * downloads to external apps and, when a session exists, writes session and client cookies for the
 * server's parent domain. Subclasses then use the final helpers to add title-bar buttons and to
 * install their own UrlWebViewClient and CustomChromeClient, whose constructors read webView and
 * so must run after onCreate. UrlWebViewClient diverts some URLs to other activities or system
 * handlers and spins the refresh icon while a page loads. CustomChromeClient swaps the WebView for
 * a full-screen custom view and back, and back presses step through WebView history before
 * leaving.
 */
package com.hikvision.hikconnect.discovery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.storage.CloudManageActivity;
import com.hikvision.hikconnect.localmgt.main.WebViewActivity;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WebViewEx;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import unnamed.ClientInfo;
import unnamed.StubObject;
import unnamed.LocalInfoManager;
import unnamed.AndroidpnLog;
import unnamed.UrlConfig;

public class WebActivity extends BaseActivity {
    private static final String TAG = "WebActivity";

    /**
     * Both are assigned from the layout in onCreate; every helper below dereferences them, so none
     * may run before that.
     */
    protected TitleBar titleBar;
    protected WebViewEx webView;
    protected UrlConfig config;

    /**
     * Null until initRefreshButton runs; the page hooks check for null, so screens without a
     * refresh button still load.
     */
    private ImageView refreshIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page);
        titleBar = findViewById(com.elvoro.Laview.R.id.title_bar);
        webView = findViewById(R.id.webview);
        config = UrlConfig.getInstance();

        Animation animation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);

        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Installed here so full-screen custom views work even if a subclass never sets its own
        // chrome client.
        setChromeClient(new CustomChromeClient());

        // The app cache is capped at 8 * 1024 * 1024 = 8,388,608 bytes and stored in the
        // application's cache directory.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // The suffix is appended to the WebView's default user agent rather than replacing it.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " Oblatix/Android/");

        // 设置下载监听器
        webView.setDownloadListener(new ExternalDownloadListener());

        LocalInfoManager.getInstance();
        String address = LocalInfoManager.getServerAddressDefault();
        // Cookies are written only when a session exists and a default server address is known.
        if (LocalInfoManager.isLoggedIn() && address != null) {
            try {
                String cookieUrl = address.substring(address.indexOf('.'));
                ClientInfo appInfo = ClientInfo.getInstance();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // Session id, client type, client version and a language-country locale such as
                // "en-US" each go in a separate call, because setCookie takes one cookie string at
                // a time.
                cookieManager.setCookie(cookieUrl, "C_SS=" + LocalInfoManager.getSessionId());
                cookieManager.setCookie(cookieUrl, "C_TYPE=" + appInfo.clientType);
                cookieManager.setCookie(cookieUrl, "C_VER=" + appInfo.clientVersion);
                cookieManager.setCookie(cookieUrl, "C_LOCAL=" + Locale.getDefault().getLanguage() + '-' + Locale.getDefault().getCountry());
                // Flushes the cookies to the store so that the first page load can send them.
                CookieSyncManager.getInstance().sync();
            } catch (Exception e) {
                e.printStackTrace();
                AndroidpnLog.warnThrowable(TAG, e);
            }
        }
        // From Lollipop on, WebView blocks third-party cookies by default, so they are allowed for
        // this view, whether or not anyone is logged in.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleBar.setTitle(title);
    }

    /**
     * Calls the BaseActivity back behaviour directly, so one tap leaves the screen without walking
     * the WebView history.
     */
    public final Button showBackButton() {
        return titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.super.onBackPressed();
            }
        });
    }

    public final Button addCloseButton(View.OnClickListener onClickListener) {
        return titleBar.addButton(R.drawable.web_close, 0, onClickListener);
    }

    /**
     * A tap reloads only when the icon has no animation, meaning no load is in progress:
     * UrlWebViewClient starts the spin in onPageStarted and clears it in onPageFinished.
     */
    public final void initRefreshButton() {
        refreshIcon = titleBar.addRefreshButton();
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshIcon.getAnimation() == null) {
                    reloadPage();
                }
            }
        });
    }

    /**
     * Only UrlWebViewClient and CustomChromeClient subclasses are accepted, so the URL routing and
     * full-screen handling here stay in effect.
     */
    public final void setViewClient(UrlWebViewClient webViewClient) {
        webView.setWebViewClient(webViewClient);
    }

    public final void setChromeClient(CustomChromeClient webChromeClient) {
        webView.setWebChromeClient(webChromeClient);
    }

    public void reloadPage() {
        webView.reload();
    }

    /**
     * Earlier pages in the WebView come first; the activity's own back behaviour runs only once
     * the history is exhausted.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public final WebView getWebView() {
        return webView;
    }

    public class UrlWebViewClient extends WebViewEx.BaseWebViewClient {
        public UrlWebViewClient() {
            // Hands the current webView to the base client, so an instance must be created after
            // onCreate has assigned it.
            super(WebActivity.this.webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Mail, map and phone links go to whichever app handles ACTION_VIEW; returning true
            // stops the WebView from loading them itself.
            if (url.startsWith("mailto:") || url.startsWith("geo:")
                    || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.endsWith(".m3u8")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);//调用系统自带的播放器
                return true;//返回为true，则系统不处理
            } else {
                try {
                    URL pageUrl = new URL(url);
                    URL mobileGroupUrl = new URL(UrlConfig.getUrl(UrlConfig.mobileGroup));
                    if (pageUrl.getHost().equals(mobileGroupUrl.getHost())) {
                        Intent intent = new Intent(WebActivity.this, WebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        return true;
                    }
                    // 跳转达到云存储活动界面
                    if (!(WebActivity.this instanceof CloudManageActivity) && pageUrl.getPath().equals("/api/cloudpay/authEntry")) {
                        Intent intent = new Intent(WebActivity.this, CloudManageActivity.class);
                        startActivity(intent);
                        return true;
                    }
                } catch (MalformedURLException e) {
                }
                // A URL that fails to parse, or that matches neither rule, falls through to the
                // base client.
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        public void onReceivedSslError(WebView view, final SslErrorHandler handler, StubObject error) {
            if (!isFinishing()) {
                new AlertDialog.Builder(WebActivity.this)
                        .setMessage("error ssl , is continue?")
                        .setPositiveButton(R.string.goon,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        handler.proceed();
                                    }
                                })
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        handler.cancel();
                                    }
                                })
                        .show();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The spin loads the rotate_clockwise resource, and its presence is what the refresh
            // click handler tests.
            if (refreshIcon != null) {
                refreshIcon.startAnimation(AnimationUtils
                        .loadAnimation(WebActivity.this, R.anim.rotate_clockwise));
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
              String description,
              String failingUrl) {
            // The error is logged and then passed on to the base client unchanged.
            AndroidpnLog.logDebug(TAG, "errorCode:"
                    + errorCode + ";description:" + description
                    + ";failingUrl:" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (refreshIcon != null) {
                // Clearing the animation makes getAnimation return null, so refresh taps work
                // again.
                refreshIcon.clearAnimation();
            }
        }
    }

    public class CustomChromeClient extends WebViewEx.BaseChromeClient {

        /**
         * This and the callback below are non-null only while a custom view has taken the
         * WebView's place.
         */
        private View fullscreenView;

        private WebChromeClient.CustomViewCallback customViewCallback;

        public CustomChromeClient() {
            super(WebActivity.this.webView);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // When a page closes its own window, the activity leaves through the BaseActivity back
            // behaviour, skipping history.
            WebActivity.super.onBackPressed();
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // If a custom view is already showing, the earlier callback is told it is hidden and
            // is then cleared, and the new view is not attached.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }
            // The WebView is detached from its parent, not destroyed, so onHideCustomView can put
            // it back in the same parent.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(view);
            fullscreenView = view;
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // A hide with no prior show does nothing; the callback gets its own null check because
            // the branch in onShowCustomView may already have cleared it.
            if (fullscreenView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                ViewGroup parent = (ViewGroup) fullscreenView.getParent();
                parent.removeView(fullscreenView);
                parent.addView(webView);
                fullscreenView = null;
            }
        }
    }

    /**
     * The WebView never fetches a download itself: the URL goes to an external app through
     * ACTION_VIEW, and the user agent, disposition, MIME type and length are ignored.
     */
    final class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype,
                long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
