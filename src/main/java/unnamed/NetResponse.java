package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.videogo.exception.BaseException;

import rx.Subscriber;

/**
 * A request's subscriber that hands on the result or the failure as an ErrorInfo that can show
 * itself.
 */
public class NetResponse<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(new ErrorInfo(e instanceof BaseException ? ((BaseException) e).getErrorCode() : 99999));
    }

    @Override
    public void onNext(T result) {
        onSuccess(result);
    }

    public void onSuccess(T result) {
    }

    public void onFailure(ErrorInfo errorInfo) {
    }

    /** A failed request's error code. */
    public static class ErrorInfo {
        public final int errorCode;

        public ErrorInfo(int errorCode) {
            this.errorCode = errorCode;
        }

        /** Shows the given message with the error code after it. */
        public void showError(Context context, String message) {
            Toast.makeText(context, message + " (" + errorCode + ")", Toast.LENGTH_SHORT).show();
        }
    }
}
