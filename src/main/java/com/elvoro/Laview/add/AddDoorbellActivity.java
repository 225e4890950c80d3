/*
 * Shows the guide for one device kind and leads on to QR scanning. onCreate reads "device_Type" (1
 * doorbell, 2 Wi-Fi camera, 3 NVR/DVR, 0 when the extra is absent). It shows only that kind's
 * layout and title and plays the matching guide video from res/raw. The next button opens
 * QrCodeCaptureActivity with flags taken from the same value. onPause saves the playback position
 * and stops the video, and onResume seeks back to that position, so deviceType and
 * playbackPosition carry state across these lifecycle calls. If the phone is on a 5 GHz network, a
 * dialog that can't be dismissed without a choice offers to open Wi-Fi settings.
 */
package com.elvoro.Laview.add;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.hikvision.hikconnect.qrcode.activity.QrCodeCaptureActivity;
import com.elvoro.Laview.R;
import com.elvoro.Laview.wifi.WiFiTools;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class AddDoorbellActivity extends RootActivity {

    private TitleBar titleBar;
    private Button nextButton;
    private LinearLayout doorbellLayout;
    private LinearLayout wifiCameraLayout;
    private LinearLayout nvrDvrLayout;
    private VideoView doorbellVideo;
    private VideoView wifiCameraVideo;
    private VideoView nvrDvrVideo;
    /**
     * Set once in onCreate from the intent, and every branch below depends on it. Any value
     * outside 1 to 3 leaves the layouts as the XML has them, sets no title and plays no video.
     */
    int deviceType;
    /**
     * Milliseconds saved in onPause, where zero means there is nothing to restore. A video paused
     * right at its start stores 0, so it is not restarted on resume.
     */
    private int playbackPosition;
    private String doorbellVideoPath;
    private String wifiCameraVideoPath;
    private String nvrDvrVideoPath;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laview_add_doorbell_page);
        nextButton = (Button) findViewById(R.id.next_btn);
        titleBar = (TitleBar) findViewById(R.id.titla_bar);
        doorbellLayout = (LinearLayout) findViewById(R.id.door_bell_layout);
        doorbellVideo = (VideoView) findViewById(R.id.door_bell_vv);
        wifiCameraLayout = (LinearLayout) findViewById(R.id.wifi_camera_layout);
        wifiCameraVideo = (VideoView) findViewById(R.id.wifi_camera_vv);
        nvrDvrLayout = (LinearLayout) findViewById(R.id.nvr_dvr_layout);
        nvrDvrVideo = (VideoView) findViewById(R.id.nvr_dvr__vv);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(AddDoorbellActivity.this,QrCodeCaptureActivity.class);
                intent.putExtra("scan_device_qrcode_type", "scan_device_info");
                // The two flags come from deviceType: 1 sends is_doorbell_device true and DVR_NVR
                // false, 2 sends both false, and 3 sends DVR_NVR true.
                intent.putExtra("is_doorbell_device",deviceType==1);
                intent.putExtra("DVR_NVR",deviceType==3);
                startActivity(intent);
            }
        });
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing, and 0 matches none of the branches.
        deviceType = intent.getIntExtra("device_Type",0);
        if(deviceType==1){
            doorbellLayout.setVisibility(View.VISIBLE);
            wifiCameraLayout.setVisibility(View.GONE);
            nvrDvrLayout.setVisibility(View.GONE);
            titleBar.setTitle(R.string.doorbell_title);
        }else if(deviceType==2){
            doorbellLayout.setVisibility(View.GONE);
            wifiCameraLayout.setVisibility(View.VISIBLE);
            nvrDvrLayout.setVisibility(View.GONE);
            titleBar.setTitle(R.string.wifi_camera_title);
        }else if(deviceType==3){
            doorbellLayout.setVisibility(View.GONE);
            wifiCameraLayout.setVisibility(View.GONE);
            nvrDvrLayout.setVisibility(View.VISIBLE);
            titleBar.setTitle(R.string.dvr_nvr_title);
        }
        doorbellVideoPath = "android.resource://" + getPackageName() + "/" + R.raw.add_doorbell_guide_video;
        wifiCameraVideoPath = "android.resource://" + getPackageName() + "/" + R.raw.add_wifi_camera_guide_video;
        nvrDvrVideoPath = "android.resource://" + getPackageName() + "/" + R.raw.add_nvr_dvr_guide_video;
        if (deviceType==1) {
            doorbellVideo.setVideoPath(doorbellVideoPath);
            doorbellVideo.start();
            // After the first pass ends, the player is restarted and set to loop, so later passes
            // repeat without waiting for this callback.
            doorbellVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
            });
        }else if (deviceType==2){
            wifiCameraVideo.setVideoPath(wifiCameraVideoPath);
            wifiCameraVideo.start();
            wifiCameraVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
            });
        }else if(deviceType==3){
            nvrDvrVideo.setVideoPath(nvrDvrVideoPath);
            nvrDvrVideo.start();
            nvrDvrVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
            });
        }

        // The warning appears only on 5 GHz. The negative button just closes it, and the positive
        // one opens the system Wi-Fi settings; setCancelable(false) blocks dismissal by back or by
        // an outside tap.
        if (WiFiTools.is5GHz(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setMessage(R.string.wifi_5_waring_msg)
                    .setNegativeButton(R.string.goon, null)
                    .setPositiveButton(R.string.wifi_setting_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    }).create().show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a nonzero saved position restarts playback, so the first onResume after onCreate
        // does not start the video a second time. The video is started before seekTo, and the
        // position is then cleared.
        if (playbackPosition > 0) {
            if (deviceType == 1) {
                doorbellVideo.start();
                doorbellVideo.seekTo(playbackPosition);
                playbackPosition = 0;
            } else if (deviceType == 2) {
                wifiCameraVideo.start();
                wifiCameraVideo.seekTo(playbackPosition);
                playbackPosition = 0;
            } else if (deviceType == 3){
                nvrDvrVideo.start();
                nvrDvrVideo.seekTo(playbackPosition);
                playbackPosition = 0;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(deviceType==1) {
            // The position is read before stopPlayback, because stopping releases the player and
            // the position would then be gone.
            playbackPosition = doorbellVideo.getCurrentPosition();
            doorbellVideo.stopPlayback();
        }else if(deviceType==2){
            playbackPosition = wifiCameraVideo.getCurrentPosition();
            wifiCameraVideo.stopPlayback();
        }else if(deviceType==3){
            playbackPosition = nvrDvrVideo.getCurrentPosition();
            nvrDvrVideo.stopPlayback();
        }
    }
}
