package com.hikvision.hikconnect.reactnative

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.hikvision.hikconnect.reactnative.language.rnLanguageTag
import java.util.Locale

/**
 * Gives the JS side the phone's languages, in React Native's language tags.
 */
class RNI18nModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "RNI18n"
    }

    override fun getConstants(): Map<String, Any> {
        return mapOf("languages" to listOf(Locale.getDefault().rnLanguageTag()))
    }
}
