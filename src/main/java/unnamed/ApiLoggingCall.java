/*
 * Wraps a Retrofit Call so that each synchronous run is timed and logged, while every other method
 * hands straight to the wrapped call. execute() fills an HttpApiEvent with the url, method, HTTP
 * code and milliseconds taken, and writes a debug line every time. It passes the event to
 * OblatixLog only when the call threw an IOException.
 */
package unnamed;

import com.oblatix.ezvizlog.OblatixLog;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit call that logs each request it runs (url, method, HTTP code, time taken) as an
 * HttpApiEvent, the way ServerApiClient logs its own requests.
 */
public class ApiLoggingCall<T> implements Call<T> {

    private static final String TAG = "ApiLoggingCall";

    private final Call<T> call;

    public ApiLoggingCall(Call<T> call) {
        this.call = call;
    }

    @Override
    public Response<T> execute() throws IOException {
        Request request = call.request();
        // Built before the call runs, so the url and method are known even when execute throws.
        HttpApiEvent event = new HttpApiEvent(request.url().toString(), request.method());
        long startNano = System.nanoTime();
        try {
            Response<T> response = call.execute();
            event.resultCode = response.code();
            return response;
        } catch (IOException e) {
            // -1 marks a transport failure; an HTTP error response keeps its real code and is not
            // sent to OblatixLog.
            event.resultCode = -1;
            throw e;
        } finally {
            // This runs in finally, so failed calls are timed too: 250,000,000 ns becomes 250 ms.
            event.costTime = (int) ((System.nanoTime() - startNano) / 1000000L);
            AndroidpnLog.logDebug(TAG, "log > url=" + event.url + " m=" + event.method + " ct=" + event.costTime + " rc=" + event.resultCode);
            if (event.resultCode == -1) {
                OblatixLog.log(event);
            }
        }
    }

    @Override
    public void enqueue(Callback<T> callback) {
        // Asynchronous calls pass through without timing or logging.
        call.enqueue(callback);
    }

    @Override
    public boolean isExecuted() {
        return call.isExecuted();
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    @Override
    public boolean isCanceled() {
        return call.isCanceled();
    }

    @Override
    public Call<T> clone() {
        // The copy is wrapped again, so a retried call keeps logging.
        return new ApiLoggingCall<T>(call.clone());
    }

    @Override
    public Request request() {
        return call.request();
    }

    @Override
    public Timeout timeout() {
        return call.timeout();
    }
}
