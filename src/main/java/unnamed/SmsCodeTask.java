/*
 * Requests an SMS verification code for a device operation off the UI thread. A loading dialog
 * shows first. The background step returns 0 or the error code it caught. The dialog is then
 * dismissed and the listener is told the outcome.
 */
package unnamed;

import android.content.Context;

import com.videogo.common.HikAsyncTask;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * 请求验证码异步线程
 */
public final class SmsCodeTask extends HikAsyncTask {

    private Context context;
    private SmsSendListener listener;
    private LoadingDialog loadingDialog;
    private String errorDesc;
    /**
     * A default-constructed request object, created once and passed on every run.
     */
    private SmsRespInfo smsInfo = new SmsRespInfo();

    public interface SmsSendListener {
        void onSuccess();

        void onSendFailed(int errorCode);
    }

    /**
     * 构造函数
     */
    public SmsCodeTask(Context context, SmsSendListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
    }

    // 后台耗时操作
    @Override
    public final Object doInBackground(Object... params) {
        return requestSmsCode();
    }

    // 结束操作
    @Override
    public final void onPostExecute(Object data) {
        Integer errorCode = (Integer) data;
        super.onPostExecute(data);
        loadingDialog.dismiss();
        // A null result skips both callbacks. Otherwise 0 means sent, and any other value is
        // passed to onSendFailed.
        if (null != listener && errorCode != null) {
            if (errorCode == 0) {
                listener.onSuccess();
            } else {
                listener.onSendFailed(errorCode);
            }
        }
    }

    /**
     * Returns 0 when the request does not throw, else the exception's error code.
     */
    private Integer requestSmsCode() {
        int errorCode = 0;
        try {
            RestApiManager.getInstance().requestSmsCodeForDeviceOp(smsInfo);
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            errorCode = e.getErrorCode();
            errorDesc = e.getResultDes();
        }
        return errorCode;
    }
}
