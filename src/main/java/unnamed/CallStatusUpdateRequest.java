package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.BaseException;

/**
 * @Description : 更新呼叫状态的请求
 */
final class CallStatusUpdateRequest extends BaseDataRequest<Void, BaseException> {

    /**
     * A request that sets the call status for one callId through updateCallStatus. Each run sends
     * the update again; nothing is cached.
     */
    final String callId;
    final int status;

    CallStatusUpdateRequest(String callId) {
        this.callId = callId;
        // The status is always 2; no constructor accepts another value.
        this.status = 2;
    }

    public Void remoteVoid() throws BaseException {
        return super.remote();
    }

    // get()主动触发
    private Void getLocalVoid() throws BaseException {
        updateCallStatus();
        return wrap(null);
    }


    protected Void updateCallStatus() throws BaseException {
        VideoIntercomDataSource videoIntercomDataSource = new VideoIntercomDataSource(IntercomRepository.getInstance());
        // The response is neither parsed nor checked, so only an exception thrown by execute()
        // counts as failure; an error code in the body still looks like success.
        videoIntercomDataSource.videoIntercomApi.updateCallStatus(callId, status).execute();
        return null;
    }

    @Override
    public void asyncRemote(AsyncListener<Void, BaseException> listener) {
        // Runs on mExecutor and reports on the UI thread; with a null listener the update is still
        // sent.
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
                    updateCallStatus();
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
                    updateCallStatus();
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
        // The local argument is ignored, and each call sends the update again.
        return updateCallStatus();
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
        updateCallStatus();
        return wrap(null);
    }

}
