/*
 * Sets up the hybrid React Native context with the application, a bundle path definition, the
 * app's module package and the public parameter provider, then installs the log forwarder.
 */
package com.hikvision.hikconnect.reactnative

import android.app.Application
import com.videogo.ezhybridnativesdk.EZReactContextManager
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.BundlePathInterfaceDef

/**
 * Description：ReactNative 管理
 */
object HcReactNativeManager {
    fun init(application: Application) {
        EZReactContextManager.init(
                application,
                BundlePathInterfaceDef(),
                HcReactPackage(),
                PubParamsImpl()
        )
        EZReactContextManager.setLogModule(LogModuleImpl())
    }
}
