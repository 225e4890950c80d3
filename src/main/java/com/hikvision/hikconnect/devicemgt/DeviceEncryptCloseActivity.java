/*
 * Closes encryption on a device after the user enters an SMS verification code. onCreate reads
 * "share_mode" and "device_id", finds the device, sets labels and at once requests a code.
 * requestVerifyCode posts to the device-op SMS endpoint on a worker thread. On success a 60-second
 * countdown on the reacquire button starts, driven by a Timer that posts REFRESH_TIMER and RESET
 * messages. onSubmit sends the entered code through DeviceControl.setDeviceParam on a worker
 * thread and marks the cached device unencrypted on success. Every worker result reaches the main
 * thread through sendResult and MessageHandler.
 */
package com.hikvision.hikconnect.devicemgt;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.GetSmsCodeForDevOpReq;
import com.videogo.restful.model.other.GetSmsCodeForDevOpResp;
import com.videogo.util.ConnectionDetector;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AndroidpnLog;
import unnamed.DeviceControl;
import unnamed.DeviceManager2;
import unnamed.LoadingDialog;
import unnamed.RestApiManager;

public class DeviceEncryptCloseActivity extends RootActivity implements View.OnClickListener
{
    private Button cancelButton = null;
    private Button finishButton = null;
    private Button reacquireButton = null;
    private TextView verifyHardwareTip = null;
    
    private EditText phoneNumberEdit = null;
    
    private LoadingDialog loadingDialog = null;
    
    /**
     * Read from the "share_mode" extra; it only changes the finish button text and the input hint.
     */
    private int shareMode = 0;
    /**
     * Read from the "device_id" extra. It is used both as the serial for the device lookup and as
     * the target of setDeviceParam.
     */
    String deviceId = null;
    
    DeviceInfoEx deviceInfo;
    
    protected Handler handler = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.device_encrypt_close_page);
        
        Intent intent = this.getIntent();
        if (intent != null)
        {
            this.shareMode = intent.getIntExtra("share_mode", 0);
            this.deviceId = intent.getStringExtra("device_id");
        }
        
        // Created before requestVerifyCode at the end of onCreate, so the first result already has
        // a receiver.
        handler = new MessageHandler();
        // deviceInfo may be null; onSubmit checks for null before updating it.
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId);
        
        this.cancelButton = (Button)findViewById(R.id.cancel_btn);
        this.finishButton = (Button)findViewById(R.id.finish_btn);
        this.reacquireButton = (Button)findViewById(R.id.reacquire_btn);
        this.phoneNumberEdit = (EditText)findViewById(R.id.phone_no_et);
        this.verifyHardwareTip = (TextView)findViewById(R.id.verify_hardware_tip_tv);
        
        this.loadingDialog = new LoadingDialog(this);
        this.loadingDialog.setCancelable(false);
        
        this.cancelButton.setOnClickListener(this);
        this.finishButton.setOnClickListener(this);
        this.reacquireButton.setOnClickListener(this);
        
        // Both branches set the same title text. A non-zero mode also changes the input hint, and
        // the finish button label is set again below for every mode.
        if (this.shareMode == 0)
        {
          ((TextView)findViewById(R.id.retrieve_password_tv)).setText(R.string.input_security_code);
        }
        else
        {
          this.finishButton.setText(R.string.next_button_txt);
          this.phoneNumberEdit.setHint(R.string.security_code);
          ((TextView)findViewById(R.id.retrieve_password_tv)).setText(R.string.input_security_code);
        }
        
        String tip = getString(R.string.input_security_code_may_dalay);
        // The tip string holds HTML markup, so it is rendered through Html.fromHtml.
        this.verifyHardwareTip.setText(Html.fromHtml(tip));
        
        ((TextView)findViewById(R.id.finish_btn)).setText(R.string.safe_password_close_confirm);
        
        // A code is requested each time the screen is created, without the user pressing
        // reacquire.
        requestVerifyCode();
    }
    
    @Override
    public void onClick(View view)
    {
        // There is no default branch, so clicks from other views do nothing.
        switch (view.getId())
        {
            case R.id.cancel_btn:
                finish();
                
                break;
            case R.id.finish_btn:
                onSubmit();
                break;
            case R.id.reacquire_btn:
                requestVerifyCode();
                
                break;
        }
    }
    
    private void requestVerifyCode()
    {
        // The network check comes before the dialog is shown, so going offline never leaves the
        // dialog open.
        if (!ConnectionDetector.isNetworkAvailable(this))
        {
            showToastResource(R.string.hardware_fail_network_exception);
            return;
        }
        
        this.loadingDialog.show();
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    RestApiManager restful = RestApiManager.getInstance();
                    
                    String uri = "/api/other/smsCode/deviceOp";
                    
                    // The request parameters are built from a new BaseInfo. Any
                    // VideoGoNetSDKException becomes GET_VERIFYCODE_FAIL carrying its error code.
                    restful.client.postForm(new GetSmsCodeForDevOpReq().buidParams(new BaseInfo()), uri,
                            new GetSmsCodeForDevOpResp());
                    
                    sendResult(MessageHandler.GET_VERIFYCODE_SUCCESS, 0);
                }
                catch (VideoGoNetSDKException e)
                {
                    int errorCode = e.getErrorCode();
                    AndroidpnLog.logDebug("DeviceEncryptCloseActivity", "errorCode:" + errorCode);
                    sendResult(MessageHandler.GET_VERIFYCODE_FAIL, errorCode);
                }
            }
            
        };
        thread.start();
    }
    
    private void onSubmit()
    {
        String phoneNumber = "";
        
        phoneNumber = phoneNumberEdit.getText().toString();
        
        // Only an exactly empty string is rejected; whitespace-only input is still sent.
        if (phoneNumber.equals(""))
        {
            showToastResource(R.string.hardware_fail_input_null_exception);
            return;
        }
        
        if (!ConnectionDetector.isNetworkAvailable(this))
        {
            showToastResource(R.string.hardware_fail_network_exception);
            return;
        }
        
        this.loadingDialog.show();
        
        // Closing encryption sends an empty password. The entered text goes as the fourth argument
        // to setDeviceParam.
        final String putPassword = "";
        // A final copy is needed for the anonymous thread.
        final String putPhoneNumber = phoneNumber;
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // Arguments: the device id, 0, the empty password and the entered code.
                    DeviceControl.getInstance().setDeviceParam(deviceId, 0, putPassword, putPhoneNumber);
                    if(deviceInfo != null) {
                        // The cached encryption status is set to 0 only after setDeviceParam
                        // returns without an exception.
                        deviceInfo.setEncryptStatus(0);
                    }
                    sendResult(MessageHandler.CLOSE_SUCCESS, 0);
                }
                catch (VideoGoNetSDKException e)
                {
                    AndroidpnLog.logError("DeviceEncryptCloseActivity", 
                            "save password fail, errCode:" + e.getErrorCode());
                    sendResult(MessageHandler.CLOSE_FAIL, e.getErrorCode());
                }
            }
            
        };
        thread.start();
    }
    
    /**
     * arg1 carries an error code or the countdown value. Nothing is posted if handler is null.
     */
    protected final void sendResult(int resultCode, int errorCode)
    {
        if (handler != null)
        {
            Message message = Message.obtain();
            message.what = resultCode;
            
            message.arg1 = errorCode;
            message.arg2 = 0;
            handler.sendMessage(message);
        }
    }
    
    //finish的时候有动画
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);
    }
    
    final class MessageHandler extends Handler
    {
        /**
         * Each what value is unique, so handleMessage can switch on them; 1000 and 1001 come only
         * from the countdown task.
         */
        static final int GET_VERIFYCODE_SUCCESS = 1004;
        static final int GET_VERIFYCODE_FAIL = 1003;
        
        public static final int REFRESH_TIMER = 1000;
        public static final int RESET = 1001;
        
        public static final int CLOSE_SUCCESS = 1005;
        public static final int CLOSE_FAIL = 1006;
        
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case GET_VERIFYCODE_SUCCESS:
                    loadingDialog.dismiss();
                    // The button stays disabled until RESET or a request failure re-enables it.
                    reacquireButton.setEnabled(false);
                    // The Timer runs the task on its own thread, so the task updates the UI only
                    // by posting through sendResult.
                    final Timer timer = new Timer();
                    
                    TimerTask task = new TimerTask()
                    {
                        int count = 60;
                        
                        @Override
                        public void run()
                        {
                            // Trace: the first tick, after one second, posts 59 and the sixtieth
                            // posts 0. The sixty-first reaches -1, posts RESET and cancels both
                            // the task and the timer.
                            count -= 1;
                            
                            AndroidpnLog.logDebug("DeviceEncryptCloseActivity", "startTimer:" + count);
                            if (count != -1)
                            {
                                sendResult(MessageHandler.REFRESH_TIMER, count);
                            }
                            else
                            {
                                sendResult(MessageHandler.RESET, 0);
                                
                                cancel();
                                timer.cancel();
                            }
                        }
                    };
                    // First run after 1000 ms, then every 1000 ms.
                    timer.schedule(task, 1000L, 1000L);
                    break;
                case GET_VERIFYCODE_FAIL:
                {
                    int errorCode = msg.arg1;
                    loadingDialog.dismiss();
                    
                    resetReacquireButton();
                    
                    // Codes 101010, 101013 and 101014 each have their own message; any other code
                    // shows in a toast with its number.
                    if (errorCode == 101010)
                    {
                        showToastResource(R.string.obtain_verify_code_fail);
                    }
                    else if (errorCode == 101013)
                    {
                        showToastResource(R.string.user_name_not_exist);
                    }
                    else if (errorCode == 101014)
                    {
                        showToastResource(R.string.password_error);
                    }
                    else
                    {
                        showToastWithCount(R.string.get_security_code_fail, errorCode);
                    }
                    
                }
                    break;
                case REFRESH_TIMER:
                {
                    int count = msg.arg1;
                    
                    reacquireButton.setTextColor(Color.GRAY);
                    // The label reads the reacquire text followed by the remaining seconds in
                    // parentheses, for example "(42)".
                    reacquireButton.setText(getString(R.string.reacquire) + "(" + count + ")");
                    
                    break;
                }
                case RESET:
                    
                    resetReacquireButton();
                    break;
                case CLOSE_SUCCESS:
                {
                    loadingDialog.dismiss();
                    // The caller gets RESULT_OK along with the intent that started this screen.
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                    break;
                }
                case CLOSE_FAIL:
                {
                    int errorCode = msg.arg1;
                    
                    loadingDialog.dismiss();
                    
                    // Code 99997 goes to navigateToLoginIfSessionInvalid, 106002 starts hardware
                    // signature verification and 101011 shows the incorrect-code toast. Any other
                    // code shows the SMS failure toast with its number.
                    if (errorCode == 99997)
                    {
                        ActivityUtils.navigateToLoginIfSessionInvalid(DeviceEncryptCloseActivity.this);
                    }
                    else if (errorCode == 106002)
                    {
                        ActivityUtils.startHardwareSignatureVerify(DeviceEncryptCloseActivity.this);
                    }
                    else if (errorCode == 101011)
                    {
                        showToastWithCount(R.string.register_verify_code_is_incorrect, errorCode);
                    }
                    else
                    {
                        showToastWithCount(R.string.register_sms_code_fail, errorCode);
                    }
                    break;
            }
                
                default:
                    break;
            }
        }
        
        /**
         * Used when a request fails and when the countdown ends; it enables the button again and
         * restores its black text and plain label.
         */
        private void resetReacquireButton()
        {
            reacquireButton.setEnabled(true);
            reacquireButton.setTextColor(getResources().getColor(R.color.black_text));
            reacquireButton.setText(R.string.reacquire);
        }
    }
}
