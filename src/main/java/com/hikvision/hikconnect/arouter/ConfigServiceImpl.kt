/*
 * Answers server-configuration queries for other modules, each one derived from the area id that
 * AreaManager holds at call time.
 */
package com.hikvision.hikconnect.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.videogo.arouter.ConfigService
import com.videogo.data.constant.ServerAddressManager
import unnamed.AreaManager

/**
 * Config 配置
 */
@Route(path = "/common/config")
class ConfigServiceImpl : ConfigService {
    override fun init(context: Context) {

    }

    override fun isDevArea(): Boolean {
        val areaId = AreaManager.getAreaId()
        return ServerAddressManager.isDevArea(areaId)
    }

    override fun getDevDomain(): String {
        val areaId = AreaManager.getAreaId()
        // If getDomain returns d for a dev area, the result is "dev." followed by d; outside dev
        // areas it is an empty string, and getLiteDevDomain follows the same rule with "litedev.".
        return if (ServerAddressManager.isDevArea(areaId)) ("dev." + ServerAddressManager.DomainEnum.getDomain(areaId, "")) else ""
    }

    override fun getLiteDevDomain(): String {
        val areaId = AreaManager.getAreaId()
        return if (ServerAddressManager.isDevArea(areaId)) ("litedev." + ServerAddressManager.DomainEnum.getDomain(areaId, "")) else ""
    }

    override fun isNetRepairEnabled(): Boolean = true

    /**
     * getServerAddress and getServerDomain return the same value.
     */
    override fun getServerAddress(): String = getServerDomain()

    override fun getServerDomain(): String = ServerAddressManager.instance.getDomain(AreaManager.getAreaId())
}
