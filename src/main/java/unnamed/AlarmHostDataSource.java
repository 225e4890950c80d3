/*
 * Wraps alarm-panel requests made through SecurityPanelApi so that callers get either a parsed
 * response object or an AlarmHostException. Each static method runs its request with execute(),
 * keeps the data of the result, and logs that raw reply under TAG. It then parses the reply, using
 * JsonUtils for most calls and XmlUtils for the two device-info calls. A null parse result raises
 * AlarmHostException(-1), and a parsed reply whose statusCode is not 1 raises one that carries the
 * reply's subStatusCode and errorCode. Reading methods return the parsed object, and writing or
 * command methods return nothing and report failure only by throwing.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.exception.AlarmHostException;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.UserDeviceResp;
import com.videogo.pre.http.bean.isapi.BaseResponseStatusResp;
import com.videogo.pre.http.bean.isapi.BatteryStatusResp;
import com.videogo.pre.http.bean.isapi.CardCapResp;
import com.videogo.pre.http.bean.isapi.CardListResp;
import com.videogo.pre.http.bean.isapi.CommunicationResp;
import com.videogo.pre.http.bean.isapi.ConfigCardInfo;
import com.videogo.pre.http.bean.isapi.ConfigOutputInfo;
import com.videogo.pre.http.bean.isapi.ConfigOutputModuleInfo;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlInfo;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlReq;
import com.videogo.pre.http.bean.isapi.ConfigRepeaterInfo;
import com.videogo.pre.http.bean.isapi.ConfigSirenItemInfo;
import com.videogo.pre.http.bean.isapi.ConfigSubSysTimeInfo;
import com.videogo.pre.http.bean.isapi.ControlOutputReq;
import com.videogo.pre.http.bean.isapi.DeviceInfo;
import com.videogo.pre.http.bean.isapi.ExDevStatusResp;
import com.videogo.pre.http.bean.isapi.GetOutputResp;
import com.videogo.pre.http.bean.isapi.GetZoneConfigResp;
import com.videogo.pre.http.bean.isapi.HostConfigCapResp;
import com.videogo.pre.http.bean.isapi.OutputCapResp;
import com.videogo.pre.http.bean.isapi.OutputModuleCapabilityResp;
import com.videogo.pre.http.bean.isapi.OutputModuleResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlListResp;
import com.videogo.pre.http.bean.isapi.RepeaterCapabilityResp;
import com.videogo.pre.http.bean.isapi.RepeaterResp;
import com.videogo.pre.http.bean.isapi.ResponseStatus;
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp;
import com.videogo.pre.http.bean.isapi.SirenResp;
import com.videogo.pre.http.bean.isapi.SubSysTimeCapabilityResp;
import com.videogo.pre.http.bean.isapi.SubSysTimeResp;
import com.videogo.pre.http.bean.isapi.SubSystemResp;
import com.videogo.pre.http.bean.isapi.ZoneCapResp;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;
import com.videogo.pre.http.bean.isapi.ZoneResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.JsonUtils;
import com.videogo.util.XmlUtils;

/**
 * Passes the repository to BaseDataSource and builds one DeviceApi per instance. The request
 * methods are all static, so calling them needs no instance and they read no instance state.
 */
public class AlarmHostDataSource extends BaseDataSource {

    /**
     * Log tag for every debug line in this class, so the raw replies from all requests can be
     * filtered together under one tag.
     */
    public static final String TAG = "alv";

    /**
     * Public and non-final, so after construction other code can read this service or replace it.
     */
    public DeviceApi deviceApi;

    public AlarmHostDataSource(BaseRepository baseRepository) {
        // The repository has to reach the base class before the field is set, because Java
        // requires the super call to come first in a constructor.
        super(baseRepository);
        // Builds the DeviceApi service from the domain Retrofit instance that RetrofitFactory
        // supplies. The static methods below send their requests through SecurityPanelApi, not
        // through this field.
        deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
    }

    // +--------------- 常规操作 api ---------------+

    public static SubSystemResp getSubSystems(String deviceSerial) throws BaseException {
        // Only the data field of the executed result is kept. No try surrounds this call, so
        // anything execute() throws reaches the caller as it is and is not turned into an
        // AlarmHostException.
        String json = SecurityPanelApi.getSubSystems(deviceSerial).execute().data;
        // The raw JSON is logged before parsing, so a reply that cannot be parsed still appears in
        // the debug log and can be used to diagnose the -1 error that follows.
        AndroidpnLog.logDebug(TAG, "SubSystems = " + json);
        SubSystemResp resp = JsonUtils.fromJson(json, SubSystemResp.class);
        // A null parse result is reported with code -1. Every method in this class uses that code
        // for a reply that could not be turned into an object.
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            // The checked reply is returned as it was parsed, and this method does not filter it.
            return resp;
        }
    }

    /**
     * Follows the same steps as getSubSystems (execute, log, parse, check status) for the getZones
     * request, and returns the full ZoneResp only when statusCode is 1.
     */
    public static ZoneResp getZones(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getZones(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "Zones = " + json);
        // The type given to fromJson decides which fields are filled. A JSON reply with a
        // different shape can still parse but leave those fields unset, and only a null result is
        // caught here.
        ZoneResp resp = JsonUtils.fromJson(json, ZoneResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * Fetches the ExDevStatus reply. A non-1 statusCode always throws, so callers never get a
     * reply that reports a failure.
     */
    public static ExDevStatusResp getExDevStatus(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getExDevStatus(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "ExDevStatus = " + json);
        ExDevStatusResp resp = JsonUtils.fromJson(json, ExDevStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * Calls getBatteries, which is a plural request, but returns one BatteryStatusResp that holds
     * the whole parsed reply.
     */
    public static BatteryStatusResp getBattery(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getBatteries(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "Battery = " + json);
        BatteryStatusResp resp = JsonUtils.fromJson(json, BatteryStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * Sends the getCommunicationStatus request and returns the CommunicationResp only after the
     * status check passes.
     */
    public static CommunicationResp getCommunication(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getCommunicationStatus(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "Communication = " + json);
        CommunicationResp resp = JsonUtils.fromJson(json, CommunicationResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * mode is passed to the arm request unchanged and is not checked here. An unsupported value
     * shows up only as a device error raised by the status check below.
     */
    public static void armSubSystem(String deviceSerial, int subSystemNo, String mode) throws BaseException {
        String json = SecurityPanelApi.arm(deviceSerial, subSystemNo, mode).execute().data;
        AndroidpnLog.logDebug(TAG, "arm subsystem = " + json);
        // Commands reply with a bare status, so the reply is parsed only as BaseResponseStatusResp
        // and nothing is returned on success.
        BaseResponseStatusResp resp = JsonUtils.fromJson(json, BaseResponseStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        }
    }
    /**
     * Disarming takes only the subsystem number, with no mode. Success is silent and any failed
     * status throws.
     */
    public static void disarmSubSystem(String deviceSerial, int subSystemNo) throws BaseException {
        String json = SecurityPanelApi.disarm(deviceSerial, subSystemNo).execute().data;
        AndroidpnLog.logDebug(TAG, "disarm subsystem = " + json);
        BaseResponseStatusResp resp = JsonUtils.fromJson(json, BaseResponseStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        }
    }
    /**
     * Clears the alarm for one subsystem number. As with arm and disarm, returning without an
     * exception is the only sign of success.
     */
    public static void clearAlarm(String deviceSerial, int subSystemNo) throws BaseException {
        String json = SecurityPanelApi.clearAlarm(deviceSerial, subSystemNo).execute().data;
        AndroidpnLog.logDebug(TAG, "clear alarm = " + json);
        BaseResponseStatusResp resp = JsonUtils.fromJson(json, BaseResponseStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        }
    }

    /**
     * Reads the outputs through the plural getOutputs request and returns them together as one
     * GetOutputResp.
     */
    public static GetOutputResp getOutput(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getOutputs(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "get output = " + json);
        GetOutputResp resp = JsonUtils.fromJson(json, GetOutputResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * id chooses which output receives the settings in configOutputInfo. The settings object is
     * passed straight to setOutput and is not checked here.
     */
    public static void configOutput(String deviceSerial, int id, ConfigOutputInfo configOutputInfo) throws BaseException {
        String json = SecurityPanelApi.setOutput(deviceSerial, id, configOutputInfo).execute().data;
        AndroidpnLog.debug(TAG, "config output = " + json);
        BaseResponseStatusResp resp = JsonUtils.fromJson(json, BaseResponseStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        }
    }

    /**
     * channelNo chooses the zone to bypass. recoverBypass sends the recoverBypass request for a
     * channelNo in the same way.
     */
    public static void bypassZone(String deviceSerial, int channelNo) throws BaseException {
        String json = SecurityPanelApi.bypassZone(deviceSerial, channelNo).execute().data;
        AndroidpnLog.logDebug(TAG, "bypass = " + json);
        BaseResponseStatusResp resp = JsonUtils.fromJson(json, BaseResponseStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        }
    }

    /**
     * Reads zone configuration through getZoneConfigs, which is a different request from the one
     * getZones sends, and the reply is parsed into GetZoneConfigResp.
     */
    public static GetZoneConfigResp getZoneConfig(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getZoneConfigs(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "get zone config = " + json);
        GetZoneConfigResp resp = JsonUtils.fromJson(json, GetZoneConfigResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * Writes the settings of one zone, chosen by channelNo. The ZoneItemConfigInfo object is sent
     * as it is given.
     */
    public static void configZone(String deviceSerial, int channelNo, ZoneItemConfigInfo zoneItemConfigInfo) throws BaseException {
        String json = SecurityPanelApi.setZoneConfig(deviceSerial, channelNo, zoneItemConfigInfo).execute().data;
        AndroidpnLog.logDebug(TAG, "config zone = " + json);
        BaseResponseStatusResp resp = JsonUtils.fromJson(json, BaseResponseStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        }
    }

    /**
     * The int i goes into the second argument of controlOutput, the same position where
     * configOutput passes its output id.
     */
    public static void controlOutput(String deviceSerial, int i, ControlOutputReq controlOutputReq) throws BaseException {
        String json = SecurityPanelApi.controlOutput(deviceSerial, i, controlOutputReq).execute().data;
        AndroidpnLog.logDebug(TAG, "control output = " + json);
        BaseResponseStatusResp resp = JsonUtils.fromJson(json, BaseResponseStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        }
    }

    /**
     * Reads the wireless siren capabilities with getWirelessSirenCapabilities, using the same null
     * and status checks as the other readers.
     */
    public static SirenCapabilityResp getSirenCapability(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getWirelessSirenCapabilities(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "siren capability = " + json);
        SirenCapabilityResp resp = JsonUtils.fromJson(json, SirenCapabilityResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        }else {
            return resp;
        }
    }

    /**
     * Reads the current wireless siren data with getWirelessSiren, which is a separate request
     * from the capability call above.
     */
    public static SirenResp getSiren(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getWirelessSiren(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "siren = " + json);
        SirenResp resp = JsonUtils.fromJson(json, SirenResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * sirenIndex chooses one siren entry, and configSirenItemInfo is sent to setWirelessSiren
     * unchanged.
     */
    public static void configSiren(String deviceSerial, int sirenIndex, ConfigSirenItemInfo configSirenItemInfo) throws BaseException {
        String json = SecurityPanelApi.setWirelessSiren(deviceSerial, sirenIndex, configSirenItemInfo).execute().data;
        AndroidpnLog.logDebug(TAG, "config siren = " + json);
        BaseResponseStatusResp resp = JsonUtils.fromJson(json, BaseResponseStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        }
    }

    /**
     * Calls getRemoteCtrlCurrentAdd, not getRemoteCtrl, and parses the reply into
     * ConfigRemoteCtrlInfo. That type has its own statusCode, subStatusCode and errorCode fields,
     * so the usual check applies.
     */
    public static ConfigRemoteCtrlInfo getRemoteCtrl(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getRemoteCtrlCurrentAdd(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "remote ctrl  = " + json);
        ConfigRemoteCtrlInfo resp = JsonUtils.fromJson(json, ConfigRemoteCtrlInfo.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * channelNo chooses the remote-control entry, and configRemoteCtrlReq is passed to
     * setRemoteCtrl as it is given.
     */
    public static void configRemoteCtrl(String deviceSerial, int channelNo, ConfigRemoteCtrlReq configRemoteCtrlReq) throws BaseException {
        String json = SecurityPanelApi.setRemoteCtrl(deviceSerial, channelNo, configRemoteCtrlReq).execute().data;
        AndroidpnLog.logDebug(TAG, "config remote ctrl = " + json);
        BaseResponseStatusResp resp = JsonUtils.fromJson(json, BaseResponseStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        }
    }

    /**
     * This method, not getRemoteCtrl above, is the one that calls SecurityPanelApi.getRemoteCtrl.
     * Its reply is parsed into RemoteCtrlListResp.
     */
    public static RemoteCtrlListResp getRemoteCtrlList(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getRemoteCtrl(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "remote ctrl list  = " + json);
        RemoteCtrlListResp resp = JsonUtils.fromJson(json, RemoteCtrlListResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * Sends deleteRemoteCtrl for one channelNo. Success returns nothing, and a failed status
     * throws with the device's codes.
     */
    public static void deleteRemoteCtrl(String deviceSerial, int channelNo) throws BaseException {
        String json = SecurityPanelApi.deleteRemoteCtrl(deviceSerial, channelNo).execute().data;
        AndroidpnLog.logDebug(TAG, "delete remote ctrl = " + json);
        BaseResponseStatusResp resp = JsonUtils.fromJson(json, BaseResponseStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        }
    }

    /**
     * Reads through getCardCurrentAdd and parses the reply into ConfigCardInfo, which is the same
     * type that configCard takes as input.
     */
    public static ConfigCardInfo getCard(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getCardCurrentAdd(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "card = " + json);
        ConfigCardInfo resp = JsonUtils.fromJson(json, ConfigCardInfo.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * cardIndex chooses where configCardInfo is written, and the object goes to setCard unchanged.
     */
    public static void configCard(String deviceSerial, int cardIndex, ConfigCardInfo configCardInfo) throws BaseException {
        String json = SecurityPanelApi.setCard(deviceSerial, cardIndex, configCardInfo).execute().data;
        AndroidpnLog.logDebug(TAG, "config card = " + json);
        BaseResponseStatusResp resp = JsonUtils.fromJson(json, BaseResponseStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        }
    }

    /**
     * Lists the cards through the plural getCards request. The whole list is returned only when
     * statusCode is 1.
     */
    public static CardListResp getCardList(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getCards(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "card list = " + json);
        CardListResp resp = JsonUtils.fromJson(json, CardListResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * Sends deleteCard for one cardNo. Success returns nothing, and any other status throws an
     * exception that carries the reply's codes.
     */
    public static void deleteCard(String deviceSerial, int cardNo) throws BaseException {
        String json = SecurityPanelApi.deleteCard(deviceSerial, cardNo).execute().data;
        AndroidpnLog.logDebug(TAG, "delete card = " + json);
        BaseResponseStatusResp resp = JsonUtils.fromJson(json, BaseResponseStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        }
    }

    /**
     * Reads repeater capabilities with getRepeaterCapabilities, using the standard null check
     * (code -1) and status check.
     */
    public static RepeaterCapabilityResp getRepeaterCapability(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getRepeaterCapabilities(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "repeater capability = " + json);
        RepeaterCapabilityResp resp = JsonUtils.fromJson(json, RepeaterCapabilityResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * Reads the repeaters through the plural getRepeaters request and returns them together as one
     * RepeaterResp.
     */
    public static RepeaterResp getRepeater(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getRepeaters(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "repeater = " + json);
        RepeaterResp resp = JsonUtils.fromJson(json, RepeaterResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * repeaterID chooses the repeater, and repeaterInfo is passed to setRepeater as it is given.
     */
    public static void configRepeater(String deviceSerial, int repeaterID, ConfigRepeaterInfo repeaterInfo) throws BaseException {
        String json = SecurityPanelApi.setRepeater(deviceSerial, repeaterID, repeaterInfo).execute().data;
        AndroidpnLog.logDebug(TAG, "config repeater = " + json);
        BaseResponseStatusResp resp = JsonUtils.fromJson(json, BaseResponseStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        }
    }

    /**
     * Reads output-module capabilities with getOutputModuleCapabilities. This is a separate
     * request from getOutputCap below.
     */
    public static OutputModuleCapabilityResp getOutputModuleCapability(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getOutputModuleCapabilities(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "output module capability = " + json);
        OutputModuleCapabilityResp resp = JsonUtils.fromJson(json, OutputModuleCapabilityResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * index chooses the output module, and configOutputModule is sent to setOutputModule
     * unchanged.
     */
    public static void configOutputModule(String deviceSerial, int index, ConfigOutputModuleInfo configOutputModule) throws BaseException {
        String json = SecurityPanelApi.setOutputModule(deviceSerial, index, configOutputModule).execute().data;
        AndroidpnLog.logDebug(TAG, "config output module  = " + json);
        BaseResponseStatusResp resp = JsonUtils.fromJson(json, BaseResponseStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        }
    }

    /**
     * Reads the output modules through the plural getOutputModules request and returns them as one
     * OutputModuleResp.
     */
    public static OutputModuleResp getOutputModule(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getOutputModules(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "output module = " + json);
        OutputModuleResp resp = JsonUtils.fromJson(json, OutputModuleResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * Reads the subsystem time capabilities with getSubSysTimeCapabilities, using the standard
     * null and status checks.
     */
    public static SubSysTimeCapabilityResp getSubSysTimeCapability(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getSubSysTimeCapabilities(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "subsystem time capability  = " + json);
        SubSysTimeCapabilityResp resp = JsonUtils.fromJson(json, SubSysTimeCapabilityResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * Reads the subsystem time settings with getSubSysTime and returns the reply only after the
     * status check passes.
     */
    public static SubSysTimeResp getSubSysTime(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getSubSysTime(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "subsystem time = " + json);
        SubSysTimeResp resp = JsonUtils.fromJson(json, SubSysTimeResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * subsysTimeNo chooses the entry, and configSubSysTimeInfo is passed to setSubSysTime as it is
     * given.
     */
    public static void configSubSysTime(String deviceSerial, int subsysTimeNo, ConfigSubSysTimeInfo configSubSysTimeInfo) throws BaseException {
        String json = SecurityPanelApi.setSubSysTime(deviceSerial, subsysTimeNo, configSubSysTimeInfo).execute().data;
        AndroidpnLog.logDebug(TAG, "config subsystem = " + json);
        BaseResponseStatusResp resp = JsonUtils.fromJson(json, BaseResponseStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        }
    }

    /**
     * Reads output capabilities with getOutputCapabilities and returns them as OutputCapResp.
     */
    public static OutputCapResp getOutputCap(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getOutputCapabilities(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "outputcap = " + json);
        OutputCapResp resp = JsonUtils.fromJson(json, OutputCapResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * Reads remote-control capabilities with getRemoteCtrlCapabilities.
     */
    public static RemoteCtrlCapResp getRemoteCtrlCap(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getRemoteCtrlCapabilities(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "remotectrl cap = " + json);
        RemoteCtrlCapResp resp = JsonUtils.fromJson(json, RemoteCtrlCapResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * Reads zone capabilities with getZoneCapabilities, using the same null and status checks as
     * the other readers.
     */
    public static ZoneCapResp getZoneCap(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getZoneCapabilities(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "zones cap = " + json);
        ZoneCapResp resp = JsonUtils.fromJson(json, ZoneCapResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * Reads card capabilities with getCardCapabilities and returns them as CardCapResp.
     */
    public static CardCapResp getCardCap(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getCardCapabilities(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "card cap  = " + json);
        CardCapResp resp = JsonUtils.fromJson(json, CardCapResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    /**
     * Sends recoverBypass for channelNo, which reverses the request that bypassZone sends. It
     * returns nothing and throws on any status other than 1.
     */
    public static void recoverBypass(String deviceSerial, int channelNo) throws BaseException {
        String json = SecurityPanelApi.recoverBypass(deviceSerial, channelNo).execute().data;
        AndroidpnLog.logDebug(TAG, "bypass recover = " + json);
        BaseResponseStatusResp resp = JsonUtils.fromJson(json, BaseResponseStatusResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        }
    }

    /**
     * Calls the general getCapabilities request and parses its reply into HostConfigCapResp.
     */
    public static HostConfigCapResp getHostConfigCap(String deviceSerial) throws BaseException {
        String json = SecurityPanelApi.getCapabilities(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "config cap = " + json);
        HostConfigCapResp resp = JsonUtils.fromJson(json, HostConfigCapResp.class);
        if(resp == null) {
            throw new AlarmHostException(-1);
        } else if(resp.statusCode != 1) {
            throw new AlarmHostException(resp.subStatusCode, resp.errorCode);
        } else {
            return resp;
        }
    }

    // +--------------- 进阶功能 ---------------+
    public static DeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        // Device info comes back as XML, so this method parses it with XmlUtils. Unlike the JSON
        // readers it checks no statusCode, and any non-null DeviceInfo is returned as it was
        // parsed.
        String xml = SecurityPanelApi.getDeviceInfo(deviceSerial).execute().data;
        AndroidpnLog.logDebug(TAG, "device info = " + xml);
        DeviceInfo resp;
        // The try covers only parsing and the null check. execute() runs above it, so failures
        // from execute() pass through unwrapped.
        try {
            resp = XmlUtils.fromXml(xml, DeviceInfo.class);
            if(resp == null) {
                // This exception is caught by the catch just below and replaced with a new
                // AlarmHostException(-1), so the caller sees the same code either way.
                throw new AlarmHostException(-1);
            }
        } catch (Exception e) {
            // The stack trace is printed because the new exception thrown next has no cause
            // attached, and the original failure would otherwise be lost.
            e.printStackTrace();
            throw new AlarmHostException(-1);
        }
        return resp;
    }

    /**
     * Despite its name, this method sends deviceInfo through setDeviceInfo and then checks the XML
     * status reply. It returns nothing, so success is the absence of an exception.
     */
    public static void checkResponseStatus(String deviceSerial, DeviceInfo deviceInfo) throws BaseException {
        String xml = SecurityPanelApi.setDeviceInfo(deviceSerial, deviceInfo).execute().data;
        AndroidpnLog.logDebug(TAG, "response status = " + xml);
        try {
            // The reply is parsed as ResponseStatus, not as DeviceInfo, because only the outcome
            // of the write is read.
            ResponseStatus responseStatus = XmlUtils.fromXml(xml, ResponseStatus.class);
            if(responseStatus == null) {
                throw new AlarmHostException(-1);
            } else if(responseStatus.statusCode != 1) {
                // This exception is thrown inside the try, so it reaches the first catch below,
                // which passes it on unchanged.
                throw new AlarmHostException(responseStatus.subStatusCode, responseStatus.errorCode);
            }
        } catch (AlarmHostException e) {
            // keep the device's own status codes
            throw e;
        } catch (Exception e) {
            // Any other exception, such as an XML parse failure, is reduced to code -1 and the
            // original exception is dropped without being logged.
            throw new AlarmHostException(-1);
        }
    }
}
