/*
 * Shows a swipeable gallery of stored pictures and recorded videos taken from SelectionManager,
 * and plays the selected video on a SurfaceView through PlaybackControl. Button taps, flings,
 * dialogs, timer ticks and PlaybackControl callbacks are all turned into integer message codes on
 * one Handler, and handleMessage reacts to them on the main thread. startPlayback waits on a
 * worker thread until surfaceCreated sets surfaceReady, then posts code 103, which attaches the
 * surface and starts playback; a Timer then polls the position every 500 ms and posts code 101 to
 * move the seek bar. The fields selectedIndex, galleryVisible, paused and controlsHidden decide
 * whether the gallery or the video view is shown, and selection changes, deletion, end of playback
 * and password retries all return the screen to gallery mode.
 */
package com.hikvision.hikconnect.preview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.constant.Constant;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.InnerException;
import com.videogo.filesmgt.Image;
import com.videogo.main.RootActivity;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.PreviewGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityStack;
import unnamed.AndroidpnLog;
import unnamed.AppUserActionEvent;
import unnamed.DeviceManager2;
import unnamed.GalleryAdapter;
import unnamed.ImageHolder;
import unnamed.ImageListConfig;
import unnamed.LocalInfoManager;
import unnamed.R;
import unnamed.SelectionManager;

public class ImageDetailActivity extends RootActivity implements Handler.Callback,
        SurfaceHolder.Callback,
        View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        PlaybackControl.PlaybackListener {

    /**
     * Stays -1 until a playback start succeeds, then holds PlaybackControl's total duration from
     * message 103.
     */
    protected long totalDuration = -1;
    /**
     * Pixel sizes given to the gallery adapter. They start from display metrics in initMemberParam
     * and are replaced by the visible display frame whenever the global-layout listener sees the
     * top or bottom edge change.
     */
    int screenHeight = 0, screenWidth = 0, statusBarHeight = 0;
    /**
     * Fallback height-to-width ratio, used until the adapter exists. A 1920-pixel-wide view gives
     * a 1080-pixel-high surface.
     */
    private float aspectRatio = 0.5625f;
    /**
     * Type of the last tapped item, or 1 once playback starts. Type 1 items are played as video
     * and type 0 items are shared as images; onBackPressed and control toggling branch on this
     * value.
     */
    int mediaType = 0;
    /**
     * Gallery position of the current item. It starts from the intent extra and is updated in
     * onItemSelected and after a delete.
     */
    int selectedIndex = 0;
    /**
     * Flipped by every tap that toggles the title and control bars, so the next tap knows whether
     * to show or hide them.
     */
    boolean controlsHidden = false;
    private RelativeLayout titleBar = null;
    private SurfaceView playbackSurface = null;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. The worker loop in startPlayback
     * spins on it before asking the main thread to start playback.
     */
    private boolean surfaceReady = false;
    private LinearLayout playtimeControlBar = null;
    private TextView startTimeTv = null, endTimeTv = null;
    private SeekBar playTimeSeekBar = null;
    /**
     * Timer and task that poll the playback position. stopUpdateTimer cancels both, and
     * startUpdatePlayTime replaces them.
     */
    private Timer updateTimer = null;
    private TimerTask updateTask = null;
    private FrameLayout pictureLayout = null;
    PreviewGallery gallery = null;
    private LinearLayout publicControlBar = null;
    private ImageButton playBtn = null, pauseBtn = null;
    private Handler handler = null;
    GalleryAdapter galleryAdapter = null;
    PlaybackControl playbackControl = null;
    ArrayList<Image> images = null;
    /**
     * True after pausePlayback succeeds. togglePlayback then resumes instead of starting again,
     * and refreshGalleryState stops hiding the second position.
     */
    boolean paused = false;
    private ScreenOffReceiver screenReceiver;
    private GestureDetector gestureDetector = null;
    /**
     * True while the picture gallery is shown. startPlayback sets it to false, and every return to
     * gallery mode sets it back to true before calling showGalleryMode.
     */
    boolean galleryVisible = true;
    private ImageButton fecPlayBtn;
    private PopupWindow fecPopup;
    private ImageView ceilingIv, wellIv;
    private LinearLayout panorama180Btn, panorama360Btn;
    /**
     * Chooses which popup entry is highlighted: 0 ptz-4, 1 panorama-180, 2 panorama-360, and any
     * other value, including the initial -1, fisheye.
     */
    private int fecSelection = -1;
    /**
     * Mount mode for the popup: 3 ticks ceiling and shows the 180 panorama entry, 1 ticks well and
     * hides it.
     */
    private int fecMode = 3;
    /**
     * Set in message 103 when the played path lies under the cache directory.
     */
    private boolean isCachedFile = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.preview_activity_detail);
        // Handler(this) routes every message posted below into handleMessage on the looper of the
        // thread running onCreate, which is the main thread.
        handler = new Handler(this);
        initMemberParam();

        // The activity is passed as the PlaybackListener, so playback events arrive in onMessage.
        this.playbackControl = new PlaybackControl(this, this);
        this.titleBar = (RelativeLayout) findViewById(R.id.imagedetail_title_bar);
        this.titleBar.setOnClickListener(this);
        ((ImageButton) findViewById(R.id.imagedetail_back_btn)).setOnClickListener(this);
        fecPlayBtn = (ImageButton) findViewById(R.id.imagedetail_fec_play_btn);
        fecPlayBtn.setOnClickListener(this);
        ((ImageButton) findViewById(R.id.imagedetail_share_btn)).setOnClickListener(this);
        this.playbackSurface = (SurfaceView) findViewById(R.id.imagedetail_playback_wnd_sv);
        this.playbackSurface.getHolder().addCallback(this);
        // GestureListener.onTouch forwards events to the shared gestureDetector and returns false,
        // so the click listener set next still fires on taps.
        this.playbackSurface.setOnTouchListener(new GestureListener());
        this.playbackSurface.setOnClickListener(this);
        // Landscape goes fullscreen and portrait keeps the status bar. The same flag pair is
        // applied again on each rotation in onConfigurationChanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // galleryAdapter is still null here, so the default ratio sizes the surface.
        applyVideoLayout(getResources().getConfiguration().orientation, aspectRatio);

        this.playtimeControlBar = (LinearLayout) findViewById(R.id.imagedetail_playtime_control_bar);
        this.startTimeTv = (TextView) findViewById(R.id.imagedetail_start_time_tv);
        this.endTimeTv = (TextView) findViewById(R.id.imagedetail_end_time_tv);
        this.playTimeSeekBar = (SeekBar) findViewById(R.id.imagedetail_play_time_sb);
        this.playTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
                // Seeking is ignored unless a video is playing. The progress is in the same units
                // as the bar's max, which message 100 sets to the total duration.
                if ((playbackControl == null) || !playbackControl.playing) {
                    return;
                }
                playbackControl.seekFromBar(seekbar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            }
        });
        this.publicControlBar = (LinearLayout) findViewById(R.id.imagedetail_public_control_bar);
        if (Constant.TRANSLUCENT_CONTROL_BAR) {
            publicControlBar.setBackgroundColor(Color.parseColor("#B3000000"));
        }
        this.publicControlBar.setOnClickListener(this);
        this.playBtn = (ImageButton) findViewById(R.id.imagedetail_play_btn);
        this.pauseBtn = (ImageButton) findViewById(R.id.imagedetail_pause_btn);
        ImageButton deleteBtn = (ImageButton) findViewById(R.id.imagedetail_delete_btn);
        this.playBtn.setOnClickListener(this);
        this.pauseBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);

        pictureLayout = (FrameLayout) findViewById(R.id.imagedetail_picture_layout);
        // Runs on every layout pass. The adapter is resized and message 11 re-applies the hidden
        // positions only when the visible frame's top or bottom moved, for example when the status
        // bar disappears in fullscreen and r.top drops to 0.
        pictureLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Comparing against the stored values keeps repeated layout passes from triggering
                // endless notifyDataSetChanged and re-layout cycles.
                if (r.top != statusBarHeight || screenHeight != r.bottom) {
                    statusBarHeight = r.top;
                    screenHeight = r.bottom;
                    screenWidth = r.right;
                    if (galleryAdapter != null) {
                        galleryAdapter.topOffset = ImageDetailActivity.this.statusBarHeight;
                        galleryAdapter.setItemSize(ImageDetailActivity.this.screenWidth,
                                ImageDetailActivity.this.screenHeight);
                        galleryAdapter.notifyDataSetChanged();
                        sendMessageWhat(11);
                    }
                }
                AndroidpnLog.logDebug("ImageDetailActivity", "initPictureGallery mStatusBarHeight:" + statusBarHeight);
            }
        });

        this.gallery = (PreviewGallery) findViewById(R.id.imagedetail_picture_gallery);
        // The adapter receives the list loaded in initMemberParam. Deletion later removes entries
        // from this same list before notifying the adapter.
        this.galleryAdapter = new GalleryAdapter(this, this.images);
        this.galleryAdapter.setItemSize(this.screenWidth, this.screenHeight);
        this.galleryAdapter.topOffset = this.statusBarHeight;
        // The play overlay on a gallery item first resizes the surface to the adapter's current
        // image ratio, then starts or resumes playback.
        this.galleryAdapter.playClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                applyVideoLayout(getResources().getConfiguration().orientation, getAspectRatio());
                togglePlayback();
            }
        };
        this.gallery.setVerticalFadingEdgeEnabled(false);
        this.gallery.setHorizontalFadingEdgeEnabled(false);
        this.gallery.setAdapter(this.galleryAdapter);
        this.gallery.setOnItemSelectedListener(this);
        // Applies the intent's start position, then sets the play button and time labels for it,
        // because onItemSelected may not have fired yet.
        this.gallery.setSelection(this.selectedIndex);
        updatePlayButton(this.selectedIndex);
        updateTimeDisplay(this.selectedIndex);
        // A tap on an item toggles the bars according to that item's type. Only type 1 also hides
        // or shows the playtime bar.
        this.gallery.setOnClickListener(new PreviewGallery.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Image image = ImageDetailActivity.this.galleryAdapter.getImage(position);
                if (image == null)
                    return;
                mediaType = image.type;
                if (controlsHidden) {
                    showControls(mediaType);
                    controlsHidden = false;
                } else {
                    hideControls(mediaType);
                    controlsHidden = true;
                }
            }
        });

        // Taps on the frame around the gallery toggle the bars the same way, using the last stored
        // mediaType.
        pictureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (controlsHidden) {
                    showControls(mediaType);
                    controlsHidden = false;
                } else {
                    hideControls(mediaType);
                    controlsHidden = true;
                }
            }
        });

        //拦截控制栏的触摸事件
        playtimeControlBar.setOnTouchListener(new View.OnTouchListener() {

            // Returning true consumes touches that reach the bar itself, so taps on its background
            // don't fall through and toggle the controls behind it.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        AndroidpnLog.logInfo("ImageDetailActivity", "onStop");
        // Only a video that is not already paused is paused. pausePlayback also returns early when
        // nothing is playing.
        Image image = galleryAdapter.getImage(selectedIndex);
        if (image != null && image.type == 1 && !paused) {
            pausePlayback();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the position poller so it posts no more messages after teardown.
        if (updateTimer != null) {
            updateTimer.cancel();
        }
        if (screenReceiver != null) {
            // Balances the registerReceiver call made in initMemberParam.
            unregisterReceiver(screenReceiver);
        }
        if (playbackControl != null) {
            try {
                playbackControl.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (galleryAdapter != null) {
            // The adapter's reference is cleared and the adapter notified before the list is
            // emptied, so it no longer reads the list.
            galleryAdapter.images = null;
            galleryAdapter.notifyDataSetChanged();
        }
        if (images != null) {
            images.clear();
            images = null;
        }
    }

    private void initMemberParam() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        AndroidpnLog.logDebug("ImageDetailActivity", "initMemberParam mScreenWidth:" + screenWidth + ", mScreenHeight:" + screenHeight);

        // Status bar height estimated as 25 dp, rounded up. Density 2.625 gives 65.625, so 66
        // pixels. The global-layout listener later replaces it with the measured frame top.
        this.statusBarHeight = (int) Math.ceil(getResources().getDisplayMetrics().density * 25.0F);
        AndroidpnLog.logDebug("ImageDetailActivity", "initMemberParam mStatusBarHeight:" + statusBarHeight);
        // This detector is shared. The GestureListener attached to the surface in onCreate is a
        // different instance, but it forwards touches here.
        gestureDetector = new GestureDetector(this, new GestureListener());

        screenReceiver = new ScreenOffReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen-off broadcasts pause a playing video. The receiver is unregistered in onDestroy.
        registerReceiver(screenReceiver, filter);

        Intent intent = getIntent();
        // If the extra is missing, selectedIndex keeps its initial 0.
        this.selectedIndex = intent.getIntExtra(ImageListConfig.INSTANCE.getSelectIndexKey(), this.selectedIndex);
        this.images = SelectionManager.INSTANCE.getAllImages();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imagedetail_fec_play_btn) {
            final View anchor = fecPlayBtn;
            // Closes any open popup first, so only one exists and the view fields below point at
            // the new menu.
            dismissFecPopup();
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService("layout_inflater");
            ViewGroup menuView = (ViewGroup) layoutInflater.inflate(R.layout.fec_play_popup_items, null, true);
            panorama180Btn = (LinearLayout) menuView.findViewById(R.id.panorama_180_btn);
            panorama180Btn.setOnClickListener(this);
            panorama360Btn = (LinearLayout) menuView.findViewById(R.id.panorama_360_btn);
            panorama360Btn.setOnClickListener(this);
            LinearLayout fishEyeBtn = (LinearLayout) menuView.findViewById(R.id.fisheye_btn);
            fishEyeBtn.setOnClickListener(this);
            LinearLayout ptz4Btn = (LinearLayout) menuView.findViewById(R.id.ptz_4_btn);
            ptz4Btn.setOnClickListener(this);
            LinearLayout ceilingBtn = (LinearLayout) menuView.findViewById(R.id.ceiling_btn);
            ceilingBtn.setOnClickListener(this);
            ceilingIv = (ImageView) menuView.findViewById(R.id.ceiling_btn_iv);
            LinearLayout wellBtn = (LinearLayout) menuView.findViewById(R.id.well_btn);
            wellBtn.setOnClickListener(this);
            wellIv = (ImageView) menuView.findViewById(R.id.well_btn_iv);

            // Highlights exactly one projection entry from fecSelection.
            switch (fecSelection) {
                case 0:
                    ptz4Btn.setSelected(true);
                    break;
                case 1:
                    panorama180Btn.setSelected(true);
                    break;
                case 2:
                    panorama360Btn.setSelected(true);
                    break;
                default:
                    fishEyeBtn.setSelected(true);
                    break;
            }
            // Well mode (1) hides the 180 panorama entry. The next block does the same and also
            // sets the ceiling or well tick.
            int panoramaVisibility = View.VISIBLE;
            if (fecMode == 1) {
                panoramaVisibility = View.GONE;
            }
            panorama180Btn.setVisibility(panoramaVisibility);

            if (ceilingIv != null && wellIv != null && panorama180Btn != null) {
                if (fecMode == 3) {
                    ceilingIv.setSelected(true);
                    wellIv.setSelected(false);
                    panorama180Btn.setVisibility(View.VISIBLE);
                } else if (fecMode == 1) {
                    wellIv.setSelected(true);
                    ceilingIv.setSelected(false);
                    panorama180Btn.setVisibility(View.GONE);
                }
            }

            fecPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set so that outside taps can dismiss the popup.
            fecPopup.setBackgroundDrawable(new BitmapDrawable());
            fecPopup.setOutsideTouchable(true);
            fecPopup.setFocusable(true);
            // Measuring with UNSPECIFIED gives the menu's natural size before it is shown, and
            // that size is needed to position it.
            menuView.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            //高度
            int popupHeight = menuView.getMeasuredHeight();
            //宽度
            int popupWidth = menuView.getMeasuredWidth();

            // LocalInfoManager's height field is used as the right-hand limit for the popup.
            int maxWidth = LocalInfoManager.getInstance().height;
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int x = location[0];
            // Places the popup above the anchor with a 10 dp gap. Anchor y 1700, popup height 300
            // and density 3 give y = 1700 - 300 - 30 = 1370.
            int y = location[1] - popupHeight - Utils.dip2px(this,
                    10.0F);

            // Clamps x so the popup ends at the limit. Anchor x 900, limit 1080 and width 400 give
            // min(900, 680) = 680.
            fecPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.min(x, maxWidth - popupWidth), y);
            fecPopup.update();
            // Clears the stored popup and menu views however the popup is dismissed.
            fecPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissFecPopup();
                }
            });
            return;
        }

        // The video surface toggles the bars as media type 1, so the playtime bar is included. It
        // does nothing before PlaybackControl exists.
        if (v.getId() == R.id.imagedetail_playback_wnd_sv) {
            if (playbackControl != null) {
                if (controlsHidden) {
                    showControls(1);
                    controlsHidden = false;
                } else {
                    hideControls(1);
                    controlsHidden = true;
                }
            }
            return;
        }
        if (v.getId() == R.id.imagedetail_play_btn) {
            togglePlayback();
            return;
        }
        if (v.getId() == R.id.imagedetail_pause_btn) {
            pausePlayback();
            return;
        }
        // Deletion asks for confirmation, with a different message for videos (type 1) and
        // pictures.
        if (v.getId() == R.id.imagedetail_delete_btn) {
            if (galleryAdapter != null) {
                final Image image = galleryAdapter.getImage(this.selectedIndex);
                if (image == null)
                    return;
                final int imageType = image.type;
                AlertDialog.Builder builder = new AlertDialog.Builder(ImageDetailActivity.this);
                builder.setTitle(R.string.images_view_delete_dialog_title);
                if (imageType == 1) {
                    builder.setMessage(R.string.iamges_detail_delete_video_file);
                } else {
                    builder.setMessage(R.string.iamges_detail_delete_pic_file);
                }

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A playing or paused video is stopped and the gallery shown before the
                        // list changes, so playback never runs on a removed entry.
                        if (imageType == 1) {
                            if (!galleryVisible) {
                                galleryVisible = true;
                                paused = false;
                                showGalleryMode();
                            }
                        }
                        if (gallery == null || images == null) {
                            return;
                        }
                        // The gallery's own selection is used rather than selectedIndex, and an
                        // out-of-range position aborts the delete.
                        int index = gallery.getSelectedItemPosition();
                        if (index < 0 || index >= images.size())
                            return;
                        //删除
                        Image image = images.remove(index);
                        galleryAdapter.notifyDataSetChanged();
                        // selectedIndex is re-read after notifyDataSetChanged because the gallery
                        // may have moved its selection once the list shrank.
                        selectedIndex = gallery.getSelectedItemPosition();
                        //删除数据库中的图片
                        DatabaseUtil.deleteImage(ImageDetailActivity.this, image.bigImagePath);
                        //删除图片文件
                        File file = new File(image.bigImagePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        //删除缩略图
                        File thumbFile = new File(image.thumbnailPath);
                        if (thumbFile.exists()) {
                            thumbFile.delete();
                        }
                        showToastResource(R.string.iamges_detail_delete_file_seccess);
                        // Publishes the removed Image on the EventBus so other screens holding the
                        // list can drop it.
                        EventBus.getDefault().post(new ImageHolder(image));
                        // The screen closes once the last item is gone.
                        if (images.size() == 0) {
                            finish();
                            return;
                        }

                        // Deleting the last entry moves the index back one. With 5 items, deleting
                        // index 4 leaves 4, so the buttons refresh for index 3.
                        if (index == images.size()) {
                            index--;
                        }
                        updatePlayButton(index);
                        updateTimeDisplay(index);
                    }
                });
                builder.show();
            }
            return;
        }
        if (v.getId() == R.id.imagedetail_back_btn) {
            onBackPressed();
            return;
        }
        if (v.getId() == R.id.imagedetail_share_btn) {
            OblatixLog.log(new AppUserActionEvent(170029));
            int index = gallery.getSelectedItemPosition();
            Image image = images.get(index);
            Uri uri = null;
            if (image != null && !TextUtils.isEmpty(image.bigImagePath)) {
                uri = Uri.parse("file://" + image.bigImagePath);
            }
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                if (image.type == 0) {
                    intent.setType("image/*");
                } else {
                    intent.setType("application/octet-stream");
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(intent);
            }
            return;
        }
    }

    /**
     * Dismiss errors are swallowed. The popup and its menu views are cleared so onClick rebuilds
     * them next time.
     */
    final void dismissFecPopup() {
        if (fecPopup != null) {
            try {
                fecPopup.dismiss();
            } catch (Exception e) {
            }
            fecPopup = null;
            ceilingIv = wellIv = null;
            panorama180Btn = panorama360Btn = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
        // The width and height are re-read from the display because the values from the last
        // layout pass belong to the old orientation.
        int orientation = getResources().getConfiguration().orientation;
        boolean updateChildLayout = false;
        //需要判断屏幕旋转，缩略图布局是否变化
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // A GONE image view in the selected item's holder marks an item shown in video mode.
        // Message 11 then re-applies the hidden positions after the adapter rebuilds its views.
        View selectedView = gallery.getSelectedView();
        if (selectedView != null) {
            GalleryAdapter.ViewHolder holder = (GalleryAdapter.ViewHolder) selectedView.getTag();
            if (holder != null && holder.imageView.getVisibility() == View.GONE) {
                updateChildLayout = true;
            }
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            applyVideoLayout(orientation, getAspectRatio());
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            applyVideoLayout(orientation, getAspectRatio());
        }

        // The adapter must be resized and redrawn for the new orientation before message 11 is
        // processed.
        galleryAdapter.setItemSize(screenWidth, screenHeight);
        galleryAdapter.notifyDataSetChanged();

        if (updateChildLayout) {
            AndroidpnLog.logInfo("ImageDetailActivity", "sendMessage PLAYBACK_HIDE_IMAGE");
            sendMessageWhat(11);
        }
    }

    /**
     * Sizes the video surface from LocalInfoManager's width, height and pageIndex fields. In
     * portrait, pageIndex is subtracted from the height. Utils.getPlayViewLp receives the width
     * and width × ratio as the initial size; width 1080 and ratio 0.5625 give 607, since the int
     * cast drops the .5.
     */
    private void applyVideoLayout(int screenOrientation, float aspectRatio) {
        LocalInfoManager localInfoManager = LocalInfoManager.getInstance();
        int navigationBarHeight = localInfoManager.width;
        int screenHeight = localInfoManager.height;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            screenHeight -= localInfoManager.pageIndex;
        }

        RelativeLayout.LayoutParams layoutParam = Utils.getPlayViewLp(aspectRatio, screenOrientation, localInfoManager.width,
                (int) (localInfoManager.width * aspectRatio), navigationBarHeight, screenHeight);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(layoutParam.width, layoutParam.height);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Only the params from getPlayViewLp are applied to the surface.
        playbackSurface.setLayoutParams(layoutParam);
    }

    /**
     * Height over width of the adapter's current image, for example 720 / 1280 = 0.5625. Float
     * division by a zero width gives Infinity instead of throwing.
     */
    final float getAspectRatio() {
        if (galleryAdapter == null) {
            return aspectRatio;
        }
        return (((float) galleryAdapter.imageHeight) / ((float) galleryAdapter.imageWidth));
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped only if the last media type was video. Errors are logged and the
        // screen still finishes.
        if (mediaType == 1 && playbackControl != null) {
            try {
                playbackControl.stopPlayback2();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    @SuppressLint({"SetTextI18n"})
    private void startPlayback(final String path) {
        // Switches to video mode. The playtime bar appears only when the title bar is showing, so
        // hidden controls stay hidden.
        galleryVisible = false;
        mediaType = 1;
        if (titleBar.getVisibility() == View.VISIBLE) {
            this.playtimeControlBar.setVisibility(View.VISIBLE);
        } else {
            this.playtimeControlBar.setVisibility(View.GONE);
        }
        this.playbackSurface.setVisibility(View.VISIBLE);
        // With galleryVisible now false, the selected position is hidden in the adapter while the
        // surface shows the video.
        refreshGalleryState();
        this.startTimeTv.setText("00:00:00");
        this.endTimeTv.setText("00:00:00");
        this.playTimeSeekBar.setProgress(0);

        // The wait runs on a worker thread because the surface may not exist yet. It checks every
        // 20 ms, then posts code 103 so startPlay runs on the main thread. If playback is already
        // running by then, it posts nothing.
        ThreadManager.getWorkerPool().execute(new Runnable() {
            @Override
            public void run() {
                while (!surfaceReady) {
                    SystemClock.sleep(20L);
                }
                if ((playbackControl == null) || playbackControl.playing) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHikVideo", true);
                bundle.putString("path", path);
                sendMessageWithData(103, bundle);
            }
        });
    }

    private void refreshGalleryState() {
        int selectItemIndex = gallery.getSelectedItemPosition();
        // Passes positions for the adapter to hide, where -1 means none. For selected item 2:
        // video playing gives (2, 2), video paused gives (2, -1), gallery shown gives (-1, -1).
        galleryAdapter.setHiddenPositions(galleryVisible ? -1 : selectItemIndex, (galleryVisible || paused) ? -1 : selectItemIndex);
        galleryAdapter.notifyDataSetChanged();
    }

    private void pausePlayback() {
        // Pausing when nothing is playing does nothing and leaves paused unchanged.
        if (playbackControl == null || !playbackControl.playing) {
            return;
        }
        // Audio is stopped and playback paused in separate try blocks, so a failed audio stop
        // still lets the pause happen. The pause flag and buttons change even if either call
        // threw.
        try {
            playbackControl.stopAudio2();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            playbackControl.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        paused = true;
        pauseBtn.setVisibility(View.GONE);
        playBtn.setVisibility(View.VISIBLE);
        refreshGalleryState();
    }

    final void togglePlayback() {
        // Acts only when not currently playing: it resumes a paused video, or otherwise starts the
        // selected item if it is a video.
        if (playbackControl == null || playbackControl.playing) {
            return;
        }
        if (paused) {
            try {
                playbackControl.resume2();
                playbackControl.startAudio();
                // The flag and buttons change only if both resume2 and startAudio succeed.
                // Otherwise the exception skips them and the state stays paused.
                paused = false;
                playBtn.setVisibility(View.GONE);
                pauseBtn.setVisibility(View.VISIBLE);
                refreshGalleryState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reads the gallery's selection directly. Type 0 items are ignored.
            int index = gallery.getSelectedItemPosition();
            int type = images.get(index).type;
            String path = images.get(index).bigImagePath;
            if (type == 1) {
                startPlayback(path);
            }
        }
    }

    @SuppressLint({"StringFormatInvalid"})
    private void showPasswordDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View bindDeviceWiFiLayout = inflater.inflate(R.layout.password_error_layout, null);
        final EditText editText = (EditText) bindDeviceWiFiLayout.findViewById(R.id.new_password);
        // Limits the entered password to 16 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(16)};
        editText.setFilters(filters);
        TextView message1 = (TextView) bindDeviceWiFiLayout.findViewById(R.id.message1);
        TextView message2 = (TextView) bindDeviceWiFiLayout.findViewById(R.id.message2);
        int selectItemIndex = gallery.getSelectedItemPosition();
        final String imagePath = images.get(selectItemIndex).bigImagePath;
        // The device serial comes from the file name via PlaybackControl's helpers, and its suffix
        // number is what the device lookup uses.
        final String deviceSerial = PlaybackControl.getFileName(imagePath);
        final String deviceSerialSuffixNumber = PlaybackControl.getSuffixNumber(deviceSerial);
        message2.setVisibility(View.GONE);
        message1.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.realplay_encrypt_password_error_title);
        builder.setView(bindDeviceWiFiLayout);
        // The button labelled cancel has an empty handler, so it only closes the dialog.
        builder.setPositiveButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
        builder.setNegativeButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        String password = editText.getText().toString();
                        DeviceInfoEx deviceInfo = null;
                        // Devices are looked up only when the suffix is non-empty. Otherwise
                        // deviceInfo stays null and the second branch runs.
                        if (deviceSerialSuffixNumber != null && deviceSerialSuffixNumber.length() > 0) {
                            deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerialSuffixNumber);
                        }
                        LocalInfoManager localInfo = LocalInfoManager.getInstance();
                        // For a device with password mode 1 and a stored MD5 hash, the entry is
                        // checked by comparing the MD5 of its MD5. A match saves the password and
                        // retries; a mismatch shows a toast and reopens this dialog through
                        // handlePlaybackError.
                        if (deviceInfo != null && deviceInfo.getPasswordMode() == 1 && deviceInfo.getPasswordMd5() != null) {
                            String pw = MD5Util.md5(MD5Util.md5(password));
                            if (pw != null && deviceInfo.getPasswordMd5().equals(pw)) {
                                if (localInfo != null) {
                                    deviceInfo.setPassword(password, false);
                                    DevPwdUtil.savePassword(deviceInfo.getDeviceSerial(), password, deviceInfo.getSupportInt("support_modify_pwd"));
                                    if (!galleryVisible) {
                                        galleryVisible = true;
                                        paused = false;
                                        showGalleryMode();
                                    }
                                    // Returning to gallery mode first clears paused, so
                                    // togglePlayback starts the video fresh with the new password
                                    // rather than resuming.
                                    togglePlayback();
                                }
                            } else {
                                showToastResource(R.string.realplay_input_password_error);
                                handlePlaybackError(400011);
                            }
                        } else if (localInfo != null) {
                            if (deviceInfo != null) {
                                deviceInfo.setPassword(password, false);
                            }
                            DevPwdUtil.savePassword(deviceSerialSuffixNumber, password, deviceInfo == null ? 0 : deviceInfo.getSupportInt("support_modify_pwd"));
                            if (!galleryVisible) {
                                galleryVisible = true;
                                paused = false;
                                showGalleryMode();
                            }
                            togglePlayback();
                        }
                    }
                });
        builder.show();
    }

    /**
     * Callers set galleryVisible to true and paused to false first, so refreshGalleryState here
     * clears every hidden position.
     */
    final void showGalleryMode() {
        // The timer stops before playback, so no further position updates arrive after the surface
        // is detached.
        stopUpdateTimer();
        if (playbackControl != null) {
            // Detaches the surface before stopping. Message 103 attaches it again on the next
            // start.
            playbackControl.surfaceView = null;
            playbackControl.stopPlayback2();
        }
        titleBar.setVisibility(View.VISIBLE);
        pictureLayout.setVisibility(View.VISIBLE);
        gallery.setVisibility(View.VISIBLE);
        playbackSurface.setVisibility(View.GONE);
        refreshGalleryState();
        playtimeControlBar.setVisibility(View.GONE);
        publicControlBar.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.VISIBLE);
        pauseBtn.setVisibility(View.GONE);
    }

    @Override
    public final void onMessage(PlaybackControl.PlaybackMessage message, Bundle bundle) {
        switch (message) {

            case START_PLAY_FAILED:
                sendMessageWhat(1);
                break;
            case PAUSE_PLAY_FAILED:
                sendMessageWhat(2);
                break;
            case PLAY_FINISHED:
                sendMessageWhat(3);
                break;
            case WINDOW_NOT_ON_PLAY:
                sendMessageWhat(4);
                break;
            case AUDIO_START_FAILED:
                sendMessageWhat(7);
                break;
            case AUDIO_STOP_FAILED:
                sendMessageWhat(8);
                break;
            case FILE_TOTAL_TIME:
                // A total-time event without a bundle is dropped.
                if (bundle != null) {
                    sendMessageWithData(5, bundle);
                }
                break;
            case VIDEO_SIZE_CHANGED:
                sendMessageWithData(12, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the pause button and starts polling the position.
     */
    private void showPlayingState() {
        this.playBtn.setVisibility(View.GONE);
        this.pauseBtn.setVisibility(View.VISIBLE);
        startUpdatePlayTime();
    }

    private void handlePlaybackError(int status) {
        // Status 400011 opens the password dialog. Every other status shows the generic
        // playback-failed toast.
        if (status == 400011) {
            showPasswordDialog();
            return;
        }
        showToastResource(R.string.images_playback_file_failed);
    }

    /**
     * Single dispatcher for every code posted in this class. It always returns false.
     */
    @Override
    public boolean handleMessage(Message paramMessage) {
        boolean delegateReturn = false;
        switch (paramMessage.what) {
            case 0:
                showPlayingState();
                break;
            case 1:
                handlePlaybackError(paramMessage.arg1);
                break;
            case 2:
                showToastResource(R.string.images_playback_pause_failed);
                break;
            // When playback finishes, the screen returns to gallery mode unless it is already
            // there.
            case 3:
                if (!galleryVisible) {
                    galleryVisible = true;
                    paused = false;
                    showGalleryMode();
                }
                break;
            case 4:
                showToastResource(R.string.images_playback_not_on_play);
                break;
            case 5:
                break;
            case 7:
                showToastResource(R.string.images_playback_audio_start_failed);
                break;
            case 8:
                showToastResource(R.string.images_playback_audio_stop_failed);
                break;
            // Reads the played-time text and the seek progress from the bundle keys playedTime and
            // processValue. A missing bundle changes nothing.
            case 10: {
                Bundle bundle = paramMessage.getData();
                String strPlayedTime;
                int processValue;
                if (bundle != null) {
                    strPlayedTime = bundle.getString("playedTime");
                    this.startTimeTv.setText(strPlayedTime);
                    processValue = bundle.getInt("processValue");
                    this.playTimeSeekBar.setProgress(processValue);
                }
                break;
            }
            case 11:
                refreshGalleryState();
                break;
            case 12:
                break;
            case 100: {
                //同步totalTime
                long totalTimeValue = (Long) paramMessage.obj;
                long seconds = totalTimeValue / 60 / 60;
                long minute = (totalTimeValue % (60 * 60) / 60);
                long second = totalTimeValue % 60;
                String totalStrTime = String.format("%02d:%02d:%02d", seconds, minute, second);
                this.endTimeTv.setText(totalStrTime);
                // The bar's max is set to the total seconds, so positions from message 101 and
                // seeks from the bar use the same units.
                playTimeSeekBar.setMax((int) totalTimeValue);
                break;
            }
            // Same conversion for the elapsed position: 75 gives 00:01:15. The bar is moved to
            // that value.
            case 101: {
                int lapseTimevalue = paramMessage.arg1;
                int lapseTimeSeconds = lapseTimevalue / 60 / 60;
                int lapseTimeMinute = (lapseTimevalue % (60 * 60) / 60);
                int lapseTimeSecond = lapseTimevalue % 60;
                String lapseTimeStrTime = String.format("%02d:%02d:%02d", lapseTimeSeconds, lapseTimeMinute, lapseTimeSecond);
                this.startTimeTv.setText(lapseTimeStrTime);
                playTimeSeekBar.setProgress(lapseTimevalue);
                break;
            }
            case 102: {
                // The password prompt appears only if the current playback position equals arg1.
                int position = playbackControl.getPosition();
                int index = paramMessage.arg1;
                if (position == index) {
                    showToastResource(R.string.realplay_input_password_error);
                    showPasswordDialog();
                }
                break;
            }
            case 103: {
                Bundle bundle = paramMessage.getData();
                String path;
                boolean isHikVideo;

                Long duration;
                int status;
                // A missing bundle aborts the start.
                if (bundle == null)
                    break;
                path = bundle.getString("path");
                isHikVideo = bundle.getBoolean("isHikVideo");
                isCachedFile = path.contains(GenerateFilePath.CACHE_PATH);

                try {
                    // The surface is attached before startPlay. An InnerException's error code
                    // becomes the status, and 0 means success.
                    playbackControl.surfaceView = playbackSurface;
                    playbackControl.startPlay(isHikVideo, path);
                    status = 0;
                } catch (InnerException e) {
                    e.printStackTrace();
                    status = e.getErrorCode();
                }

                // Audio is started whenever LocalInfoManager's liveEnabled is set, even if
                // startPlay failed. Audio errors are only logged.
                if (LocalInfoManager.getInstance().liveEnabled) {
                    try {
                        this.playbackControl.startAudio();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (status == 0) {
                    // The duration is stored, then posted as message 100 with the Long boxed in
                    // obj, so the end label and bar max update on the next dispatch.
                    duration = this.totalDuration = playbackControl.getTotalDuration();
                    if (this.handler != null) {
                        Message msg = this.handler.obtainMessage();
                        msg.what = 100;
                        msg.obj = duration;
                        this.handler.sendMessage(msg);
                    }
                    showPlayingState();
                } else {
                    handlePlaybackError(status);
                }
                break;
            }
            default:
                break;
        }
        return delegateReturn;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface counts as ready only when a holder arrives and PlaybackControl exists. Until
        // then, startPlayback's worker keeps waiting.
        if (holder != null && playbackControl != null) {
            this.surfaceReady = true;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        AndroidpnLog.logError("ImageDetailActivity", "surfaceDestroyed");
        // Clearing the flag makes the next startPlayback wait for a new surface. Message 101 with
        // 0 resets the elapsed label and the bar.
        this.surfaceReady = false;
        sendPlayTime(0);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (galleryAdapter == null || gallery == null) {
            return;
        }
        // Checks the previously selected item before selectedIndex changes. A missing old item
        // counts as type 1, so any active video mode is still ended.
        Image oldImage = galleryAdapter.getImage(this.selectedIndex);
        int imageType = 1;
        if (oldImage != null) {
            imageType = oldImage.type;
        }
        if (imageType == 1 && !galleryVisible) {
            galleryVisible = true;
            paused = false;
            showGalleryMode();
        }
        this.selectedIndex = position;
        // Positions outside 0..count-1 are stored but skip the button and label refresh.
        if (galleryAdapter == null || this.selectedIndex < 0 || this.selectedIndex > galleryAdapter.getCount() - 1) {
            return;
        }
        updatePlayButton(position);
        updateTimeDisplay(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    final void updatePlayButton(int position) {
        Image image = galleryAdapter.getImage(position);
        int type = 0;
        if (image != null) {
            type = image.type;
        }
        // Pictures disable the play button. Videos enable it and hide the fisheye play button.
        if (type == 0) {
            playBtn.setEnabled(false);
        } else {
            playBtn.setEnabled(true);
            fecPlayBtn.setVisibility(View.GONE);
        }
    }

    final void updateTimeDisplay(int position) {
        Image image = galleryAdapter.getImage(position);
        int type = 0;
        if (image != null) {
            type = image.type;
        }
        // Pictures hide the video surface and the time bar. Videos only reset the labels to zero.
        if (type == 0) {
            playbackSurface.setVisibility(View.GONE);
            playtimeControlBar.setVisibility(View.GONE);
            return;
        }

        resetTimeLabels();
    }

    @SuppressLint({"SetTextI18n"})
    private void resetTimeLabels() {

        if (startTimeTv != null)
            startTimeTv.setText("00:00:00");
        if (endTimeTv != null)
            endTimeTv.setText("00:00:00");
    }


    final void hideControls(int mediaType) {
        titleBar.setVisibility(View.GONE);
        publicControlBar.setVisibility(View.GONE);
        // The playtime bar is hidden only for videos. Pictures never show it.
        if (mediaType == 1) {
            playtimeControlBar.setVisibility(View.GONE);
        }
    }

    final void showControls(int mediaType) {
        titleBar.setVisibility(View.VISIBLE);
        publicControlBar.setVisibility(View.VISIBLE);
        if (mediaType == 1) {
            // For videos, the playtime bar returns only when PlaybackControl's playState is 3 or
            // 4. In other states it stays hidden. Pictures make the picture frame visible again.
            if (playbackControl.playState == 3
                    || playbackControl.playState == 4) {
                playtimeControlBar.setVisibility(View.VISIBLE);
            } else {
                playtimeControlBar.setVisibility(View.GONE);
            }
        } else {
            pictureLayout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint({"SetTextI18n"})
    private void startUpdatePlayTime() {
        this.startTimeTv.setText("00:00:00");
        this.playTimeSeekBar.setProgress(0);
        // Cancels any earlier poller first, so only one timer posts positions.
        stopUpdateTimer();
        this.updateTimer = new Timer();
        this.updateTask = new TimerTask() {
            @Override
            public void run() {
                AndroidpnLog.logInfo("ImageDetailActivity", "startUpdatePlayTime");
                if (playbackControl != null) {
                    int value = playbackControl.getPosition();
                    sendPlayTime(value);
                }
            }
        };
        // First poll immediately, then every 500 ms.
        this.updateTimer.schedule(this.updateTask, 0, 500);
    }

    /**
     * Cancels both the timer and its task and clears the fields, so calling it twice or before a
     * start does nothing.
     */
    private void stopUpdateTimer() {
        if (this.updateTimer != null) {
            this.updateTimer.cancel();
            this.updateTimer = null;
        }
        if (this.updateTask != null) {
            this.updateTask.cancel();
            this.updateTask = null;
        }
    }

    /**
     * Messages are dropped if the handler is not yet created.
     */
    final void sendMessageWhat(int what) {
        if (this.handler == null)
            return;
        Message msg = this.handler.obtainMessage();
        msg.what = what;
        this.handler.sendMessage(msg);
    }

    private void sendMessageWithData(int what, Bundle bundle) {
        if (this.handler == null)
            return;
        Message msg = this.handler.obtainMessage();
        msg.what = what;
        msg.setData(bundle);
        this.handler.sendMessage(msg);
    }

    /**
     * Posts an elapsed position in seconds as arg1 for message 101.
     */
    private void sendPlayTime(int value) {
        if (this.handler == null)
            return;
        Message msg = this.handler.obtainMessage();
        msg.what = 101;
        msg.arg1 = value;
        this.handler.sendMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On request 1001, the adapter is redrawn and the labels refreshed for the current
            // item.
            case 1001:
                galleryAdapter.notifyDataSetChanged();
                updateTimeDisplay(selectedIndex);
                break;
        }
    }

    /**
     * Pauses a playing video when the screen turns off, using the same checks as onStop.
     */
    final class ScreenOffReceiver extends BroadcastReceiver {
        private String action = null;

        private ScreenOffReceiver() {
        }

        @Override
        public final void onReceive(Context arg1, Intent arg2) {
            action = arg2.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Image image = galleryAdapter.getImage(selectedIndex);
                if (image != null && image.type == 1 && !paused) {
                    pausePlayback();
                }
            }
        }
    }

    /**
     * Horizontal flings on the video surface move the gallery one item.
     */
    final class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

        private GestureListener() {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
            // A fling needs more than 100 pixels of travel and more than 50 of horizontal speed.
            // Start x 600 and end x 400 give 200, so the selection moves to the next item.
            if ((e1.getX() - e2.getX() > 100.0F) && (Math.abs(vX) > 50.0F)) {
                // The target must lie within 0..count-1. With 5 items and selectedIndex 4, the
                // target 5 is ignored.
                if (galleryAdapter != null && selectedIndex + 1 >= 0 && selectedIndex + 1 <= galleryAdapter.getCount() - 1) {
                    gallery.setSelection(selectedIndex + 1);
                }
            } else if ((e2.getX() - e1.getX() > 100.0F)
                    && (Math.abs(vX) > 50.0F)
                    && galleryAdapter != null && selectedIndex - 1 >= 0 && selectedIndex - 1 <= galleryAdapter.getCount() - 1) {

                gallery.setSelection(selectedIndex - 1);
            }
            // Returning false leaves the event unconsumed.
            return false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false after feeding the detector, so the surface's click listener still
            // receives taps.
            ImageDetailActivity.this.gestureDetector.onTouchEvent(event);
            return false;
        }
    }

}
