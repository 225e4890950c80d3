package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;
import com.videogo.exception.VideoIntercomException;
import com.videogo.pre.http.bean.device.TransmissionRespV3;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusResp;
import com.videogo.pre.http.bean.device.transmission.GetCallerInfoResp;
import com.videogo.pre.http.bean.device.transmission.UnlockResp;
import com.videogo.pre.model.device.doorbell.CallerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.JsonUtils;

/**
 * @Description : 对讲相关 资源库
 */
public class IntercomRepository extends BaseRepository {
    private static IntercomRepository instance;

    private IntercomRepository() {
    }

    /**
     * Lazily creates the single repository with double-checked locking; the second null test stops
     * two threads that both saw null from building two instances. The field is not volatile, so
     * safe publication to other threads rests on the lock alone.
     */
    static IntercomRepository getInstance() {
        if (instance == null) {
            synchronized (IntercomRepository.class) {
                if (instance == null) {
                    instance = new IntercomRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 获取呼叫者信息
     */
    public static DataRequest<CallerInfo, VideoGoNetSDKException> getCallerInfo(String callId) {
        // Each call returns a new request bound to this callId; nothing is cached, so every get()
        // or asyncGet() goes back to the network.
        return new BaseDataRequest<CallerInfo, VideoGoNetSDKException>() {

            public CallerInfo remoteCallerInfo() throws VideoGoNetSDKException {
                return super.remote();
            }

            // get()主动触发
            private CallerInfo getLocalCallerInfo() throws VideoGoNetSDKException {
                // Both branches wrap the same value, so a null result is wrapped the same as a
                // non-null one.
                CallerInfo obj = fetchCallerInfo();
                if (obj != null) {
                    return wrap(obj);
                } else {
                    return wrap(obj);
                }
            }

            // Throws unless the call status is exactly 2. With verFlag 1 the caller info must
            // already be inside the status response; any other verFlag costs a second request,
            // getCallInfos, whose fields are copied one by one into a new CallerInfo.
            protected CallerInfo fetchCallerInfo() throws VideoGoNetSDKException {
                VideoIntercomDataSource videoIntercomDataSource = new VideoIntercomDataSource(IntercomRepository.getInstance());
                // If the response body fails to parse into a non-null object, it is reported as a
                // VideoGoNetSDKException, which the async paths catch.
                GetCallStatusResp getCallStatusResp = JsonUtils.fromJson(videoIntercomDataSource.videoIntercomApi.getCallStatus(callId).execute().data, GetCallStatusResp.class);
                // Any status other than 2 is reported as a plain VideoGoNetSDKException with no
                // code, so callers cannot tell which status was seen.
                if (getCallStatusResp == null || getCallStatusResp.callStatus != 2){
                    throw new VideoGoNetSDKException();
                }
                if (getCallStatusResp.verFlag == 1){
                    // verFlag 1 promises embedded caller info; a missing block is treated as a
                    // failure, not as a cue to query separately.
                    if (getCallStatusResp.callerInfo == null){
                        throw new VideoGoNetSDKException();
                    }else {
                        return  getCallStatusResp.callerInfo;
                    }
                }else {
                    // 呼叫状态中没有呼叫者信息时单独查询
                    GetCallerInfoResp getCallerInfoResp = JsonUtils.fromJson(videoIntercomDataSource.videoIntercomApi.getCallInfos(callId).execute().data, GetCallerInfoResp.class);
                    // Only the six location and device fields are copied; any other CallerInfo
                    // field keeps its default.
                    CallerInfo callerInfo = new CallerInfo();
                    callerInfo.buildingNo = getCallerInfoResp.buildingNo;
                    callerInfo.devNo = getCallerInfoResp.devNo;
                    callerInfo.devType = getCallerInfoResp.devType;
                    callerInfo.floorNo = getCallerInfoResp.floorNo;
                    callerInfo.unitNo = getCallerInfoResp.unitNo;
                    callerInfo.zoneNo = getCallerInfoResp.zoneNo;
                    return callerInfo;
                }


            }

            @Override
            public void asyncRemote(AsyncListener<CallerInfo, VideoGoNetSDKException> listener) {
                // The work runs on mExecutor and the listener is always called on the UI thread; a
                // null listener means the request still runs but its outcome is dropped.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CallerInfo result = remoteCallerInfo();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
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

            @Override
            public void asyncGet(AsyncListener<CallerInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The null and non-null branches below do the same thing, so a null
                            // result still reaches onResult, wrapped, and tagged REMOTE.
                            CallerInfo result = fetchCallerInfo();
                            if (result != null) {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(result), From.REMOTE);
                                        }
                                    });
                                }
                            } else {
                                if (listener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onResult(wrap(result), From.REMOTE);
                                        }
                                    });
                                }
                            }
                        } catch (VideoGoNetSDKException e) {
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

            @Override
            public void asyncGet(AsyncFlowListener<CallerInfo, VideoGoNetSDKException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CallerInfo result = fetchCallerInfo();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A failure is delivered only through onError; onRemote is
                                        // not called in that case.
                                        listener.onRemote(wrap(result));
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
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

            @Override
            public CallerInfo localRemote() throws VideoGoNetSDKException {
                return getLocalCallerInfo();
            }

            @Override
            public CallerInfo rawRemote(CallerInfo local) throws VideoGoNetSDKException {
                // The local argument is ignored, since there is no local copy and every read goes
                // to the server.
                return fetchCallerInfo();
            }

            @Override
            public CallerInfo remote() throws VideoGoNetSDKException {
                return super.remote();
            }

            @Override
            public CallerInfo get() throws VideoGoNetSDKException {
                return getLocalCallerInfo();
            }

            @Override
            public CallerInfo remoteLocal() throws VideoGoNetSDKException {
                // Unlike get(), this wraps the fetched value directly without going through
                // getLocalCallerInfo; the result is the same.
                return wrap(fetchCallerInfo());
            }
        };
    }


    /**
     * 开锁
     */
    public static DataRequest<Void, BaseException> unlockDoor(int localIndex, String deviceSerial, int channelNo, int unlockType) {
        // Each call builds a new request holding its parameters, so a repeated get() sends another
        // unlock command.
        return new BaseDataRequest<Void, BaseException>() {

            public Void remoteVoid() throws BaseException {
                return super.remote();
            }


            // get()主动触发
            private Void getLocalVoid() throws BaseException {
                doUnlock();
                return wrap(null);
            }

            protected Void doUnlock() throws BaseException {
                VideoIntercomDataSource videoIntercomDataSource = new VideoIntercomDataSource(IntercomRepository.getInstance());
                // The stored preference is 1-based and the API expects 0-based, so a stored 1 is
                // sent as 0. In special login mode 0 is sent no matter what is stored.
                int index = TypedPreference.PREF_2.getValue() - 1;
                TransmissionRespV3 unlockRespV3 = videoIntercomDataSource.videoIntercomApi.unlock(deviceSerial, channelNo, localIndex,
                        unlockType, LoginModeHelper.isSpecialLogin() ? 0 : index).execute();
                UnlockResp unlockResp = JsonUtils.fromJson(unlockRespV3.data, UnlockResp.class);

                // The unlock only counts as done when rc is exactly 1; any other rc is turned into
                // a VideoIntercomException carrying that code.
                if (1 != unlockResp.rc) {
                    throw new VideoIntercomException(unlockResp.rc);
                }

                // Success gives no payload, so callers get wrap(null).
                return null;
            }

            @Override
            public void asyncRemote(AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Void result = remoteVoid();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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

            @Override
            public void asyncGet(AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            doUnlock();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Void requests report success as onResult(wrap(null));
                                        // callers should look at the callback, not the value.
                                        listener.onResult(wrap(null), From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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

            @Override
            public void asyncGet(AsyncFlowListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            doUnlock();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(null));
                                    }
                                });
                            }
                        } catch (BaseException e) {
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

            @Override
            public Void localRemote() throws BaseException {
                return getLocalVoid();
            }

            @Override
            public Void rawRemote(Void local) throws BaseException {
                // Every remote path re-sends the unlock; none of them reads or stores local state.
                return doUnlock();
            }

            @Override
            public Void remote() throws BaseException {
                return super.remote();
            }

            @Override
            public Void get() throws BaseException {
                return getLocalVoid();
            }

            @Override
            public Void remoteLocal() throws BaseException {
                doUnlock();
                return wrap(null);
            }
        };
    }


    /**
     * 发送呼叫操作 2
     */
    public static DataRequest<Void, BaseException> answerCall(String callId) {
        // Sends call operation 2 for this callId. The request fires again each time get(),
        // remoteLocal() or asyncGet() runs.
        return new BaseDataRequest<Void, BaseException>() {

            public Void remoteVoid() throws BaseException {
                return super.remote();
            }

            // get()主动触发
            private Void getLocalVoid() throws BaseException {
                execute();
                return wrap(null);
            }

            protected Void execute() throws BaseException {
                // The operation code is fixed at 2 here; refuseCall and hangUpCall
                // differ only in this argument.
                new VideoIntercomDataSource(IntercomRepository.getInstance()).sendCallOperation(callId, 2);
                return null;
            }

            @Override
            public void asyncRemote(AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Void result = remoteVoid();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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

            @Override
            public void asyncGet(AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            execute();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(null), From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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

            @Override
            public void asyncGet(AsyncFlowListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            execute();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(null));
                                    }
                                });
                            }
                        } catch (BaseException e) {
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

            @Override
            public Void localRemote() throws BaseException {
                return getLocalVoid();
            }

            @Override
            public Void rawRemote(Void local) throws BaseException {
                return execute();
            }

            @Override
            public Void remote() throws BaseException {
                return super.remote();
            }

            @Override
            public Void get() throws BaseException {
                return getLocalVoid();
            }

            @Override
            public Void remoteLocal() throws BaseException {
                execute();
                return wrap(null);
            }
        };
    }

    /**
     * 发送呼叫操作 3
     */
    public static DataRequest<Void, BaseException> refuseCall(String callId) {
        // Same as answerCall, but sends operation code 3.
        return new BaseDataRequest<Void, BaseException>() {

            public Void remoteVoid() throws BaseException {
                return super.remote();
            }

            // get()主动触发
            private Void getLocalVoid() throws BaseException {
                execute();
                return wrap(null);
            }

            protected Void execute() throws BaseException {
                // Fixed operation code 3.
                new VideoIntercomDataSource(IntercomRepository.getInstance()).sendCallOperation(callId, 3);
                return null;
            }

            @Override
            public void asyncRemote(AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Void result = remoteVoid();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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

            @Override
            public void asyncGet(AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            execute();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(null), From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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

            @Override
            public void asyncGet(AsyncFlowListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            execute();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(null));
                                    }
                                });
                            }
                        } catch (BaseException e) {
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

            @Override
            public Void localRemote() throws BaseException {
                return getLocalVoid();
            }

            @Override
            public Void rawRemote(Void local) throws BaseException {
                return execute();
            }

            @Override
            public Void remote() throws BaseException {
                return super.remote();
            }

            @Override
            public Void get() throws BaseException {
                return getLocalVoid();
            }

            @Override
            public Void remoteLocal() throws BaseException {
                execute();
                return wrap(null);
            }
        };
    }

    /**
     * 发送呼叫操作 5
     */
    public static DataRequest<Void, BaseException> hangUpCall(String callId) {
        // Same as answerCall, but sends operation code 5.
        return new BaseDataRequest<Void, BaseException>() {

            public Void remoteVoid() throws BaseException {
                return super.remote();
            }

            // get()主动触发
            private Void getLocalVoid() throws BaseException {
                execute();
                return wrap(null);
            }

            protected Void execute() throws BaseException {
                // Fixed operation code 5.
                new VideoIntercomDataSource(IntercomRepository.getInstance()).sendCallOperation(callId, 5);
                return null;
            }

            @Override
            public void asyncRemote(AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Void result = remoteVoid();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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

            @Override
            public void asyncGet(AsyncListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            execute();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(wrap(null), From.REMOTE);
                                    }
                                });
                            }
                        } catch (BaseException e) {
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

            @Override
            public void asyncGet(AsyncFlowListener<Void, BaseException> listener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            execute();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRemote(wrap(null));
                                    }
                                });
                            }
                        } catch (BaseException e) {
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

            @Override
            public Void localRemote() throws BaseException {
                return getLocalVoid();
            }

            @Override
            public Void rawRemote(Void local) throws BaseException {
                return execute();
            }

            @Override
            public Void remote() throws BaseException {
                return super.remote();
            }

            @Override
            public Void get() throws BaseException {
                return getLocalVoid();
            }

            @Override
            public Void remoteLocal() throws BaseException {
                execute();
                return wrap(null);
            }
        };
    }

    /**
     * 更新呼叫状态为 2
     */
    public static DataRequest<Void, BaseException> updateCallStatusToAnswered(String callId) {
        // Unlike answerCall, which goes through sendCallOperation, this calls
        // updateCallStatus on the API directly with status 2.
        return new CallStatusUpdateRequest(callId);
    }


}
