/*
 * Android activity that hosts a React Native screen by forwarding lifecycle, key, back, new-intent
 * and permission calls to an EZReactActivityDelegate created in onCreate. It reads the biz value
 * from the intent extras and uses it to filter two EventBus subscriptions: one merges new props
 * into the root view, and the other emits a broadcast event to JavaScript. Registration with the
 * default EventBus happens in the constructor and is undone in onDestroy. Each resume sends
 * activityOnResume and viewShow through EZReactContextManager.
 */
package com.videogo.ezhybridnativesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.videogo.ezhybridnativesdk.events.EZHybridBroadcastEvent;
import com.videogo.ezhybridnativesdk.events.EZHybridRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class EZReactActivity extends Activity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Static, so it applies to every instance at once; while true, onPause skips the delegate's
     * pause handling.
     */
    public static boolean disableSendOnPause = false;

    private EZReactActivityDelegate mDelegate;

    /**
     * Empty until onCreate replaces it with the intent extras; getLaunchOptions returns whichever
     * is current.
     */
    private Bundle mParams = new Bundle();

    private String mBiz = null;

    public Bundle getLaunchOptions() {
        return mParams;
    }

    public EZReactActivity(){
        EventBus.getDefault().register(this);
    }

    protected EZReactActivityDelegate createReactActivityDelegate() {
        return new EZReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParams = this.getIntent().getExtras();
        // Read before the delegate exists; both subscribers compare against it to ignore events
        // meant for other biz values.
        mBiz = mParams.getString("biz");
        mDelegate = createReactActivityDelegate();
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!disableSendOnPause) {
            mDelegate.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();
        EZReactContextManager.sendEvent("activityOnResume", null);
        EZReactContextManager.sendEvent("viewShow", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The delegate gets the key first; the default handling runs only when the delegate
        // returns false.
        return mDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (!mDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the platform default directly, because going through onBackPressed would hand the
        // press back to the delegate again.
        super.onBackPressed();
    }


    @Override
    public void onNewIntent(Intent intent) {
        if (!mDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void requestPermissions(
            String[] permissions,
            int requestCode,
            PermissionListener listener) {
        mDelegate.requestPermissions(permissions, requestCode, listener);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //返回主module组件名，默认是EZHybrid
    protected String getMainComponentName(){
        return "EZHybrid";
    }

    protected final ReactNativeHost getReactNativeHost() {
        return mDelegate.getReactNativeHost();
    }

    protected final ReactInstanceManager getReactInstanceManager() {
        return mDelegate.getReactInstanceManager();
    }

    protected final void loadApp(String appKey) {
        mDelegate.loadApp(appKey);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EZHybridRefreshEvent event){
        // Merges the event params over the current app properties, so matching keys are
        // overwritten and the rest kept: props {x:1, y:2} with params {x:3} become {x:3, y:2}. Any
        // exception is printed and dropped.
        if(mBiz.equals(event.biz)){
            try{

                ReactRootView reactRootView = mDelegate.getRootView();
                ReadableMap params = event.params;
                Bundle bundle = reactRootView.getAppProperties();
                bundle.putAll(Arguments.toBundle(params));
                reactRootView.setAppProperties(bundle);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EZHybridBroadcastEvent event){
        if(mBiz.equals(event.biz)){
            try{
                // Emits to the current React context; if none exists yet, the resulting exception
                // is caught below and the broadcast is lost.
                getReactInstanceManager().getCurrentReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("broadcast", event.params);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }

    }
}
