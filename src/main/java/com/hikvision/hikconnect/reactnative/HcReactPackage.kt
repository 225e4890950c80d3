/*
 * Registers the native modules that each React Native context built from this package receives:
 * the business bridge module and the i18n module, both created fresh for the given context. No
 * custom views are supplied, so the view manager list is empty.
 */
package com.hikvision.hikconnect.reactnative

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import java.util.Collections

class HcReactPackage : ReactPackage {

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return Collections.emptyList()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return arrayListOf<NativeModule>(
                HcReactNativeBaseBizModule(reactContext),
                RNI18nModule(reactContext)
        )
    }
}
