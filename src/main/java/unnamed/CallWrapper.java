/*
 * Runs a Retrofit call and turns failures into VideoGoNetSDKException with a numeric client error
 * code, or returns the response when it counts as a success. executeOnce makes one attempt. It
 * checks the HTTP status, then the result code inside a BaseResp body (0 means success) or a
 * BaseRespV3 body (meta.code 200 means success). Bodies of other types pass on any 2xx status.
 * execute wraps that attempt and, when the error code is 99997, asks LoginRepository to refresh
 * the session and tries exactly once more.
 */
package unnamed;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.user.RefreshRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class CallWrapper<T> {

    private static final String TAG = "aqu";
    /**
     * Replaced by a clone whenever the call has already run or been cancelled, so after a retry it
     * points at the newest call.
     */
    public Call<T> call;

    public CallWrapper(Call<T> call) {
        this.call = call;
    }

    /**
     * Makes at most two attempts. If the second attempt fails, its exception propagates. If the
     * refresh result is null, or the error code is anything other than 99997, the first exception
     * is rethrown.
     */
    public final Response<T> execute() throws VideoGoNetSDKException {

        try {
            return executeOnce();
        } catch (VideoGoNetSDKException e) {
            // Unauthorized: refresh the session once and retry
            if (e.getErrorCode() == 99997) {
                RefreshRespV3 refresh = LoginRepository.refreshSession().remote();
                if (refresh != null) {
                    // The retry can reuse this wrapper only because executeOnce clones a call that
                    // has already been executed. Retrofit refuses to execute the same Call twice.
                    return executeOnce();
                }
            }
            throw e;
        }
    }

    private Response<T> executeOnce() throws VideoGoNetSDKException {

        try {

            // A Retrofit Call can run only once, and a clone carries the same request as a fresh
            // call.
            if (call.isExecuted() || call.isCanceled()) {
                call = call.clone();
            }
            Response<T> response = call.execute();

            if (response == null) {
                throw new VideoGoNetSDKException("Server Exception", 99995);
            }

            int code, code2, code3;
            String message;

            if (response.isSuccessful()) {
                // A 2xx status with a BaseResp body fails only when resultCode is nonzero. A
                // resultCode of 0 falls through to the return below.
                if (response.body() instanceof BaseResp) {

                    BaseResp resp = (BaseResp) response.body();
                    code = resp.resultCode;
                    if (code != 0) {

                        message = resp.resultDes;

                        // This code is thrown unchanged, and the body is not attached to the
                        // exception.
                        if (code == 10148686) {

                            throw new VideoGoNetSDKException("Server Exception", code, message);

                        } else {

                            // Strip the offset some server result codes carry
                            if (code > 1324256) {
                                code -= 1324256;

                            } else if (code > 1259720) {
                                code -= 1259720;

                            } else if (code > 1064112) {
                                code -= 1064112;
                            }

                            // Shift into the client error code range
                            if (code >= 100000) {
                                // Example: resultCode 1324300 loses 1324256 and becomes 44, which
                                // is below 100000, so it ends as 100044. A code of 1500000 becomes
                                // 175744, which is at least 100000, so it ends as 1175744.
                                code += 1000000;
                            } else {
                                code += 100000;
                            }

                            // The body is attached so callers can read the rest of the server's
                            // reply.
                            throw new VideoGoNetSDKException("Server Exception", code, message, 1, resp);
                        }
                    }
                } else if (response.body() instanceof BaseRespV3) {

                    BaseRespV3 resp = (BaseRespV3) response.body();
                    // The HTTP status is stored on the body before any check, so both thrown and
                    // returned V3 bodies carry it.
                    resp.httpCode = response.code();

                    if (resp.meta == null) {
                        throw new VideoGoNetSDKException("Server Exception", -1);
                    }

                    code2 = resp.meta.code;
                    if (code2 != 200) {

                        message = resp.meta.message;

                        // Codes of 10000000 or more skip the remapping and keep their raw value.
                        if (code2 >= 10000000) {
                            throw new VideoGoNetSDKException("Server Exception", code2, message, 1, resp);
                        }

                        if (code2 == 10148686) {
                            throw new VideoGoNetSDKException("Server Exception", code2, message, 1, resp);
                        }

                        // Strip the offset some server result codes carry
                        if (code2 > 1324256) {
                            code2 -= 1324256;

                        } else if (code2 > 1259720) {
                            code2 -= 1259720;

                        } else if (code2 > 1064112) {
                            code2 -= 1064112;
                        }

                        // Shift into the client error code range
                        if (code2 >= 100000) {
                            code2 += 1000000;
                        } else {
                            code2 += 100000;
                        }
                        // This tests the original meta.code, not the remapped code2. Example: 500
                        // is below every offset threshold and would become 100500, but this step
                        // replaces it with 99995.
                        if (resp.meta.code == 500) {
                            code2 = 99995;
                        }

                        throw new VideoGoNetSDKException("Server Exception", code2, message, 1, resp);
                    }
                }
            } else {
                // Non-2xx statuses map to client codes. 401 yields 99997, the only code execute
                // answers with a session refresh. Any status that is not 400, 401 or 403, such as
                // 404 or 500, yields 99995.
                switch (response.code()) {
                    case 400:
                        code3 = 99994;
                        break;
                    case 401:
                        code3 = 99997;
                        break;
                    case 403:
                        code3 = 99990;
                        break;
                    default:
                        code3 = 99995;
                        break;
                }

                // When a typed body is present, it is attached so callers still get the server's
                // message with the status-based code.
                if (response.body() instanceof BaseResp) {
                    BaseResp resp = (BaseResp) response.body();
                    throw new VideoGoNetSDKException("Server Exception", code3, resp.resultDes, 1, resp);
                } else if (response.body() instanceof BaseRespV3) {
                    BaseRespV3 resp = (BaseRespV3) response.body();
                    resp.httpCode = response.code();
                    throw new VideoGoNetSDKException("Server Exception", code3, resp.meta.message, 1, resp);
                } else {
                    throw new VideoGoNetSDKException("Server Exception", code3);
                }
            }
            // Reached for any 2xx whose body is not an error. This includes bodies of other types,
            // which are never inspected.
            return response;
        } catch (IOException e) {
            // An IOException, which covers transport failure or a body that cannot be read, is
            // reported as code 99991.
            try {
                throw new VideoGoNetSDKException("Server Exception", 99991);
            } catch (VideoGoNetSDKException | RuntimeException e1) {
                throw e1;
            } catch (Throwable e1) {
                AndroidpnLog.warnThrowable(TAG, e1);
            }
        }

        return null;
    }

    /**
     * Cancels the current call. After a retry, that is the clone rather than the call first passed
     * in.
     */
    public final void cancel() {
        call.cancel();
    }

    /**
     * The copy wraps a fresh clone, so it can run independently of this wrapper and of any call
     * this wrapper has already executed.
     */
    public final CallWrapper<T> copy() {
        return new CallWrapper<>(call.clone());
    }

    /**
     * Delegates to copy instead of Object.clone, so the class does not need to implement
     * Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
