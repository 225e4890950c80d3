/*
 * Keeps the current area record (area id, name, and API and web domains) in memory, loading it
 * from AreaRepository's local store on first use. Every getter and saveAreaInfo go through
 * getAreaDomain. If no record is stored, it builds one from app settings and ServerAddressManager
 * and persists it. saveAreaInfo merges new values into that record, writes it back and replaces
 * the cached copy.
 */
package unnamed

import android.text.TextUtils
import com.videogo.data.constant.ServerAddressManager
import com.videogo.pre.model.config.AreaDomain
import com.videogo.restful.bean.resp.AreaItem

object AreaManager {
    @JvmField val instance = this
    private var currentAreaDomain: AreaDomain? = null

    @JvmStatic
    fun getAreaDomain(): AreaDomain {
        if (currentAreaDomain == null) {
            val request = AreaRepository.getAreaDomain()
            currentAreaDomain = request.local()
        }

        // A stored record with area id 0 is replaced when settings hold a positive AREA_ID. For
        // example, a stored id of 0 and a setting of 7 give a fresh record with id 7.
        val needsInit = currentAreaDomain == null ||
                (currentAreaDomain!!.areaId == 0 && AppSettingKeys.AREA_ID.get() > 0)

        if (needsInit) {
            currentAreaDomain = AreaDomain().apply {
                areaId = AppSettingKeys.AREA_ID.get()
                areaName = AppSettingKeys.AREA_NAME.get()
                apiDomain = ServerAddressManager.getApiDomain(false, true)
                webDomain = ServerAddressManager.getWebDomain()
            }

            val request = AreaRepository.saveAreaDomain(currentAreaDomain)
            request.local()
        }

        return currentAreaDomain!!
    }

    @JvmStatic
    fun getAreaId(): Int {
        val area = getAreaDomain()
        // A stored id that is not positive falls back to the AREA_ID setting.
        return if (area.areaId > 0) area.areaId else AppSettingKeys.AREA_ID.get()
    }

    @JvmStatic
    fun getAreaName(): String = getAreaDomain().areaName ?: ""

    @JvmStatic
    fun getApiDomain(): String {
        val area = getAreaDomain()
        return if (area.webDomain != null) {
            getAreaDomain().apiDomain!!
        } else {
            LocalInfoManager.getInstance().domainAddress
        }
    }

    @JvmStatic
    fun saveAreaDomain(area: AreaDomain) {
        saveAreaInfo(area.areaId, area.areaName, area.apiDomain, area.webDomain)
    }

    @JvmStatic
    fun saveAreaInfo(areaId: Int, areaName: String?, apiDomain: String?, webDomain: String?) {
        val area = getAreaDomain()

        // Only a positive id overwrites the id and name, and empty domains keep their old values.
        // For example, saveAreaInfo(0, "x", "", "w") changes only webDomain.
        if (areaId > 0) {
            area.areaId = areaId
            area.areaName = areaName

            // An empty name is looked up in the area list by id, and becomes null when no item
            // matches.
            if (TextUtils.isEmpty(areaName)) {
                val loadableAreaItem = AreaRepository.getAreaItem(areaId)
                val areaItem = loadableAreaItem.local()
                area.areaName = if (areaItem != null) areaItem.name else null
            }
        }

        if (!TextUtils.isEmpty(apiDomain)) {
            area.apiDomain = apiDomain
        }

        if (!TextUtils.isEmpty(webDomain)) {
            area.webDomain = webDomain
        }

        val request = AreaRepository.saveAreaDomain(area)
        request.local()

        currentAreaDomain = area
    }

    @JvmStatic
    fun getTelephoneCode(): String? {
        val area = getAreaDomain()
        val loadableAreaItem = AreaRepository.getAreaItem(area.areaId)
        val areaItem = loadableAreaItem.local()
        return if (areaItem != null) areaItem.telephoneCode else null
    }
}
