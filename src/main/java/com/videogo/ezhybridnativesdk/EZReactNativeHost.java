/*
 * ReactNativeHost subclass that tells React Native which packages to register and where to load
 * the JavaScript bundle from. Developer support follows the app's debuggable flag, the bundle file
 * is resolved from the injected BundlePathInterface, and the entry module is index.
 */
package com.videogo.ezhybridnativesdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.BV.LinearGradient.LinearGradientPackage;
import com.beefe.picker.PickerViewPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.BundlePathInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.BundlePathInterfaceDef;

import java.util.ArrayList;
import java.util.List;

public class EZReactNativeHost extends ReactNativeHost {
    private final String CORE_SCRIPT_PATH = "/Core/core.android.js";
    private Application mApplication = null;
    /**
     * Kept as the default when the constructor receives a null interface.
     */
    private BundlePathInterface mBundlePathInterface = new BundlePathInterfaceDef();
    private ReactPackage mBizPackage = null;

    public EZReactNativeHost(Application application, BundlePathInterface bundlePathInterface, ReactPackage bizPackage) {
        super(application);
        mApplication = application;
        if (bundlePathInterface != null) {
            mBundlePathInterface = bundlePathInterface;
        }
        mBizPackage = bizPackage;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // True only when FLAG_DEBUGGABLE is set in the application's flags.
        return (mApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public List<ReactPackage> getPackages() {
        // Builds a fresh list on each call: the fixed built-in packages in this order, then the
        // biz package last, which is left out when null.
        List<ReactPackage> pkgList = new ArrayList<>();
        pkgList.add(new MainReactPackage());
        pkgList.add(new SvgPackage());
        pkgList.add(new ReactVideoPackage());
        pkgList.add(new PickerPackage());
        pkgList.add(new PickerViewPackage());
        pkgList.add(new LinearGradientPackage());
        pkgList.add(new EZHybridNativePackage());

        if (mBizPackage != null) {
            pkgList.add(mBizPackage);
        }
        return pkgList;
    }

    @Override
    public String getJSBundleFile() {
        // Appends the core script path to the assets root, so a root of /data/bundles yields
        // /data/bundles/Core/core.android.js.
        return mBundlePathInterface.getBundleAssetsPath() + CORE_SCRIPT_PATH;
    }

    @Override
    public String getJSMainModuleName() {
        return "index";
    }
}
