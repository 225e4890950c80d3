/*
 * Turns on-screen buttons and gestures into remote-control commands for the device stored in
 * AddDeiceHomeActivity.currentDevice. Button clicks, a single tap and flings on the gesture area
 * each start a new SendCommandTask carrying a fixed command number. The task sends the command
 * through RemoteControlSender and, on failure, shows the message AppErrorManager gives for the
 * last error code. Touches on the gesture area reach a GestureDetector whose listener picks the
 * command from the fling direction.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.component.CustomToast;
import com.elvoro.iVMS.ui.control.main.BaseActivity;

import unnamed.AndroidpnLog;
import unnamed.AppErrorManager;
import unnamed.LocalDeviceBusinessImpl;
import unnamed.RemoteControlSender;

/**
 * 远程控制界面
 * 
 */
public class RemoteControlActivity extends BaseActivity implements View.OnTouchListener {
    private GestureDetector gestureDetector;
    private Button cancelButton, menuButton;
    private LinearLayout gestureContent;
    LocalDevice device;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_device_remote);
        // Created before the touch listener is attached further down, since onTouch forwards every
        // event to it.
        gestureDetector = new GestureDetector(this, new GestureListener());
        menuButton = (Button)findViewById(R.id.btn_menu);
        cancelButton = (Button)findViewById(R.id.btn_cancle);
        gestureContent = (LinearLayout)findViewById(R.id.gesture_detector_content);

        leftButton.setBackgroundResource(R.drawable.back_selector);
        rightButton.setVisibility(View.INVISIBLE);
        centerTitle.setText(R.string.kRemoteControl);
        // Calls LocalDeviceBusinessImpl.login for the current device before closing the screen.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalDeviceBusinessImpl.getInstance().login(device);
                finish();
            }
        });

        // The listeners read the device field when clicked, not when created, so they see the
        // value assigned at the end of onCreate.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // menu key
                new SendCommandTask(device, 12).execute();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // cancel key
                new SendCommandTask(device, 14).execute();
            }
        });

        gestureContent.setOnTouchListener(this);
        // Being clickable lets the view consume ACTION_DOWN itself when the detector's onDown
        // returns false, so the rest of each gesture still reaches onTouch and the detector can
        // recognise taps and flings.
        gestureContent.setClickable(true);
        // Read once here; every command task built afterwards sends to this device.
        device = AddDeiceHomeActivity.currentDevice;
        LocalDeviceBusinessImpl.getInstance().isDeviceOnline(device);
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return gestureDetector.onTouchEvent(arg1);
    }// touch event will be handled by gestureDetector

    /**
     * Each instance sends one command and is executed once. success and errorCode are written in
     * doInBackground and read in onPostExecute, which AsyncTask runs on the main thread after the
     * background step ends.
     */
    final class SendCommandTask extends AsyncTask {
        private boolean success;
        private int errorCode = 0;
        private LocalDevice device;
        private int command;

        SendCommandTask(LocalDevice device, int command) {
            this.device = device;
            this.command = command;
        }

        @Override
        protected final void onPostExecute(Object result) {
            if (!success) {
                String msg = AppErrorManager.getInstance().getErrorMessage(errorCode);
                CustomToast.makeToast(RemoteControlActivity.this, msg).show();
            }
        }

        @Override
        protected final Object doInBackground(Object[] arg0) {
            success = RemoteControlSender.getInstance().sendCommand(device, command);
            // Read straight after sendCommand so the code belongs to this send; it is only shown
            // when success is false.
            errorCode = AppErrorManager.getInstance().getLastError();
            return success;
        }
    }

    final class GestureListener implements GestureDetector.OnGestureListener {
        @Override
        public final boolean onDown(MotionEvent e) {
            Log.i("MyGesture", "onDown");
            return false;
        }

        @Override
        public final void onShowPress(MotionEvent e) {
            Log.i("MyGesture", "onShowPress");

        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            Log.i("MyGesture", "onSingleTapUp");
            // OK key
            new SendCommandTask(device, 13).execute();

            return false;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            return false;
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            Log.i("MyGesture", "onLongPress");
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            Log.i("MyGesture", "onFling");
            // Start minus end, so a positive y means the finger moved up and a positive x means it
            // moved left. Example: down at (100, 300), up at (110, 200) gives x = -10, y = 100; y
            // dominates and is over 40, so command 15 is sent.
            float x = e1.getX() - e2.getX();
            float y = e1.getY() - e2.getY();

            // When the larger travel is 40 or less nothing is sent and false is returned; when
            // both axes travel equally the horizontal branch is taken.
            if (Math.abs(x) < Math.abs(y) && Math.abs(y) > 40) {
                // 垂直滑动
                if (y > 0) {
                    AndroidpnLog.logInfo("RemoteControlActivity", "上滑");// UP
                    new SendCommandTask(device, 15).execute();
                    return true;
                } else {
                    AndroidpnLog.logInfo("RemoteControlActivity", "下滑");// DOWN arrow
                    new SendCommandTask(device, 16).execute();
                    return true;
                }
            } else if (Math.abs(x) >= Math.abs(y) && Math.abs(x) > 40) {
                // 水平滑动
                if (x > 0) {
                    AndroidpnLog.logInfo("RemoteControlActivity", "左滑");// LEFT arrow
                    new SendCommandTask(device, 17).execute();
                    return true;
                } else {
                    AndroidpnLog.logInfo("RemoteControlActivity", "右滑");// RIGHT arrow
                    new SendCommandTask(device, 18).execute();
                    return true;
                }
            }
            return false;
        }
    }
}
