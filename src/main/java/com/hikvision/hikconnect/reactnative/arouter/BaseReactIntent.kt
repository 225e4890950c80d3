/*
 * Builds the Intent that opens a React Native page. A Builder collects the optional page fields
 * into a private BaseReactIntent, and create adds the shared session, client, locale and colour
 * extras before adding only the fields that were set. Unset fields are left out of the Intent
 * rather than written as null, so the page sees them as absent. Callers chain setters and call
 * create last; each create reads the session and client values afresh.
 */
package com.hikvision.hikconnect.reactnative.arouter

import android.content.Context
import android.content.Intent
import com.hikvision.hikconnect.reactnative.common.ResourceManager
import com.hikvision.hikconnect.reactnative.language.rnLanguageTag
import com.videogo.ezhybridnativesdk.EZReactActivity
import com.videogo.util.JsonUtils
import java.util.Locale
import unnamed.AndroidpnLog
import unnamed.ClientInfo
import unnamed.AppPreferences
import unnamed.LocalInfoManager

class BaseReactIntent {
    private var biz: String? = null
    private var entry: String? = null
    private var subSerial: String? = null
    private var channelNo: Int? = null
    private var showSkip: Int? = null

    class Builder {
        private var builder: BaseReactIntent? = null

        /**
         * The holder is always null at this point, so each Builder gets its own fresh
         * BaseReactIntent.
         */
        init {
            if (builder == null) {
                builder = BaseReactIntent()
            }
        }

        fun biz(biz: String): Builder {
            builder?.biz = biz
            return this
        }

        fun entry(entry: String): Builder {
            builder?.entry = entry
            return this
        }

        fun subSerial(subSerial: String): Builder {
            builder?.subSerial = subSerial
            return this
        }

        fun channelNo(channelNo: Int): Builder {
            builder?.channelNo = channelNo
            return this
        }

        fun showSkip(showSkip: Int): Builder {
            builder?.showSkip = showSkip
            return this
        }

        fun create(context: Context): Intent {
            val intent = Intent(context, EZReactActivity::class.java)
            //获取app Info
            val baseInfo = ClientInfo.getInstance()
            intent.putExtra("host", LocalInfoManager.getDefaultServerAddress())
            intent.putExtra("sessionId", AppPreferences.sessionId.get())
            intent.putExtra("clientType", baseInfo.clientType)
            intent.putExtra("clientVersion", baseInfo.clientVersion)
            intent.putExtra("osVersion", baseInfo.osVersion)
            intent.putExtra("netType", baseInfo.netType)
            val locale = Locale.getDefault()
            // The language tag comes from rnLanguageTag applied to the device's default locale at
            // the moment create runs.
            intent.putExtra("localeLanguage", locale.rnLanguageTag())
            intent.putExtra("RNPageTextColor", ResourceManager.getUniformColorMap(context))

            builder?.biz?.let { intent.putExtra("biz", it) }
            builder?.entry?.let { intent.putExtra("entry", it) }
            builder?.subSerial?.let { intent.putExtra("subSerial", it) }
            // channelNo and showSkip are stored as Int extras, so readers must fetch them as ints.
            builder?.channelNo?.let { intent.putExtra("channelNo", it) }
            builder?.showSkip?.let { intent.putExtra("showSkip", it) }
            AndroidpnLog.logDebug("BaseReactIntent", JsonUtils.toJson(builder) + ",baseInfo:" + JsonUtils.toJson(baseInfo))

            return intent
        }
    }

}
