/*
 * Lets the user pick one of three alarm sound types (short, long, silent) for a device and pushes
 * the choice to that device through the CAS client. onCreate finds the device from the "serialno"
 * extra and seeds soundType from it. Taps on the checkboxes or their rows set soundType, and
 * refreshToneSelection then keeps one box checked. The confirm button runs saveSoundSetting on a
 * worker thread, which fetches an operation code when none is cached, calls setAlarmSound with
 * retries and posts 1001 (failure) or 1002 (success) to MessageHandler. MessageHandler, on the
 * main thread, dismisses the loading dialog, then routes the error or toasts success and finishes.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.hik.CASClient.ST_DEV_ALARM_SOUND_INFO;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidpnLog;
import unnamed.DeviceControl;
import unnamed.DeviceManager2;
import unnamed.LoadingDialog;
import unnamed.SoundPlayer;

/**
 * 开关声音页面
 */
public class DeviceDefenceWarningToneActivity extends RootActivity implements OnClickListener
{
    private TitleBar titleBar;
    
    //设备信息
    DeviceInfoEx deviceInfo;
    //警告音类型：0短音，1长音，2静音
    int soundType = 1;
    /**
     * Obtained only when the device is found, so it can be null. It is stopped before saving and
     * in onDestroy.
     */
    SoundPlayer toneManager = null;
    //复选框数据
    private CheckBox toneCheckBoxes[] = null;

    //等待加载框
    LoadingDialog loadingDialog = null;
    
    /**
     * Created only when the device is found. The worker thread checks it for null before posting
     * its result.
     */
    Handler handler = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Orientation is fixed to portrait before super.onCreate runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.defend_warningtone_setting);
        titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        
        //复选框数据初始化
        toneCheckBoxes = new CheckBox[3];
        // The array index equals the soundType value (0 short, 1 long, 2 silent), and
        // refreshToneSelection depends on this mapping.
        toneCheckBoxes[0] = (CheckBox)findViewById(R.id.short_warningtone_onoff);
        toneCheckBoxes[1] = (CheckBox)findViewById(R.id.long_warningtone_onoff);
        toneCheckBoxes[2] = (CheckBox)findViewById(R.id.silent_warningtone_onoff);
        
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        
        //获取任务传递过来的信息
        Intent intent = getIntent();
        //获取设备序列号
        if (null != intent){
            // The device is looked up by the "serialno" extra; deviceInfo stays null if the extra
            // is missing or no device matches.
            deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(intent.getStringExtra("serialno"));
        }
        
        // With no device, finish() is requested but the rest of onCreate still wires the views;
        // handler and toneManager stay null.
        if (null == deviceInfo){
            AndroidpnLog.logError("DeviceDefenceWarningToneActivity", "mDeviceInfoEx null");
            finish();
        }else{
            // The initial selection is the sound type already stored on the device record.
            soundType = deviceInfo.getAlarmSoundType();
            handler = new MessageHandler();
            toneManager = SoundPlayer.getInstance(getApplication());
        }
        
        //设置标题栏
        titleBar.setTitle(R.string.choose_sound_model);
        titleBar.addBackButton(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.addRightButton(R.drawable.common_title_confirm_selector, 0, new OnClickListener(){

            @Override
            public void onClick(View v) {
                //停止所有的音乐播放
                toneManager.stop();
                // When offline, the save is skipped and the current selection stays on screen so
                // the user can confirm again.
                if (!ConnectionDetector.isNetworkAvailable(DeviceDefenceWarningToneActivity.this)){
                    showToastResource(R.string.offline_warn_text);
                }else{
                    // The dialog is not cancelable. Only MessageHandler dismisses it, on message
                    // 1001 or 1002.
                    loadingDialog.show();
                    saveSoundSetting();
                }
            }
        });
        
        //刷新复选框
        refreshToneSelection();
        
        //设置复选框触发函数
        for (int i = 0; i < toneCheckBoxes.length; i++) {
            // Clicking a checkbox toggles it before onClick runs. The refresh in onClick puts it
            // back, so tapping the already-checked "long" box leaves it checked.
            toneCheckBoxes[i].setOnClickListener(this);
        }
        
        LinearLayout lr = null;
        lr = (LinearLayout)findViewById(R.id.short_warningtone_lr);
        // Each row maps to the same soundType as its checkbox, so tapping anywhere on the row
        // selects that tone.
        lr.setOnClickListener(this);
        
        lr = (LinearLayout)findViewById(R.id.long_warningtone_lr);
        lr.setOnClickListener(this);
        
        lr = (LinearLayout)findViewById(R.id.silent_warningtone_lr);
        lr.setOnClickListener(this);
    }

    /**
     * 
     * 销毁
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // toneManager is null when onCreate found no device.
        if (toneManager != null)
        {
            toneManager.stop();
        }
    }
    
    
    /**
     * 刷新复选页面
     */
    private void refreshToneSelection(){
        // Example: soundType 2 checks only the silent box. A stored value outside 0..2 leaves all
        // three unchecked.
        for (int i = 0; i < toneCheckBoxes.length; i++){
            if(i == soundType)
                toneCheckBoxes[i].setChecked(true);
            else
                toneCheckBoxes[i].setChecked(false);
        }
    }
    
    /**
     * 重写点击函数
     */
    @Override
    public void onClick(View v)
    {
        // The row id and the checkbox id of each option share one case, so both give the same
        // soundType.
        switch(v.getId()){
            case R.id.long_warningtone_lr:
            case R.id.long_warningtone_onoff:
                AndroidpnLog.logDebug("DeviceDefenceWarningToneActivity", "long_warningtone_onoff");
                //长音
                soundType = 1;
                break;
            case R.id.short_warningtone_lr:
            case R.id.short_warningtone_onoff:
                AndroidpnLog.logDebug("DeviceDefenceWarningToneActivity", "short_warningtone_lr");
                //短音
                soundType = 0;
                break;
            case R.id.silent_warningtone_lr:
            case R.id.silent_warningtone_onoff:
                AndroidpnLog.logDebug("DeviceDefenceWarningToneActivity", "silent_warningtone_onoff");
                //静音
                soundType = 2;
                break;
            default:
                break;
                
        }
        // Runs for unmatched ids too, which restores the single checked box.
        refreshToneSelection();
    }
    
    /**
     * 设置警告音
     */
    private void saveSoundSetting()
    {
        // Blocking CAS calls run off the main thread, and the outcome returns only through handler
        // messages.
        new Thread()
        {
            @Override
            public void run()
            {
                int errorCode;
                try
                {
                    DeviceControl deviceControl = DeviceControl.getInstance();
                    // deviceInfo and soundType are read once here, so this attempt sends the type
                    // that was selected when it started.
                    DeviceInfoEx info = deviceInfo;
                    int type = soundType;
                    if (info == null)
                    {
                        throw new InnerException("input param error", 400002);
                    }
                    // The request is sent to the CAS server address stored on the device record.
                    ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
                    serverInfo.szServerIP = info.getCasIp();
                    serverInfo.nServerPort = info.getCasPort();
                    ST_DEV_ALARM_SOUND_INFO soundInfo = new ST_DEV_ALARM_SOUND_INFO();
                    // The sound setting is always sent with iEnable 1; only iSoundType changes
                    // with the selection.
                    soundInfo.iEnable = 1;
                    soundInfo.iSoundType = type;
                    soundInfo.szRes = "";
                    // retry runs from 0 to 3, so there are at most four passes. Each pass either
                    // uses the cached operation code or fetches a new one, then tries
                    // setAlarmSound.
                    int retry = 0;
                    while (retry <= 3)
                    {
                        int result;
                        // A non-empty cached operation code skips the fetch and counts as success.
                        if (info.operationCode != null && !info.operationCode.isEmpty())
                        {
                            result = 0;
                        }
                        else
                        {
                            //获取设备操作码，CAS错误码加上380000
                            String[] serials = {info.getDeviceSerial()};
                            List<ST_DEV_INFO> devList = new ArrayList<ST_DEV_INFO>();
                            if (!deviceControl.casClient.getDevOperationCodeEx(serverInfo,
                                    deviceControl.localInfo.getSessionId(), deviceControl.sessionId, serials, 1, devList))
                            {
                                result = deviceControl.casClient.getLastError() + 380000;
                            }
                            else
                            {
                                result = 0;
                            }
                            // An empty result list forces an error even if the call returned true,
                            // so devList.get(0) below runs only when there is an entry.
                            if (devList.size() == 0)
                            {
                                result = deviceControl.casClient.getLastError() + 380000;
                            }
                            if (result == 0)
                            {
                                // The code, key and encryption type are cached on the shared
                                // device record for later passes and later saves.
                                info.setOperationCode(devList.get(0).szOperationCode);
                                info.setEncryptKey(devList.get(0).szKey);
                                info.encryptType = devList.get(0).enEncryptType;
                            }
                        }
                        if (result != 0)
                        {
                            // Example: the fetch fails on passes 0, 1 and 2, and retry reaches 3.
                            // A fourth failure throws with that pass's error code.
                            if (retry >= 3)
                            {
                                throw new CASClientSDKException("getDevOperationCode null", result);
                            }
                            retry++;
                            continue;
                        }
                        ST_DEV_INFO devInfo = new ST_DEV_INFO();
                        devInfo.szDevSerial = info.getDeviceSerial();
                        devInfo.szOperationCode = info.operationCode;
                        devInfo.szKey = info.encryptKey;
                        devInfo.enEncryptType = info.encryptType;
                        // A true result ends the loop, and the code falls through to the success
                        // value.
                        if (deviceControl.casClient.setAlarmSound(deviceControl.localInfo.getSessionId(), serverInfo,
                                devInfo, soundInfo, true))
                        {
                            break;
                        }
                        int error = deviceControl.casClient.getLastError() + 380000;
                        // Only errors 380042 and 380003 lead to another pass; any other
                        // setAlarmSound error is thrown at once.
                        if (error != 380042 && error != 380003)
                        {
                            throw new CASClientSDKException("devDefense fail", error);
                        }
                        //清除操作码和密钥后重试
                        info.setOperationCode(null);
                        info.setEncryptKey(null);
                        if (retry >= 3)
                        {
                            throw new CASClientSDKException("getDevOperationCode null", error);
                        }
                        retry++;
                    }
                    // 100000 marks success and is checked below. Error codes come from the
                    // exceptions instead.
                    errorCode = 100000;
                }
                catch (CASClientSDKException e)
                {
                    errorCode = e.getErrorCode();
                }
                catch (InnerException e)
                {
                    errorCode = e.getErrorCode();
                }
                
                // Failures post what 1001 with the error code in arg1 and leave the device record
                // unchanged.
                if (errorCode != 100000) {
                    //设置出错
                    if (handler != null)
                    {
                        Message msg = handler.obtainMessage();
                        msg.what = 1001;
                        msg.arg1 = errorCode;
                        msg.arg2 = 0;
                        handler.sendMessage(msg);
                    }
                    return;
                }
                //设置成功
                deviceInfo.setAlarmSoundType(soundType);
                if (handler != null)
                {
                    Message msg = handler.obtainMessage();
                    msg.what = 1002;
                    msg.arg1 = 0;
                    msg.arg2 = 0;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
    
    private void reportOperationResult(final DeviceInfoEx info, final int errorCode)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                DeviceControl.getInstance();
            }
        }.start();
    }
    
    /**
     * Built with the no-argument Handler constructor in onCreate, so handleMessage runs on the
     * main thread's looper.
     */
    final class MessageHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1001:
                {
                    
                    int errorCode = msg.arg1;
                    
                    loadingDialog.dismiss();
                    
                    // Code 99997 goes to navigateToLoginIfSessionInvalid, and 106002 and 380128
                    // start hardware signature verification. Code 380121 sets the device status to
                    // 0 and shows the not-online toast; any other code is shown in a toast with
                    // its number.
                    if (errorCode == 99997)
                    {
                        ActivityUtils.navigateToLoginIfSessionInvalid(DeviceDefenceWarningToneActivity.this);
                    }
                    else if (errorCode == 106002)
                    {
                        ActivityUtils.startHardwareSignatureVerify(DeviceDefenceWarningToneActivity.this);
                    }
                    else if (errorCode == 380121)
                    {
                        deviceInfo.setStatus(0);
                        showToastResource(R.string.cameradetail_close_fail_not_online);
                    }
                    else if (errorCode == 380128)
                    {
                        ActivityUtils.startHardwareSignatureVerify(DeviceDefenceWarningToneActivity.this);
                    }
                    else
                    {
                        showToastWithCount(R.string.detail_modify_fail, errorCode);
                    }
                    
                    reportOperationResult(deviceInfo, errorCode);
                    
                    break;
                }
                // Success dismisses the dialog, toasts and closes the screen. The new type is
                // already stored on the device record.
                case 1002:
                    loadingDialog.dismiss();
                    showToastResource(R.string.detail_modify_success);
                    reportOperationResult(deviceInfo, 0);
                    finish();
                    break;
                default:
                    break;
            }
        }
        
    }
    
    //finish的时候有动画
    @Override
    public void finish()
    {
        // Every finish call uses the fade_down exit animation, including the early finish in
        // onCreate.
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);
    }
    
}
