/*
 * Shows settings for one camera channel, chosen by the device serial and channel number in the
 * launching intent and looked up through the camera and device managers. onCreate binds the views
 * and builds one click listener. onResume refreshes the name, serial, offline prompt and infrared
 * controls from the cached camera info each time the page comes to the front. Tapping the infrared
 * button starts a background task that sends the new light state to the device, and only when that
 * succeeds is the state written into the cached channel and the controls redrawn. Pressing back
 * returns the camera info to the caller as the result.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import unnamed.CameraManager;
import unnamed.DeviceControl;
import unnamed.DeviceManager2;

/**
 * 设备设置
 */
@Deprecated
public class CameraSettingActivity extends RootActivity {
    private TitleBar titleBar;
    private ViewGroup cameraInfoLayout;
    private TextView cameraNameView;
    private TextView cameraSnView;
    private ViewGroup defenceLayout;
    private TextView defenceStateView;
    private ViewGroup infraredLayout;
    private TextView infraredButton;
    private TextView infraredTipView;
    private TextView offlinePromptView;
    DeviceInfoEx deviceInfo;
    CameraInfoEx cameraInfo;
    /**
     * Shared by the name row and the infrared button; it stays null when no camera matches, so
     * those views get no handler.
     */
    private View.OnClickListener clickListener;

    public void onCreate(Bundle paramBundle) {
        // Requested before super.onCreate, so the page is laid out in portrait only.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(paramBundle);
        setContentView(R.layout.camera_setting_page);
        this.titleBar = (TitleBar)findViewById(com.elvoro.Laview.R.id.title_bar);
        this.cameraInfoLayout = (ViewGroup)findViewById(R.id.camera_info_layout);
        this.cameraNameView = ((TextView)findViewById(R.id.camera_name));
        this.cameraSnView = ((TextView)findViewById(R.id.camera_sn));
        this.defenceLayout = ((ViewGroup)findViewById(R.id.defence_layout));
        this.defenceStateView = ((TextView)findViewById(R.id.defence_state));
        this.infraredLayout = ((ViewGroup)findViewById(R.id.infrared_layout));
        this.infraredButton = ((TextView)findViewById(R.id.infrared_button));
        this.infraredTipView = ((TextView)findViewById(R.id.infrared_tip));
        this.offlinePromptView = ((TextView)findViewById(R.id.offline_prompt));
        DeviceManager2 deviceManager = DeviceManager2.getInstance();
        CameraManager cameraManager = CameraManager.getInstance();
        String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // -1 is used when the caller passes no channel number, and it goes into findCamera as
        // given.
        int channelNo = getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", -1);
        this.cameraInfo = cameraManager.findCamera(deviceSerial, channelNo);
        this.deviceInfo = deviceManager.getDeviceBySerial(deviceSerial);
        // finish() only schedules closing, so the rest of onCreate still runs; this is why the
        // listener below is built only under a null check.
        if (this.cameraInfo == null) { showToastResource(R.string.device_have_not_added); finish(); }
        this.titleBar.setTitle(R.string.setting);
        this.titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener()
        {
      public final void onTitleClicked(TitleBar.TITLE_Click_CONTENT paramAnonymousTITLE_Click_CONTENT)
      {
        // Only the left title button reacts, closing the page without setting a result, unlike
        // onBackPressed.
        if (paramAnonymousTITLE_Click_CONTENT == TitleBar.TITLE_Click_CONTENT.LEFT)
          CameraSettingActivity.this.finish();
      }
    });
        if (this.cameraInfo != null)
        {
      this.clickListener = new View.OnClickListener()
      {
        public final void onClick(View paramAnonymousView)
        {
          switch (paramAnonymousView.getId()) {
          default:
            return;
          // Opens the rename screen keyed by camera id with request code 0; onResume rereads the
          // name from cameraInfo when the page returns.
          case R.id.camera_info_layout:
            Intent localIntent = new Intent(CameraSettingActivity.this, ModifyDeviceNameActivity.class);
            localIntent.putExtra("com.videogo.EXTRA_CAMERA_ID", cameraInfo.getCameraId());
            CameraSettingActivity.this.startActivityForResult(localIntent, 0);
            return;
          // Passes the serial and channel so the alert screen targets the same channel as this
          // page.
          case R.id.defence_layout:
            localIntent = new Intent(CameraSettingActivity.this, DetectionAlertActivity.class);
            localIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            localIntent.putExtra("com.videogo.EXTRA_CHANNEL_NO", cameraInfo.getChannelNo());
            CameraSettingActivity.this.startActivity(localIntent);
            return;
          // For example, status 1 sends 0, while status 0 or 2 sends 1; the cached status is left
          // as it is until the task reports success.
          case R.id.infrared_button:
            // toggle the infrared light: on -> off, anything else -> on
            new InfraredSwitchTask().execute(new Integer[] { Integer.valueOf(cameraInfo.deviceChannel.getInfraredLightStatus() == 1 ? 0 : 1) });
          }
        }
      };
        }
    }

    public void onBackPressed()
    {
        Intent localIntent = new Intent();
        // Hands the cached camera info back as RESULT_OK, including any infrared state the task
        // wrote into it.
        localIntent.putExtra("com.videogo.EXTRA_CAMERA_INFO", this.cameraInfo);
        setResult(RESULT_OK, localIntent);
        finish();
        super.onBackPressed();
    }

    public void onResume()
    {
        super.onResume();
        if (this.cameraInfo != null)
        {
      this.cameraNameView.setText(this.cameraInfo.getName());
      this.cameraSnView.setText(this.cameraInfo.getCameraId());
      this.cameraInfoLayout.setOnClickListener(this.clickListener);
        }
        // For example, an online camera hides the prompt, while an offline camera or a null
        // cameraInfo shows it.
        this.offlinePromptView.setVisibility((this.cameraInfo != null) && (this.cameraInfo.isOnline()) ? View.GONE : View.VISIBLE);
        // The defence row is hidden here whatever the device supports.
        this.defenceLayout.setVisibility(View.GONE);
        // The infrared row shows only when the device reports support value 1, the camera is
        // online and a channel object exists; any other case falls through and hides it. Status 1
        // is drawn as on, and any other value as off.
        if ((this.deviceInfo.getSupportValue("support_close_infrared_light") == 1) && (this.cameraInfo.isOnline()) && (this.cameraInfo.deviceChannel != null))
        {
      this.infraredLayout.setVisibility(View.VISIBLE);
      this.infraredButton.setOnClickListener(this.clickListener);
      this.infraredButton.setBackgroundResource(this.cameraInfo.deviceChannel.getInfraredLightStatus() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
      this.infraredTipView.setText(this.cameraInfo.deviceChannel.getInfraredLightStatus() == 1 ? R.string.infrared_light_tip1 : R.string.infrared_light_tip2);
      return;
        }
        this.infraredLayout.setVisibility(View.GONE);
    }

    /**
     * Runs the infrared switch off the UI thread: status keeps the requested value for
     * onPostExecute, and errorCode keeps the SDK error code when the call throws.
     */
    final class InfraredSwitchTask extends HikAsyncTask
    {
        private int errorCode;
        private Integer status;

        InfraredSwitchTask()
        {
        }

        public final void onPreExecute()
        {
      super.onPreExecute();
      CameraSettingActivity.this.showDefaultLoadingDialog();
        }

        public final Object doInBackground(Object[] paramArrayOfObject)
        {
      Integer[] arrayOfInteger = (Integer[])paramArrayOfObject;
      try
      {
        // Stored before the network call so that onPostExecute can read it after a failure too.
        this.status = arrayOfInteger[0];
        DeviceControl.getInstance();
        DeviceControl.switchStatusWithChannel(CameraSettingActivity.this.deviceInfo.getDeviceSerial(), this.status.intValue(), 10, CameraSettingActivity.this.cameraInfo.getChannelNo());
        // TRUE is returned only when the call returns normally; a VideoGoNetSDKException becomes
        // FALSE with its code saved.
        return Boolean.TRUE;
      }
      catch (VideoGoNetSDKException localVideoGoNetSDKException)
      {
            this.errorCode = localVideoGoNetSDKException.getErrorCode();
      }
      return Boolean.FALSE;
        }

        public final void onPostExecute(Object paramObject)
        {
      Boolean localBoolean = (Boolean)paramObject;
      super.onPostExecute(localBoolean);
      // The loading dialog is dismissed first, in both the success and the failure path.
      CameraSettingActivity.this.dismissLoadingDialog();
      if (localBoolean.booleanValue())
      {
    // The cached status changes only after the device accepted the request, so on failure the old
    // button and tip stay on screen.
    CameraSettingActivity.this.cameraInfo.deviceChannel.setInfraredLightStatus(this.status);
    CameraSettingActivity.this.infraredButton.setBackgroundResource(CameraSettingActivity.this.cameraInfo.deviceChannel.getInfraredLightStatus() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
    CameraSettingActivity.this.infraredTipView.setText(CameraSettingActivity.this.cameraInfo.deviceChannel.getInfraredLightStatus() == 1 ? R.string.infrared_light_tip1 : R.string.infrared_light_tip2);
    // Status 1 shows the enabled toast, and any other value shows the closed toast.
    if (this.status.intValue() == 1)
      CameraSettingActivity.this.showToastResource(R.string.alarm_setted_success);
    else
      CameraSettingActivity.this.showToastResource(R.string.alarm_setted_close_success);
      }
      else {
            // On failure the saved error code picks the reaction: two codes hand off to
            // ActivityUtils screens, one shows network-specific toasts, and every other code shows
            // the generic enable or disable failure toast, chosen by the requested status.
            switch (this.errorCode)
            {
            default:
                if (this.status.intValue() == 1)
                    CameraSettingActivity.this.showToastResource(R.string.enable_fause_exception);
                else
                    CameraSettingActivity.this.showToastResource(R.string.disable_fause_exception);
                break;
            case 106002:
                ActivityUtils.startHardwareSignatureVerify((Context) CameraSettingActivity.this);
                break;
            case 99991:
                if (this.status.intValue() == 1)
                    CameraSettingActivity.this.showToastResource(R.string.enable_fause_network);
                else
                    CameraSettingActivity.this.showToastResource(R.string.disable_fause_network);
                break;
            case 99997:
                ActivityUtils.navigateToLoginIfSessionInvalid(CameraSettingActivity.this);
                break;
            }
         }
    }
    }
}
