/*
 * Calls configSafeMode for one device on a background thread, with the list passed as execute's
 * first argument. A non-cancelable loading dialog is shown meanwhile, and a toast reports the
 * outcome. Operation 3 uses delete wording, and any other value uses save wording. The error code
 * recorded in the background picks the failure handling: a network toast, the login screen,
 * hardware signature verification, or a generic failure toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.hikvision.hikconnect.util.ActivityUtils;
import com.elvoro.Laview.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import java.util.List;

/**
 * 保存/删除 任务类
 */
public class SaveOrDeleteTask extends HikAsyncTask<List, Void, Boolean> {

    private LoadingDialog progressDialog;
    private Context context;
    /**
     * 0 means no failure. It is set only in the background catch block and read after execution.
     */
    private int errorCode = 0;
    private int operation = 1; // 3 = delete, otherwise save
    private String deviceId;

    public SaveOrDeleteTask(Context context, String deviceId, int operation) {
        this.context = context;
        this.deviceId = deviceId;
        this.operation = operation;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        progressDialog = new LoadingDialog(context);
        if(operation == 3){
        	progressDialog.setMessage(context.getString(R.string.deleting));
        }else{
        	progressDialog.setMessage(context.getString(R.string.saving));
        }
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public final Boolean doInBackground(List... params) {
        Boolean result ;
        try {
            DeviceControl.getInstance().configSafeMode(deviceId, params[0]);
            result = true;
        } catch (VideoGoNetSDKException e) {
            errorCode = e.getErrorCode();
            result = false;
        }
        return result;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        // doInBackground always returns true or false, so unboxing here cannot meet null.
        if (result == true) {
        	if(operation==3){
        		Utils.showToast(context, R.string.alarm_message_del_success_txt);
        	}else{
        		Utils.showToast(context, R.string.save_success);
        	}
        }

        // On success errorCode stays 0, so none of the failure branches run.
        if (0 != errorCode) {
            switch (errorCode) {
                case 99991:
                	if(operation==3){
                		Utils.showToast(context, R.string.alarm_message_del_fail_network_exception);
                	}else{
                		Utils.showToast(context, R.string.save_fail_networkexception);
                	}
                	break;

                // Skips any toast. The login navigation runs only when the context is an Activity.
                case 99997:
                    if (context instanceof Activity) {
                        ActivityUtils.navigateToLoginIfSessionInvalid((Activity) context);
                    }
                 
                    // 会话无效，直接返回
                    return;
                case 106002:
                    // Starts verification without showing a failure toast.
                    ActivityUtils.startHardwareSignatureVerify(context);
                    break;
                default:
                	if(operation==3){
                		Utils.showToast(context, R.string.alarm_message_del_fail_txt);
                	}else{
                		Utils.showToast(context, R.string.save_fail);
                	}
                	break;
            }
        }
    }
}
