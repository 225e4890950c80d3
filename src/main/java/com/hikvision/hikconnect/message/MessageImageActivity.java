/*
 * Shows alarm message pictures in a swipeable zoom gallery, one page per alarm. The bottom bar
 * shows the alarm's type, source, time and description, and a title-bar menu offers live view and
 * picture saving, with a separate playback button. onCreate takes the alarm list either from the
 * shared AlarmLogManager or from the intent extras, finds the index of the alarm passed in, and
 * wires the adapter, which loads each page's picture through the image loader with decryption
 * options. A wrong-key failure on the selected page opens a password dialog; the password is
 * stored, and a background check of the cached file then either refreshes the gallery or offers a
 * retry. In landscape the title and bottom bars hide two seconds after the last touch through a
 * delayed handler message, and currentBitmap holds the selected page's loaded bitmap for saving.
 */
package com.hikvision.hikconnect.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.login.DeviceVerifyCodeActivity;
import com.hikvision.hikconnect.remoteplayback.RemotePlayBackUtils;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmType;
import com.videogo.arouter.LivePlayService;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.filesmgt.Image;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.download.DecryptFileInfo;
import com.videogo.universalimageloader.core.download.ImageDownloader;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.MD5Util;
import com.videogo.util.StorageUtils;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;
import com.videogo.widget.sdk.AdapterView;
import com.videogo.widget.zoomgallery.ZoomGallery;

import org.greenrobot.eventbus.EventBus;

import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import unnamed.AlarmLogManager;
import unnamed.AlarmSelectEvent;
import unnamed.AndroidpnLog;
import unnamed.AppPreferences;
import unnamed.CameraManager;
import unnamed.RestApiManager;
import unnamed.DeviceManager2;
import unnamed.AppImageDownloader;
import unnamed.LocalInfoManager;
import unnamed.PyroEvent;
import rx.functions.Func0;
import unnamed.UserSession;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MessageImageActivity extends RootActivity {
    TitleBar titleBar;
    CompoundButton moreCheckBox;

    /**
     * Drop-down menu under the overflow toggle. It is visible only while moreCheckBox is checked
     * and the controls are shown, and it slides out together with the title bar during auto-hide.
     */
    ViewGroup menuLayout;
    private TextView               menuPlay;
    private TextView               menuDownload;
    private TextView               menuShare;

    private ViewGroup              bottomBar;
    private ViewGroup              bottomBarInfo;

    private TextView               messageType;
    private TextView               expandText;
    private TextView               messageFrom;
    private TextView               messageTime;
    private Button                 videoButton;
    private View progressView;
    Dialog                         passwordDialog;
    /**
     * 密码框
     */
    EditText                       passwordEdit;

    ZoomGallery gallery;
    AlarmImageAdapter adapter;

    /**
     * 传入的告警
     */
    private AlarmLogInfoEx         alarmInfo;
    /**
     * 告警列表
     */
    List<AlarmLogInfoEx>           alarmList;
    /**
     * Read from the com.videogo.EXTRA_FLAG extra, default 1. Together with pyroMessage it picks
     * the list source in onCreate, and it also picks which AlarmSelectEvent constructor is posted
     * when the selection changes.
     */
    int             listType     = 1;

    /**
     * Gallery position of the alarm on screen. It is -1 until onCreate finds the passed alarm, and
     * the selection listener updates it afterwards. The click handler and onLoadingComplete both
     * compare against it.
     */
    int                            selectedIndex = -1;
    /**
     * When true, selection changes post a PyroEvent instead of an AlarmSelectEvent. For listType 1
     * it also makes the list come from the intent rather than from the shared manager.
     */
    boolean                        pyroMessage;
    private AlarmLogManager        alarmDataManager;
    private LocalInfoManager       deviceManager;
    private AppImageDownloader  downloader;
    private ImageLoader            imageLoader;

    /**
     * Carries message 1, the delayed auto-hide. scheduleAutoHide posts it; onPause, the switch to
     * portrait and setControlsVisible(false) remove it.
     */
    private Handler                handler;
    /**
     * Remembers the user's last toggle so showAlarmDetail can reapply it on every page change. The
     * auto-hide animation hides the bars without changing this flag.
     */
    boolean                        controlsVisible = true;

    Bitmap currentBitmap;
    /**
     * Set once the verification-code screen returns a key. From then on the password dialog hides
     * the forgot-password link and gets no title. No code in this class sets it back to false.
     */
    boolean encryptKeyEntered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lets the sensor choose portrait or landscape. The window flags and bar layout for each
        // orientation are applied below at launch and in onConfigurationChanged later.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_image_page);

        titleBar = (TitleBar) this.findViewById(com.elvoro.Laview.R.id.title_bar);
        menuLayout = (ViewGroup) this.findViewById(R.id.menu_layout);
        menuPlay = (TextView) this.findViewById(R.id.menu_play);
        menuDownload = (TextView) this.findViewById(R.id.menu_download);
        menuShare = (TextView) this.findViewById(R.id.menu_share);
        this.bottomBar = (ViewGroup) findViewById(R.id.bottom_bar);
        bottomBarInfo = (ViewGroup) findViewById(R.id.bottom_bar_info);
        messageType = (TextView) findViewById(R.id.message_type);
        messageTime = (TextView) findViewById(R.id.message_time);
        expandText = (TextView) findViewById(R.id.expand_into_tv);
        messageFrom = (TextView) findViewById(R.id.message_from);
        videoButton = (Button) findViewById(R.id.video_button);
        progressView = findViewById(R.id.progress);
        gallery = (ZoomGallery) this.findViewById(R.id.gallery);

        this.alarmDataManager = AlarmLogManager.getInstance();
        this.downloader = new AppImageDownloader(this);

        this.listType = getIntent().getIntExtra("com.videogo.EXTRA_FLAG", 1);
        this.pyroMessage = getIntent().getBooleanExtra("com.videogo.pyro_message", false);
        // Picks the source list. listType 1 without the pyro flag uses the list held by
        // AlarmLogManager in memory; every other combination reads the parcelable list from
        // com.videogo.EXTRA_ALARM_LIST, which is null when that extra is absent.
        if (listType == 1) {
            if (!this.pyroMessage) {
                alarmList = this.alarmDataManager.alarmLogs;
            } else {
                alarmList = getIntent().getParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST");
            }
        } else {
            alarmList = getIntent().getParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST");
        }

        alarmInfo = (AlarmLogInfoEx) getIntent().getParcelableExtra("com.videogo.EXTRA_ALARM_INFO");
        // Locates the passed alarm in the list: by alarmLogId when it has one, otherwise by device
        // serial, channel, alarm state and start time together. The first match wins. With no
        // match, or a missing alarm or list, selectedIndex stays -1 and no detail is shown at
        // launch.
        if (alarmInfo != null && alarmList != null) {
            if (TextUtils.isEmpty(alarmInfo.alarmLogId)) {
                for (int i = 0; i < alarmList.size(); i++) {
                    AlarmLogInfoEx model = alarmList.get(i);
                    // For example, an alarm without an id from serial X, channel 2, state 1
                    // matches only an entry equal in all four fields. Each list entry's
                    // deviceSerial and alarmStartTime are dereferenced here, so they must be
                    // non-null.
                    if (model.deviceSerial.equals(alarmInfo.deviceSerial) && model.channelNo == alarmInfo.channelNo
                            && model.alarmState == alarmInfo.alarmState
                            && model.alarmStartTime.equals(alarmInfo.alarmStartTime)) {
                        selectedIndex = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < alarmList.size(); i++) {
                    String id = alarmList.get(i).alarmLogId;
                    // Entries with an empty id are skipped, so an alarm that has an id can only
                    // match an entry that has the same non-empty id.
                    if (!TextUtils.isEmpty(id) && id.equals(alarmInfo.alarmLogId)) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }
        // The handler holds the activity through a weak reference, so a pending auto-hide message
        // does not keep the activity reachable.
        this.handler = new ActivityHandler(this);
        this.deviceManager = LocalInfoManager.getInstance();
        this.imageLoader = ImageLoader.getInstance();

        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageImageActivity.this.onBackPressed();
            }
        });
        // Overflow toggle added to the title bar. Its checked state alone decides whether
        // menuLayout shows, and a gallery tap unchecks it before doing anything else.
        moreCheckBox = new CheckTextButton(this);
        moreCheckBox.setClickable(true);
        moreCheckBox.setBackgroundResource(R.drawable.common_title_vertical_more_dark_selector);
        moreCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                menuLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        titleBar.addRightView(moreCheckBox, 0);

        this.adapter = new AlarmImageAdapter();
        gallery.setAdapter(adapter);
        gallery.setFlingEnable(false);

        // Only when an alarm was found are the gallery position and the bottom-bar details set
        // here. From then on the selection listener keeps them in step with the visible page.
        if (selectedIndex >= 0) {
            AndroidpnLog.logDebug("mMessageCtrl", "initViews");
            gallery.setSelection(selectedIndex);
            AlarmLogInfoEx alarmInfo = this.alarmList.get(selectedIndex);
            showAlarmDetail(alarmInfo);
        }
        // The launch orientation decides the initial window flags, and onConfigurationChanged
        // applies the same pair on later rotations. Each branch adds one flag and clears the
        // other, so the two never apply together.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // One listener serves the gallery, the video button and the menu entries, and branches on
        // the view id. It does nothing when the list is missing or selectedIndex is outside the
        // list, for example -1 when the passed alarm was not found.
        View.OnClickListener OnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MessageImageActivity.this.alarmList == null) {
                    return;
                }
                int alarmCount = MessageImageActivity.this.alarmList.size();
                if (selectedIndex >= 0 && selectedIndex < alarmCount) {
                    AlarmLogInfoEx alarmInfo = alarmList.get(selectedIndex);
                    int viewId = v.getId();
                    // A tap on the picture first closes an open menu. Only a tap with the menu
                    // already closed toggles the bars.
                    if (viewId == R.id.gallery) {
                        if (moreCheckBox.isChecked()) {
                            moreCheckBox.setChecked(false);
                        } else {
                            toggleControls();
                        }
                    } else if (viewId == R.id.menu_play) {
                        startLivePlay(alarmInfo);
                    } else if (viewId == R.id.menu_download) {
                        saveAlarmImage(alarmInfo);
                    } else if (viewId == R.id.video_button) {
                        RemotePlayBackUtils.startPlayBackFromAlarm(MessageImageActivity.this, alarmInfo);

                        // The transition override is called right after the playback screen is
                        // started, so it applies to that launch.
                        MessageImageActivity.this.overridePendingTransition(R.anim.window_anim_slide_in_right,
                                R.anim.window_anim_fade_out);
                    }
                }
            }
        };
        videoButton.setOnClickListener(OnClickListener);
        menuPlay.setOnClickListener(OnClickListener);
        menuDownload.setOnClickListener(OnClickListener);
        menuShare.setOnClickListener(OnClickListener);
        gallery.setOnClickListener(OnClickListener);
        // Returning true consumes every touch on the title bar, so it does not reach views beneath
        // it. Activity-level dispatchTouchEvent still sees the touch first, so the auto-hide timer
        // still restarts.
        titleBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        bottomBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Runs on every page change. It resets the decrypt-dialog flag and the saved bitmap,
        // refreshes the bottom bar, informs EventBus subscribers of a real change and rebinds the
        // adapter so the new page's load reports against this selection.
        gallery.setOnItemSelectedListener(new AdapterView.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int i) {
                AndroidpnLog.logDebug("mMessageCtrl", "进入这里");
                decryptErrorShown = false;//切换告警时，重置为false，否则无法弹出密码框
                // previous lets the event be posted only when the index really moved, so
                // reselecting the same page posts nothing.
                int previous = selectedIndex;
                selectedIndex = i;
                // The saved bitmap belongs to the selected alarm only; the reload below sets it again.
                currentBitmap = null;
                // An index past the end of the list shows and posts nothing, and the adapter is
                // not refreshed.
                if (selectedIndex < alarmList.size()) {
                    AlarmLogInfoEx alarmInfo = alarmList.get(selectedIndex);
                    showAlarmDetail(alarmInfo);
                    if (previous != selectedIndex) {
                        // 回调选中变化
                        if (listType == 1) {
                            EventBus.getDefault().post(pyroMessage ? new PyroEvent(alarmInfo) : new AlarmSelectEvent(alarmInfo));
                        } else {
                            EventBus.getDefault()
                                    .post(pyroMessage ? new PyroEvent(alarmInfo)
                                            : new AlarmSelectEvent(alarmInfo.alarmStartTime));
                        }
                    }
                    AndroidpnLog.logDebug("mMessageCtrl",
                            "select" + i + "alarm" + alarmInfo + "checkstate" + alarmInfo.checkState);
                    // Rebinding the pages calls loadMessageImage again, whose onLoadingComplete
                    // can then set currentBitmap for the new selectedIndex.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the auto-hide countdown on return. scheduleAutoHide arms it only in landscape
        // with the title bar visible.
        scheduleAutoHide();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending auto-hide, so the hide animation does not run while the activity is
        // paused.
        handler.removeMessages(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch anywhere in the window restarts the two-second countdown, so the bars stay
        // up while the user is interacting.
        scheduleAutoHide();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Rebuilds the bottom bar for the new orientation by editing each field's layout params in
     * place. Landscape lays the info row out horizontally, with left margins, marquee or end
     * ellipsizing and a wrap-size video button. Portrait stacks full-width fields with top margins
     * and a 39dp button.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            MessageImageActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) expandText.getLayoutParams();
            param.topMargin = 0;
            param.leftMargin = Utils.dip2px(this, 15);
            // The description gets a fixed 145dp width and marquee ellipsizing only while it is
            // visible. When it is hidden, its width wraps.
            if (expandText.getVisibility() == View.VISIBLE) {
                param.width = Utils.dip2px(this, 145);
                expandText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                param.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            }

            param = (LinearLayout.LayoutParams) messageTime.getLayoutParams();
            param.topMargin = 0;
            param.leftMargin = Utils.dip2px(this, 15);
            param.width = LinearLayout.LayoutParams.WRAP_CONTENT;

            param = (LinearLayout.LayoutParams) messageFrom.getLayoutParams();
            param.topMargin = 0;
            param.leftMargin = Utils.dip2px(this, 15);
            param.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            messageFrom.setSingleLine(true);
            messageFrom.setEllipsize(TextUtils.TruncateAt.END);

            videoButton.setBackgroundResource(R.drawable.full_video_button_selector);
            videoButton.setTextColor(getResources().getColorStateList(R.color.message_full_video_button_selector));

            param = (LinearLayout.LayoutParams) videoButton.getLayoutParams();
            param.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            ((LinearLayout) bottomBarInfo).setOrientation(LinearLayout.HORIZONTAL);

            bottomBar.setPadding(bottomBar.getPaddingLeft(), bottomBar.getPaddingTop(), bottomBar.getPaddingRight(),
                    Utils.dip2px(this, 10));
            // Landscape is the only orientation in which auto-hide arms, so the countdown starts
            // here.
            scheduleAutoHide();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            MessageImageActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) expandText.getLayoutParams();
            param.topMargin = Utils.dip2px(this, 3);
            param.leftMargin = 0;
            param.width = LinearLayout.LayoutParams.MATCH_PARENT;

            param = (LinearLayout.LayoutParams) messageTime.getLayoutParams();
            param.topMargin = Utils.dip2px(this, 3);
            param.leftMargin = 0;
            param.width = LinearLayout.LayoutParams.MATCH_PARENT;

            param = (LinearLayout.LayoutParams) messageFrom.getLayoutParams();
            param.topMargin = Utils.dip2px(this, 3);
            param.leftMargin = 0;
            param.width = LinearLayout.LayoutParams.MATCH_PARENT;
            messageFrom.setSingleLine(false);
            messageFrom.setEllipsize(null);

            videoButton.setBackgroundResource(R.drawable.login_btn_selector);
            videoButton.setTextColor(getResources().getColorStateList(R.color.message_video_button_selector));

            param = (LinearLayout.LayoutParams) videoButton.getLayoutParams();
            param.width = LinearLayout.LayoutParams.MATCH_PARENT;
            param.height = Utils.dip2px(this, 39);
            ((LinearLayout) bottomBarInfo).setOrientation(LinearLayout.VERTICAL);

            bottomBar.setPadding(bottomBar.getPaddingLeft(), bottomBar.getPaddingTop(), bottomBar.getPaddingRight(),
                    Utils.dip2px(this, 30));
            // In portrait scheduleAutoHide never posts, so any hide still pending from landscape
            // is cancelled.
            handler.removeMessages(1);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 35 is the one the forgot-password link uses to open the verification-code
        // screen. The returned key fills the password field, which is then locked. This expects
        // the dialog to have been built and the result to carry a non-null encryptKey extra.
        if (requestCode == 35 && resultCode == Activity.RESULT_OK) {
            if (null != passwordEdit) {
                String pwd = data.getStringExtra("encryptKey");
                passwordEdit.setText(pwd);
                // The single-line transformation replaces any password masking on the field, so
                // the returned key is shown as plain text.
                passwordEdit.setTransformationMethod(SingleLineTransformationMethod.getInstance());
                passwordEdit.setEnabled(false);
                passwordEdit.setSelection(pwd.length());
                encryptKeyEntered = true;
            }
        }
    }

    /**
     * Shows or hides both bars, shows the menu only when its toggle is checked, and arms or
     * cancels the auto-hide to match. It leaves controlsVisible alone; toggleControls records user
     * choices.
     */
    private void setControlsVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        menuLayout.setVisibility(visible && moreCheckBox.isChecked() ? View.VISIBLE : View.GONE);
        if (visible) {
            scheduleAutoHide();
        } else {
            handler.removeMessages(1);
        }
    }

    /**
     * The old message is always removed first, so repeated calls push the deadline back instead of
     * stacking hides. For example, a touch at time t in landscape hides the bars at t plus 2000 ms
     * unless another touch comes first.
     */
    private void scheduleAutoHide() {
        handler.removeMessages(1);
        if (titleBar.getVisibility() == View.VISIBLE
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    /**
     * getNotificationDesc supplies the text, and an empty result hides the view.
     * onConfigurationChanged reads this visibility when it chooses the description width.
     */
    private void showDescription(AlarmLogInfoEx alarmInfo) {
        String notificationDesc = alarmInfo.getNotificationDesc(MessageImageActivity.this);
        if (!TextUtils.isEmpty(notificationDesc)) {
            expandText.setText(notificationDesc);
            expandText.setVisibility(View.VISIBLE);
        } else {
            expandText.setVisibility(View.GONE);
        }
    }

    private void showAlarmDetail(AlarmLogInfoEx alarmInfo) {

        progressView.setVisibility(View.GONE);
        AlarmType alarmType = alarmInfo.getAlarmType();
        // Category 5 and doorbell alarms show their own alarmName. Every other alarm shows the
        // string tied to its AlarmType.
        messageType.setText(alarmInfo.messageCategory == 5 ? alarmInfo.alarmName
                : alarmType == AlarmType.DOORBELL_ALARM ? alarmInfo.alarmName : getString(alarmType.getTextResId()));

        DeviceInfoEx device = DeviceManager2.getInstance().getDeviceBySerial(alarmInfo.deviceSerial);
        // The source line is set only when the device is still known. Otherwise the view keeps
        // whatever text it held before.
        if (device != null) {
            messageFrom.setText(getText(R.string.from) + alarmInfo.getDeviceName());
        }
        messageTime.setText(alarmInfo.alarmStartTime);
        refreshActionButtons(alarmInfo);

        setControlsVisible(controlsVisible);
        showDescription(alarmInfo);

    }

    /**
     * When the alarm has a linked detector-camera alarm, the buttons follow that linked alarm
     * rather than this one. moreCheckBox is enabled first, but updateButtonState may disable it
     * again.
     */
    private void refreshActionButtons(AlarmLogInfoEx alarmInfo) {
        AlarmLogInfo alarmLogInfoDetected = alarmInfo.relatedAlarm;
        if (alarmLogInfoDetected != null && alarmLogInfoDetected.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
            moreCheckBox.setEnabled(true);
            updateButtonState(alarmLogInfoDetected);
        } else {
            updateButtonState(alarmInfo);
        }
    }

    /**
     * 修改底部监控view按钮状态
     */
    private void updateButtonState(AlarmLogInfo info) {
        String serial = info.deviceSerial;
        int channel = info.channelNo;
        String cameraId = info.cameraSerial;

        // Three cases follow. They are chosen by whether the device is known and whether the
        // camera serial equals the device serial.
        DeviceInfoEx dev = DeviceManager2.getInstance().getDeviceBySerial(serial);
        // For SCP models the camera lookup below uses getRealChannelNo instead of channelNo.
        if (dev != null && dev.getDeviceModel() == DeviceModel.SCP) {
            channel = info.getRealChannelNo();
        }
        if (dev == null) {
            // 设备已删除
            menuPlay.setEnabled(false);
            videoButton.setEnabled(false);
            moreCheckBox.setEnabled(false);
        } else if (TextUtils.equals(cameraId, serial)) {
            // IPC
            videoButton.setEnabled(dev.isOnline());
            moreCheckBox.setEnabled(false);
            menuPlay.setEnabled(false);
        } else {
            // NVR
            DeviceInfoEx deviceInfoCamera = null;
            if (!TextUtils.isEmpty(cameraId)) {
                deviceInfoCamera = DeviceManager2.getInstance().getDeviceBySerial(cameraId);
            }
            // With no camera serial the lookup uses the device serial and channel. When no
            // registered camera is found, all three controls are disabled.
            if (CameraManager.getInstance().findCamera(cameraId == null ? serial : cameraId, channel) == null) {
                menuPlay.setEnabled(false);
                videoButton.setEnabled(false);
                moreCheckBox.setEnabled(false);
            } else {
                // Both the device and its camera device are offline, or there is no camera device.
                // Playback is offered only when the device named by getRelatedSerial is known and
                // online, live view is off either way, and moreCheckBox keeps its earlier state.
                if (!dev.isOnline() && (deviceInfoCamera == null || !deviceInfoCamera.isOnline())) {// 设备断开
                    DeviceInfoEx findDevice = DeviceManager2.getInstance().getDeviceBySerial(dev.getRelatedSerial());
                    RestApiManager.getInstance();
                    boolean isCloudOnline = findDevice != null && findDevice.isOnline();
                    if (isCloudOnline) {
                        videoButton.setEnabled(true);
                        menuPlay.setEnabled(false);
                    } else {
                        videoButton.setEnabled(false);
                        menuPlay.setEnabled(false);
                    }
                } else {
                    menuPlay.setEnabled(true);
                    // Playback needs either the device's own playback support or a known camera
                    // device.
                    videoButton.setEnabled(
                            dev.canPlayback() || null != deviceInfoCamera);
                    moreCheckBox.setEnabled(true);
                }

                // 不满足回放条件时禁用回放按钮
                if (!TextUtils.isEmpty(info.alarmLogId)
                        && (dev.getSupportLocalPlayback() == 0 || dev.connectType != 1 || (info.flags & 1) == 0)
                        && DeviceManager2.getInstance().findDeviceBySerial(dev.getRelatedSerial()) == null) {
                    if ((info.flags & 4) == 0) {
                        videoButton.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Flips the bars from their current visibility and records the result as the user's choice, so
     * the next page keeps it.
     */
    private void toggleControls() {
        boolean isVisible = titleBar.getVisibility() == View.VISIBLE;
        setControlsVisible(!isVisible);
        controlsVisible = !isVisible;
    }

    /**
     * Opens live view through the routed LivePlayService. It targets the linked detector-camera
     * alarm when there is one, otherwise this alarm, and prefers the camera serial, falling back
     * to the device serial when the camera serial is null.
     */
    private void startLivePlay(AlarmLogInfo alarmLogInfo) {
        AlarmLogInfo alarmLogInfoDetected = alarmLogInfo.relatedAlarm;
        if (alarmLogInfoDetected != null && alarmLogInfoDetected.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
            alarmLogInfo = alarmLogInfoDetected;
        }

        ARouter.getInstance().navigation(LivePlayService.class)
                .playStream(alarmLogInfo.cameraSerial == null ? alarmLogInfo.deviceSerial : alarmLogInfo.cameraSerial,
                        alarmLogInfo.channelNo);

        overridePendingTransition(R.anim.window_anim_slide_in_right, R.anim.window_anim_fade_out);
    }

    /**
     * Checks run in order: storage is present, the page has a decoded bitmap, and free space is at
     * least 10485760. Each failure shows its own toast and stops. The picture and its thumbnail
     * are then written as .jpg files named from the album folder and the device serial, and
     * recorded in the image provider.
     */
    private void saveAlarmImage(AlarmLogInfoEx alarmInfo) {
        if (!StorageUtils.isSDCardAvailable()) {
            showToastResource(R.string.remoteplayback_SDCard_disable_use);
        } else if (this.currentBitmap == null) {
            showToastResource(R.string.fail_save_by_encrypt);
        } else if (StorageUtils.getSDCardFreeSize() < 10485760L) {
            showToastResource(R.string.remoteplayback_capture_fail_for_memory);
        } else {
            String imagePath = GenerateFilePath.createFilePath(AppPreferences.newAlbumFolderPath.get(),
                    "", alarmInfo.deviceSerial);
            String thumbPath = GenerateFilePath.createThumbnailPath(imagePath);
            // When there is no thumbnail path, or saveBitmap returns false, nothing is recorded
            // and no toast is shown.
            if (thumbPath != null) {
                String imageFullPath = imagePath + ".jpg";
                String thumbFullPath = thumbPath + ".jpg";
                if (GenerateFilePath.saveBitmap(this.currentBitmap, imageFullPath, thumbFullPath)) {
                    saveImageRecord(alarmInfo.deviceSerial, imageFullPath, thumbFullPath);
                    showToastResource(R.string.alarm_message_save_success);
                }
            }
        }
    }

    /**
     * Inserts one row for the saved picture into the image content provider, putting the device
     * serial in both the camera and device columns. Any exception from the insert yields null, and
     * the caller here ignores the returned Uri.
     */
    private Uri saveImageRecord(String cameraId, String imgPath, String thumbPath) {
        ContentValues values = new ContentValues(7);
        values.put("cameraID", cameraId);
        values.put("deviceID", cameraId);
        Calendar now = Calendar.getInstance();
        // osdTime is today's local date with hours, minutes and seconds set to zero, not the
        // capture moment. For example, a save at 14:30 stores 00:00:00 of that day.
        now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        values.put("osdTime", now.getTimeInMillis());
        values.put("type", 0);
        values.put("filePath", imgPath);
        values.put("thumbPath", thumbPath);

        UserInfo userInfo = UserSession.getUserWithSession();
        // With no user session, an empty user name is stored.
        values.put("user", userInfo != null ? userInfo.getUsername() : "");

        try {
            return getContentResolver().insert(Image.ImageContract.IMAGES_URI, values);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Makes a wrong-key failure open the password dialog only once per selected page. The
     * selection listener clears it on every page change.
     */
    boolean decryptErrorShown = false;

    /**
     * Runs on the io scheduler after the password dialog is confirmed. It reopens the disk-cached
     * file for the picture URL through the decrypting downloader, passing the device serial and
     * checksum, and a non-null stream counts as success. An IOException is printed and treated as
     * failure.
     */
    private boolean isPictureCached(AlarmLogInfo alarmLogInfo) {
        // 检测是否已经缓存在本地
        try {
            DisplayImageOptions options = new DisplayImageOptions.Builder().extraForDownloader(
                    new DecryptFileInfo(alarmLogInfo.deviceSerial, alarmLogInfo.checksum)).build();
            File imageFile = imageLoader.getDiskCache().get(alarmLogInfo.picUrl);
            InputStream stream = this.downloader.getStream(
                    ImageDownloader.Scheme.DECRYPT.wrap(imageFile.getAbsolutePath()), options);
            if (stream != null) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 弹出要求用户输入密码的对话框
     */
    private void showPasswordDialog(final AlarmLogInfo alarmLogInfo) {
        // Skipped entirely when the activity is finishing. A dialog that is still showing is
        // dismissed and replaced, so only one password dialog is open at a time.
        if (!this.isFinishing()) {
            // Keeps the keyboard hidden for the activity window. The dialog's own window asks for
            // a visible keyboard further down.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (passwordDialog != null && passwordDialog.isShowing() && !this.isFinishing()) {
                passwordDialog.dismiss();
            }
            passwordDialog = null;
            final DeviceInfoEx device = DeviceManager2.getInstance().getDeviceBySerial(alarmLogInfo.deviceSerial);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null);
            passwordEdit = (EditText) dialogView.findViewById(R.id.new_password);
            passwordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) }); // 限制输入字符为16只
            TextView message1Text = (TextView) dialogView.findViewById(R.id.message1);
            TextView message2Text = (TextView) dialogView.findViewById(R.id.message2);
            TextView forgetPwdTextView = (TextView) dialogView.findViewById(R.id.forget_pwd);
            // The forgot-password link shows only before a key has been obtained, and only for
            // unknown devices or devices whose support_remote_auth_randcode value is 1.
            if (device == null || device.getSupportInt("support_remote_auth_randcode") == 1) {
                if (encryptKeyEntered) {
                    forgetPwdTextView.setVisibility(View.GONE);
                } else {
                    forgetPwdTextView.setVisibility(View.VISIBLE);
                }
            } else {
                forgetPwdTextView.setVisibility(View.GONE);
            }
            forgetPwdTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MessageImageActivity.this, DeviceVerifyCodeActivity.class);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", alarmLogInfo.deviceSerial);
                    // Request code 35 brings the result back to onActivityResult, which fills and
                    // locks the password field.
                    startActivityForResult(intent, 35);
                    overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                }
            });

            message1Text.setVisibility(View.GONE);
            message2Text.setVisibility(View.GONE);

            // 修改提示对话框
            passwordDialog = new AlertDialog.Builder(MessageImageActivity.this).setView(dialogView)
                    .setPositiveButton(R.string.cancel, null)
                    .setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String password = passwordEdit.getText().toString();
                            if (device != null) {
                                // The device's login password is replaced only when it has no
                                // stored hash or the input hashes to that stored hash. The input
                                // is kept as the device's encryption password in every
                                // known-device case. For an unknown device, the password is saved
                                // under the alarm's serial alone.
                                if (TextUtils.isEmpty(device.getPasswordMd5()) || TextUtils.equals(device.getPasswordMd5(),
                                        MD5Util.md5(password))) {
                                    device.setPassword(password, false);
                                    DevPwdUtil.savePassword(device.getDeviceSerial(), password,
                                            device.getSupportInt("support_modify_pwd"));
                                }
                                device.encryptPwd = password;
                                device.saveEncryptPwd(password);
                            } else {
                                DevPwdUtil.savePassword(alarmLogInfo.deviceSerial, password);
                            }
                            // The cache check runs on the io scheduler, and its result comes back
                            // on the main thread. Success rebinds the pages so they load again;
                            // failure shows a retry prompt that reopens this dialog. Errors from
                            // the stream go to the empty second action.
                            Observable.defer(
                                    new Func0<Observable<Boolean>>() {
                                        @Override
                                        public Observable<Boolean> call() {
                                            // 检测是否已经缓存在本地
                                            return Observable.just(Boolean.valueOf(isPictureCached(alarmLogInfo)));
                                        }

                                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1() {
                                        @Override
                                        public void call(Object result) {
                                            if ((Boolean) result) {
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                // The retry prompt is shown only while the activity
                                                // is not finishing.
                                                if (!isFinishing()) {
                                                    new AlertDialog.Builder(MessageImageActivity.this).setMessage(
                                                            R.string.common_passwd_error)
                                                            .setPositiveButton(R.string.cancel, null)
                                                            .setNegativeButton(R.string.retry,
                                                                    new DialogInterface.OnClickListener() {

                                                                        @Override
                                                                        public void onClick(DialogInterface dialog,
                                                                                            int which) {
                                                                            showPasswordDialog(alarmLogInfo);
                                                                        }
                                                                    })
                                                            .show();
                                                }
                                            }
                                        }
                                    }, new Action1() {
                                        @Override
                                        public void call(Object result) {
                                            // 无须处理
                                        }
                                    });
                        }
                    }).create();
            // A title is set only before a key has been obtained. After that the dialog has no
            // title.
            if (!encryptKeyEntered) {
                passwordDialog.setTitle(R.string.enter_the_live_password);
            }
            passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            if (!this.isFinishing()) {
                passwordDialog.show();
                // The keyboard is requested for the password field right after show, matching the
                // dialog window's visible soft-input mode.
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(passwordEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Starts the picture load for one page into its holder. Pictures are cached in memory and on
     * disk and are decrypted when the alarm is marked encrypted, with separate placeholders for an
     * empty URL, a load failure and a decrypt failure. The listener drives the page's progress
     * indicator, the password prompt and currentBitmap.
     */
    private void loadMessageImage(final AlarmLogInfo alarmLogInfo, final AlarmImageAdapter.ViewHolder viewHolder) {
        AndroidpnLog.logDebug("mMessageCtrl", "displayMessage");
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true).needDecrypt(alarmLogInfo.encrypted)
                .showImageForEmptyUri(R.drawable.message_detail_load_failed)
                .showImageOnFail(R.drawable.message_detail_load_failed)
                .showImageOnDecryptFail(R.drawable.message_detail_encrypted)
                .extraForDownloader(new DecryptFileInfo(alarmLogInfo.deviceSerial, alarmLogInfo.checksum)).build();

        this.imageLoader.displayImage(alarmLogInfo.picUrl, viewHolder.imageView, options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // getView sets this position tag on the image view before the load starts,
                        // so it identifies which page failed.
                        int pos = (Integer) view.getTag(R.id.tag_key_position);
                        AndroidpnLog.logDebug("mMessageCtrl", "position为" + pos);
                        // Only a wrong-key failure on the page currently selected in the gallery
                        // opens the dialog, and only once until the page changes. Failures of any
                        // other kind, or on other pages, just hide the progress indicator.
                        if (!decryptErrorShown && failReason.getType() == FailReason.FailType.DECRYPT_CODE_ERROR
                                && pos == gallery.getSelectedItemPosition()) {
                            AlarmLogInfo alarmLogInfoDetected = alarmLogInfo.relatedAlarm;
                            if (alarmLogInfoDetected != null
                                    && alarmLogInfoDetected.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
                                decryptErrorShown = true;
                                showPasswordDialog(alarmLogInfoDetected);
                            } else {
                                decryptErrorShown = true;
                                showPasswordDialog(alarmLogInfo);
                            }
                            decryptErrorShown = true;
                        }
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // saveAlarmImage saves this bitmap. It stays null until the selected image has
                        // loaded, which is how saving is refused for images that never decrypted.
                        if ((Integer) view.getTag(R.id.tag_key_position) == selectedIndex) {
                            // A load that finishes for any other page leaves currentBitmap
                            // unchanged.
                            currentBitmap = loadedImage;
                        }
                        // Each successful load of an encrypted picture sends the password-update
                        // broadcast action.
                        if (alarmLogInfo.encrypted) {
                            Intent intent = new Intent();
                            intent.setAction("com.vedeogo.action.ALARM_MESSAGE_DISPLAY_PASSWORD_UPDATE");
                            MessageImageActivity.this.sendBroadcast(intent);
                        }
                        viewHolder.progressBar.setVisibility(View.GONE);
                        view.setTag(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    }
                });
    }

    /**
     * Supplies one gallery page per entry of alarmList. The list is read on every call, so changes
     * to it show after notifyDataSetChanged.
     */
    final class AlarmImageAdapter extends BaseAdapter {

        // 记录滑动中选中状态的item
        private SparseBooleanArray checkedPositions = new SparseBooleanArray();

        final class ViewHolder {
            ViewGroup itemContainer;
            ImageView imageView;
            LinearLayout progressBar;
        }

        @Override
        public int getCount() {
            return alarmList.size();
        }

        @Override
        public Object getItem(int position) {
            return alarmList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            int type = getItemViewType(position);
            // A new page is inflated once and its ViewHolder is stored in the view tag for reuse.
            // The image view is also stored under tag_key_zoom_imageview.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.message_image_item, parent, false);

                holder = new ViewHolder();
                holder.itemContainer = (ViewGroup) convertView;
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                holder.progressBar = (LinearLayout) convertView.findViewById(R.id.progress);
                holder.imageView.setDrawingCacheEnabled(false);
                holder.imageView.setWillNotCacheDrawing(true);

                if (type == 1) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                }

                convertView.setTag(R.id.tag_key_zoom_imageview, holder.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AlarmLogInfoEx alarmInfo = (AlarmLogInfoEx) getItem(position);
            AlarmType alarmType = alarmInfo.getAlarmType();
            AlarmLogInfo alarmLogInfoDetected = alarmInfo.relatedAlarm;

            // Each bind clears the bitmap tag and stamps the position on both the image view and
            // the container, because a reused view may still carry another page's values. The load
            // listener reads the image view's position tag to compare it with the selection.
            convertView.setTag(R.id.tag_key_bitmap, null);
            holder.imageView.setTag(R.id.tag_key_position, position);
            holder.itemContainer.setTag(R.id.tag_key_position, position);
            AndroidpnLog.logDebug("mMessageCtrl", "getView pos " + position);

            checkedPositions.append(position, false);

            // Category 5 alarms first get a fixed picture by state: alarmState 1 chooses the alarm
            // image, any other state the event image. A load started below may then replace it.
            if (alarmInfo.messageCategory == 5) {
                if (alarmInfo.alarmState == 1) {
                    holder.imageView.setImageResource(R.drawable.pyro_alarm_big);
                } else {
                    holder.imageView.setImageResource(R.drawable.pyro_event_big);
                }
            }

            // 检测到图片
            if (alarmLogInfoDetected != null && alarmLogInfoDetected.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
                loadMessageImage(alarmLogInfoDetected, holder);
            }
            // 普通图片
            else if (!TextUtils.isEmpty(alarmInfo.picUrl)) {
                loadMessageImage(alarmInfo, holder);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                imageLoader.cancelDisplayTask(holder.imageView);
                holder.imageView.setImageResource(alarmType.getDetailDrawableResId());
            }
            return convertView;
        }
    }

    /**
     * Handles message 1, the auto-hide. It slides the title bar and menu up and the bottom bar
     * down over 800 ms each, then hides them when the title animation ends.
     */
    static final class ActivityHandler extends Handler {
        WeakReference<MessageImageActivity> activityRef;

        private ActivityHandler(MessageImageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MessageImageActivity activity = activityRef.get();
            if (msg.what == 1) {
                Animation titileAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_top);
                titileAnimation.setDuration(800);
                titileAnimation.setInterpolator(new LinearInterpolator());
                Animation bottomBarAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
                bottomBarAnimation.setDuration(800);
                bottomBarAnimation.setInterpolator(new LinearInterpolator());

                titileAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hiding through setControlsVisible also removes any further pending hide
                        // and leaves controlsVisible unchanged.
                        activity.setControlsVisible(false);
                    }
                });

                activity.titleBar.startAnimation(titileAnimation);
                // The same Animation object drives both the title bar and the menu, so the one end
                // listener covers both.
                activity.menuLayout.startAnimation(titileAnimation);
                activity.bottomBar.startAnimation(bottomBarAnimation);
            }
        }
    }
}
