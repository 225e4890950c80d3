/*
 * Builds DataRequest objects for alarm host commands, and each one makes a fresh synchronous
 * device call whenever any of its access modes is used. The older commands fill a request bean
 * that carries a numeric cmd and serialize it with JsonUtils. They send it through the device
 * API's transmit call for the given serial, then parse the returned data string into a response
 * whose errCode decides between success and AlarmHostException. The hub requests lower down wrap
 * one static AlarmHostDataSource call in a RemoteCall and hand it to RemoteRequest. Every async
 * mode runs its work on mExecutor and posts the result or the BaseException to the UI thread with
 * runOnUiThread. The only shared state is the lazily created singleton that each new
 * AlarmHostDataSource receives.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.AlarmHostException;
import com.videogo.exception.BaseException;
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
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp;
import com.videogo.pre.http.bean.isapi.SirenResp;
import com.videogo.pre.http.bean.isapi.SubSysTimeCapabilityResp;
import com.videogo.pre.http.bean.isapi.SubSysTimeResp;
import com.videogo.pre.http.bean.isapi.SubSystemResp;
import com.videogo.pre.http.bean.isapi.ZoneCapResp;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;
import com.videogo.pre.http.bean.isapi.ZoneResp;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.AddWireDeviceReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.AddWireDeviceResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.DeleteWireDeviceReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.OperateRelayReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.OperateSirenReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.QueryWirelessListResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetFunctionKeyReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetRelayParamReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetSirenParamReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetWarnContinueTimeReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.base.BaseAlarmHostReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.base.BaseAlarmHostResp;
import com.videogo.pre.model.device.alarmhost.WirelessInfo;
import com.videogo.util.JsonUtils;

/**
 * Singleton repository for alarm host commands. Each public factory returns a DataRequest whose
 * every access mode ends in one transparent call: the request bean is serialized to JSON, sent
 * through transmitOblatixCall for the given device serial, and the TransmissionResp data is parsed
 * back into a typed response.
 */
public class AlarmHostRepository extends BaseRepository {

    /**
     * Holds the single shared instance, created on first use by getInstance. Each
     * AlarmHostDataSource built by the transparent-command requests and by transmit receives it as
     * its constructor argument.
     */
    private static AlarmHostRepository instance;

    /**
     * Private, so getInstance is the only place an instance can be created.
     */
    private AlarmHostRepository() {
    }

    /**
     * The outer null test skips the lock once the instance exists. The inner test runs while
     * holding the class lock, so two threads that both saw null do not each construct an instance.
     */
    private static AlarmHostRepository getInstance() {
        if (instance == null) {
            synchronized (AlarmHostRepository.class) {
                if (instance == null) {
                    instance = new AlarmHostRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 添加无线设备
     *
     * @param serial       设备序列号
     * @param subSystemIdx 子系统号
     * @param serialNum    无线设备序列号
     * @param cmd          命令
     * @return DataRequest void
     */
    public static DataRequest<Void, BaseException> addWireDevice(final String serial, final int subSystemIdx,
                                                                 final String serialNum, final int cmd) {
        // Each factory call returns a new request object. The command is sent only when one of its
        // access modes is invoked, and it is sent again on every later invocation, because nothing
        // is cached between calls. Unlike the fixed-command requests further down, the cmd value
        // comes from the caller.
        return new BaseDataRequest() {
            @Override
            public final Object rawRemote(Object o) throws Throwable {
                // The argument is ignored; the outcome depends only on the values captured from
                // addWireDevice.
                return doRemote();
            }

            // Runs on whichever thread calls it, and the device call is executed in place. The
            // synchronous modes below therefore make their caller wait for the device, while the
            // async modes first move to mExecutor.
            protected final Void doRemote() throws BaseException {
                // A new data source is built for every command, always around the same singleton,
                // so nothing from a previous call is reused.
                AlarmHostDataSource dataSource = new AlarmHostDataSource(AlarmHostRepository.getInstance());
                // All three captured arguments are copied into the bean before serialization, so
                // the JSON sent carries serialNum, subSystemIdx and cmd together.
                AddWireDeviceReq req = new AddWireDeviceReq();
                req.serialNum = serialNum;
                req.subSystemIdx = subSystemIdx;
                req.cmd = cmd;
                // The transmission body is cast to TransmissionResp and only its data string is
                // parsed, here into AddWireDeviceResp. Of the parsed fields, only errCode is read.
                AddWireDeviceResp resp = JsonUtils.fromJson(((TransmissionResp) dataSource.deviceApi
                        .transmitOblatixCall(serial, JsonUtils.toJson(req)).execute()).data, AddWireDeviceResp.class);
                // Success means an errCode of 0 or a null parse result. For example, errCode 3
                // becomes AlarmHostException(3), which the async modes pass to onError.
                if (resp != null && resp.errCode != 0) {
                    throw new AlarmHostException(resp.errCode);
                }
                // Void result: callers learn of success only from the absence of an exception.
                return null;
            }

            // Goes through the overriding remote() below instead of calling doRemote. asyncRemote
            // therefore takes whatever path BaseDataRequest.remote sets up, while asyncGet does
            // not. The cast lets the call be declared as throwing BaseException.
            public final Void remoteResult() throws BaseException {
                return ((DataRequest<Void, BaseException>) this).remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // The command is sent on mExecutor even when listener is null. The listener is
                // consulted only afterwards, and both outcomes are posted to the UI thread.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // A null result is reported with From.REMOTE, since the
                                        // device is the only source here.
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            // Only BaseException is caught and forwarded. The exception variable
                            // is final so the posted Runnable can capture it.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener listener) {
                // Same as asyncRemote, except that doRemote is called directly, bypassing remote()
                // and BaseDataRequest's handling.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener listener) {
                // The flow form reports through onRemote alone. No local stage comes first,
                // because the request holds no local data.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final Object remote() throws Throwable {
                // Delegates to BaseDataRequest.remote and casts the outcome to Void, so the return
                // value stays null.
                return (Void) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                // get, remoteLocal and localRemote all send the command directly and return null,
                // so the three modes behave alike for this request.
                doRemote();
                return null;
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                doRemote();
                return null;
            }

            @Override
            public final Object localRemote() throws Throwable {
                doRemote();
                return null;
            }
        };
    }

    /**
     * 删除设备
     *
     * @param serial 设备序列号
     * @param devId  设备ID
     * @param cmd    命令
     * @return DataRequest void
     */
    public static DataRequest<Void, BaseException> deleteWireDevice(final String serial, final int devId,
                                                                    final int cmd) {
        // Built like addWireDevice, but the response is parsed as the generic BaseAlarmHostResp,
        // since only errCode is inspected.
        return new BaseDataRequest() {
            @Override
            public final Object rawRemote(Object o) throws Throwable {
                // Ignores its argument and runs the delete command.
                return doRemote();
            }

            protected final Void doRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(AlarmHostRepository.getInstance());
                DeleteWireDeviceReq req = new DeleteWireDeviceReq();
                // devId and cmd go into the bean exactly as passed; neither value is range-checked
                // here.
                req.devId = devId;
                req.cmd = cmd;
                // A null parse result counts as success, as in addWireDevice.
                BaseAlarmHostResp resp = JsonUtils.fromJson(((TransmissionResp) dataSource.deviceApi
                        .transmitOblatixCall(serial, JsonUtils.toJson(req)).execute()).data, BaseAlarmHostResp.class);
                if (resp != null && resp.errCode != 0) {
                    throw new AlarmHostException(resp.errCode);
                }
                return null;
            }

            // Used only by asyncRemote below, so only that mode goes through remote().
            public final Void remoteResult() throws BaseException {
                return ((DataRequest<Void, BaseException>) this).remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // As in addWireDevice, the delete is sent even with no listener, and onResult
                // receives null.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener listener) {
                // Calls doRemote directly instead of remoteResult.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener listener) {
                // Flow listener variant: success reports onRemote(null) and failure reports
                // onError.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final Object remote() throws Throwable {
                return (Void) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                // There is no local copy, so each synchronous mode sends the delete again.
                doRemote();
                return null;
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                doRemote();
                return null;
            }

            @Override
            public final Object localRemote() throws Throwable {
                doRemote();
                return null;
            }
        };
    }

    /**
     * 查询无线设备列表
     *
     * @param serial 设备序列号
     * @return DataRequest WirelessInfo
     */
    public static DataRequest<WirelessInfo, BaseException> queryWirelessList(final String serial) {
        // The only transparent-command request with a non-void result. Its get, remoteLocal and
        // localRemote modes and both asyncGet forms hand back wrap(...) of the built WirelessInfo
        // rather than the object itself.
        return new BaseDataRequest() {
            @Override
            public final Object localRemote() throws Throwable {
                // Returns wrap of a fresh device result; no local read comes first.
                return wrappedRemote();
            }

            @Override
            public final Object rawRemote(Object o) throws Throwable {
                // Returns the unwrapped WirelessInfo from doRemote; the argument is ignored.
                return doRemote();
            }

            protected final WirelessInfo doRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(AlarmHostRepository.getInstance());
                // Only cmd is set on the base bean; the device serial travels as the transmit
                // argument instead.
                BaseAlarmHostReq req = new BaseAlarmHostReq();
                // 查询无线设备列表命令
                req.cmd = 1025;
                // Parsed as QueryWirelessListResp, whose four device lists are read below
                // alongside errCode.
                QueryWirelessListResp resp = JsonUtils.fromJson(((TransmissionResp) dataSource.deviceApi
                        .transmitOblatixCall(serial, JsonUtils.toJson(req)).execute()).data, QueryWirelessListResp.class);
                // On errCode 0, the response's remote-control, output, repeater and siren lists
                // are passed to the setters of a new WirelessInfo, and that object is returned. No
                // list is checked for null or emptiness here.
                if (resp != null && resp.errCode == 0) {
                    WirelessInfo info = new WirelessInfo();
                    info.setRemoteControlInfoList(resp.remoteControlInfoList);
                    info.setWirelessOutputInfoList(resp.wirelessOutputInfoList);
                    info.setWirelessRepeaterInfoList(resp.wirelessRepeaterInfoList);
                    info.setWirelessSirenInfoList(resp.wirelessSirenInfoList);
                    return info;
                }
                // Unlike the void commands, failure is never silent here. A non-zero errCode such
                // as 7 throws AlarmHostException(7).
                if (resp != null) {
                    throw new AlarmHostException(resp.errCode);
                }
                // A null parse result also throws, with code -1, so a call ends with either a
                // WirelessInfo or an exception.
                throw new AlarmHostException(-1);
            }

            // Shared by get and localRemote; remoteLocal repeats the same wrap inline.
            private WirelessInfo wrappedRemote() throws BaseException {
                return (WirelessInfo) wrap(doRemote());
            }

            // Used by asyncRemote. It returns what remote() yields, so that mode's listener gets
            // the cast result of super.remote rather than an explicit wrap call.
            public final WirelessInfo remoteResult() throws BaseException {
                return ((DataRequest<WirelessInfo, BaseException>) this).remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // The result is held in a final local so the posted Runnable can
                            // deliver it on the UI thread.
                            final WirelessInfo info = remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(info, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // doRemote runs on the executor thread, but wrap is applied inside the
                            // UI-thread Runnable just before onResult.
                            final WirelessInfo info = doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(wrap(info), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Flow form: the wrapped info reaches onRemote, and failures,
                            // including code -1 for a null parse result, reach onError.
                            final WirelessInfo info = doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(wrap(info));
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final Object remote() throws Throwable {
                // The cast expects BaseDataRequest.remote to produce a WirelessInfo; any other
                // type would raise ClassCastException here.
                return (WirelessInfo) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                return wrappedRemote();
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                return (WirelessInfo) wrap(doRemote());
            }
        };
    }

    /**
     * 配置继电器参数
     *
     * @param serial  设备序列号
     * @param devId   设备ID
     * @param relayId 继电器ID
     * @param name    继电器名称
     * @return DataRequest void
     */
    public static DataRequest<Void, BaseException> setRelayParam(final String serial, final int devId,
                                                                 final int relayId, final String name) {
        // Fixed-command request: the relay parameters are sent with cmd 1026 in one JSON bean, and
        // only errCode is read back.
        return new BaseDataRequest() {
            @Override
            public final Object rawRemote(Object o) throws Throwable {
                return doRemote();
            }

            protected final Void doRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(AlarmHostRepository.getInstance());
                SetRelayParamReq req = new SetRelayParamReq();
                // 配置继电器参数命令
                req.cmd = 1026;
                // devId, relayId and name are copied as given, without validation.
                req.devId = devId;
                req.relayId = relayId;
                req.name = name;
                // Any non-zero errCode throws; a null parse result passes as success.
                BaseAlarmHostResp resp = JsonUtils.fromJson(((TransmissionResp) dataSource.deviceApi
                        .transmitOblatixCall(serial, JsonUtils.toJson(req)).execute()).data, BaseAlarmHostResp.class);
                if (resp != null && resp.errCode != 0) {
                    throw new AlarmHostException(resp.errCode);
                }
                return null;
            }

            // Only asyncRemote uses this path through remote().
            public final Void remoteResult() throws BaseException {
                return ((DataRequest<Void, BaseException>) this).remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // Sends the relay settings on mExecutor whether or not a listener is set; success
                // yields onResult(null, From.REMOTE).
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener listener) {
                // Bypasses remote() by calling doRemote directly.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener listener) {
                // Flow listener variant, with onRemote(null) on success.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final Object remote() throws Throwable {
                return (Void) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                // Each synchronous mode sends the settings again, and none reads anything stored
                // locally.
                doRemote();
                return null;
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                doRemote();
                return null;
            }

            @Override
            public final Object localRemote() throws Throwable {
                doRemote();
                return null;
            }
        };
    }

    /**
     * 继电器操作
     *
     * @param serial  设备序列号
     * @param devId   设备ID
     * @param relayId 继电器ID
     * @param operate 操作
     * @return DataRequest void
     */
    public static DataRequest<Void, BaseException> operateRelay(final String serial, final int devId,
                                                                final int relayId, final int operate) {
        // Same shape as setRelayParam, but with cmd 1027 and an operate value in place of the
        // name.
        return new BaseDataRequest() {
            @Override
            public final Object rawRemote(Object o) throws Throwable {
                return doRemote();
            }

            protected final Void doRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(AlarmHostRepository.getInstance());
                OperateRelayReq req = new OperateRelayReq();
                // 继电器操作命令
                req.cmd = 1027;
                req.devId = devId;
                req.relayId = relayId;
                // operate is passed through as an int; no allowed values are checked here.
                req.operate = operate;
                // Parsed as BaseAlarmHostResp; a null result is taken as success.
                BaseAlarmHostResp resp = JsonUtils.fromJson(((TransmissionResp) dataSource.deviceApi
                        .transmitOblatixCall(serial, JsonUtils.toJson(req)).execute()).data, BaseAlarmHostResp.class);
                if (resp != null && resp.errCode != 0) {
                    throw new AlarmHostException(resp.errCode);
                }
                return null;
            }

            // Used only by asyncRemote.
            public final Void remoteResult() throws BaseException {
                return ((DataRequest<Void, BaseException>) this).remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // The relay action runs on mExecutor even without a listener, so asyncRemote(null)
                // still operates the relay.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener listener) {
                // Calls doRemote directly, skipping remote().
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener listener) {
                // Flow variant; success is reported as onRemote(null).
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final Object remote() throws Throwable {
                return (Void) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                // Each call to get, remoteLocal or localRemote operates the relay again, as no
                // result is cached.
                doRemote();
                return null;
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                doRemote();
                return null;
            }

            @Override
            public final Object localRemote() throws Throwable {
                doRemote();
                return null;
            }
        };
    }

    /**
     * 操作警号
     *
     * @param serial  设备序列号
     * @param devId   设备ID
     * @param operate 操作
     * @return DataRequest void
     */
    public static DataRequest<Void, BaseException> operateSiren(final String serial, final int devId,
                                                                final int operate) {
        // Siren action request with cmd 1029; the bean carries devId and operate but no relay id.
        return new BaseDataRequest() {
            @Override
            public final Object rawRemote(Object o) throws Throwable {
                return doRemote();
            }

            protected final Void doRemote() throws BaseException {
                AlarmHostDataSource dataSource = new AlarmHostDataSource(AlarmHostRepository.getInstance());
                OperateSirenReq req = new OperateSirenReq();
                // 操作警号命令
                req.cmd = 1029;
                req.devId = devId;
                // operate is forwarded unchecked, as in operateRelay.
                req.operate = operate;
                // Only errCode is inspected. For example, errCode 0 or a null parse result returns
                // normally, while errCode 4 throws AlarmHostException(4).
                BaseAlarmHostResp resp = JsonUtils.fromJson(((TransmissionResp) dataSource.deviceApi
                        .transmitOblatixCall(serial, JsonUtils.toJson(req)).execute()).data, BaseAlarmHostResp.class);
                if (resp != null && resp.errCode != 0) {
                    throw new AlarmHostException(resp.errCode);
                }
                return null;
            }

            // Used only by asyncRemote.
            public final Void remoteResult() throws BaseException {
                return ((DataRequest<Void, BaseException>) this).remote();
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // Runs the siren action on mExecutor whether or not a listener is set, and posts
                // the outcome to the UI thread.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            remoteResult();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncListener listener) {
                // Calls doRemote directly rather than going through remote().
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final void asyncGet(final AsyncFlowListener listener) {
                // Flow variant: onRemote(null) on success, onError on a BaseException.
                mExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            doRemote();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final BaseException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final Object remote() throws Throwable {
                return (Void) super.remote();
            }

            @Override
            public final Object get() throws Throwable {
                // Each synchronous mode sends the siren command anew.
                doRemote();
                return null;
            }

            @Override
            public final Object remoteLocal() throws Throwable {
                doRemote();
                return null;
            }

            @Override
            public final Object localRemote() throws Throwable {
                doRemote();
                return null;
            }
        };
    }


    /**
     * 配置无线警号（名称、音量）
     *
     * @param serial 设备序列号
     * @param devId  警号ID
     * @param name   警号名称
     * @param volume 音量
     * @return DataRequest void
     */
    public static DataRequest<Void, BaseException> setWirelessSiren(final String serial, final int devId,
                                                                    final String name, final int volume) {
        // Built on RemoteRequest rather than an anonymous request, so all access modes follow
        // RemoteRequest's behaviour, and the command itself goes through transmit.
        return new RemoteRequest<Void>(new RemoteCall<Void>() {
            @Override
            public Void call() throws BaseException {
                SetSirenParamReq req = new SetSirenParamReq();
                // 配置警号参数命令: the siren's counterpart of the relay's 1026, before operate siren (1029)
                req.cmd = 1028;
                // devId, name and volume are copied unchecked; no range check is made on volume
                // here.
                req.devId = devId;
                req.name = name;
                req.volume = volume;
                // transmit throws AlarmHostException on a non-zero errCode; otherwise the call
                // yields null.
                transmit(serial, req);
                return null;
            }
        });
    }

    /**
     * 配置报警持续时间
     *
     * @param serial  设备序列号
     * @param seconds 报警持续时间（秒）
     * @return DataRequest void
     */
    public static DataRequest<Void, BaseException> setWarnContinueTime(final String serial, final int seconds) {
        // A RemoteRequest that wraps one transmit of cmd 1030.
        return new RemoteRequest<Void>(new RemoteCall<Void>() {
            @Override
            public Void call() throws BaseException {
                SetWarnContinueTimeReq req = new SetWarnContinueTimeReq();
                // 配置报警持续时间命令 (the command after operate siren)
                req.cmd = 1030;
                // seconds is sent as given; zero or negative values are not rejected here.
                req.warnContinueTime = seconds;
                transmit(serial, req);
                return null;
            }
        });
    }

    /**
     * 布撤防按键使能
     *
     * @param serial  设备序列号
     * @param operate 1 开启，0 关闭
     * @return DataRequest void
     */
    public static DataRequest<Void, BaseException> setFuncKeyEnable(final String serial, final int operate) {
        // Uses the same RemoteRequest and transmit path as the two requests above.
        return new RemoteRequest<Void>(new RemoteCall<Void>() {
            @Override
            public Void call() throws BaseException {
                SetFunctionKeyReq req = new SetFunctionKeyReq();
                // The parameter doc gives 1 as on and 0 as off, but any int is forwarded
                // unchanged.
                req.operate = operate;
                transmit(serial, req);
                return null;
            }
        });
    }

    /**
     * Sends one command bean through transmitOblatixCall; as the requests above, a null parsed
     * response counts as success and a non-zero errCode throws AlarmHostException with that code.
     */
    private static void transmit(String serial, Object req) throws BaseException {
        // Builds a new data source around the singleton, as the anonymous requests do.
        AlarmHostDataSource dataSource = new AlarmHostDataSource(AlarmHostRepository.getInstance());
        // Runs on the calling thread. Under RemoteRequest, that is an mExecutor thread for the
        // async modes and the caller's own thread for the synchronous ones.
        BaseAlarmHostResp resp = JsonUtils.fromJson(((TransmissionResp) dataSource.deviceApi
                .transmitOblatixCall(serial, JsonUtils.toJson(req)).execute()).data, BaseAlarmHostResp.class);
        // Example: errCode 0 returns normally, and errCode 12 throws AlarmHostException(12).
        if (resp != null && resp.errCode != 0) {
            throw new AlarmHostException(resp.errCode);
        }
    }


    /**
     * One call of the alarm host data source.
     */
    private interface RemoteCall<T> {
        /**
         * Returns the request's result, or null for commands without one; failure is signalled by
         * throwing BaseException.
         */
        T call() throws BaseException;
    }

    /**
     * A request whose only source is one data source call: every access mode runs it (there is no
     * local copy); the async ones run it on mExecutor and answer on the UI thread, a failure as the
     * BaseException the call threw. The hub (axiom) requests below are all of this kind.
     */
    private static final class RemoteRequest<T> extends BaseDataRequest<T, BaseException> {
        /**
         * The single call behind every access mode, set once at construction.
         */
        private final RemoteCall<T> remoteCall;

        /**
         * Package-private; the factories in this class are its only callers shown.
         */
        RemoteRequest(RemoteCall<T> remoteCall) {
            this.remoteCall = remoteCall;
        }

        @Override
        protected T rawRemote(T t) throws BaseException {
            // The argument is ignored, and each invocation runs remoteCall afresh.
            return remoteCall.call();
        }

        @Override
        public T remote() throws BaseException {
            // Overridden to narrow the declared exception to BaseException; the work itself is
            // done by BaseDataRequest's remote.
            return super.remote();
        }

        @Override
        public T get() throws BaseException {
            // get, remoteLocal and localRemote all route to remote(). Every synchronous mode
            // therefore makes one device call and none reads local data.
            return remote();
        }

        @Override
        public T remoteLocal() throws BaseException {
            return remote();
        }

        @Override
        public T localRemote() throws BaseException {
            return remote();
        }

        @Override
        public void asyncRemote(AsyncListener<T, BaseException> listener) {
            // Here asyncRemote and the AsyncListener form of asyncGet behave identically. In the
            // anonymous requests above, asyncGet bypasses remote() instead.
            runAsync(listener, null);
        }

        @Override
        public void asyncGet(AsyncListener<T, BaseException> listener) {
            runAsync(listener, null);
        }

        @Override
        public void asyncGet(AsyncFlowListener<T, BaseException> listener) {
            // Flow listener only; the plain listener slot stays null.
            runAsync(null, listener);
        }

        /**
         * The callers in this class pass exactly one non-null listener. runAsync checks each
         * listener independently, so both would be notified if both were given.
         */
        private void runAsync(final AsyncListener<T, BaseException> listener,
                              final AsyncFlowListener<T, BaseException> flowListener) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // remote() runs on an mExecutor thread, not on the thread that called the
                        // async mode.
                        final T result = remote();
                        // The UI-thread Runnable is posted even when both listeners are null,
                        // because the null checks happen inside it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onResult(result, From.REMOTE);
                                }
                                if (flowListener != null) {
                                    flowListener.onRemote(result);
                                }
                            }
                        });
                    } catch (final BaseException e) {
                        // Only BaseException is delivered, and the same exception object goes to
                        // whichever listener is present.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                                if (flowListener != null) {
                                    flowListener.onError(e);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * From here down, each factory delegates to a static AlarmHostDataSource method keyed by
     * deviceSerial. Each factory call returns a new RemoteRequest, and the data source call runs
     * once per access-mode invocation.
     */
    public static DataRequest<SubSystemResp, BaseException> getSubSystems(final String deviceSerial) {
        return new RemoteRequest<SubSystemResp>(new RemoteCall<SubSystemResp>() {
            @Override
            public SubSystemResp call() throws BaseException {
                // The SubSystemResp returned by the data source becomes the request result.
                return AlarmHostDataSource.getSubSystems(deviceSerial);
            }
        });
    }

    /**
     * Zone read; it is fetched again each time an access mode runs.
     */
    public static DataRequest<ZoneResp, BaseException> getZones(final String deviceSerial) {
        return new RemoteRequest<ZoneResp>(new RemoteCall<ZoneResp>() {
            @Override
            public ZoneResp call() throws BaseException {
                return AlarmHostDataSource.getZones(deviceSerial);
            }
        });
    }

    /**
     * External device status read; no cached copy is kept between invocations.
     */
    public static DataRequest<ExDevStatusResp, BaseException> getExDevStatus(final String deviceSerial) {
        return new RemoteRequest<ExDevStatusResp>(new RemoteCall<ExDevStatusResp>() {
            @Override
            public ExDevStatusResp call() throws BaseException {
                return AlarmHostDataSource.getExDevStatus(deviceSerial);
            }
        });
    }

    /**
     * Battery status read through the same single data source call.
     */
    public static DataRequest<BatteryStatusResp, BaseException> getBattery(final String deviceSerial) {
        return new RemoteRequest<BatteryStatusResp>(new RemoteCall<BatteryStatusResp>() {
            @Override
            public BatteryStatusResp call() throws BaseException {
                return AlarmHostDataSource.getBattery(deviceSerial);
            }
        });
    }

    /**
     * Communication status read, delegated as is to the data source.
     */
    public static DataRequest<CommunicationResp, BaseException> getCommunication(final String deviceSerial) {
        return new RemoteRequest<CommunicationResp>(new RemoteCall<CommunicationResp>() {
            @Override
            public CommunicationResp call() throws BaseException {
                return AlarmHostDataSource.getCommunication(deviceSerial);
            }
        });
    }

    /**
     * deviceSerial, subSystemNo and mode are forwarded unchecked. The call returns null, so the
     * Object result is null on success.
     */
    public static DataRequest<Object, BaseException> armSubSystem(final String deviceSerial, final int subSystemNo, final String mode) {
        return new RemoteRequest<Object>(new RemoteCall<Object>() {
            @Override
            public Object call() throws BaseException {
                // mode is passed as a String exactly as the caller gave it.
                AlarmHostDataSource.armSubSystem(deviceSerial, subSystemNo, mode);
                return null;
            }
        });
    }

    /**
     * Disarm command. A failure surfaces as the BaseException thrown by the data source; success
     * yields null.
     */
    public static DataRequest<Object, BaseException> disarmSubSystem(final String deviceSerial, final int subSystemNo) {
        return new RemoteRequest<Object>(new RemoteCall<Object>() {
            @Override
            public Object call() throws BaseException {
                AlarmHostDataSource.disarmSubSystem(deviceSerial, subSystemNo);
                return null;
            }
        });
    }

    /**
     * Clear-alarm command for one subsystem number; the result is null on success.
     */
    public static DataRequest<Object, BaseException> clearAlarm(final String deviceSerial, final int subSystemNo) {
        return new RemoteRequest<Object>(new RemoteCall<Object>() {
            @Override
            public Object call() throws BaseException {
                AlarmHostDataSource.clearAlarm(deviceSerial, subSystemNo);
                return null;
            }
        });
    }

    /**
     * Output read; its GetOutputResp becomes the request result.
     */
    public static DataRequest<GetOutputResp, BaseException> getOutput(final String deviceSerial) {
        return new RemoteRequest<GetOutputResp>(new RemoteCall<GetOutputResp>() {
            @Override
            public GetOutputResp call() throws BaseException {
                return AlarmHostDataSource.getOutput(deviceSerial);
            }
        });
    }

    /**
     * The ConfigOutputInfo reference is captured, not copied. The async modes therefore hand the
     * data source the object's state at the time the call runs on mExecutor, not its state when
     * the factory was called.
     */
    public static DataRequest<Object, BaseException> configOutput(final String deviceSerial, final int id, final ConfigOutputInfo configOutputInfo) {
        return new RemoteRequest<Object>(new RemoteCall<Object>() {
            @Override
            public Object call() throws BaseException {
                AlarmHostDataSource.configOutput(deviceSerial, id, configOutputInfo);
                return null;
            }
        });
    }

    /**
     * Bypass command for one channel number; it returns null on success.
     */
    public static DataRequest<Object, BaseException> bypassZone(final String deviceSerial, final int channelNo) {
        return new RemoteRequest<Object>(new RemoteCall<Object>() {
            @Override
            public Object call() throws BaseException {
                AlarmHostDataSource.bypassZone(deviceSerial, channelNo);
                return null;
            }
        });
    }

    /**
     * Zone configuration read, distinct from the getZones status read.
     */
    public static DataRequest<GetZoneConfigResp, BaseException> getZoneConfig(final String deviceSerial) {
        return new RemoteRequest<GetZoneConfigResp>(new RemoteCall<GetZoneConfigResp>() {
            @Override
            public GetZoneConfigResp call() throws BaseException {
                return AlarmHostDataSource.getZoneConfig(deviceSerial);
            }
        });
    }

    /**
     * The channel number and ZoneItemConfigInfo bean are forwarded unchanged to the data source.
     */
    public static DataRequest<Object, BaseException> configZone(final String deviceSerial, final int channelNo, final ZoneItemConfigInfo zoneItemConfigInfo) {
        return new RemoteRequest<Object>(new RemoteCall<Object>() {
            @Override
            public Object call() throws BaseException {
                AlarmHostDataSource.configZone(deviceSerial, channelNo, zoneItemConfigInfo);
                return null;
            }
        });
    }

    /**
     * The index i and the ControlOutputReq are passed through unchanged, and the result is null.
     */
    public static DataRequest<Object, BaseException> controlOutput(final String deviceSerial, final int i, final ControlOutputReq controlOutputReq) {
        return new RemoteRequest<Object>(new RemoteCall<Object>() {
            @Override
            public Object call() throws BaseException {
                AlarmHostDataSource.controlOutput(deviceSerial, i, controlOutputReq);
                return null;
            }
        });
    }

    /**
     * Siren capability read, delegated to the data source.
     */
    public static DataRequest<SirenCapabilityResp, BaseException> getSirenCapability(final String deviceSerial) {
        return new RemoteRequest<SirenCapabilityResp>(new RemoteCall<SirenCapabilityResp>() {
            @Override
            public SirenCapabilityResp call() throws BaseException {
                return AlarmHostDataSource.getSirenCapability(deviceSerial);
            }
        });
    }

    /**
     * Siren read; its SirenResp becomes the request result.
     */
    public static DataRequest<SirenResp, BaseException> getSiren(final String deviceSerial) {
        return new RemoteRequest<SirenResp>(new RemoteCall<SirenResp>() {
            @Override
            public SirenResp call() throws BaseException {
                return AlarmHostDataSource.getSiren(deviceSerial);
            }
        });
    }

    /**
     * The siren index and ConfigSirenItemInfo are forwarded as given, and the call yields null.
     */
    public static DataRequest<Object, BaseException> configSiren(final String deviceSerial, final int sirenIndex, final ConfigSirenItemInfo configSirenItemInfo) {
        return new RemoteRequest<Object>(new RemoteCall<Object>() {
            @Override
            public Object call() throws BaseException {
                AlarmHostDataSource.configSiren(deviceSerial, sirenIndex, configSirenItemInfo);
                return null;
            }
        });
    }

    /**
     * Remote-control read; the result type here is ConfigRemoteCtrlInfo, not a response class.
     */
    public static DataRequest<ConfigRemoteCtrlInfo, BaseException> getRemoteCtrl(final String deviceSerial) {
        return new RemoteRequest<ConfigRemoteCtrlInfo>(new RemoteCall<ConfigRemoteCtrlInfo>() {
            @Override
            public ConfigRemoteCtrlInfo call() throws BaseException {
                return AlarmHostDataSource.getRemoteCtrl(deviceSerial);
            }
        });
    }

    /**
     * The channel number and request bean are passed as given to the data source.
     */
    public static DataRequest<Object, BaseException> configRemoteCtrl(final String deviceSerial, final int channelNo, final ConfigRemoteCtrlReq configRemoteCtrlReq) {
        return new RemoteRequest<Object>(new RemoteCall<Object>() {
            @Override
            public Object call() throws BaseException {
                AlarmHostDataSource.configRemoteCtrl(deviceSerial, channelNo, configRemoteCtrlReq);
                return null;
            }
        });
    }

    /**
     * Remote-control list read, separate from the single-item getRemoteCtrl.
     */
    public static DataRequest<RemoteCtrlListResp, BaseException> getRemoteCtrlList(final String deviceSerial) {
        return new RemoteRequest<RemoteCtrlListResp>(new RemoteCall<RemoteCtrlListResp>() {
            @Override
            public RemoteCtrlListResp call() throws BaseException {
                return AlarmHostDataSource.getRemoteCtrlList(deviceSerial);
            }
        });
    }

    /**
     * Delete by channel number; the result is null on success.
     */
    public static DataRequest<Object, BaseException> deleteRemoteCtrl(final String deviceSerial, final int channelNo) {
        return new RemoteRequest<Object>(new RemoteCall<Object>() {
            @Override
            public Object call() throws BaseException {
                AlarmHostDataSource.deleteRemoteCtrl(deviceSerial, channelNo);
                return null;
            }
        });
    }

    /**
     * Card read; as with getRemoteCtrl, the result is the config bean type ConfigCardInfo.
     */
    public static DataRequest<ConfigCardInfo, BaseException> getCard(final String deviceSerial) {
        return new RemoteRequest<ConfigCardInfo>(new RemoteCall<ConfigCardInfo>() {
            @Override
            public ConfigCardInfo call() throws BaseException {
                return AlarmHostDataSource.getCard(deviceSerial);
            }
        });
    }

    /**
     * The card index and ConfigCardInfo are forwarded unchanged, and the call returns null.
     */
    public static DataRequest<Object, BaseException> configCard(final String deviceSerial, final int cardIndex, final ConfigCardInfo configCardInfo) {
        return new RemoteRequest<Object>(new RemoteCall<Object>() {
            @Override
            public Object call() throws BaseException {
                AlarmHostDataSource.configCard(deviceSerial, cardIndex, configCardInfo);
                return null;
            }
        });
    }

    /**
     * Card list read through the data source.
     */
    public static DataRequest<CardListResp, BaseException> getCardList(final String deviceSerial) {
        return new RemoteRequest<CardListResp>(new RemoteCall<CardListResp>() {
            @Override
            public CardListResp call() throws BaseException {
                return AlarmHostDataSource.getCardList(deviceSerial);
            }
        });
    }

    /**
     * Delete by card number; it returns null on success.
     */
    public static DataRequest<Object, BaseException> deleteCard(final String deviceSerial, final int cardNo) {
        return new RemoteRequest<Object>(new RemoteCall<Object>() {
            @Override
            public Object call() throws BaseException {
                AlarmHostDataSource.deleteCard(deviceSerial, cardNo);
                return null;
            }
        });
    }

    /**
     * Repeater capability read.
     */
    public static DataRequest<RepeaterCapabilityResp, BaseException> getRepeaterCapability(final String deviceSerial) {
        return new RemoteRequest<RepeaterCapabilityResp>(new RemoteCall<RepeaterCapabilityResp>() {
            @Override
            public RepeaterCapabilityResp call() throws BaseException {
                return AlarmHostDataSource.getRepeaterCapability(deviceSerial);
            }
        });
    }

    /**
     * Repeater read; its RepeaterResp becomes the request result.
     */
    public static DataRequest<RepeaterResp, BaseException> getRepeater(final String deviceSerial) {
        return new RemoteRequest<RepeaterResp>(new RemoteCall<RepeaterResp>() {
            @Override
            public RepeaterResp call() throws BaseException {
                return AlarmHostDataSource.getRepeater(deviceSerial);
            }
        });
    }

    /**
     * repeaterID and ConfigRepeaterInfo are forwarded unchanged, and the result is null.
     */
    public static DataRequest<Object, BaseException> configRepeater(final String deviceSerial, final int repeaterID, final ConfigRepeaterInfo repeaterInfo) {
        return new RemoteRequest<Object>(new RemoteCall<Object>() {
            @Override
            public Object call() throws BaseException {
                AlarmHostDataSource.configRepeater(deviceSerial, repeaterID, repeaterInfo);
                return null;
            }
        });
    }

    /**
     * Output module capability read.
     */
    public static DataRequest<OutputModuleCapabilityResp, BaseException> getOutputModuleCapability(final String deviceSerial) {
        return new RemoteRequest<OutputModuleCapabilityResp>(new RemoteCall<OutputModuleCapabilityResp>() {
            @Override
            public OutputModuleCapabilityResp call() throws BaseException {
                return AlarmHostDataSource.getOutputModuleCapability(deviceSerial);
            }
        });
    }

    /**
     * The index and ConfigOutputModuleInfo are passed as given; the call yields null.
     */
    public static DataRequest<Object, BaseException> configOutputModule(final String deviceSerial, final int index, final ConfigOutputModuleInfo configOutputModule) {
        return new RemoteRequest<Object>(new RemoteCall<Object>() {
            @Override
            public Object call() throws BaseException {
                AlarmHostDataSource.configOutputModule(deviceSerial, index, configOutputModule);
                return null;
            }
        });
    }

    /**
     * Output module read, delegated unchanged.
     */
    public static DataRequest<OutputModuleResp, BaseException> getOutputModule(final String deviceSerial) {
        return new RemoteRequest<OutputModuleResp>(new RemoteCall<OutputModuleResp>() {
            @Override
            public OutputModuleResp call() throws BaseException {
                return AlarmHostDataSource.getOutputModule(deviceSerial);
            }
        });
    }

    /**
     * Subsystem time capability read.
     */
    public static DataRequest<SubSysTimeCapabilityResp, BaseException> getSubSysTimeCapability(final String deviceSerial) {
        return new RemoteRequest<SubSysTimeCapabilityResp>(new RemoteCall<SubSysTimeCapabilityResp>() {
            @Override
            public SubSysTimeCapabilityResp call() throws BaseException {
                return AlarmHostDataSource.getSubSysTimeCapability(deviceSerial);
            }
        });
    }

    /**
     * Subsystem time read; its SubSysTimeResp becomes the request result.
     */
    public static DataRequest<SubSysTimeResp, BaseException> getSubSysTime(final String deviceSerial) {
        return new RemoteRequest<SubSysTimeResp>(new RemoteCall<SubSysTimeResp>() {
            @Override
            public SubSysTimeResp call() throws BaseException {
                return AlarmHostDataSource.getSubSysTime(deviceSerial);
            }
        });
    }

    /**
     * subsysTimeNo and ConfigSubSysTimeInfo are forwarded unchanged; the result is null.
     */
    public static DataRequest<Object, BaseException> configSubSysTime(final String deviceSerial, final int subsysTimeNo, final ConfigSubSysTimeInfo configSubSysTimeInfo) {
        return new RemoteRequest<Object>(new RemoteCall<Object>() {
            @Override
            public Object call() throws BaseException {
                AlarmHostDataSource.configSubSysTime(deviceSerial, subsysTimeNo, configSubSysTimeInfo);
                return null;
            }
        });
    }

    /**
     * Output capability read.
     */
    public static DataRequest<OutputCapResp, BaseException> getOutputCap(final String deviceSerial) {
        return new RemoteRequest<OutputCapResp>(new RemoteCall<OutputCapResp>() {
            @Override
            public OutputCapResp call() throws BaseException {
                return AlarmHostDataSource.getOutputCap(deviceSerial);
            }
        });
    }

    /**
     * Remote-control capability read.
     */
    public static DataRequest<RemoteCtrlCapResp, BaseException> getRemoteCtrlCap(final String deviceSerial) {
        return new RemoteRequest<RemoteCtrlCapResp>(new RemoteCall<RemoteCtrlCapResp>() {
            @Override
            public RemoteCtrlCapResp call() throws BaseException {
                return AlarmHostDataSource.getRemoteCtrlCap(deviceSerial);
            }
        });
    }

    /**
     * Zone capability read.
     */
    public static DataRequest<ZoneCapResp, BaseException> getZoneCap(final String deviceSerial) {
        return new RemoteRequest<ZoneCapResp>(new RemoteCall<ZoneCapResp>() {
            @Override
            public ZoneCapResp call() throws BaseException {
                return AlarmHostDataSource.getZoneCap(deviceSerial);
            }
        });
    }

    /**
     * Card capability read.
     */
    public static DataRequest<CardCapResp, BaseException> getCardCap(final String deviceSerial) {
        return new RemoteRequest<CardCapResp>(new RemoteCall<CardCapResp>() {
            @Override
            public CardCapResp call() throws BaseException {
                return AlarmHostDataSource.getCardCap(deviceSerial);
            }
        });
    }

    /**
     * Restores a bypassed zone by channel number; it returns null on success.
     */
    public static DataRequest<Object, BaseException> recoverBypass(final String deviceSerial, final int channelNo) {
        return new RemoteRequest<Object>(new RemoteCall<Object>() {
            @Override
            public Object call() throws BaseException {
                AlarmHostDataSource.recoverBypass(deviceSerial, channelNo);
                return null;
            }
        });
    }

    /**
     * Host configuration capability read.
     */
    public static DataRequest<HostConfigCapResp, BaseException> getHostConfigCap(final String deviceSerial) {
        return new RemoteRequest<HostConfigCapResp>(new RemoteCall<HostConfigCapResp>() {
            @Override
            public HostConfigCapResp call() throws BaseException {
                return AlarmHostDataSource.getHostConfigCap(deviceSerial);
            }
        });
    }

    /**
     * Device info read; the same DeviceInfo type is what setDeviceInfo sends back.
     */
    public static DataRequest<DeviceInfo, BaseException> getDeviceInfo(final String deviceSerial) {
        return new RemoteRequest<DeviceInfo>(new RemoteCall<DeviceInfo>() {
            @Override
            public DeviceInfo call() throws BaseException {
                return AlarmHostDataSource.getDeviceInfo(deviceSerial);
            }
        });
    }

    /**
     * Sends the hub's device info (its language, for one); AlarmHostDataSource.checkResponseStatus
     * does the PUT and checks the device's answer.
     */
    public static DataRequest<Object, BaseException> setDeviceInfo(final String deviceSerial, final DeviceInfo deviceInfo) {
        // The data source method called differs in name from this factory and receives the whole
        // DeviceInfo. Any value it returns is discarded, so the result is null.
        return new RemoteRequest<Object>(new RemoteCall<Object>() {
            @Override
            public Object call() throws BaseException {
                AlarmHostDataSource.checkResponseStatus(deviceSerial, deviceInfo);
                return null;
            }
        });
    }
}
