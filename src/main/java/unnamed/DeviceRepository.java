/*
 * Reads and changes settings on a device picked by its serial: video mode, the Wi-Fi signal of a
 * channel, power mode, channel update info, and a delayed-sleep command. Each public static
 * factory returns an anonymous BaseDataRequest whose fetch or send helper builds a new
 * DeviceRouteDataSource on the shared singleton. The helper then either serializes a request bean
 * with XmlUtils and calls deviceApi.transmit with a fixed numeric code, or calls a dedicated
 * deviceApi or routeApi method. The synchronous entry points get, remoteLocal and localRemote call
 * that helper directly, while remote and remoteValue hand off to BaseDataRequest.remote(). The
 * async entry points run the same work as a Runnable on mExecutor and pass results or exceptions
 * to the listener through runOnUiThread. The only field in this class is the singleton, so each
 * helper call issues a new request.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.w2s.DeviceChanelNetInfoResp;
import com.videogo.pre.http.bean.device.transmission.w2s.DeviceChanelUpdateInfoResp;
import com.videogo.pre.http.bean.device.transmission.w2s.GetVideoModelReq;
import com.videogo.pre.http.bean.device.transmission.w2s.GetVideoModelResp;
import com.videogo.pre.http.bean.device.transmission.w2s.PowerMode;
import com.videogo.pre.http.bean.device.transmission.w2s.QueryPowerModeReq;
import com.videogo.pre.http.bean.device.transmission.w2s.QueryPowerModeResp;
import com.videogo.pre.http.bean.device.transmission.w2s.SetDelaySleepReq;
import com.videogo.pre.http.bean.device.transmission.w2s.SetPowerModelReq;
import com.videogo.pre.http.bean.device.transmission.w2s.SetVideoModelReq;
import com.videogo.pre.model.device.ChanelUpdateInfo;
import com.videogo.pre.model.device.DeviceChannelNetInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.XmlUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps no per-request state. Its single instance is passed into every DeviceRouteDataSource that
 * the request helpers create, so all requests built here share that one repository object.
 */
public class DeviceRepository extends BaseRepository {

    /**
     * Null until getInstance first runs; after that the same object is handed to every data source
     * built by the helpers.
     */
    private static DeviceRepository instance;

    /**
     * Private, so the static factories can only reach an instance through getInstance.
     */
    private DeviceRepository() {
    }

    /**
     * Package-private lazy accessor. It is called from inside each fetch or send helper rather
     * than when a factory runs, so the instance is created only when a request first executes.
     */
    static DeviceRepository getInstance() {
        // This first test skips the lock once the instance exists, so later calls pay no
        // synchronization cost.
        if (instance == null) {
            synchronized (DeviceRepository.class) {
                // This second test, made while holding the class lock, stops two threads that both
                // saw null above from each creating an instance; the second thread to enter finds
                // the instance already set.
                if (instance == null) {
                    instance = new DeviceRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the device's video mode as an Integer. Building the request sends nothing: serial is
     * captured by the anonymous class, and work starts only when an entry point runs, so one
     * returned request can be executed more than once.
     */
    public static DataRequest<Integer, Exception> getVideoModel(final String serial) {
        return new BaseDataRequest<Integer, Exception>() {
            // One transmit round trip: an empty GetVideoModelReq becomes XML and is sent to the
            // device named by serial with code 18817. The response's data string is then parsed as
            // GetVideoModelResp, and its mode field is returned. Nothing here catches anything, so
            // exceptions from transmit, execute or XmlUtils reach whichever entry point called
            // this helper.
            protected Integer fetchVideoModel() throws Exception {
                // A new data source is created on every fetch; only the singleton passed into it
                // is shared between calls.
                DeviceRouteDataSource dataSource = new DeviceRouteDataSource(DeviceRepository.getInstance());
                String request = XmlUtils.toXml(new GetVideoModelReq());
                // The mode field is returned as is, so an unset mode in the parsed response comes
                // back unchanged to the caller.
                return XmlUtils.fromXml(dataSource.deviceApi.transmit(serial, request, 18817).execute().data,
                        GetVideoModelResp.class).mode;
            }

            // Ignores its argument o and fetches afresh each time it is called.
            @Override
            public Integer rawRemote(Integer o) throws Exception {
                return fetchVideoModel();
            }

            // Gives the nested Runnable in asyncRemote a way to reach BaseDataRequest.remote(). An
            // anonymous class has no name to qualify super with, so the Runnable cannot call
            // super.remote() from inside its own body.
            public Integer remoteValue() throws Exception {
                return super.remote();
            }

            // Fetch followed by wrap. Both get and localRemote go through here, so those two entry
            // points return the same form of result.
            private Integer localValue() throws Exception {
                return wrap(fetchVideoModel());
            }

            // Runs the base remote() path off the caller's thread. The method returns as soon as
            // the Runnable is handed to mExecutor, and the listener hears back later.
            @Override
            public void asyncRemote(final AsyncListener<Integer, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The Integer from remoteValue is unboxed into an int here. A null
                            // result would throw NullPointerException, which the catch below
                            // reports through onError like any other failure.
                            final int v = remoteValue();
                            // A null listener is accepted: the request still runs, but its result
                            // or error is dropped.
                            if (listener != null) {
                                // The listener call is handed to runOnUiThread rather than made
                                // directly on the executor thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(v, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            // Any Exception, checked or unchecked, thrown by the fetch or by the
                            // unboxing ends up here and is forwarded to onError. The Runnable
                            // itself does not rethrow, so mExecutor never sees the failure.
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Unlike asyncRemote, this path skips BaseDataRequest.remote() and calls
            // fetchVideoModel directly, wrapping the value only when it is delivered.
            @Override
            public void asyncGet(final AsyncListener<Integer, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Same unboxing as in asyncRemote; if the fetch returned null, the
                            // resulting NullPointerException goes to onError.
                            final int v = fetchVideoModel();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Tagged REMOTE because the value always comes from a
                                        // fresh transmit in fetchVideoModel.
                                        listener.onResult(wrap(v), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Variant for flow listeners: success calls onRemote with the wrapped value and no
            // source tag, and failure calls onError.
            @Override
            public void asyncGet(final AsyncFlowListener<Integer, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs the same fetch as the plain asyncGet; only the listener
                            // callback differs.
                            final int v = fetchVideoModel();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(v));
                                    }
                                });
                            }
                        } catch (final Exception ex) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(ex);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Behaves the same as remoteValue; both go straight to BaseDataRequest.remote().
            @Override
            public Integer remote() throws Exception {
                return super.remote();
            }

            // get, localRemote and remoteLocal all run fetch-and-wrap, so none of them reads a
            // stored value before going to the device.
            @Override
            public Integer get() throws Exception {
                return localValue();
            }

            @Override
            public Integer remoteLocal() throws Exception {
                return wrap(fetchVideoModel());
            }

            @Override
            public Integer localRemote() throws Exception {
                return localValue();
            }
        };
    }

    /**
     * Sends a new video mode to the device. The request carries no value, so every entry point
     * returns or reports null once the send finishes without an exception.
     */
    public static DataRequest<Void, Exception> setVideoModel(final String serial, final int mode) {
        return new BaseDataRequest<Void, Exception>() {
            // Ignores its argument and sends the captured mode.
            @Override
            public Void rawRemote(Void o) throws Exception {
                return sendVideoModel();
            }

            // Bridge that lets the nested Runnable in asyncRemote reach BaseDataRequest.remote();
            // see the same helper in getVideoModel.
            public Void remoteValue() throws Exception {
                return super.remote();
            }

            // Base remote() path run as a Runnable on mExecutor, with the outcome passed to the
            // listener through runOnUiThread.
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A Void can only be null, so v carries no data. The call matters only
                            // because any exception it throws is routed to onError.
                            final Void v = remoteValue();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(v, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Calls sendVideoModel directly, bypassing BaseDataRequest.remote(), and reports null
            // on success.
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Success here means only that transmit and execute returned without
                            // throwing; the response body is never read.
                            sendVideoModel();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Flow-listener version of the same send: onRemote(null) on success, onError on
            // failure.
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sendVideoModel();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Builds a SetVideoModelReq carrying the captured mode, serializes it, and transmits
            // it with code 18819. The value returned by execute() is discarded, so only an
            // exception signals failure to the caller.
            protected Void sendVideoModel() throws Exception {
                DeviceRouteDataSource dataSource = new DeviceRouteDataSource(DeviceRepository.getInstance());
                SetVideoModelReq req = new SetVideoModelReq();
                // mode is passed through without any range check, so whatever int the caller
                // supplied is what the device receives.
                req.mode = mode;
                dataSource.deviceApi.transmit(serial, XmlUtils.toXml(req), 18819).execute();
                return null;
            }

            @Override
            public Void remote() throws Exception {
                return super.remote();
            }

            // get, remoteLocal and localRemote all send straight away. Calling any of them twice
            // sends the same mode twice.
            @Override
            public Void get() throws Exception {
                sendVideoModel();
                return null;
            }

            @Override
            public Void remoteLocal() throws Exception {
                sendVideoModel();
                return null;
            }

            @Override
            public Void localRemote() throws Exception {
                sendVideoModel();
                return null;
            }
        };
    }

    /**
     * Reads the Wi-Fi signal value for one channel from the device's per-channel network info
     * list. serial and channelNo are captured for every call.
     */
    public static DataRequest<Integer, Exception> getWifiSign(final String serial, final int channelNo) {
        return new BaseDataRequest<Integer, Exception>() {
            // Uses the dedicated getDeviceChanelNetInfo call rather than transmit, then walks the
            // returned list in order. Example: with entries for channel 1 (sign 60) and channel 2
            // (sign 45), channelNo 2 returns 45. If two entries share a channel, the earlier one
            // wins.
            protected Integer fetchWifiSign() throws Exception {
                DeviceRouteDataSource dataSource = new DeviceRouteDataSource(DeviceRepository.getInstance());
                // The result of execute() is cast to DeviceChanelNetInfoResp; any other runtime
                // type would throw ClassCastException, which the caller sees as a failed request.
                Iterator<DeviceChannelNetInfo> iterator = ((DeviceChanelNetInfoResp) dataSource.deviceApi
                        .getDeviceChanelNetInfo(serial).execute()).deviceChannelNetInfos.iterator();
                while (iterator.hasNext()) {
                    DeviceChannelNetInfo info = iterator.next();
                    // Matching uses the channel number alone; the serial was already fixed by the
                    // call above.
                    if (info.getChannel() == channelNo) {
                        return info.getWifiSign();
                    }
                }
                // no entry for the requested channel
                return 0;
            }

            // Ignores o and fetches the signal afresh.
            @Override
            public Integer rawRemote(Integer o) throws Exception {
                return fetchWifiSign();
            }

            // Bridge from the nested Runnable to BaseDataRequest.remote(), as in getVideoModel.
            public Integer remoteValue() throws Exception {
                return super.remote();
            }

            // Fetch plus wrap, shared by get and localRemote.
            private Integer localValue() throws Exception {
                return wrap(fetchWifiSign());
            }

            // Runs the base remote() path on mExecutor. A null Integer from remoteValue fails the
            // unboxing below and is reported through onError.
            @Override
            public void asyncRemote(final AsyncListener<Integer, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Unboxed to int; a value of 0 can mean either a real reading of 0 or
                            // that no channel matched.
                            final int v = remoteValue();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(v, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Direct fetch on mExecutor, bypassing BaseDataRequest.remote(), with the wrapped
            // value tagged REMOTE.
            @Override
            public void asyncGet(final AsyncListener<Integer, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each asyncGet call issues a new getDeviceChanelNetInfo request.
                            final int v = fetchWifiSign();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(v), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Flow-listener version: onRemote receives the wrapped signal value, and onError
            // receives any exception.
            @Override
            public void asyncGet(final AsyncFlowListener<Integer, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final int v = fetchWifiSign();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(v));
                                    }
                                });
                            }
                        } catch (final Exception ex) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(ex);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Hands off to BaseDataRequest.remote(), the same as remoteValue.
            @Override
            public Integer remote() throws Exception {
                return super.remote();
            }

            // Fetches and wraps on every call.
            @Override
            public Integer get() throws Exception {
                return localValue();
            }

            // Gives the same result as get: one fetch, then wrap.
            @Override
            public Integer remoteLocal() throws Exception {
                return wrap(fetchWifiSign());
            }

            @Override
            public Integer localRemote() throws Exception {
                return localValue();
            }
        };
    }

    /**
     * Reads one channel's power mode by transmitting a QueryPowerModeReq with code 18821 and
     * scanning the parsed modes list.
     */
    public static DataRequest<Integer, Exception> getPowerMode(final String serial, final int channelNo) {
        return new BaseDataRequest<Integer, Exception>() {
            // Sets req.channel to channelNo before sending, then parses the response data as
            // QueryPowerModeResp and walks its modes list in order. The first matching entry's
            // mode is returned. If nothing matches, the result is 0, which callers cannot tell
            // apart from a matching entry whose mode is 0.
            protected Integer fetchPowerMode() throws Exception {
                DeviceRouteDataSource dataSource = new DeviceRouteDataSource(DeviceRepository.getInstance());
                QueryPowerModeReq req = new QueryPowerModeReq();
                req.channel = channelNo;
                // The execute() result is cast to TransmissionResp to reach its data string. That
                // string is then parsed as XML into QueryPowerModeResp.
                Iterator<PowerMode> iterator = XmlUtils.fromXml(((TransmissionResp) dataSource.deviceApi
                        .transmit(serial, XmlUtils.toXml(req), 18821).execute()).data, QueryPowerModeResp.class).modes.iterator();
                while (iterator.hasNext()) {
                    // Example: an entry with channel 0 and Channel 1 matches a request for channel
                    // 1, because the second test succeeds. The scan stops at the first entry for
                    // which either test holds.
                    PowerMode powerMode = iterator.next();
                    // the channel may arrive in either field
                    if (powerMode.channel == channelNo || powerMode.Channel == channelNo) {
                        return powerMode.mode;
                    }
                }
                // Reached on an empty modes list or when no entry names the channel.
                return 0;
            }

            // Ignores o and queries the device again.
            @Override
            public Integer rawRemote(Integer o) throws Exception {
                return fetchPowerMode();
            }

            // Bridge to BaseDataRequest.remote() for the nested Runnable in asyncRemote.
            public Integer remoteValue() throws Exception {
                return super.remote();
            }

            // Fetch plus wrap, shared by get and localRemote.
            private Integer localValue() throws Exception {
                return wrap(fetchPowerMode());
            }

            // Base remote() path run on mExecutor. Unboxing into an int means a null result goes
            // to onError rather than onResult.
            @Override
            public void asyncRemote(final AsyncListener<Integer, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final int v = remoteValue();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(v, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Direct fetch on mExecutor, bypassing BaseDataRequest.remote(), with the wrapped
            // value tagged REMOTE.
            @Override
            public void asyncGet(final AsyncListener<Integer, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each call sends a new QueryPowerModeReq; nothing from an earlier
                            // call is reused.
                            final int v = fetchPowerMode();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(v), From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Flow-listener version: the wrapped mode goes to onRemote, and failures go to
            // onError.
            @Override
            public void asyncGet(final AsyncFlowListener<Integer, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final int v = fetchPowerMode();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(v));
                                    }
                                });
                            }
                        } catch (final Exception ex) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(ex);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Same as remoteValue: defers to BaseDataRequest.remote().
            @Override
            public Integer remote() throws Exception {
                return super.remote();
            }

            // One query and one wrap per call.
            @Override
            public Integer get() throws Exception {
                return localValue();
            }

            // Gives the same result as get and localRemote.
            @Override
            public Integer remoteLocal() throws Exception {
                return wrap(fetchPowerMode());
            }

            @Override
            public Integer localRemote() throws Exception {
                return localValue();
            }
        };
    }

    /**
     * Sends one channel's power mode to the device with code 18823 and returns no value.
     */
    public static DataRequest<Void, Exception> setPowerMode(final String serial, final int channel, final int mode) {
        return new BaseDataRequest<Void, Exception>() {
            // Ignores its argument and sends the captured channel and mode.
            @Override
            public Void rawRemote(Void o) throws Exception {
                return sendPowerMode();
            }

            // Bridge to BaseDataRequest.remote() for the nested Runnable in asyncRemote.
            public Void remoteValue() throws Exception {
                return super.remote();
            }

            // Base remote() path on mExecutor; v can only be null, and any exception goes to
            // onError.
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Void v = remoteValue();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(v, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Calls sendPowerMode directly on mExecutor and reports onResult(null, REMOTE) once it
            // returns without throwing.
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The response is not inspected, so completing without an exception is
                            // the only success signal.
                            sendPowerMode();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Flow-listener version of the same send: onRemote(null) on success, onError on
            // failure.
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sendPowerMode();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Wraps a single PowerMode in a list, because SetPowerModelReq carries a modes list
            // even when only one channel changes. The list is serialized and transmitted with code
            // 18823, and the execute() result is dropped.
            protected Void sendPowerMode() throws Exception {
                DeviceRouteDataSource dataSource = new DeviceRouteDataSource(DeviceRepository.getInstance());
                SetPowerModelReq req = new SetPowerModelReq();
                PowerMode powerMode = new PowerMode();
                // Only the capitalized Channel field is set here; the lowercase channel stays at
                // its default. getPowerMode accepts a match on either field when it reads.
                powerMode.Channel = channel;
                powerMode.mode = mode;
                // A new list is built on every send, so no earlier request's entries are carried
                // over.
                List<PowerMode> modes = new ArrayList<>();
                modes.add(powerMode);
                req.modes = modes;
                dataSource.deviceApi.transmit(serial, XmlUtils.toXml(req), 18823).execute();
                return null;
            }

            // Defers to BaseDataRequest.remote(), the same as remoteValue.
            @Override
            public Void remote() throws Exception {
                return super.remote();
            }

            // get, remoteLocal and localRemote all send at once; repeated calls repeat the send.
            @Override
            public Void get() throws Exception {
                sendPowerMode();
                return null;
            }

            @Override
            public Void remoteLocal() throws Exception {
                sendPowerMode();
                return null;
            }

            @Override
            public Void localRemote() throws Exception {
                sendPowerMode();
                return null;
            }
        };
    }

    /**
     * Uses routeApi rather than the transmit channel. Its errors are typed as
     * VideoGoNetSDKException, so the catch blocks in this request only handle that type.
     */
    public static DataRequest<List<ChanelUpdateInfo>, VideoGoNetSDKException> getUpdateInfo(final String serial) {
        // Returns the device's per-channel update info as a list. Unlike the other factories,
        // every method here declares VideoGoNetSDKException as its error type.
        return new BaseDataRequest<List<ChanelUpdateInfo>, VideoGoNetSDKException>() {
            // A single routeApi.getDeviceUpdateInfo call, whose response status field is returned
            // as the list. The list is not checked here; each entry point decides what to do with
            // a null or empty result.
            protected List<ChanelUpdateInfo> fetchUpdateInfo() throws VideoGoNetSDKException {
                DeviceRouteDataSource dataSource = new DeviceRouteDataSource(DeviceRepository.getInstance());
                return dataSource.routeApi.getDeviceUpdateInfo(serial).execute().status;
            }

            // Ignores o and fetches the list afresh.
            @Override
            public List<ChanelUpdateInfo> rawRemote(List<ChanelUpdateInfo> o) throws VideoGoNetSDKException {
                return fetchUpdateInfo();
            }

            // Bridge to BaseDataRequest.remote() for the nested Runnable in asyncRemote.
            public List<ChanelUpdateInfo> remoteValue() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Null, empty and non-empty lists all return wrap(v), so the size test does not change
            // what get and localRemote return.
            private List<ChanelUpdateInfo> localValue() throws VideoGoNetSDKException {
                List<ChanelUpdateInfo> v = fetchUpdateInfo();
                if (v != null && v.size() > 0) {
                    return wrap(v);
                } else {
                    return wrap(v);
                }
            }

            // Base remote() path on mExecutor. The list is kept as a reference, so a null list
            // goes to onResult as null instead of raising an error.
            @Override
            public void asyncRemote(final AsyncListener<List<ChanelUpdateInfo>, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // No unboxing takes place here, unlike the Integer requests, so a
                            // missing value never becomes an exception at this point.
                            final List<ChanelUpdateInfo> r = remoteValue();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(r, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Direct fetch on mExecutor, bypassing BaseDataRequest.remote(). Every outcome of the
            // fetch that does not throw ends in onResult(wrap(v), REMOTE).
            @Override
            public void asyncGet(final AsyncListener<List<ChanelUpdateInfo>, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Both branches below post the same onResult(wrap(v), REMOTE), so an
                            // empty or null list reaches the listener just as a filled list does.
                            final List<ChanelUpdateInfo> v = fetchUpdateInfo();
                            if (v != null && v.size() > 0) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(v), From.REMOTE);
                                        }
                                    });
                                }
                            } else {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(v), From.REMOTE);
                                        }
                                    });
                                }
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Flow-listener version: it skips the size test entirely and passes wrap(v) to
            // onRemote.
            @Override
            public void asyncGet(final AsyncFlowListener<List<ChanelUpdateInfo>, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<ChanelUpdateInfo> v = fetchUpdateInfo();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // wrap receives v whether it is null, empty or filled.
                                        listener.onRemote(wrap(v));
                                    }
                                });
                            }
                        } catch (final VideoGoNetSDKException e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Defers to BaseDataRequest.remote(), like remoteValue.
            @Override
            public List<ChanelUpdateInfo> remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            // Fetches and wraps on each call through localValue.
            @Override
            public List<ChanelUpdateInfo> get() throws VideoGoNetSDKException {
                return localValue();
            }

            // One fetch and one wrap, the same result form as get, without reading any stored
            // value first.
            @Override
            public List<ChanelUpdateInfo> remoteLocal() throws VideoGoNetSDKException {
                List<ChanelUpdateInfo> v = fetchUpdateInfo();
                if (v != null) {
                    v.size();
                }
                return wrap(v);
            }

            // Same path as get.
            @Override
            public List<ChanelUpdateInfo> localRemote() throws VideoGoNetSDKException {
                return localValue();
            }
        };
    }

    /**
     * Sends a delayed-sleep command for one channel with code 19588 and returns no value.
     */
    public static DataRequest<Void, Exception> setDelaySleep(final String serial, final int channel) {
        return new BaseDataRequest<Void, Exception>() {
            // Ignores its argument and sends the command for the captured channel.
            @Override
            public Void rawRemote(Void o) throws Exception {
                return sendDelaySleep();
            }

            // Bridge to BaseDataRequest.remote() for the nested Runnable in asyncRemote.
            public Void remoteValue() throws Exception {
                return super.remote();
            }

            // Base remote() path on mExecutor; v can only be null, and any exception goes to
            // onError.
            @Override
            public void asyncRemote(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Void v = remoteValue();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(v, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Calls sendDelaySleep directly on mExecutor and reports onResult(null, REMOTE) once
            // it returns without throwing.
            @Override
            public void asyncGet(final AsyncListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The response is not read, so completing without an exception counts
                            // as success.
                            sendDelaySleep();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(null, From.REMOTE);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Flow-listener version: onRemote(null) on success, onError on failure.
            @Override
            public void asyncGet(final AsyncFlowListener<Void, Exception> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sendDelaySleep();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(null);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Nests an InfoReq inside SetDelaySleepReq with the captured channel and a fixed type,
            // serializes it, and transmits with code 19588. The execute() result is dropped.
            protected Void sendDelaySleep() throws Exception {
                DeviceRouteDataSource dataSource = new DeviceRouteDataSource(DeviceRepository.getInstance());
                SetDelaySleepReq req = new SetDelaySleepReq();
                SetDelaySleepReq.InfoReq infoReq = new SetDelaySleepReq.InfoReq();
                infoReq.channel = channel;
                // type is always 1 for this request; the caller has no way to choose another
                // value.
                infoReq.type = 1;
                req.infoReq = infoReq;
                dataSource.deviceApi.transmit(serial, XmlUtils.toXml(req), 19588).execute();
                return null;
            }

            // Defers to BaseDataRequest.remote(), the same as remoteValue.
            @Override
            public Void remote() throws Exception {
                return super.remote();
            }

            // get, remoteLocal and localRemote all send at once; calling more than one of them
            // sends the command more than once.
            @Override
            public Void get() throws Exception {
                sendDelaySleep();
                return null;
            }

            @Override
            public Void remoteLocal() throws Exception {
                sendDelaySleep();
                return null;
            }

            @Override
            public Void localRemote() throws Exception {
                sendDelaySleep();
                return null;
            }
        };
    }
}
