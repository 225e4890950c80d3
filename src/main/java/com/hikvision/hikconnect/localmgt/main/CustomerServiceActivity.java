/*
 * Opens a customer-service chat page in the WebActivity web view. The visitor is identified by a
 * random UUID, and the screen title is replaced with the page's own title once the page loads.
 */
package com.hikvision.hikconnect.localmgt.main;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.hikvision.hikconnect.discovery.WebActivity;

import java.util.UUID;

public class CustomerServiceActivity extends WebActivity {

	/**
	 * Static, so one UUID is made per process and reused by every later instance; a new process
	 * makes a new one.
	 */
	public static String clientId = null;
	/**
	 * chatUrl:基本URL + 企业ID + 访客唯一标识(用来区别不同的用户，可以用软件方式生成（UUID）)
	 */
	private String chatUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		if(clientId == null)
			clientId = UUID.randomUUID().toString();
		// The visitor id is passed as the ClientID query parameter, so each chat in this process
		// shares one identity.
		chatUrl = "http://chat.support.example/chat/mobileChatWin.aspx?settings=YOUR_CHAT_SETTINGS_ID&ClientID="+clientId;
		showBackButton();
		setViewClient(new PageTitleClient());
		getWebView().loadUrl(chatUrl);
	}

	final class PageTitleClient extends UrlWebViewClient {
        private PageTitleClient() {
            super();
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // After each page finishes loading, the title shown becomes the page's own title.
            CustomerServiceActivity.this.setTitle(webView.getTitle());
        }
    }
}
