/*
 * Shows the configuration pages bundled in the app's assets for the device selected in
 * AddDeiceHomeActivity. onCreate prepares a JavaScript-enabled WebView and a callback object.
 * LoadDeviceConfigTask then logs in and checks that the device is online before exposing that
 * object to the page as "App" and loading the page. The page drives the screen through the
 * callbacks: it asks for device data, passes requests to WebAppConfigManager, saves a changed
 * device token and sets what the back key does. While the page loads, the overlay is shown and
 * back presses are swallowed; an offline device closes the screen with an error toast.
 */
package com.hikvision.hikconnect.devicemgt.config;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.control.devices.config.JavaScriptinterface;
import com.elvoro.iVMS.ui.control.util.WidgetHelper;
import com.videogo.main.RootActivity;

import unnamed.AppErrorManager;
import unnamed.LocalDatabase;
import unnamed.LocalDeviceBusinessImpl;
import unnamed.WebAppConfigManager;

public class LocalDeviceConfigActivity extends RootActivity {

	WebView webView;
	private RelativeLayout titleBar;
	private LinearLayout waitProgressBar; // loading蒙层
	private JavaScriptinterface jsInterface;
	/**
	 * Set by the page. When true, key events that are not a back key-down, such as the back key's
	 * release, close the activity.
	 */
	private boolean finishOnBack = false;

	@Override
	public void onCreate(Bundle bundle) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(bundle);
		setContentView(R.layout.local_device_config);
		this.webView = ((WebView) findViewById(R.id.local_device_config_webview));
		this.waitProgressBar = ((LinearLayout) findViewById(R.id.device_config_wait_progress_bar));
		this.titleBar = ((RelativeLayout) findViewById(com.elvoro.Laview.R.id.title_bar));
		WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= 16) {
			settings.setAllowUniversalAccessFromFileURLs(true);
		}
		this.jsInterface = new JavaScriptinterface(new JavaScriptinterface.Callback() {

			//web设备页面加载成功回调，用于关闭loading框以及设置物理返回监听
			@Override
			public final void onPageLoaded() {
				// Replaces the listener set in onPreExecute, so once the page is loaded a back
				// press goes to the page's webViewGoBack instead of being swallowed. Example: with
				// finishOnBack true, a back press calls webViewGoBack on key-down and finishes the
				// activity on key-up.
				webView.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public final boolean onKey(View view, int keyCode,
							KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
							webView.loadUrl("javascript:webViewGoBack()");
							return true;
						}
						if (finishOnBack) {
							finish();
						}
						return false;
					}
				});

				// Posted so that the overlay and the title bar change on the UI thread, whatever
				// thread delivers this callback.
				waitProgressBar.post(new Runnable() {
					@Override
					public final void run() {
						waitProgressBar.setVisibility(View.GONE);
						titleBar.setVisibility(View.INVISIBLE);
					}
				});
			}

			//传告json信息给web页面方法
			@Override
			public final void onRequestInfo() {
				String infoJson = WebAppConfigManager.getInstance()
						.buildConfigJson(
								AddDeiceHomeActivity.getCurrentDevice());
				// webView is set to null after onDestroy, so requests that arrive later are
				// dropped instead of being posted to a view that is gone.
				if (webView != null) {
					webView.post(new JsCallbackRunnable(LocalDeviceConfigActivity.this,
							"webSetInfo", infoJson));
				}

			}

			@Override
			public final void onDeviceTokenChanged(String deviceToken) {
				WebAppConfigManager.getInstance();
				LocalDevice license = AddDeiceHomeActivity.getCurrentDevice();
				// The new token is set on the shared current device and inserted into
				// LocalDatabase at once, so it is stored even if the page closes next.
				license.setDeviceToken(deviceToken);
				LocalDatabase.getInstance().insertLocalDevice(
						license.toDBLocalDevice());
			}

			@Override
			public final void onFinishOnBackChanged(boolean flag) {
				finishOnBack = flag;
				// false closes the screen at once instead of waiting for a back press.
				if (!flag) {
					finish();
				}
			}

			@Override
			public final void onWebRequest(String request) {
				WebAppConfigManager.getInstance();
				AddDeiceHomeActivity.getCurrentDevice();
				String resultStr = WebAppConfigManager.handleRequest(request);
				if (webView != null) {
					webView.post(new JsCallbackRunnable(LocalDeviceConfigActivity.this,
							"webRequest", resultStr));
				}
			}
		});

		// 依赖:AddDeiceHomeActivity
		new LoadDeviceConfigTask().execute(new Void[0]);
	}

	@Override
	public void onDestroy() {
		// setResult and the finishOnBack reset run before the WebView reference is cleared. The
		// clearing is posted, so it runs after work already queued on the WebView.
		setResult(RESULT_OK);
		finishOnBack = false;
		this.webView.post(new Runnable() {
			@Override
			public void run() {
				webView = null;
			}
		});
		super.onDestroy();
	}

	final class LoadDeviceConfigTask extends AsyncTask {
		LocalDevice device = null;
		protected int errorCode = 0;

		private LoadDeviceConfigTask() {
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			// 获取设备：依赖AddDeiceHomeActivity
			device = AddDeiceHomeActivity.getCurrentDevice();
			// Login comes first, but only the online check decides the result. On success the
			// device is logged out again in onPostExecute before the page loads.
			LocalDeviceBusinessImpl.getInstance().login(device);
			boolean isOnline = LocalDeviceBusinessImpl.getInstance()
					.isDeviceOnline(device);
			if (!isOnline) {
				errorCode = AppErrorManager.getInstance().getLastError();
			}
			return isOnline;
		}

		@Override
		protected final void onPostExecute(Object result) {
			if (((Boolean) result).booleanValue()) {
				LocalDeviceBusinessImpl.getInstance().logout(this.device);
				if ((webView != null) && (jsInterface != null)) {
					// The interface is added before loadUrl, so the page can reach App from its
					// first script.
					webView.addJavascriptInterface(jsInterface, "App");
					webView.loadUrl("file:///android_asset/webs/index.html");
				}
			} else {
				// Offline path: errorCode holds AppErrorManager's last error, which WidgetHelper
				// shows as a toast before the screen closes.
				waitProgressBar.setVisibility(View.GONE);
				WidgetHelper.showToast(LocalDeviceConfigActivity.this,
						errorCode);
				finish();
			}
		}

		@Override
		protected final void onPreExecute() {
			waitProgressBar.setVisibility(View.VISIBLE);
			if (webView != null) {
				// Until the page reports that it has loaded, a back key-down is consumed so the
				// user cannot leave mid-load; the key-up still returns false.
				webView.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public final boolean onKey(View view,
							int keyCode, KeyEvent event) {
						if ((event.getAction() == KeyEvent.ACTION_DOWN)
								&& (keyCode == KeyEvent.KEYCODE_BACK)) {
							return true;
						}
						return false;
					}

				});
			}
		}
	}

}
