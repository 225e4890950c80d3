/*
 * Hosts a WebView whose loading mode comes from the intent. Some modes open a URL, and some post
 * the session user's name and session id to a server URL. A nested client keeps the back and
 * forward buttons and the title bar in step with navigation, and it spins a loading icon while
 * pages load. Downloads are handed to other apps through an ACTION_VIEW intent. In mode 3 the back
 * actions move through the page history before the activity closes.
 */
package com.hikvision.hikconnect.localmgt.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.videogo.pre.model.user.UserInfo;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WebViewEx;

import org.apache.http.util.EncodingUtils;

import unnamed.AndroidpnLog;
import unnamed.StubObject;
import unnamed.UrlConfig;
import unnamed.UserSession;

public class WebViewActivity extends RootActivity implements View.OnClickListener {

	WebViewEx webView = null;
	private ImageButton goBackButton = null;
	private ImageButton goForwardButton = null;
	private ImageButton refreshButton = null;
	private String url = null;
	/**
	 * Mode read from the intent extra, defaulting to 2: 1 and 4 post credentials, 2 loads the URL,
	 * 3 loads it without the tool bar, and any other value loads nothing.
	 */
	private int webViewType = -1;
	private Animation loadingAnimation;
	private TitleBar titleBar;
	ImageView titleActionView;
	private ViewGroup toolsContainer;
	private UrlConfig urlConfig;
	/**
	 * Value restored into webViewType by the title-bar back action; -1 means there is nothing to
	 * restore.
	 */
	private int lastType = -1;
	/**
	 * resumeUrl:页面恢复时若不为空则重新加载
	 */
	private String resumeUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_page);
		titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
		toolsContainer = (ViewGroup) findViewById(R.id.about_tools_ryt);
		webView = (WebViewEx) findViewById(R.id.help_webview);
		goBackButton = (ImageButton) findViewById(R.id.goback_btn);
		goForwardButton = (ImageButton) findViewById(R.id.gohead_btn);
		refreshButton = (ImageButton) findViewById(R.id.refresh_btn);
		urlConfig = UrlConfig.getInstance();
		Intent intent = getIntent();
		// A missing or empty "url" extra falls back to the URL configured for
		// UrlConfig.shipinGroup.
		url = intent.getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			url = UrlConfig.getUrl(UrlConfig.shipinGroup);
		}
		webViewType = intent.getIntExtra("com.videogo.EXTRA_WEBVIEW_TYPE", 2);
		// Two full turns around the icon's centre every 1800 ms, repeating until onPageFinished
		// clears it.
		loadingAnimation = new RotateAnimation(0, 720,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		loadingAnimation.setInterpolator(new LinearInterpolator());
		loadingAnimation.setDuration(1800);
		loadingAnimation.setRepeatCount(Animation.INFINITE);
		loadingAnimation.setRepeatMode(Animation.RESTART);
		titleBar.setTitleText("");
		titleBar.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In mode 3 with history, the title-bar back goes back one page and restores
				// lastType when it is set; otherwise it closes the activity.
				if ((webViewType == 3)
						&& (webView.canGoBack())) {
					webView.goBack();
					if (lastType != -1) {
						webViewType = lastType;
						lastType = -1;
					}
				} else
					finish();
			}
		});
		titleActionView = titleBar.getActionImageView();
		titleActionView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the spinning action icon stops the current load.
				webView.stopLoading();
			}
		});

		webView.getSettings().setSavePassword(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setAllowFileAccess(false);

		webView.setWebViewClient(new ActivityWebViewClient());

		webView.setDownloadListener(new DownloadIntentListener());

		// The session user is fetched before the switch because modes 1 and 4 put its username and
		// session id into the POST body.
		UserSession userSession = UserSession.INSTANCE;

		UserInfo userInfo = userSession.getOrCreateUser();

		switch (webViewType) {
		// Sends the body "un=<username>&ssid=<session id>" plus UrlConfig.fromParam, encoded as
		// UTF-8 bytes, to the intent's URL.
		case 1: {
			String postData = "un=" + userInfo.getUsername() + "&ssid="
					+ userInfo.getSessionid() + UrlConfig.fromParam;
			webView.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
			break;
		}
		// Falls through into case 2, so mode 3 loads the URL the same way but with the tool bar
		// hidden.
		case 3:
			toolsContainer.setVisibility(View.GONE);
			// type 3 loads the page like type 2, only without the tool bar
		case 2:
			webView.loadUrl(url);
			break;
		// The POST goes to the mobileGroup base URL, with the EXTRA_URL extra appended when it is
		// present, using the same credential body as mode 1.
		case 4: {
			String baseUrl = UrlConfig.getUrl(UrlConfig.mobileGroup);
			String extraUrl = getIntent().getStringExtra("com.videogo.EXTRA_URL");
			String postUrl = !TextUtils.isEmpty(extraUrl) ? baseUrl + extraUrl : baseUrl;
			String postData = "un=" + userInfo.getUsername() + "&ssid="
					+ userInfo.getSessionid() + UrlConfig.fromParam;
			webView.postUrl(postUrl, EncodingUtils.getBytes(postData, "UTF-8"));
			break;
		}
		default:
			break;
		}

		goBackButton.setOnClickListener(this);
		goForwardButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		
	}
	
	final class ActivityWebViewClient extends WebViewEx.BaseWebViewClient {
        public ActivityWebViewClient() {
            super(WebViewActivity.this.webView);
        }

        /**
         * Asks the user on each SSL error: continue calls handler.proceed and cancel calls
         * handler.cancel.
         */
        public final void onReceivedSslError(WebView view, final SslErrorHandler handler, StubObject error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
            builder.setMessage("error ssl , is continue?");
            builder.setPositiveButton("continue", new android.content.DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton("cancel", new android.content.DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.create().show();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        	AndroidpnLog.logDebug("pbmall", url);
			// URLs with this prefix return true, so the WebView does not load them; all others go
			// to the base client.
			if (url.startsWith("exampleapp://wxpay?p="))
				return true;
			return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public final void doUpdateVisitedHistory(WebView view,
                String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Runs on each history change so the back and forward buttons reflect what the WebView
            // can do at that moment.
            WebViewActivity.this.goBackButton.setEnabled(WebViewActivity.this.webView.canGoBack());
            WebViewActivity.this.goForwardButton.setEnabled(WebViewActivity.this.webView.canGoForward());
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // A page with no title keeps the loading title set in onPageStarted.
            super.onPageFinished(view, url);
            if (WebViewActivity.this.webView.getTitle() != null)
                WebViewActivity.this.titleBar.setTitleText(WebViewActivity.this.webView.getTitle());
            WebViewActivity.this.titleActionView.clearAnimation();
        }

        @Override
        public final void onPageStarted(WebView view,
                String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the loading title, refreshes the navigation buttons and starts the spinner,
            // which onPageFinished later replaces and stops.
            WebViewActivity.this.titleBar.setTitle(R.string.loading);
            WebViewActivity.this.goBackButton.setEnabled(WebViewActivity.this.webView.canGoBack());
            WebViewActivity.this.goForwardButton.setEnabled(WebViewActivity.this.webView.canGoForward());
            WebViewActivity.this.titleActionView.startAnimation(loadingAnimation);
        }
    }

	@Override
	public void onClick(View v) {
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
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads resumeUrl on each resume when it is non-empty; otherwise the current page is
		// kept.
		if (!TextUtils.isEmpty(resumeUrl))
			webView.loadUrl(resumeUrl);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Opens each download URL in whatever app handles ACTION_VIEW for it, instead of downloading
	 * inside the WebView.
	 */
	final class DownloadIntentListener implements DownloadListener {

		private DownloadIntentListener() {
		}

		@Override
		public final void onDownloadStart(String url, String userAgent, String contentDisposition,
				String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			WebViewActivity.this.startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Same rule as the title-bar back, without restoring lastType: mode 3 with history goes
		// back a page, and anything else closes normally.
		if ((webViewType == 3) && (webView.canGoBack())) {
			webView.goBack();
			return;
		}
		super.onBackPressed();

	}
}
