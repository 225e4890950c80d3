/*
 * Maps an Android Locale to the language tag the React Native side uses, using language, country
 * and, on Lollipop and later, the script.
 */
package com.hikvision.hikconnect.reactnative.language

import android.os.Build
import java.util.Locale

/**
 * 转换 android 使用的语言代码为 react native 使用的语言代码
 */
fun Locale.rnLanguageTag(): String {
    return when(language){
        "in" -> "id" // 印尼话
        "pl" -> "$language-PL" // 波兰话
        "pt" -> {
            // pt_BR gives "pt-BR", and any other Portuguese locale gives plain "pt".
            if(country.toUpperCase()=="BR") "$language-BR" // 巴西葡萄牙话
            else language
        }
        "zh" -> {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                val s= script
                // A null or blank script falls through to the country check, so zh_CN gives
                // "zh-Hans" and zh_HK gives "zh-Hant".
                if(!s.isNullOrBlank()){
                    // 已带文字代码时直接使用
                    return "$language-$script"
                }
            }
            val newCountry = country.toUpperCase()
            if(newCountry=="TW"||newCountry=="HK"||newCountry=="MO") "$language-Hant" else "$language-Hans" // 港澳台使用繁体，其余使用简体
        }
        else -> language
    }
}
