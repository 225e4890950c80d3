/*
 * Shows a web page in a WebViewEx with back, forward and refresh buttons, plus a spinning
 * title-bar icon that shows when a page is loading. onCreate reads a URL and a page type from the
 * launching intent and sets up the WebView. Depending on the type, it then either loads the URL or
 * POSTs form data built from the user name and ssid. After that, SslWebViewClient keeps the title,
 * the navigation buttons and the loading icon in step with page events, and
 * ExternalDownloadListener hands downloads to another app through ACTION_VIEW. The page type also
 * decides whether the Back key walks through web history.
 */
package com.hikvision.hikconnect.localmgt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WebViewEx;

import org.apache.http.util.EncodingUtils;

import unnamed.DeviceConfigBiz;
import unnamed.LocalInfoManager;
import android.net.http.SslError;
import unnamed.UrlConfig;

public class WebViewActivity extends RootActivity implements View.OnClickListener {

    // Values of com.videogo.EXTRA_WEBVIEW_TYPE
    private static final int TYPE_PB_MALL_PAGE = 1;
    /**
     * TYPE_COMMON is also the value used when the intent carries no type extra.
     */
    private static final int TYPE_COMMON = 2;
    private static final int TYPE_STANDALONE_PAGE = 3;
    private static final int TYPE_POST_URL = 4;

    //GO BACK按钮
    private ImageButton goBackButton = null;
    //GO FORWARD按钮
    private ImageButton goForwardButton = null;
    // refresh
    private ImageButton refreshButton = null;
    private TitleBar titleBar;
    private ViewGroup aboutToolsLayout;
    //利用WebView显示;
    WebViewEx webView = null;
    // 要加载的页面
    private String url = null;

    private UrlConfig urlConfig;
    private String resumeUrl;
    ImageView loadingIcon;

    private Animation loadingAnimation;

    /**
     * Stays -1 until onCreate reads the intent; onBackPressed compares against it.
     */
    private int webViewType = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_page);

        titleBar = (TitleBar) findViewById(com.elvoro.iVMS.R.id.title_bar);
        aboutToolsLayout = (ViewGroup) findViewById(R.id.about_tools_ryt);
        webView = (WebViewEx) findViewById(R.id.help_webview);
        goBackButton = (ImageButton) findViewById(R.id.goback_btn);
        goForwardButton = (ImageButton) findViewById(R.id.gohead_btn);
        refreshButton = (ImageButton) findViewById(R.id.refresh_btn);

        urlConfig = UrlConfig.getInstance();

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // A missing or empty url extra falls back to the default URL from UrlConfig; TYPE_POST_URL
        // ignores this field and builds its own target.
        if (TextUtils.isEmpty(url)) {
            url = UrlConfig.getUrl(UrlConfig.DEFAULT_URL_KEY);
        }

        webViewType = intent.getIntExtra("com.videogo.EXTRA_WEBVIEW_TYPE", TYPE_COMMON);

        // Turns 720 degrees around the icon's centre in 1800 ms at constant speed and restarts
        // without end, which is one full turn every 0.9 s.
        loadingAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(1800);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setRepeatMode(Animation.RESTART);

        titleBar.setTitle(R.string.localmgt_video_square_txt);

        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });

        loadingIcon = titleBar.addRightIcon();
        // The loading icon also acts as a stop button: while it spins, a tap stops the load and
        // the spin, and when it is still a tap does nothing.
        loadingIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(loadingIcon.getAnimation() != null) {
                    webView.stopLoading();
                    loadingIcon.clearAnimation();
                }

            }
        });

        // JavaScript and zoom are on, file access is off, and form passwords are not saved.
        webView.getSettings().setSavePassword(false);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAllowFileAccess(false); // disable file access

        // The client is attached before any load, so events from the first page already update the
        // title, buttons and icon.
        webView.setWebViewClient(new SslWebViewClient());
        webView.setDownloadListener(new ExternalDownloadListener());

        // TYPE_STANDALONE_PAGE has no break: it hides the tool row and then falls into
        // TYPE_COMMON, which loads the URL with GET; any other unknown type loads nothing.
        switch (webViewType) {
            case TYPE_STANDALONE_PAGE:
                aboutToolsLayout.setVisibility(View.GONE);
            case TYPE_COMMON:
                webView.loadUrl(url);
                break;
            case TYPE_POST_URL: {
                // The POST target is the configured base URL, with the EXTRA_URL path appended
                // when present; for example, base B and extra P give B followed by P. The local
                // url hides the field.
                String baseUrl = UrlConfig.getUrl(UrlConfig.EXTRA_BASE_URL_KEY);
                String url = getIntent().getStringExtra("com.videogo.EXTRA_URL");
                if (!TextUtils.isEmpty(url)) {
                    baseUrl += url;
                }
                // The body is "un=" name, "&ssid=" ssid, then POST_SUFFIX, joined as plain text
                // without URL encoding and sent as UTF-8 bytes.
                String postParams = "un=" + LocalInfoManager.getInstance().getUserName() + "&ssid=" + DeviceConfigBiz.getInstance().ssid + UrlConfig.POST_SUFFIX;
                webView.postUrl(baseUrl, EncodingUtils.getBytes(postParams, "UTF-8"));
                break;
            }
            case TYPE_PB_MALL_PAGE: {
                // Mall pages POST the same body, but to the intent URL or the default URL.
                String postUrl = url;
                String postParams = "un=" + LocalInfoManager.getInstance().getUserName() + "&ssid=" + DeviceConfigBiz.getInstance().ssid + UrlConfig.POST_SUFFIX ;
                webView.postUrl(postUrl, EncodingUtils.getBytes(postParams, "UTF-8"));
                break;
            }
        }

        goBackButton.setOnClickListener(this);
        goForwardButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back, forward and refresh buttons share this listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.goback_btn:
                webView.goBack();
                break;
            case R.id.gohead_btn:
                webView.goForward();
                break;
            case R.id.refresh_btn:
                webView.reload();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty resumeUrl is loaded again every time the activity resumes.
        if (!TextUtils.isEmpty(resumeUrl)) {
            webView.loadUrl(resumeUrl);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        // Only standalone pages, whose tool row is hidden, step back through web history with the
        // Back key; every other type, or a page with no history left, goes to the default back
        // handling.
        if (webViewType == TYPE_STANDALONE_PAGE && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    final class SslWebViewClient extends WebViewEx.BaseWebViewClient {

        public SslWebViewClient() {
            super(webView);
        }

        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Lets the user decide: "continue" tells the handler to proceed with the load, and
            // "cancel" tells it to cancel.
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
            builder.setMessage("error ssl , is continue?");

            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });

            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            String url = s;
            LogUtil.debugLog("pbmall", url);
            // Links with this scheme prefix are consumed by returning true, so the WebView does
            // not try to navigate to them; all other URLs are left to the base client.
            if (url.startsWith("shipin7://wxpay?p=")) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Both buttons are re-enabled from the WebView's history after every history change,
            // so they match the new entry.
            goBackButton.setEnabled(webView.canGoBack());
            goForwardButton.setEnabled(webView.canGoForward());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
           // A null title leaves the "loading" text from onPageLoadStarted in the title bar;
           // either way the spinner stops.
           if (webView.getTitle() != null) {
                titleBar.setTitleText(webView.getTitle());
            }
            loadingIcon.clearAnimation();
        }

        @Override
        public void onPageLoadStarted(WebView view, String s, Bitmap bitmap) {
            super.onPageLoadStarted(view, s, bitmap);

            // Shows the loading text until onPageFinished replaces it with the page title, and
            // starts the spinner that onPageFinished or a tap on the icon stops.
            titleBar.setTitle(R.string.loading);

            goBackButton.setEnabled(webView.canGoBack());
            goForwardButton.setEnabled(webView.canGoForward());
            loadingIcon.startAnimation(loadingAnimation);
        }
    }

    final class ExternalDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {

            // The download URL is handed to whichever app handles ACTION_VIEW; user agent, content
            // disposition, MIME type and length are not used.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }
}
