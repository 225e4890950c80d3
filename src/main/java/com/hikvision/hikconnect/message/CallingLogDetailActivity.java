/*
 * Shows a gallery of calling records, one picture per record, with the selected record's sender,
 * time and answer status in a bottom bar. It offers actions for live view, playback from the call
 * time and saving the picture to the album. The starting page is matched from the intent's list by
 * calling id, or by serial, channel and time when the alarm has no id. When decrypting the
 * selected page's picture fails, a password dialog appears and CallingLogDetailActivity$2 stores
 * the entry and retries. Message 1 on ActivityHandler slides the bars away 2 seconds after the
 * last touch, in landscape only.
 */
package com.hikvision.hikconnect.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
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
import com.videogo.arouter.LivePlayService;
import com.videogo.device.DeviceInfoEx;
import com.videogo.filesmgt.Image;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.message.CallingInfo;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.download.DecryptFileInfo;
import com.videogo.universalimageloader.core.download.ImageDownloader;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.StorageUtils;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;
import com.videogo.widget.sdk.AdapterView;
import com.videogo.widget.zoomgallery.ZoomGallery;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import unnamed.AndroidpnLog;
import unnamed.AppPreferences;
import unnamed.CameraManager;
import unnamed.CloudRecordHelper;
import unnamed.DeviceManager2;
import unnamed.LocalInfoManager;
import unnamed.MessageReadEvent;
import unnamed.AppImageDownloader;
import unnamed.UserSession;

public class CallingLogDetailActivity extends RootActivity {
    private ViewGroup bottomBar;
    private TextView expandIntoTv;
    private TextView messageFrom;
    private ImageLoader imageLoader;
    private LocalInfoManager messageManager;
    /**
     * Picture of the selected page once it has loaded. It is null until then and is cleared on
     * every page change, so the download action refuses to save while it is null.
     */
    Bitmap currentBitmap;
    private TextView messageTime;
    private View progressView;
    private ViewGroup bottomBarInfo;
    /**
     * Records shown by the gallery, taken from the intent's parcelable list. The adapter reads its
     * size and items directly, and selectedIndex is a position in it.
     */
    List<CallingInfo> callingList;
    /**
     * Only one password dialog is kept: a new prompt dismisses any dialog still showing before it
     * replaces this reference.
     */
    Dialog passwordDialog;
    /**
     * Position of the page whose info is shown. It stays -1 when the intent's alarm matches no
     * record, and in that case onCreate neither selects a page nor fills the info bar.
     */
    int selectedIndex = -1;
    TitleBar titleBar;
    ViewGroup menuLayout;
    private Button videoButton;
    GalleryAdapter galleryAdapter;
    /**
     * Bar visibility chosen by the user's last tap on the picture. showCallingInfo applies it
     * again each time a page is shown.
     */
    boolean barsVisible = true;
    CompoundButton moreButton;
    private TextView messageType;
    private TextView menuPlay;
    private TextView menuDownload;
    private TextView menuShare;
    private Handler handler;
    private CallingInfo alarmInfo;
    private AppImageDownloader streamLoader;
    ZoomGallery gallery;
    /**
     * Input box of the most recent password dialog. onActivityResult writes into it and
     * CallingLogDetailActivity$2 reads the typed password from it.
     */
    EditText passwordEdit;
    /**
     * Set once a key comes back from the device verify-code screen. Later prompts then hide the
     * forget-password link and skip the title.
     */
    boolean passwordChanged = false;
    /**
     * Limits the password prompt to one per page. It is set when a prompt is raised, and cleared
     * on a page change and by the retry button in CallingLogDetailActivity$2$1.
     */
    boolean decryptRetried = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sensor orientation lets the screen follow the device, which selects the landscape or
        // portrait layouts set here and in onConfigurationChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_image_page);
        titleBar = ((TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar));
        menuLayout = ((ViewGroup) findViewById(R.id.menu_layout));
        menuPlay = ((TextView) findViewById(R.id.menu_play));
        menuDownload = ((TextView) findViewById(R.id.menu_download));
        menuShare = ((TextView) findViewById(R.id.menu_share));
        bottomBar = ((ViewGroup) findViewById(R.id.bottom_bar));
        bottomBarInfo = ((ViewGroup) findViewById(R.id.bottom_bar_info));
        messageType = ((TextView) findViewById(R.id.message_type));
        messageTime = ((TextView) findViewById(R.id.message_time));
        expandIntoTv = ((TextView) findViewById(R.id.expand_into_tv));
        messageFrom = ((TextView) findViewById(R.id.message_from));
        videoButton = ((Button) findViewById(R.id.video_button));
        progressView = findViewById(R.id.progress);
        gallery = ((ZoomGallery) findViewById(R.id.gallery));
        streamLoader = new AppImageDownloader(this);
        // Either extra may be absent; the index search below runs only when both are present.
        callingList = this.getIntent().getParcelableArrayListExtra(("com.videogo.EXTRA_CALLING_LIST"));
        alarmInfo = (CallingInfo) this.getIntent().getParcelableExtra(("com.videogo.EXTRA_ALARM_INFO"));
        if ((this.alarmInfo != null) && (this.callingList != null)) {
            // A record without a calling id can't be matched by id, so the alarm is located by
            // serial, channel and call time, and the first matching record wins.
            if (TextUtils.isEmpty(this.alarmInfo.getCallingId())) {
                for (int i = 0; i < this.callingList.size(); ++i) {
                    CallingInfo calling = this.callingList.get(i);
                    if (!(calling.getDeviceSerial().equals(this.alarmInfo.getDeviceSerial())
                            && calling.getChannelNo() == this.alarmInfo.getChannelNo() && calling
                            .getCallingTime().equals(this.alarmInfo.getCallingTime()))) {
                        continue;
                    }
                    selectedIndex = i;
                    break;
                }
            } else {
                // Match by calling id, skipping list entries whose id is empty so that they can
                // never match.
                for (int i = 0; i < this.callingList.size(); ++i) {
                    String callingId = this.callingList.get(i).getCallingId();
                    if (!TextUtils.isEmpty(callingId)) {
                        if (callingId.equals(this.alarmInfo.getCallingId())) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }
            }
        }
        // The handler holds only a weak reference to the activity, so pending hide messages don't
        // keep a closed screen reachable.
        handler = new ActivityHandler(this);
        messageManager = LocalInfoManager.getInstance();
        imageLoader = ImageLoader.getInstance();
        this.titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        // The more button is built in code and added on the title bar's right, and its checked
        // state drives the menu panel.
        moreButton = new CheckTextButton(this);
        moreButton.setClickable(true);
        moreButton.setBackgroundResource(R.drawable.common_title_vertical_more_dark_selector);
        // Opening the menu cancels the pending auto-hide so the bars stay while the menu is up.
        // Closing it restarts the 2-second timer and hides the menu.
        moreButton.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    handler.removeMessages(1);
                    menuLayout.setVisibility(View.VISIBLE);
                } else {
                    hideBarsDelayed();
                    menuLayout.setVisibility(View.GONE);
                }
            }
        });
        titleBar.addRightView(moreButton, 0);
        galleryAdapter = new GalleryAdapter();
        gallery.setAdapter(this.galleryAdapter);
        gallery.setFlingEnable(false);
        // With no match (index -1) this block is skipped, so the gallery is not positioned and the
        // info bar is not filled here.
        if (selectedIndex >= 0) {
            AndroidpnLog.logDebug("CallingLogDetailActivity", "initViews");
            gallery.setSelection(selectedIndex);
            this.showCallingInfo(callingList.get(selectedIndex));
        }
        // Landscape: fullscreen on, force-not-fullscreen off. Portrait does the
        // reverse. onConfigurationChanged repeats this for rotations.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // One listener serves the video button, the menu entries and the gallery, branching on the
        // clicked view's id. It does nothing while the list is missing or the index is out of
        // range, such as the -1 left when no record matched.
        View.OnClickListener clickedListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (callingList == null) {
                    return;
                }
                int size = callingList.size();
                if (selectedIndex >= 0 && selectedIndex < size) {
                    CallingInfo info = callingList.get(selectedIndex);
                    int id = v.getId();
                    // Live view opens through the router's LivePlayService for the record's serial
                    // and channel.
                    if (id == R.id.menu_play) {
                        ARouter.getInstance().navigation(LivePlayService.class)
                                .playStream(info.getDeviceSerial(), info.getChannelNo());
                        overridePendingTransition(R.anim.window_anim_slide_in_right, R.anim
                                .window_anim_fade_out);
                    } else if (id == R.id.video_button) {
                        // Playback is started from the call time by passing serial, channel and
                        // calling time as an alarm record.
                        AlarmLogInfo alarmLogInfo = new AlarmLogInfo();
                        alarmLogInfo.deviceSerial = info.getDeviceSerial();
                        alarmLogInfo.channelNo = info.getChannelNo();
                        alarmLogInfo.alarmStartTime = info.getCallingTime();
                        RemotePlayBackUtils.startPlayBackFromAlarm(CallingLogDetailActivity.this, alarmLogInfo);
                        overridePendingTransition(R.anim.window_anim_slide_in_right, R.anim
                                .window_anim_fade_out);
                    } else if (id == R.id.gallery) {
                        // A tap on the picture first closes an open menu. Only when the menu is
                        // already closed does it toggle both bars, judging the current state from
                        // the title bar.
                        if (moreButton.isChecked()) {
                            moreButton.setChecked(false);
                        } else {
                            boolean visible = true;
                            if (titleBar.getVisibility() != View.VISIBLE) {
                                visible = false;
                            }

                            // Example: with the title bar shown, visible is true, so
                            // setBarsVisible(false) hides both bars and barsVisible becomes false;
                            // the next tap reverses this.
                            setBarsVisible(!visible);
                            barsVisible = !visible;
                        }
                    } else if (id == R.id.menu_download) {
                        // Saving needs available storage, a loaded picture for this page and at
                        // least 10485760 bytes (10 MiB) of free space, and each failed check shows
                        // its own message. currentBitmap stays null until a picture loads, for
                        // example after a decryption failure.
                        if (!StorageUtils.isStorageAvailable()) {
                            showToastResource(R.string.remoteplayback_SDCard_disable_use);
                        } else if (currentBitmap == null) {
                            showToastResource(R.string.fail_save_by_encrypt);
                        } else if (StorageUtils.getAvailableSpace() < 10485760L) {
                            showToastResource(R.string.remoteplayback_capture_fail_for_memory);
                        } else {
                            // Picture and thumbnail share a base path built from the album folder
                            // and the device serial, and each file gets a .jpg suffix. A null
                            // thumbnail path skips saving. The album record and the success
                            // message follow only when saveBitmap reports success.
                            String picturePath = GenerateFilePath.createFilePath(AppPreferences.newAlbumFolderPath.get(), "",
                                    info.getDeviceSerial());
                            String thumbnailPath = GenerateFilePath.createThumbnailPath(picturePath);
                            if (thumbnailPath != null) {
                                String pictureFile = picturePath + ".jpg";
                                String thumbnailFile = thumbnailPath + ".jpg";
                                if (GenerateFilePath.saveBitmap(currentBitmap, pictureFile, thumbnailFile)) {
                                    insertImageRecord(info.getDeviceSerial(), pictureFile, thumbnailFile);
                                    showToastResource(R.string.alarm_message_save_success);
                                }
                            }
                        }
                    }
                }
            }
        };
        videoButton.setOnClickListener(clickedListener);
        menuPlay.setOnClickListener(clickedListener);
        menuDownload.setOnClickListener(clickedListener);
        menuShare.setOnClickListener(clickedListener);
        gallery.setOnClickListener(clickedListener);
        // These touch listeners return false so the bars still receive the event. Pressing cancels
        // the auto-hide and lifting restarts the 2-second timer, and a lift on the title bar also
        // closes the menu.
        this.titleBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    handler.removeMessages(1);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideBarsDelayed();
                    menuLayout.setVisibility(View.GONE);
                    moreButton.setChecked(false);
                }

                return false;
            }
        });
        this.bottomBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    handler.removeMessages(1);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideBarsDelayed();
                }

                return false;
            }
        });
        // Runs on each page change: it resets the per-page password prompt, drops the previous
        // page's bitmap so it can't be saved for the new page, and fills the bar for the new
        // record.
        gallery.setOnItemSelectedListener(new AdapterView.OnSelectionChangedListener() {
            @Override
            public final void onSelectionChanged(final int position) {
                AndroidpnLog.logDebug("CallingLogDetailActivity", "进入这里");
                decryptRetried = false;
                int previousIndex = selectedIndex;
                selectedIndex = position;
                currentBitmap = null;
                if (selectedIndex < callingList.size()) {
                    CallingInfo info = callingList.get(selectedIndex);
                    showCallingInfo(info);
                    // A read event is posted only when the page really changed and the record's
                    // status is 0, so reselecting the same page posts nothing.
                    if (previousIndex != selectedIndex && info.getMsgStatus() == 0) {
                        EventBus.getDefault().post(new MessageReadEvent(info.getCallingId()));
                    }

                    // Rebinding every visible page requests its image again with the new selection
                    // in place, so the newly selected page can raise its own decrypt prompt.
                    galleryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Fills the bottom bar for one record. The sender is the device name when the device is known
     * and the serial otherwise. The bar also gets the call time and an answer line, then the
     * button states and the remembered bar visibility.
     */
    private void showCallingInfo(CallingInfo info) {
        progressView.setVisibility(View.GONE);
        this.messageType.setText(this.getText(R.string.someone_is_visiting));
        DeviceInfoEx device = DeviceManager2.getInstance().getDeviceBySerial(info.getDeviceSerial());
        if (device != null) {
            messageFrom.setText(this.getText(R.string.from) + device.getName());
        } else {
            messageFrom.setText(this.getText(R.string.from) + info.getDeviceSerial());
        }

        messageTime.setText(info.getCallingTime());
        // An empty handler with a calling status other than 2 shows the nobody-answered text in
        // color c1. Otherwise the listener line appears only when custom info is present, showing
        // the handler, and it is hidden when custom info is empty.
        if (TextUtils.isEmpty(info.getHanlder()) && info.getCallingStatus() != 2) {
            expandIntoTv.setVisibility(View.VISIBLE);
            expandIntoTv.setText(getText(R.string.nobody_answer));
            expandIntoTv.setTextColor(getResources().getColor(R.color.c1));
        } else {
            expandIntoTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(info.getCustomInfo())) {
                expandIntoTv.setTextColor(getResources().getColor(R.color
                        .common_sub_text));
                expandIntoTv.setText(getText(R.string.listerner) + ":" + info
                        .getHanlder());
            } else {
                expandIntoTv.setVisibility(View.GONE);
            }
        }
        this.updateButtons(info);
        // Applying barsVisible again also restarts or cancels the auto-hide timer through
        // setBarsVisible.
        this.setBarsVisible(this.barsVisible);
    }

    /**
     * Enables actions from the device and camera state. When the device is unknown, or no camera
     * exists for the serial and channel, live view, playback and the more button are all turned
     * off.
     */
    private void updateButtons(CallingInfo info) {
        String deviceSerial = info.getDeviceSerial();
        int channelNo = info.getChannelNo();
        DeviceInfoEx device = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
        if (device == null) {
            menuPlay.setEnabled(false);
            this.videoButton.setEnabled(false);
            moreButton.setEnabled(false);
        } else {
            if (CameraManager.getInstance().findCamera(deviceSerial, channelNo) == null) {
                menuPlay.setEnabled(false);
                this.videoButton.setEnabled(false);
                moreButton.setEnabled(false);
                return;
            }

            // Online: live view and the more button are on, and playback follows the device's
            // playback support. Offline: live view is off, and playback is on only when the parent
            // device is known and online; the more button keeps its previous state in this branch.
            if (device.isOnline()) {
                menuPlay.setEnabled(true);
                this.videoButton.setEnabled(device.isSupportPlayback());
                moreButton.setEnabled(true);
            } else {
                DeviceInfoEx parentDevice = DeviceManager2.getInstance().getDeviceBySerial(device.getParentSerial());
                CloudRecordHelper.getInstance();
                if (parentDevice != null && parentDevice.isOnline()) {
                    videoButton.setEnabled(true);
                    menuPlay.setEnabled(false);
                } else {
                    videoButton.setEnabled(false);
                    menuPlay.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the auto-hide timer on return. onPause cancels it, so no hide message fires while
        // the screen is not in front.
        this.hideBarsDelayed();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeMessages(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch anywhere restarts the 2-second hide timer before the event is dispatched, so
        // the bars leave only after touching stops.
        this.hideBarsDelayed();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape puts the info fields in one row with 15dp left margins and no top margin, and
        // gives the answer line a fixed 145dp marquee width when it is visible. It also keeps the
        // sender on one ellipsized line, shrinks the video button to its content, uses 10dp bottom
        // padding and starts the hide timer.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            LinearLayout.LayoutParams expandParams = (LinearLayout.LayoutParams) expandIntoTv
                    .getLayoutParams();
            expandParams.topMargin = 0;
            expandParams.leftMargin = Utils.dip2px(this, 15.0F);
            if (expandIntoTv.getVisibility() == View.VISIBLE) {
                expandParams.width = Utils.dip2px(this, 145.0F);
                expandIntoTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                // Landscape puts the info fields side
                // by side; portrait stacks them at full width.
                expandParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) messageTime
                    .getLayoutParams();
            timeParams.topMargin = 0;
            timeParams.leftMargin = Utils.dip2px(this, 15.0F);
            timeParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams fromParams = (LinearLayout.LayoutParams) this.messageFrom.getLayoutParams();
            fromParams.topMargin = 0;
            fromParams.leftMargin = Utils.dip2px(this, 15.0F);
            fromParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            messageFrom.setSingleLine(true);
            messageFrom.setEllipsize(TextUtils.TruncateAt.END);
            videoButton.setBackgroundResource(R.drawable.full_video_button_selector);
            videoButton.setTextColor(getResources().getColorStateList(R.color
                    .message_full_video_button_selector));
            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) videoButton.getLayoutParams();
            buttonParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            buttonParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((LinearLayout) bottomBarInfo).setOrientation(LinearLayout.HORIZONTAL);
            bottomBar.setPadding(bottomBar.getPaddingLeft(), bottomBar.getPaddingTop(),
                    bottomBar.getPaddingRight(), Utils.dip2px(this, 10.0F));
            this.hideBarsDelayed();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait stacks the fields at full width with 3dp top margins and lets the sender
            // wrap. The video button becomes full width and 39dp tall, the bottom padding becomes
            // 30dp, and the hide timer is cancelled because the bars stay in portrait.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LinearLayout.LayoutParams expandParams = (LinearLayout.LayoutParams) expandIntoTv
                    .getLayoutParams();
            expandParams.topMargin = Utils.dip2px(this, 3.0F);
            expandParams.leftMargin = 0;
            expandParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) messageTime
                    .getLayoutParams();
            timeParams.topMargin = Utils.dip2px(this, 3.0F);
            timeParams.leftMargin = 0;
            timeParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            LinearLayout.LayoutParams fromParams = (LinearLayout.LayoutParams) this.messageFrom.getLayoutParams();
            fromParams.topMargin = Utils.dip2px(this, 3.0F);
            fromParams.leftMargin = 0;
            fromParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            messageFrom.setSingleLine(false);
            messageFrom.setEllipsize(null);
            videoButton.setBackgroundResource(R.drawable.login_btn_selector);
            videoButton.setTextColor(getResources().getColorStateList(R.color
                    .message_video_button_selector));
            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) videoButton.getLayoutParams();
            buttonParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            buttonParams.height = Utils.dip2px(this, 39.0F);
            ((LinearLayout) bottomBarInfo).setOrientation(LinearLayout.VERTICAL);
            bottomBar.setPadding(bottomBar.getPaddingLeft(), bottomBar.getPaddingTop(),
                    bottomBar.getPaddingRight(), Utils.dip2px(this, 30.0F));
            handler.removeMessages(1);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 35 is the one used by the forget-password link. The returned key is shown
        // unmasked in the password box, which is then locked and its cursor moved to the end.
        // Setting passwordChanged changes how later prompts look.
        if (requestCode == 35 && resultCode == Activity.RESULT_OK && passwordEdit != null) {
            String encryptKey = data.getStringExtra("encryptKey");
            passwordEdit.setText(encryptKey);
            passwordEdit.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            passwordEdit.setEnabled(false);
            passwordEdit.setSelection(encryptKey.length());
            passwordChanged = true;
        }

    }

    /**
     * Shows or hides both bars together, and the menu shows only when the bars are visible and the
     * more button is checked. Showing restarts the hide timer and hiding cancels it, so hidden
     * bars never have a hide message pending.
     */
    private void setBarsVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        menuLayout.setVisibility(visible && moreButton.isChecked() ? View.VISIBLE : View.GONE);
        if (visible) {
            this.hideBarsDelayed();
        } else {
            handler.removeMessages(1);
        }

    }

    /**
     * Replaces any pending hide with a new one 2000 ms ahead, but only when the title bar is
     * visible and the screen is landscape. In portrait, or with the bars already hidden, it only
     * cancels.
     */
    private void hideBarsDelayed() {
        handler.removeMessages(1);
        if (this.titleBar.getVisibility() == View.VISIBLE && this.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            handler.sendEmptyMessageDelayed(1, 2000L);
        }

    }

    /**
     * Adds the saved picture to the image content provider with the serial as both camera and
     * device id, type 0, both file paths and the signed-in user's name. Without a session the name
     * is empty, and a failed insert returns null.
     */
    private Uri insertImageRecord(String deviceId, String filePath, String thumbnailPath) {
        // The capacity of 7 matches the seven keys put below.
        ContentValues values = new ContentValues(7);
        values.put("cameraID", deviceId);
        values.put("deviceID", deviceId);
        Calendar calendar = Calendar.getInstance();
        // osdTime is today's date at 00:00:00 local time. This set call leaves the millisecond
        // field unchanged, so a save at 14:32:10.250 stores 00:00:00.250 today.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar
                .DAY_OF_MONTH), 0, 0, 0);
        values.put("osdTime", calendar.getTimeInMillis());
        values.put("type", Integer.valueOf(0));
        values.put("filePath", filePath);
        values.put("thumbPath", thumbnailPath);
        UserInfo userInfo = UserSession.getUserWithSession();
        values.put("user", userInfo != null ? userInfo.getUsername() : "");

        try {
            return this.getContentResolver().insert(Image.ImageContract.IMAGES_URI, values);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reports whether the disk-cached copy of the record's picture yields a stream when read
     * through the decrypt scheme with the record's serial and checksum. CallingLogDetailActivity$2
     * calls it off the main thread after a password is entered. A null stream or an IOException
     * gives false.
     */
    final boolean isImageDownloaded(CallingInfo info) {
        try {
            DisplayImageOptions options = (new DisplayImageOptions.Builder()).extraForDownloader
                    (new DecryptFileInfo(info.getDeviceSerial(), info.getChecksum())).build();
            File cachedFile = imageLoader.getDiskCache().get(info.getPicUrl());
            String decryptUri = ImageDownloader.Scheme.DECRYPT.wrap(cachedFile.getAbsolutePath());
            InputStream stream = streamLoader.getStream(decryptUri, options);
            if (stream != null) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Adapter over callingList for the gallery. Each view loads its record's picture and, for the
     * selected page only, raises the password prompt when decryption fails.
     */
    final class GalleryAdapter extends BaseAdapter {
        private SparseBooleanArray checkedStates = new SparseBooleanArray();

        public final Object getItem(int position) {
            return CallingLogDetailActivity.this.callingList.get(position);
        }

        public final int getCount() {
            return CallingLogDetailActivity.this.callingList.size();
        }

        public final long getItemId(int position) {
            return (long) position;
        }

        /**
         * Views are recycled: a holder is built once per inflated view and kept as its tag, and
         * every call rebinds the position tags and the image. Listeners therefore compare those
         * tags with the selection rather than trusting the captured position.
         */
        public final View getView(final int pos, View convertView, ViewGroup parent) {
            int itemViewType = this.getItemViewType(pos);
            GalleryAdapter.ViewHolder holder;
            if (convertView == null) {
                convertView = CallingLogDetailActivity.this.getLayoutInflater().inflate(R.layout.message_image_item,
                        parent, false);
                holder = new ViewHolder();
                holder.container = ((ViewGroup) convertView);
                holder.imageView = ((ImageView) convertView.findViewById(R.id.image));
                holder.progress = ((LinearLayout) convertView.findViewById(R.id.progress));
                holder.imageView.setDrawingCacheEnabled(false);
                holder.imageView.setWillNotCacheDrawing(true);
                if (itemViewType == 1) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.progress.setVisibility(View.VISIBLE);
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                }

                convertView.setTag(R.id.tag_key_zoom_imageview, holder.imageView);
                convertView.setTag(holder);
            } else {
                holder = (GalleryAdapter.ViewHolder) convertView.getTag();
            }

            final CallingInfo item = (CallingInfo) this.getItem(pos);
            // Clear the bitmap tag and stamp the current position on the image and the container,
            // because a recycled view may still carry the previous page's values.
            convertView.setTag(R.id.tag_key_bitmap, null);
            holder.imageView.setTag(R.id.tag_key_position, pos);
            holder.container.setTag(R.id.tag_key_position, pos);
            AndroidpnLog.logDebug("CallingLogDetailActivity", "getView pos " + pos);
            this.checkedStates.append(pos, false);
            if (!TextUtils.isEmpty(item.getPicUrl())) {
                AndroidpnLog.logDebug("CallingLogDetailActivity", "displayMessage");
                // Pictures are cached in memory and on disk, and are decrypted only when the
                // record's crypt value is non-zero. The serial and checksum travel to the
                // downloader, and empty, failed and decrypt-failed loads each get their own
                // placeholder.
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).needDecrypt(item.getCrypt() != 0).showImageForEmptyUri(R.drawable.message_detail_load_failed).showImageOnFail(R.drawable.message_detail_load_failed).showImageOnDecryptFail(R.drawable.message_detail_encrypted).extraForDownloader(new DecryptFileInfo(item.getDeviceSerial(), item.getChecksum())).build();
                imageLoader.displayImage(item.getPicUrl(), holder.imageView, options, new ImageLoadingListener() {
                    public final void onLoadingStarted(String s, View view) {
                        holder.progress.setVisibility(View.VISIBLE);
                    }

                    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // The position is read from the view's tag, so a recycled view reports the
                        // page it shows now.
                        int position = ((Integer) view.getTag(R.id.tag_key_position)).intValue();
                        AndroidpnLog.logDebug("CallingLogDetailActivity", "position为" + position);
                        // The prompt is raised at most once per page, only for a decrypt code
                        // error and only when the failing view is the gallery's selected page.
                        // Neighbouring pages that load off screen can't open dialogs.
                        if (!decryptRetried && failReason.getType() == FailReason.FailType.DECRYPT_CODE_ERROR && position == gallery.getSelectedItemPosition()) {
                            decryptRetried = true;
                            // ask for the device password to decrypt the picture
                            if (!isFinishing()) {
                                CallingLogDetailActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                // A dialog left from an earlier failure is closed first, so the
                                // user never sees two password prompts stacked.
                                if (passwordDialog != null && passwordDialog.isShowing() && !isFinishing()) {
                                    passwordDialog.dismiss();
                                }

                                passwordDialog = null;
                                DeviceInfoEx device = DeviceManager2.getInstance().getDeviceBySerial(item.getDeviceSerial());
                                View dialogView = LayoutInflater.from(CallingLogDetailActivity.this).inflate(R.layout.password_error_layout, null);
                                passwordEdit = ((EditText) dialogView.findViewById(R.id.new_password));
                                // Password input is capped at 16 characters.
                                passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                                TextView message1 = (TextView) dialogView.findViewById(R.id.message1);
                                TextView message2 = (TextView) dialogView.findViewById(R.id.message2);
                                TextView forgetPassword = (TextView) dialogView.findViewById(R.id.forget_pwd);
                                // The forget-password link shows only when no key has yet come
                                // back from verification and either the device is unknown or its
                                // remote auth code support value is 1.
                                if (device != null && device.getSupportValue("support_remote_auth_randcode") != 1) {
                                    forgetPassword.setVisibility(View.GONE);
                                } else if (passwordChanged) {
                                    forgetPassword.setVisibility(View.GONE);
                                } else {
                                    forgetPassword.setVisibility(View.VISIBLE);
                                }

                                forgetPassword.setOnClickListener(new View.OnClickListener() {
                                    public final void onClick(View v) {
                                        // Opens the verify-code screen for this serial with
                                        // request code 35, and onActivityResult puts the returned
                                        // key into the password box.
                                        startActivityForResult((new Intent(CallingLogDetailActivity.this, DeviceVerifyCodeActivity.class)).putExtra("com.videogo.EXTRA_DEVICE_ID", item.getDeviceSerial()), 35);
                                        overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                                    }
                                });
                                message2.setVisibility(View.GONE);
                                message1.setVisibility(View.GONE);
                                // The cancel-labelled button only closes the dialog. The confirm
                                // button hands the device and the record to
                                // CallingLogDetailActivity$2, which reads passwordEdit.
                                passwordDialog = (new AlertDialog.Builder(CallingLogDetailActivity.this)).setView(dialogView).setPositiveButton(R.string.cancel, null).setNegativeButton(R.string.confirm, new CallingLogDetailActivity$2(CallingLogDetailActivity.this, device, item)).create();
                                if (!passwordChanged) {
                                    passwordDialog.setTitle(R.string.enter_the_live_password);
                                }

                                // The activity window hides the keyboard while the dialog asks for
                                // it visible. It is requested again after show, so the input opens
                                // ready for typing.
                                passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                if (!isFinishing()) {
                                    passwordDialog.show();
                                    Object inputService = CallingLogDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    ((InputMethodManager) inputService).showSoftInput(passwordEdit, InputMethodManager.SHOW_IMPLICIT);
                                }
                            }
                        }

                        holder.progress.setVisibility(View.GONE);
                    }

                    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Only the selected page's bitmap is kept for saving, so a neighbour that
                        // finishes later leaves currentBitmap alone.
                        if (((Integer) view.getTag(R.id.tag_key_position)).intValue() == selectedIndex) {
                            currentBitmap = loadedImage;
                        }
                        // Records with crypt value 1 announce a successful display through a
                        // broadcast.
                        if (item.getCrypt() == 1) {
                            Intent intent = new Intent();
                            intent.setAction("com.vedeogo.action.ALARM_MESSAGE_DISPLAY_PASSWORD_UPDATE");
                            CallingLogDetailActivity.this.sendBroadcast(intent);
                        }

                        holder.progress.setVisibility(View.GONE);
                        // The bitmap is also kept as the image view's plain tag. The holder lives
                        // on the container's tag, so this does not replace it.
                        view.setTag(loadedImage);
                    }

                    public final void onLoadingCancelled(String imageUri, View view) {
                        holder.progress.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    public final void onProgressUpdate(String s, View view, int current, int total) {
                    }
                });
            } else {
                // A record without a picture URL cancels any pending load on this recycled view so
                // a late result can't overwrite it, then shows the call-help image.
                holder.progress.setVisibility(View.GONE);
                imageLoader.cancelDisplayTask(holder.imageView);
                holder.imageView.setImageResource(R.drawable.mesage_details_callhelp);
            }

            return convertView;
        }

        final class ViewHolder {
            ViewGroup container;
            ImageView imageView;
            LinearLayout progress;
        }
    }

    /**
     * Runs the timed hide. Message 1 slides the title bar and menu up and the bottom bar down over
     * 800 ms at constant speed. Only when the top animation ends are the bars set hidden, which
     * also clears any pending hide.
     */
    static final class ActivityHandler extends Handler {
        WeakReference<CallingLogDetailActivity> activityRef;

        private ActivityHandler(CallingLogDetailActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        public final void handleMessage(Message msg) {
            final CallingLogDetailActivity activity = this.activityRef.get();
            if (msg.what == 1) {
                Animation topAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_top);
                topAnimation.setDuration(800L);
                topAnimation.setInterpolator(new LinearInterpolator());
                Animation bottomAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
                bottomAnimation.setDuration(800L);
                bottomAnimation.setInterpolator(new LinearInterpolator());
                topAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public final void onAnimationEnd(Animation animation) {
                        activity.setBarsVisible(false);
                    }

                    public final void onAnimationRepeat(Animation animation) {
                    }

                    public final void onAnimationStart(Animation animation) {
                    }
                });
                activity.titleBar.startAnimation(topAnimation);
                activity.menuLayout.startAnimation(topAnimation);
                activity.bottomBar.startAnimation(bottomAnimation);
            }

        }
    }
}
