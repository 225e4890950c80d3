/*
 * Configures a device through a web page bundled with the app. onCreate copies the device's
 * address, port, model, password and serial into a LocalDevice, and ConfigLoadTask then logs into
 * that device in the background. On success the page is loaded into the WebView with jsInterface
 * exposed as "App"; on failure a toast is shown and the screen closes. The page drives the rest
 * through the JavaScriptinterface callbacks (device info, saving config text, load result,
 * requests), and the answers go back by calling JavaScript functions. onDestroy removes the
 * LocalDevice from LocalDeviceManager and posts a channel-list refresh event.
 */
package com.hikvision.hikconnect.devicelist;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.control.devices.config.JavaScriptinterface;
import com.elvoro.iVMS.ui.control.util.WidgetHelper;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppErrorManager;
import unnamed.DeviceManager2;
import unnamed.LocalDeviceBusinessImpl;
import unnamed.LocalDeviceManager;
import unnamed.WebAppConfigManager;

/**
 * @className HikDeviceConfigActivity
 * @description 本地Web页面配置设备
 */

public class HikDeviceConfigActivity extends RootActivity {

    private static final String activityName = "com.hikvision.hikconnect.devicelist.HikDeviceConfigActivity";

    private LocalDevice localDevice;
    private DeviceInfoEx deviceInfo;

    /**
     * onDestroy sets this to null through a posted runnable, which is why the callbacks check it
     * before use.
     */
    WebView webView;
    private ImageView leftButton;

    private LinearLayout waitProgressBar;
    private RelativeLayout titleBar;

    private JavaScriptinterface jsInterface;
    /**
     * Set from the page's load result; once it is true, any key event other than a back key-down
     * closes the screen.
     */
    private boolean webLoaded = false;
    private HashMap<String, Boolean> requestCache = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //只支持竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.local_device_config);

        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId);
        if(deviceInfo == null) {
            onBackPressed();
            return;
        }

        localDevice = new LocalDevice();
        localDevice.port = deviceInfo.getDevicePort();
        localDevice.setAddress(deviceInfo.getAddress());
        // The device is reached by address and port, so the registration mode is set to IP/domain.
        localDevice.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
        localDevice.setModel(deviceInfo.getModel());
        localDevice.setPassword(deviceInfo.getPassword());
        localDevice.setSerialNumber(deviceInfo.getDeviceSerial());

        webView = (WebView) findViewById(R.id.local_device_config_webview);
        waitProgressBar = (LinearLayout) findViewById(R.id.device_config_wait_progress_bar);
        titleBar = (RelativeLayout) findViewById(com.elvoro.Laview.R.id.title_bar);
        leftButton = (ImageView) findViewById(R.id.base_left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        jsInterface = new JavaScriptinterface(new JavaScriptinterface.Callback() {
            @Override
            public void onPageReady() {
                // Replaces the key listener set in ConfigLoadTask.onPreExecute, which only
                // swallowed back presses while the login ran.
                webView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == event.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                            // Back navigation is handed to the page's webViewGoBack function
                            // instead of closing the activity.
                            webView.loadUrl("javascript:webViewGoBack()");
                            return true;
                        }
                        if (webLoaded) {
                            finish();
                        }

                        return false;
                    }
                });

                // Hides the spinner and the native title bar once the page reports it is ready;
                // the change is posted to the view's thread instead of being made inside the
                // callback.
                waitProgressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        waitProgressBar.setVisibility(View.GONE);
                        titleBar.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onGetDeviceInfo() {
                // The JSON built from localDevice becomes the argument of webSetInfo, so it must
                // be a valid JavaScript expression.
                String jsonString = WebAppConfigManager.getInstance().buildConfigJson(localDevice);
                if (webView != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:webSetInfo(" + jsonString + ")");
                        }
                    });
                }
            }

            @Override
            public void onSaveDeviceInfo(String info) {
                // Stores the page's config text on the shared DeviceInfoEx.
                deviceInfo.setConfigInfo(info);
            }

            @Override
            public void onLoadResult(boolean jsSuccessFlag) {
                webLoaded = jsSuccessFlag;
                // A failed page load closes the screen.
                if (!jsSuccessFlag) {
                    finish();
                }
            }

            @Override
            public void onRequest(String com) {
                WebAppConfigManager.getInstance();
                // The page's request string is answered through WebAppConfigManager, and the JSON
                // reply is passed to webRequest on the view's thread.
                String jsonString = WebAppConfigManager.handleRequest(com);
                if (webView != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:webRequest(" + jsonString + ")");
                        }
                    });
                }
            }
        });

        new ConfigLoadTask(deviceInfo).execute();
    }

    @Override
    public void onDestroy() {
        this.setResult(Activity.RESULT_OK);
        webLoaded = false;
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Cleared through a post so that runnables already queued on the view run
                    // first and still find it set.
                    webView = null;
                }

            });
        }
        if(localDevice != null) {
            // The temporary LocalDevice is removed by its database id, and the channel list is
            // told to refresh.
            LocalDeviceManager.getInstance().removeDevice(localDevice.getDeviceDbId());
            EventBus.getDefault().post(new RefreshChannelListViewEvent());
        }
        super.onDestroy();
    }

    final class ConfigLoadTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Set by the constructor; the login itself uses the activity's localDevice.
         */
        DeviceInfoEx deviceInfo = null;
        protected int errorCode = 0;

        @Override
        protected Boolean doInBackground(Void... params) {
            //登录设备
            LocalDeviceBusinessImpl.getInstance().login(localDevice);

            // Success is judged by the online check after login, not by the login call; on failure
            // the manager's last error code is kept for the toast.
            if (LocalDeviceBusinessImpl.getInstance().isDeviceOnline(localDevice)) {
                return Boolean.TRUE;
            }
            errorCode = AppErrorManager.getInstance().getLastError();
            return Boolean.FALSE;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            boolean ret = result;
            if (ret) {
                if (webView != null) {
                    // The interface is registered before loadUrl so the page can call App as soon
                    // as it loads.
                    webView.addJavascriptInterface(jsInterface, "App");
                    webView.loadUrl("file:///android_asset/webs/index.html");
                }
            } else {
                //登录失败，隐藏加载进度框
                waitProgressBar.setVisibility(View.GONE);

                WidgetHelper.showToast(HikDeviceConfigActivity.this,errorCode);
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            //加载配置时需要先登录，显示加载进度框
            waitProgressBar.setVisibility(View.VISIBLE);
            // Until the page is ready, back key-downs are consumed so the user cannot leave during
            // login.
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return event.getAction() == event.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }

        public ConfigLoadTask(DeviceInfoEx deviceInfo) {
            super();
            this.deviceInfo = deviceInfo;
        }
    }
}
