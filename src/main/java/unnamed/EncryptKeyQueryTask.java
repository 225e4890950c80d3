/*
 * Queries a device's encryption key off the UI thread. A loading dialog shows first. The
 * background step calls the REST manager with the first string parameter and the device serial.
 * Afterwards the dialog is dismissed and the listener is told the outcome. Errors caught in the
 * background step are kept in fields, which onPostExecute then reads.
 */
package unnamed;

import android.content.Context;

import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * 查询设备的加密秘钥异步线程
 */
public final class EncryptKeyQueryTask extends HikAsyncTask {

    private Context context;
    private KeyQueryListener listener;
    private DeviceInfoEx deviceInfo;
    private LoadingDialog loadingDialog;
    /**
     * Stays 0 unless the background query throws, in which case it holds the exception's code.
     */
    private int errorCode;
    private String errorDesc;

    public interface KeyQueryListener {
        void onSuccess(String encryptKey);

        void onFailure(int errorCode);
    }

    /**
     * 构造函数
     */
    public EncryptKeyQueryTask(Context context, DeviceInfoEx deviceInfo, KeyQueryListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.deviceInfo = deviceInfo;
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
        // The params array must really be a String[] with at least one element; otherwise the cast
        // or the index throws.
        return queryEncryptKey((String[]) params);
    }

    // 结束操作
    @Override
    public final void onPostExecute(Object data) {
        String encryptKey = (String) data;
        super.onPostExecute(data);
        loadingDialog.dismiss();
        if (null != listener) {
            // Success needs both no error and a non-null key. A null key with error 0 is reported
            // as onFailure(0).
            if ((errorCode == 0) && (encryptKey != null)) {
                listener.onSuccess(encryptKey);
            } else {
                listener.onFailure(errorCode);
            }
        }
    }

    private String queryEncryptKey(String... devices) {
        String encryptKey = null;
        try {
            // The first string parameter and the device serial from the constructor are passed to
            // the query.
            encryptKey = RestApiManager.getInstance().queryEncryptKey(devices[0], deviceInfo.getDeviceSerial());
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            errorCode = e.getErrorCode();
            errorDesc = e.getResultDes();
        }
        return encryptKey;
    }
}
