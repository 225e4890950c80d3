/*
 * Supplies the public request parameters the hybrid SDK asks for. Network type, client version and
 * hardware code come from cached singletons, and the host and session id come from static
 * accessors.
 */
package com.hikvision.hikconnect.reactnative

import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface
import unnamed.ClientInfo
import unnamed.AppPreferences
import unnamed.LocalInfoManager

/**
 * Description：公共参数 实现接口
 */
class PubParamsImpl : PubParamsInterface {
    /**
     * The singletons are captured when this object is built, but their fields are read on each
     * call.
     */
    private val baseInfo: ClientInfo = ClientInfo.getInstance()
    private val localInfo: LocalInfoManager = LocalInfoManager.getInstance()

    override fun getNetType(): String {
        return baseInfo.netType
    }

    override fun getHost(): String {
        return LocalInfoManager.getDefaultServerAddress()
    }

    override fun getHardCode(): String {
        return localInfo.hardwareCode
    }

    override fun getSessionId(): String? {
        // The session id is read on every call, so a changed session is reflected without
        // rebuilding this object.
        return AppPreferences.sessionId.get();
    }

    override fun getClientType(): String {
        // Client type is a fixed value here, while BaseReactIntent takes clientType from ClientInfo.
        return "323";
    }

    override fun getClientVersion(): String {
        return baseInfo.clientVersion
    }

    override fun getUserPhone(): String? {
        // No phone number is supplied, so callers always get null.
        return null
    }

}
