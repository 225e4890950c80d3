/*
 * Wraps security-panel operations as text commands and sends each one through the shared
 * userDeviceApi with the device serial and a fixed string id. Each command is an HTTP-style
 * request line ended by CRLF; write calls add a serialized body after it. Every method returns the
 * ApiCallWrapper from that single call, so callers decide when it runs and read the UserDeviceResp
 * themselves. The object keeps no per-call state; its only shared members are the two Retrofit
 * service proxies, built once when the object is first used. JSON bodies come from JsonUtils for
 * the ?format=json paths, while the deviceInfo setter uses XmlUtils.
 */
package unnamed

import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.api.UserDeviceApi
import com.videogo.pre.http.bean.device.UserDeviceResp
import com.videogo.pre.http.bean.isapi.ConfigCardInfo
import com.videogo.pre.http.bean.isapi.ConfigOutputInfo
import com.videogo.pre.http.bean.isapi.ConfigOutputModuleInfo
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlReq
import com.videogo.pre.http.bean.isapi.ConfigRepeaterInfo
import com.videogo.pre.http.bean.isapi.ConfigSirenItemInfo
import com.videogo.pre.http.bean.isapi.ConfigSubSysTimeInfo
import com.videogo.pre.http.bean.isapi.ControlOutputReq
import com.videogo.pre.http.bean.isapi.DeviceInfo
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.util.JsonUtils
import com.videogo.util.XmlUtils

// Each call passes an ISAPI request line (plus optional body) to the device, tagged with a numeric command id.
object SecurityPanelApi {
    /**
     * Built from getDomainRetrofit, a different factory method from the one behind userDeviceApi;
     * no method in this object calls it.
     */
    private val deviceApi: DeviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi::class.java)
    /**
     * Every method routes through this one proxy's isapi call. It is created from
     * getDomainRetrofitType1 during object initialization, so an exception thrown by the factory
     * there surfaces on the first access to SecurityPanelApi, not on a later call.
     */
    private val userDeviceApi: UserDeviceApi = RetrofitFactory.getDomainRetrofitType1().create(UserDeviceApi::class.java)

    @JvmStatic
    fun getDeviceInfo(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        // The command ends right after the CRLF, so it carries no body. Unlike the SecurityCP
        // paths, this request line has no ?format=json query.
        val cmd = "GET /ISAPI/System/deviceInfo\r\n"
        return userDeviceApi.isapi(deviceSerial, "100042", cmd)
    }

    @JvmStatic
    fun setDeviceInfo(deviceSerial: String, deviceInfo: DeviceInfo): ApiCallWrapper<UserDeviceResp> {
        // This is the only method here that serializes with XmlUtils. The XML text follows the
        // single CRLF directly, and nothing else separates the request line from the body.
        val cmd = String.format("PUT /ISAPI/System/deviceInfo\r\n%s", XmlUtils.toXml(deviceInfo))
        return userDeviceApi.isapi(deviceSerial, "100043", cmd)
    }

    @JvmStatic
    fun getSubSystems(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        // The status queries share one shape: a fixed GET line with no id and no body. Only the
        // path and the command id differ between them.
        val cmd = "GET /ISAPI/SecurityCP/status/subSystems?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100001", cmd)
    }

    @JvmStatic
    fun getZones(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/status/zones?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100002", cmd)
    }

    @JvmStatic
    fun getExDevStatus(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/status/exDevStatus?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100003", cmd)
    }

    @JvmStatic
    fun getBatteries(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/status/batteries?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100004", cmd)
    }

    @JvmStatic
    fun getCommunicationStatus(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/status/communication?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100005", cmd)
    }

    @JvmStatic
    fun arm(deviceSerial: String, id: Int, ways: String): ApiCallWrapper<UserDeviceResp> {
        // id is written in decimal by %d, and ways is inserted verbatim without URL encoding, so
        // it must already be a valid query value. With id 1 and ways "a", the command is "PUT
        // /ISAPI/SecurityCP/control/arm/1?ways=a&format=json" followed by CRLF.
        val cmd = String.format("PUT /ISAPI/SecurityCP/control/arm/%d?ways=%s&format=json\r\n", id, ways)
        return userDeviceApi.isapi(deviceSerial, "100006", cmd)
    }

    @JvmStatic
    fun disarm(deviceSerial: String, id: Int): ApiCallWrapper<UserDeviceResp> {
        // Same shape as arm but without the ways parameter. With id 2, the path becomes
        // /control/disarm/2?format=json, and no body follows the CRLF.
        val cmd = String.format("PUT /ISAPI/SecurityCP/control/disarm/%d?format=json\r\n", id)
        return userDeviceApi.isapi(deviceSerial, "100007", cmd)
    }

    @JvmStatic
    fun clearAlarm(deviceSerial: String, id: Int): ApiCallWrapper<UserDeviceResp> {
        // Bodiless PUT like disarm; the id in the path is the only value the caller supplies.
        val cmd = String.format("PUT /ISAPI/SecurityCP/control/clearAlarm/%d?format=json\r\n", id)
        return userDeviceApi.isapi(deviceSerial, "100008", cmd)
    }

    @JvmStatic
    fun getOutputs(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/Configuration/outputs?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100012", cmd)
    }

    @JvmStatic
    fun setOutput(deviceSerial: String, id: Int, outputInfo: ConfigOutputInfo): ApiCallWrapper<UserDeviceResp> {
        // The id in the path chooses which output is written; the code does not check it against
        // anything inside outputInfo. With id 3, the command is the request line for /outputs/3,
        // then CRLF, then the JSON text of outputInfo.
        val cmd = String.format("PUT /ISAPI/SecurityCP/Configuration/outputs/%d?format=json\r\n%s", id, JsonUtils.toJson(outputInfo))
        return userDeviceApi.isapi(deviceSerial, "100013", cmd)
    }

    @JvmStatic
    fun controlOutput(deviceSerial: String, id: Int, controlOutputReq: ControlOutputReq): ApiCallWrapper<UserDeviceResp> {
        // This uses the same /outputs/{id} suffix as setOutput, but under control instead of
        // Configuration, and it sends a ControlOutputReq body.
        val cmd = String.format("PUT /ISAPI/SecurityCP/control/outputs/%d?format=json\r\n%s", id, JsonUtils.toJson(controlOutputReq))
        return userDeviceApi.isapi(deviceSerial, "100014", cmd)
    }

    @JvmStatic
    fun bypassZone(deviceSerial: String, id: Int): ApiCallWrapper<UserDeviceResp> {
        // Bodiless PUT on the bypass path; recoverBypass below sends the matching bypassRecover
        // request for the same id.
        val cmd = String.format("PUT /ISAPI/SecurityCP/control/bypass/%d?format=json\r\n", id)
        return userDeviceApi.isapi(deviceSerial, "100009", cmd)
    }

    @JvmStatic
    fun getZoneConfigs(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/Configuration/zones?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100010", cmd)
    }

    @JvmStatic
    fun setZoneConfig(deviceSerial: String, id: Int, zoneItemConfigInfo: ZoneItemConfigInfo): ApiCallWrapper<UserDeviceResp> {
        // Same pattern as setOutput: the id goes in the path and the JSON body comes from
        // zoneItemConfigInfo. The id is passed in separately from the object, so the two can
        // differ.
        val cmd = String.format("PUT /ISAPI/SecurityCP/Configuration/zones/%d?format=json\r\n%s", id, JsonUtils.toJson(zoneItemConfigInfo))
        return userDeviceApi.isapi(deviceSerial, "100011", cmd)
    }

    @JvmStatic
    fun getWirelessSirenCapabilities(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        // The capability queries, here and further down, are plain GETs under /capabilities. The
        // code does not require them to run before the matching set calls.
        val cmd = "GET /ISAPI/SecurityCP/Configuration/wirelessSiren/capabilities?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100016", cmd)
    }

    @JvmStatic
    fun getWirelessSiren(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/Configuration/wirelessSiren?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100017", cmd)
    }

    @JvmStatic
    fun setWirelessSiren(deviceSerial: String, id: Int, configSirenItemInfo: ConfigSirenItemInfo): ApiCallWrapper<UserDeviceResp> {
        val cmd = String.format("PUT /ISAPI/SecurityCP/Configuration/wirelessSiren/%d?format=json\r\n%s", id, JsonUtils.toJson(configSirenItemInfo))
        return userDeviceApi.isapi(deviceSerial, "100018", cmd)
    }

    @JvmStatic
    fun getRemoteCtrlCurrentAdd(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        // Reads the currentAdd sub-resource of remoteCtrl with no id; getCardCurrentAdd below does
        // the same for card.
        val cmd = "GET /ISAPI/SecurityCP/Configuration/remoteCtrl/currentAdd?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100019", cmd)
    }

    @JvmStatic
    fun setRemoteCtrl(deviceSerial: String, id: Int, configRemoteCtrlReq: ConfigRemoteCtrlReq): ApiCallWrapper<UserDeviceResp> {
        // Its command id is one higher than getRemoteCtrl's, even though getRemoteCtrl is declared
        // after it. Each method here passes a distinct id literal.
        val cmd = String.format("PUT /ISAPI/SecurityCP/Configuration/remoteCtrl/%d?format=json\r\n%s", id, JsonUtils.toJson(configRemoteCtrlReq))
        return userDeviceApi.isapi(deviceSerial, "100021", cmd)
    }

    @JvmStatic
    fun getRemoteCtrl(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/Configuration/remoteCtrl?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100020", cmd)
    }

    @JvmStatic
    fun deleteRemoteCtrl(deviceSerial: String, id: Int): ApiCallWrapper<UserDeviceResp> {
        // This is one of only two DELETE commands in the object, the other being deleteCard. The
        // id in the path selects the entry, and no body is sent.
        val cmd = String.format("DELETE /ISAPI/SecurityCP/Configuration/remoteCtrl/%d?format=json\r\n", id)
        return userDeviceApi.isapi(deviceSerial, "100022", cmd)
    }

    @JvmStatic
    fun getCardCurrentAdd(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/Configuration/card/currentAdd?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100023", cmd)
    }

    @JvmStatic
    fun setCard(deviceSerial: String, id: Int, configCardInfo: ConfigCardInfo): ApiCallWrapper<UserDeviceResp> {
        // The JSON body of configCardInfo follows the CRLF after /card/{id}, with the same layout
        // as the other setters.
        val cmd = String.format("PUT /ISAPI/SecurityCP/Configuration/card/%d?format=json\r\n%s", id, JsonUtils.toJson(configCardInfo))
        return userDeviceApi.isapi(deviceSerial, "100025", cmd)
    }

    @JvmStatic
    fun getCards(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/Configuration/card?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100024", cmd)
    }

    @JvmStatic
    fun deleteCard(deviceSerial: String, id: Int): ApiCallWrapper<UserDeviceResp> {
        // Bodiless DELETE on /card/{id}, mirroring deleteRemoteCtrl.
        val cmd = String.format("DELETE /ISAPI/SecurityCP/Configuration/card/%d?format=json\r\n", id)
        return userDeviceApi.isapi(deviceSerial, "100026", cmd)
    }

    @JvmStatic
    fun getRepeaterCapabilities(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/Configuration/repeaters/capabilities?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100027", cmd)
    }

    @JvmStatic
    fun getRepeaters(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/Configuration/repeaters?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100028", cmd)
    }

    @JvmStatic
    fun setRepeater(deviceSerial: String, id: Int, configRepeaterInfo: ConfigRepeaterInfo): ApiCallWrapper<UserDeviceResp> {
        // Sends PUT /repeaters/{id} with the JSON of configRepeaterInfo as its body.
        val cmd = String.format("PUT /ISAPI/SecurityCP/Configuration/repeaters/%d?format=json\r\n%s", id, JsonUtils.toJson(configRepeaterInfo))
        return userDeviceApi.isapi(deviceSerial, "100029", cmd)
    }

    @JvmStatic
    fun getOutputModuleCapabilities(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/Configuration/outputModules/capabilities?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100030", cmd)
    }

    @JvmStatic
    fun setOutputModule(deviceSerial: String, id: Int, configOutputModuleInfo: ConfigOutputModuleInfo): ApiCallWrapper<UserDeviceResp> {
        // Sends PUT /outputModules/{id} with the JSON of configOutputModuleInfo; the layout
        // matches the other setters.
        val cmd = String.format("PUT /ISAPI/SecurityCP/Configuration/outputModules/%d?format=json\r\n%s", id, JsonUtils.toJson(configOutputModuleInfo))
        return userDeviceApi.isapi(deviceSerial, "100031", cmd)
    }

    @JvmStatic
    fun getOutputModules(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/Configuration/outputModules?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100032", cmd)
    }

    @JvmStatic
    fun getSubSysTimeCapabilities(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/Configuration/subSysTime/capabilities?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100033", cmd)
    }

    @JvmStatic
    fun getSubSysTime(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/Configuration/subSysTime?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100034", cmd)
    }

    @JvmStatic
    fun setSubSysTime(deviceSerial: String, id: Int, configSubSysTimeInfo: ConfigSubSysTimeInfo): ApiCallWrapper<UserDeviceResp> {
        // The id selects the subSysTime entry, and the JSON of configSubSysTimeInfo follows the
        // CRLF.
        val cmd = String.format("PUT /ISAPI/SecurityCP/Configuration/subSysTime/%d?format=json\r\n%s", id, JsonUtils.toJson(configSubSysTimeInfo))
        return userDeviceApi.isapi(deviceSerial, "100035", cmd)
    }

    @JvmStatic
    fun getOutputCapabilities(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/Configuration/outputs/capabilities?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100036", cmd)
    }

    @JvmStatic
    fun getRemoteCtrlCapabilities(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/Configuration/remoteCtrl/capabilities?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100037", cmd)
    }

    @JvmStatic
    fun getZoneCapabilities(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/Configuration/zones/capabilities?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100038", cmd)
    }

    @JvmStatic
    fun getCardCapabilities(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        val cmd = "GET /ISAPI/SecurityCP/Configuration/card/capabilities?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100039", cmd)
    }

    @JvmStatic
    fun recoverBypass(deviceSerial: String, id: Int): ApiCallWrapper<UserDeviceResp> {
        // Undoes bypassZone by sending a bodiless PUT to bypassRecover with the same decimal id in
        // the path.
        val cmd = String.format("PUT /ISAPI/SecurityCP/control/bypassRecover/%d?format=json\r\n", id)
        return userDeviceApi.isapi(deviceSerial, "100040", cmd)
    }

    @JvmStatic
    fun getCapabilities(deviceSerial: String): ApiCallWrapper<UserDeviceResp> {
        // Asks for capabilities at the Configuration root rather than under one resource, unlike
        // the per-resource capability calls above.
        val cmd = "GET /ISAPI/SecurityCP/Configuration/capabilities?format=json\r\n"
        return userDeviceApi.isapi(deviceSerial, "100041", cmd)
    }
}
