/*
 * Runs one timed Wi-Fi configuration attempt for a device and waits for that device to show up on
 * the network. startConnecting resets the view, sends the SSID and password from WifiSetupInfo to
 * DeviceWifiConfigurator on a background task, and starts a 60-second CountdownTask. A discovered
 * device whose serial contains the entered serial is stored in device and stops the countdown
 * early. When the countdown ends, discovery is stopped, and the screen either shows the failure
 * and try-again view or opens AddDeiceHomeActivity, sends "finish_action" and closes. cancelled
 * marks a user exit so this last step does nothing visible.
 */
package com.elvoro.iVMS.ui.control.devices.wifi;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvoro.iVMS.base.TaskSubmitManager;
import com.elvoro.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM;
import com.elvoro.iVMS.business.interfaces.IConfigDeviceWiFiBusiness.DiscoveryDeviceInfo;
import com.elvoro.iVMS.business.interfaces.IConfigDeviceWiFiBusiness.DiscoveryListener;
import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.elvoro.iVMS.ui.control.main.BaseActivity;

import unnamed.R;
import unnamed.DeviceWifiConfigurator;
import unnamed.WifiSetupInfo;

public class WiFiConfigActivity extends BaseActivity
{
    private TextView numberIndicator = null;
    private Button tryAgainButton = null;
    private ImageView connectingImage = null;
    private ImageView connectFailImage = null;
    private LinearLayout connectFrame = null;
    private LinearLayout tryAgainFrame = null;
    /**
     * Registered only after configureWifi succeeds, and cleared again by every stopConnecting.
     */
    private DiscoveryListener discoveryCallback = null;
    /**
     * Null until a matching device is found, and reset on each start. When the countdown ends it
     * decides between the failure view and moving on.
     */
    LocalDevice device = null;
    /**
     * The running countdown, or null once stopConnecting has flagged it to stop.
     */
    private CountdownTask countdownTask = null;
    /**
     * Set on back, cancel or destroy, so a countdown that finishes later neither shows UI nor
     * starts a new screen.
     */
    boolean cancelled = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localdevice_wifi_config_activity);
        // Created here on the UI thread before startConnecting runs, since StartConfigTask and the
        // discovery callback post through it.
        handler = new Handler();
        centerTitle.setText(R.string.kWifiAddConfig);
        rightButton.setVisibility(View.GONE);
        
        numberIndicator = (TextView) findViewById(R.id.number_indicator);
        numberIndicator.setText("60");
        connectingImage = (ImageView) findViewById(R.id.connecting_image);
        connectFailImage = (ImageView) findViewById(R.id.connect_fail_image);
        connectFrame = (LinearLayout) findViewById(R.id.connect_frame);
        tryAgainFrame = (LinearLayout) findViewById(R.id.tryagain_frame);
        tryAgainButton = (Button) findViewById(R.id.try_again);
        
        OnClickListener onCancelListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Marked cancelled before stopping, so the countdown's end step skips both
                // outcomes.
                cancelled = true;
                stopConnecting();
                finish();
            }
        };

        OnClickListener onTryAgainListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
    		startConnecting();
            }
        };
        
        discoveryCallback = new DiscoveryListener()
        {

            @Override
            public void onDeviceDiscovered(final DiscoveryDeviceInfo info)
            {
                // Discovery may report from another thread, so the check and the writes to device
                // and views are moved to the UI thread.
                handler.post(new Runnable()
                {
                    public void run()
                    {
			// Ignores reports with no info or no IP, and ignores everything if no serial was
			// entered earlier.
			if (null == info || TextUtils.isEmpty(info.ipAddress)
			    || TextUtils
			        .isEmpty(WifiSetupInfo.getInstance().serialNumber))
			{
			    return;
			}

			// A device is accepted only when its reported serial number contains the one the
			// user entered earlier.
			if (info.serialNo.contains(WifiSetupInfo.getInstance().serialNumber))
			{
			    // Set the acquired device information to the new device.
			    device = new LocalDevice();
			    // The found device is set up as a plain IP device with type 0, its reported
			    // address, port and serial.
			    device.regMode = REG_MODE_TYPE_ENUM.IP_DOMAIN;
			    device.type = 0;
			    device.setAddress(info.ipAddress);
			    device.port = info.port;
			    device.setSerialNumber(info.serialNo);

			    // Clears the listener so later reports are ignored, and flags the countdown so it
			    // ends early and takes the found-device path.
			    stopConnecting();
			}
                    }
                });
            }
        };
        
        leftButton.setOnClickListener(onCancelListener);
        tryAgainButton.setOnClickListener(onTryAgainListener);
        
        startConnecting();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Skips the stop when a cancel path has already run it. Setting cancelled also stops a
        // countdown still finishing from navigating.
        if (!cancelled)
        {
            cancelled = true;
            
            stopConnecting();
        }
    }
    
    final void startConnecting()
    {
        // Shows the connecting state and puts the counter back to 60 for a fresh try.
        connectFailImage.setVisibility(View.INVISIBLE);
        connectingImage.setVisibility(View.VISIBLE);
        tryAgainFrame.setVisibility(View.INVISIBLE);
        connectFrame.setVisibility(View.VISIBLE);
        numberIndicator.setText("60");
        
        ((AnimationDrawable) connectingImage.getBackground()).start();
        
        // Stops any earlier attempt's listener and countdown before this one starts, so two
        // countdowns never both count as current.
        stopConnecting();
        device = null;
        // The Wi-Fi setup call runs off the UI thread.
        TaskSubmitManager.getInstance().execute(new StartConfigTask());
        countdownTask = new CountdownTask();
        // The thread pool executor starts the countdown at once instead of queueing it behind
        // other AsyncTasks on the default serial executor.
        countdownTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    final void stopConnecting()
    {
        DeviceWifiConfigurator.getInstance().setDiscoveryListener(null);
        if (null != countdownTask)
        {
            // The flag is read before each one-second sleep, so the task ends within about a
            // second and onPostExecute still runs.
            countdownTask.stopped = true;
            countdownTask = null;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back counts as a cancel, and the default handling then closes the screen.
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            cancelled = true;
            stopConnecting();
        }
        return super.onKeyDown(keyCode, event);
    }

    final class CountdownTask extends AsyncTask<Void, Integer, Void>
    {
        boolean stopped = false;

        @Override
		protected Void doInBackground(Void... params)
		{
			// At most 60 one-second steps, each publishing how many seconds have passed, 1 through
			// 60.
			for (int i = 0; !stopped && i < 60; i++)
			{
			    try
			    {
			        Thread.sleep(1000);
			    }
			    catch (InterruptedException e)
			    {
			        e.printStackTrace();
			    }
			    publishProgress(Integer.valueOf(i + 1));
			}
			return null;
		}
        
        @Override
		protected void onProgressUpdate(Integer... values)
		{
            // Shows the seconds left. For example, after 15 ticks the label reads 45.
            numberIndicator.setText(String.valueOf(60 - values[0].intValue()));
        }
        
        @Override
		protected void onPostExecute(Void result)
		{
			// Discovery is stopped after every countdown, whether it timed out, was stopped by a
			// found device or was cancelled.
			TaskSubmitManager.getInstance().execute(new CancelConfigTask());
			if (!cancelled)
			{
				if (null == device)
				{
				    connectFailImage.setVisibility(View.VISIBLE);
				    connectingImage.setVisibility(View.INVISIBLE);
				    tryAgainFrame.setVisibility(View.VISIBLE);
				    connectFrame.setVisibility(View.INVISIBLE);
				}
				else
				{
				    // Navigate to the correct screen.
				    AddDeiceHomeActivity.setCurrentDevice(device);
				    Intent intent = new Intent();
				    intent.putExtra("device_action_key", 0);
				    intent.putExtra("from_wifi_config_key",
				        true);
				    intent.setClass(WiFiConfigActivity.this, AddDeiceHomeActivity.class);
				    startActivity(intent);
				    // Close all WiFi Configuration page.
				    sendBroadcast(new Intent("finish_action"));
				    // Close this page.
				    finish();
				}
			}
		}
	}
	
	/**
	 * If the device does not accept the SSID and password, the attempt is stopped on the UI
	 * thread. The countdown then ends early and, with no device found, shows the try-again view.
	 */
	final class StartConfigTask implements Runnable
	{
		public final void run()
		{
			String ssid = WifiSetupInfo.getInstance().ssid;
			String pwd = WifiSetupInfo.getInstance().password;
			if (DeviceWifiConfigurator.getInstance().configureWifi(ssid, pwd))
			{
			    DeviceWifiConfigurator.getInstance().setDiscoveryListener(discoveryCallback);
			}
			else
			{
			    handler.post(new Runnable()
			    {
				public void run()
				{
				    stopConnecting();
				}
			    });
			}
		}
	}
	
	/**
	 * Run on the task manager so stopping discovery stays off the UI thread.
	 */
	final class CancelConfigTask implements Runnable
	{
		public final void run()
		{
			DeviceWifiConfigurator.getInstance().stopDiscovery();
		}
	}

	/**
	 * Assigned in onCreate. Anything that posts through it must run only after onCreate has set
	 * it.
	 */
	Handler handler = null;
}
