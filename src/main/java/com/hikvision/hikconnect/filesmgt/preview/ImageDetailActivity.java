/*
 * Shows a swipeable full-screen gallery of local pictures and recorded videos, and plays the
 * selected video on a SurfaceView through PlaybackControl. The list and start index come from a
 * Parcel-encoded bundle file in app storage, or from SelectionManager when the intent carries a
 * select index. PlaybackControl events (onMessage), the startup polling thread and the progress
 * Timer do not touch views: each posts a message to mHandler, which runs on the thread that
 * created it in onCreate, and handleMessage does the UI work. The flags mPlaybackStopped and
 * mPaused, together with mSelectIndex, record playback state. stopPlayback, pausePlay, resumePlay
 * and onPlayStarted keep those flags in step with the play and pause buttons and with the
 * adapter's hidden positions through refreshGallery. Deleting an item removes it from the list and
 * from storage and records its path, and finishWithResult returns all recorded paths to the
 * caller.
 */
package com.hikvision.hikconnect.filesmgt.preview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.videogo.constant.Constant;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.AnalyzeDataException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.filesmgt.Image;
import com.videogo.filesmgt.PlaybackControl;
import com.videogo.main.RootActivity;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.MD5Util;
import com.videogo.util.Utils;
import com.videogo.widget.PreviewGallery;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityStack;
import unnamed.AndroidpnLog;
import unnamed.AppUserActionEvent;
import unnamed.DeviceManager2;
import unnamed.ImageListConfig;
import unnamed.PreviewGalleryAdapter;
import unnamed.SelectionManager;
import unnamed.LocalInfoManager;

public class ImageDetailActivity extends RootActivity implements Handler.Callback, SurfaceHolder.Callback,
        View.OnClickListener, AdapterView.OnItemSelectedListener, PlaybackControl.MessageListener {

    private static final String TAG = "ImageDetailActivity";

    /**
     * Extra key under which finishWithResult returns the list of deleted file paths.
     */
    private static final String DELETE_DATA = "deletData";

    // 视频时间
    protected long fileTime = -1;;

    /**
     * Registered in initMemberParam and unregistered in onDestroy; on screen-off it pauses a video
     * that is playing.
     */
    private ScreenOffReceiver screenOffReceiver;//锁屏广播
    /**
     * The "what" codes for mHandler messages. onMessage maps PlaybackControl events onto most of
     * these. handleMessage switches on them, so every value here must stay distinct.
     */
    private static final int PLAY_SUCCESS = 0;
    private static final int PLAY_FAILED = 1;
    private static final int PAUSE_FAILED = 2;
    private static final int PLAY_FINISHED = 3;
    private static final int PLAY_NOT_ON = 4;
    private static final int PLAY_TOTAL_TIME = 5;
    private static final int CAPTURE_FAILED = 6;
    private static final int AUDIO_START_FAILED = 7;
    private static final int AUDIO_STOP_FAILED = 8;
    private static final int SDCART_UNUSE = 9;
    /**
     * START_PLAY is posted by the polling thread in startPlayback once the surface exists.
     * ShowPWD_DIALOG expects the play time at the moment of posting in arg1.
     */
    private static final int ShowPWD_DIALOG = 102;
    private static final int PLAYTIME_UPDATE = 10;
    private static final int START_PLAY = 103;

    /**
     * PLAY_TOTALTIME carries the total seconds as a Long in msg.obj, and PLAY_TIME carries the
     * current second in arg1. Both differ from PLAY_TOTAL_TIME (5), which carries a Bundle and is
     * ignored by handleMessage.
     */
    private static final int PLAY_TOTALTIME = 100;
    private static final int PLAY_TIME = 101;
    /**
     * Posted instead of calling refreshGallery directly, so the refresh runs on a later handler
     * turn after the current layout or configuration change.
     */
    private static final int REFRESH = 11;
    private static final int VIDEO_SIZE_CHANGED = 12;

    /**
     * Keys read from the data Bundle in the PLAYTIME_UPDATE branch of handleMessage.
     */
    private static final String PLAYED_TIME = "playedTime";
    private static final String PROCESS_VALUE = "processValue";

    /**
     * Keys of the Bundle that startPlayback sends with START_PLAY. handleMessage reads them back
     * to call startPlay.
     */
    private static final String IMAGE_PATH = "path";
    private static final String IS_HIK_VIDEO = "isHikVideo";

    /**
     * Pixel height of the status bar. initMemberParam sets a 25 dp estimate, and the global layout
     * listener replaces it with the top of the visible frame. It is handed to the adapter as
     * heightOffset.
     */
    int mStatusBarHeight = 0;

    /**
     * Pixel size used for adapter item sizing. It is set from display metrics in onCreate and
     * onConfigurationChanged, and from the visible frame in the global layout listener.
     */
    int mScreenHeight = 0;
    int mScreenWidth = 0;

    /**
     * Height over width, the same orientation getAspectRatio returns; 0.5625 equals 9/16. It is
     * used for the first updateLayout call and whenever the adapter is null.
     */
    private float mAspectRatio = 0.5625f;

    //---------------------------------------------------------------------
    // 媒体类型（0-图片，1-视频）
    int mMediaType = 0;
    // 当前显示的图片/视频序号
    int mSelectIndex = 0;

    // 控制条是否隐藏
    boolean mControlsHidden = false;

    // 标题栏
    private RelativeLayout mTitleBar = null;

    // 播放器
    private SurfaceView mPlaybackSurface = null;

    /**
     * surface created 标志
     */
    private boolean mSurfaceCreated = false;

    // 播放时间栏（包括开始时间，结束时间和进度条）
    private LinearLayout mPlaytimeBar = null;
    private TextView mStartTimeTv = null;
    private TextView mEndTimeTv = null;
    private SeekBar mPlayTimeSb = null;

    // 时间显示定时器
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    // Gallery背景层
    private FrameLayout mPictureLayout = null;
    // Gallery
    PreviewGallery mGallery = null;

    // 底部公共控制条
    private LinearLayout mPublicControlBar = null;
    // 继续播放按钮
    private ImageButton mPlayBtn = null;
    // 暂停播放按钮
    private ImageButton mPauseBtn = null;
    // 消息处理Handler
    private Handler mHandler = null;

    /**
     * Injected by ButterKnife.bind in onCreate, so it is null until that call has run.
     */
    @BindView(R.id.imagedetail_share_btn) ImageButton mShareBtn;

    /**
     * Opens the FEC mode popup in onClick. updatePlayButton hides it whenever a video item is
     * selected.
     */
    @BindView(R.id.imagedetail_fec_play_btn) ImageButton mFecPlayBtn;

    // 适配器
    PreviewGalleryAdapter mImageAdapter = null;
    // 播放控制器
    PlaybackControl mPlaybackControl = null;
    // 图片/视频列表
    ArrayList<Image> mImages = null;
    // 是否暂停播放
    boolean mPaused = false;
    // 触屏
    private GestureDetector gestureDetector = null;

    // 是否已停止播放（也包括图片模式）
    boolean mPlaybackStopped = true;

    /**
     * Collects bigImagePath of each deleted item. Being an ArrayList, it can be cast to
     * Serializable in finishWithResult.
     */
    List<String> mDeletList = new ArrayList<String>();

    /**
     * 初始化成员变量
     */
    private void initMemberParam() {
        // Runs after onCreate filled the screen size from display metrics. The status bar height
        // below starts as 25 dp rounded up; for example, density 2.75 gives ceil(68.75) = 69 px.
        // The layout listener in initViews later replaces this with the measured value.
        AndroidpnLog.logDebug(TAG, "initMemberParam mScreenWidth:" + mScreenWidth + ", mScreenHeight:" + mScreenHeight);
        // 获取StatusBar高度
        mStatusBarHeight = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);
        AndroidpnLog.logDebug(TAG, "initMemberParam mStatusBarHeight:" + mStatusBarHeight);

        // 初始化图片/视频列表
        mImages = loadImages();

        // 初始化触屏
        gestureDetector = new GestureDetector(this, new TouchGestureListener());

        // 注册锁屏广播
        screenOffReceiver = new ScreenOffReceiver();
        // Only screen-off is filtered, so onReceive handles nothing else.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF); // 锁屏
        registerReceiver(screenOffReceiver, filter);

        // An index passed in the intent overrides the one loadImages() read from the bundle file.
        // When the intent has none, the file's value is kept. The album passes it and hands its
        // list on in SelectionManager (it writes no bundle file).
        if (getIntent().hasExtra(ImageListConfig.getSelectIndexKey())) {
            // The whole list from loadImages is replaced here. The index is then read from the
            // literal "mSelectIndex" extra, falling back to whatever loadImages stored (0 when no
            // bundle file existed).
            mImages = SelectionManager.INSTANCE.getAllImages();
        }
        mSelectIndex = getIntent().getIntExtra("mSelectIndex", mSelectIndex);

        // The activity is both the context and the MessageListener, so every playback event
        // arrives in onMessage.
        mPlaybackControl = new PlaybackControl(this, this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 标题栏
        mTitleBar = (RelativeLayout) findViewById(R.id.imagedetail_title_bar);
        // The title bar, back button, surface, public bar and buttons all send clicks to the one
        // onClick, which switches on the view id.
        mTitleBar.setOnClickListener(this);

        ImageButton backBtn = (ImageButton) findViewById(R.id.imagedetail_back_btn);
        backBtn.setOnClickListener(this);

        // 播放控件
        mPlaybackSurface = (SurfaceView) findViewById(R.id.imagedetail_playback_wnd_sv);
        // 绑定SurfaceView回调
        mPlaybackSurface.getHolder().addCallback(this);
        // This listener instance only forwards touches to gestureDetector, which was built in
        // initMemberParam with its own listener. Because onTouch returns false, the surface's
        // click listener still fires.
        mPlaybackSurface.setOnTouchListener(new TouchGestureListener());
        mPlaybackSurface.setOnClickListener(this);

        // 根据手机屏幕方向适配播放窗口
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape goes full screen and portrait keeps the status bar; onConfigurationChanged
            // repeats the same pair of flag changes.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // No image dimensions are known yet, so the surface is sized with the default ratio.
        updateLayout(getResources().getConfiguration().orientation, mAspectRatio);

        // 播放时间栏（包括开始时间，结束时间和进度条）
        mPlaytimeBar = (LinearLayout) findViewById(R.id.imagedetail_playtime_control_bar);
        mStartTimeTv = (TextView) findViewById(R.id.imagedetail_start_time_tv);
        mEndTimeTv = (TextView) findViewById(R.id.imagedetail_end_time_tv);
        mPlayTimeSb = (SeekBar) findViewById(R.id.imagedetail_play_time_sb);
        // Seeking happens only when the thumb is released. Progress is in the same seconds that
        // PLAY_TOTALTIME sets as the maximum, so the raw progress value is passed to
        // setPlayProgress.
        mPlayTimeSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /* 开始拖动滚动条 */
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            /* 正在拖动 */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            /* 停止拖动滚动条 */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag released while nothing is playing, including while paused, is ignored.
                if (mPlaybackControl == null || !mPlaybackControl.isOnPlay()) {
                    return;
                }

                mPlaybackControl.setPlayProgress(seekBar.getProgress());
            }
        });

        // 底部公共控制条
        mPublicControlBar = (LinearLayout) findViewById(R.id.imagedetail_public_control_bar);
        // A static switch decides whether the bottom bar gets a semi-transparent background.
        if (Constant.TRANSLUCENT_CONTROL_BAR) {
            mPublicControlBar.setBackgroundColor(Color.parseColor("#B3000000"));
        }
        mPublicControlBar.setOnClickListener(this);

        // 继续播放按钮
        mPlayBtn = (ImageButton) findViewById(R.id.imagedetail_play_btn);
        // 暂停播放按钮
        mPauseBtn = (ImageButton) findViewById(R.id.imagedetail_pause_btn);

        ImageButton deleteBtn = (ImageButton) findViewById(R.id.imagedetail_delete_btn);

        mPlayBtn.setOnClickListener(this);
        mPauseBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);

        mPictureLayout = (FrameLayout) findViewById(R.id.imagedetail_picture_layout);
        // Called on every layout pass, but sizes are pushed to the adapter only when the visible
        // frame's top or bottom changed. This avoids a notify-and-refresh loop on passes where
        // nothing moved.
        mPictureLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // 获得状态栏高度
                if (mStatusBarHeight != rect.top || mScreenHeight != rect.bottom) {
                    mStatusBarHeight = rect.top;
                    mScreenHeight = rect.bottom;
                    mScreenWidth = rect.right;
                    if (mImageAdapter != null) {
                        // heightOffset and item size are both refreshed before notifying, so
                        // rebuilt item views see consistent values.
                        mImageAdapter.heightOffset = mStatusBarHeight;
                        mImageAdapter.setItemSize(mScreenWidth, mScreenHeight);
                        mImageAdapter.notifyDataSetChanged();
                        // The adapter may still be null on the first passes, before it is created
                        // below; in that case nothing is pushed.
                        sendWhat(REFRESH);
                    }
                }
                AndroidpnLog.logDebug(TAG, "initPictureGallery mStatusBarHeight:" + mStatusBarHeight);
            }
        });

        // Gallery
        mGallery = (PreviewGallery) findViewById(R.id.imagedetail_picture_gallery);

        // 适配器
        mImageAdapter = new PreviewGalleryAdapter(this, mImages);
        // 设置图片/视频显示区域的宽度和高度
        mImageAdapter.setItemSize(mScreenWidth, mScreenHeight);
        mImageAdapter.heightOffset = mStatusBarHeight;
        // When the adapter invokes this, the surface is first resized to the adapter's current
        // image ratio. resumePlay then either starts the selected video or resumes a paused one.
        mImageAdapter.playClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 根据图片长宽比更新播放窗口
                updateLayout(getResources().getConfiguration().orientation,
                        getAspectRatio());
                resumePlay();
            }
        };

        mGallery.setVerticalFadingEdgeEnabled(false);
        mGallery.setHorizontalFadingEdgeEnabled(false);
        // The adapter must be set before setSelection, so that mSelectIndex refers to the loaded
        // list.
        mGallery.setAdapter(mImageAdapter);
        mGallery.setOnItemSelectedListener(this);
        // Explicit calls follow because the initial selection may not produce an onItemSelected
        // callback in time to set up the buttons.
        mGallery.setSelection(mSelectIndex);

        // 根据选定的图片/视频，控制“播放”按钮的有效性
        updatePlayButton(mSelectIndex);
        // 根据选定的图片/视频，是否显示视频控件
        updateControlsForPosition(mSelectIndex);

        // A tap on an item records that item's type in mMediaType, which later drives
        // onBackPressed and the controls toggle, and then flips control visibility.
        mGallery.setOnClickListener(new PreviewGallery.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Image image = mImageAdapter.getImage(position);
                if (image == null) {
                    return;
                }
                mMediaType = image.type;
                if (mControlsHidden) {
                    showControls(mMediaType);
                    mControlsHidden = false;
                } else {
                    hideControls(mMediaType);
                    mControlsHidden = true;
                }
            }
        });

        // 设置图片背景层触摸事件的处理方法。点击后隐藏或显示标题栏及播放按钮。
        mPictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControlsHidden) {
                    showControls(mMediaType);
                    mControlsHidden = false;
                } else {
                    hideControls(mMediaType);
                    mControlsHidden = true;
                }

            }
        });

        // Returning true consumes touches that land on the bar itself, so they are not passed on
        // to views beneath it.
        mPlaytimeBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 屏幕方向随传感器旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // The orientation request is made before super.onCreate, so the activity starts out
        // following the sensor.
        super.onCreate(savedInstanceState);

        // The activity is registered under its local class name, so other code can look it up in
        // ActivityStack.
        ActivityStack.getInstance().putNamedActivity(this.getLocalClassName(), this);

        setContentView(R.layout.image_detail_page);
        // ButterKnife binding must follow setContentView, or the @BindView fields stay null.
        ButterKnife.bind(this);

        // The handler must exist before initViews, because the layout listener and sendWhat post
        // to it and return silently while it is null.
        mHandler = new Handler(this);

        // 获取屏幕宽度和高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        // This order is required. initMemberParam fills mImages, mSelectIndex and
        // mPlaybackControl, and initViews builds the adapter and selection from them.
        initMemberParam();
        initViews();
    }

    @Override
    public void onStop() {
        // Leaving the screen pauses only a video that is not already paused. pausePlay itself also
        // returns early when nothing is playing.
        super.onStop();
        AndroidpnLog.logInfo(TAG, "onStop");
        Image ImageInfo = mImageAdapter.getImage(mSelectIndex);
        if (ImageInfo != null && ImageInfo.type == 1 && !mPaused) {
            pausePlay();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Only the Timer is cancelled here; mTimerTask is left as is.
        if (mTimer != null) {
            mTimer.cancel();
        }

        // 注销锁屏广播
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }

        // 关闭SDK
        if (mPlaybackControl != null) {
            try {
                // release errors are logged and swallowed, so the rest of the teardown still runs.
                mPlaybackControl.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mImageAdapter != null) {
            // The adapter's list reference is dropped before the shared list is cleared, so a late
            // getView does not read the emptied list.
            mImageAdapter.images = null;
            mImageAdapter.notifyDataSetChanged();
        }
        if (mImages != null) {
            mImages.clear();
            mImages = null;
        }
    }

    /**
     * This is a file name under getFilesDir(); the Parcel bytes read in loadImages come from it.
     */
    private static final String SORTED_TEMP_FILE_PATH = "/bundle";
    private static final int BUFFER = 4096;

    // 从文件中读取图片信息
    private ArrayList<Image> loadImages() {
        // An empty list is returned when the file is missing or empty, or when reading fails; in
        // those cases mSelectIndex keeps its current value.
        ArrayList<Image> imagesList = new ArrayList<Image>();

        FileInputStream inputStream = null;
        byte[] data = null;
        ByteArrayOutputStream byteOutputStream = null;
        try {
            File file = new File(this.getFilesDir() + SORTED_TEMP_FILE_PATH);
            byteOutputStream = new ByteArrayOutputStream();
            // The file is read fully in 4096-byte chunks into memory before anything is parsed.
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                byte[] buf = new byte[BUFFER];
                int len = 0;
                // read returns -1 at end of file; each chunk writes only the len bytes actually
                // read.
                while ((len = inputStream.read(buf, 0, BUFFER)) != -1) {
                    byteOutputStream.write(buf, 0, len);
                }
                data = byteOutputStream.toByteArray();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (byteOutputStream != null) {
                    byteOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Parcel layout: an int index, then a list of Image, read in that order from position 0.
        // Whatever writes the file must use the same order.
        if (data != null && data.length > 0) {
            AndroidpnLog.logDebug(TAG, "getImagesPath bundle data.length:" + data.length);
            Parcel parcel = Parcel.obtain();
            // unmarshall leaves the data position at the end, so setDataPosition(0) is needed
            // before any read.
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);

            // 要显示的图片序号
            mSelectIndex = parcel.readInt();
            AndroidpnLog.logDebug(TAG, "getImagesPath mSelectIndex:" + mSelectIndex);

            // 路径列表
            imagesList = parcel.readArrayList(Image.class.getClassLoader());
            // The Parcel is returned to the pool once both values have been read.
            parcel.recycle();

            AndroidpnLog.logDebug(TAG, "getImagesPathArrayList imagesList.size:" + imagesList.size());
        }

        return imagesList;
    }

    /**
     * 点击事件回调函数
     */
    @Override
    @OnClick public void onClick(View v) {
        // Handles each clickable view by id; ids not listed fall through to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.imagedetail_back_btn:
                // 关闭本页面
                onBackPressed();
                break;
            case R.id.imagedetail_delete_btn:
                // Deletion acts on the item at mSelectIndex; with no adapter or no item there, no
                // dialog is shown.
                if (null == mImageAdapter) {
                    return;
                }
                Image imageInfo = mImageAdapter.getImage(mSelectIndex);
                if (null == imageInfo) {
                    return;
                }
                // type is captured as final so the confirm listener can decide whether playback
                // must be stopped first.
                final int type = imageInfo.type;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.images_view_delete_dialog_title);
                if (type == 1) {
                    builder.setMessage(R.string.iamges_detail_delete_video_file);
                } else {
                    builder.setMessage(R.string.iamges_detail_delete_pic_file);
                }
                builder.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton(R.string.confirm, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A video that is playing is stopped before it is removed, and the flags
                        // are set first so stopPlayback is not repeated.
                        if (type == 1) {
                            if (!mPlaybackStopped) {
                                mPlaybackStopped = true;
                                mPaused = false;
                                stopPlayback();
                            }
                        }
                        // 从UI中删除文件
                        if (mGallery == null || mImages == null) {
                            return;
                        }
                        // The position is taken from the gallery rather than mSelectIndex, and an
                        // out-of-range value aborts without deleting anything.
                        int curPosition = mGallery.getSelectedItemPosition();
                        if (curPosition < 0 || curPosition >= mImages.size()) {
                            return;
                        }
                        // The item is removed from the list and the adapter notified. mSelectIndex
                        // is then re-read from the gallery after the data change.
                        Image imageInfo = mImages.remove(curPosition);
                        mImageAdapter.notifyDataSetChanged();
                        mSelectIndex = mGallery.getSelectedItemPosition();

                        // 从手机中删除文件
                        Utils.deleteImage(ImageDetailActivity.this, imageInfo);

                        // The success toast is shown after Utils.deleteImage without checking a
                        // result.
                        showToastResource(R.string.iamges_detail_delete_file_seccess);

                        // The path is recorded so the caller can drop the item from its own list.
                        mDeletList.add(imageInfo.bigImagePath);

                        // Removing the last item closes the page and returns the deleted paths.
                        if (mImages.size() == 0) {
                            // 如果已经没有可显示的图片了，关闭详情界面。
                            finishWithResult();
                        } else {
                            // When the removed item was the last one, the next index steps back.
                            // For example, with 3 items, deleting position 2 leaves size 2, so
                            // position 1 is used.
                            if (curPosition == mImages.size()) {
                                curPosition = curPosition - 1;
                            }
                            // 根据选定的图片/视频，控制“播放”按钮的有效性
                            updatePlayButton(curPosition);
                            // 根据选定的图片/视频，是否显示视频控件
                            updateControlsForPosition(curPosition);
                        }
                    }
                });
                builder.show();
                break;
            case R.id.imagedetail_fec_play_btn:
                // Any open popup is dismissed first, so the fields below always refer to the popup
                // about to be shown.
                dismissFecPopup();
                //弹出视频播放模式选择框
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // The popup layout is inflated fresh each time; its mode buttons also route clicks
                // back to onClick.
                ViewGroup popupLayout = (ViewGroup) layoutInflater.inflate(R.layout.fec_play_popup_items, null, true);
                panorama180Btn = (LinearLayout) popupLayout.findViewById(R.id.panorama_180_btn);
                panorama180Btn.setOnClickListener(this);
                panorama360Btn = (LinearLayout) popupLayout.findViewById(R.id.panorama_360_btn);
                panorama360Btn.setOnClickListener(this);
                LinearLayout fisheyeBtn = (LinearLayout) popupLayout.findViewById(R.id.fisheye_btn);
                fisheyeBtn.setOnClickListener(this);
                LinearLayout ptz4Btn = (LinearLayout) popupLayout.findViewById(R.id.ptz_4_btn);
                ptz4Btn.setOnClickListener(this);
                LinearLayout ceilingBtn = (LinearLayout) popupLayout.findViewById(R.id.ceiling_btn);
                ceilingBtn.setOnClickListener(this);
                // The mount icons and the panorama buttons are kept in fields so dismissFecPopup
                // can clear them.
                ceilingBtnIv = (ImageView) popupLayout.findViewById(R.id.ceiling_btn_iv);
                LinearLayout wellBtn = (LinearLayout) popupLayout.findViewById(R.id.well_btn);
                wellBtn.setOnClickListener(this);
                wellBtnIv = (ImageView) popupLayout.findViewById(R.id.well_btn_iv);

                // selectedFecMode starts at -1, which matches no case, so fisheye is highlighted
                // by default.
                switch (selectedFecMode) {
                    case VIDEO_MODE_PTZ_4:
                        ptz4Btn.setSelected(true);
                        break;
                    case VIDEO_MODE_PANORAMA_180:
                        panorama180Btn.setSelected(true);
                        break;
                    case VIDEO_MODE_PANORAMA_360:
                        panorama360Btn.setSelected(true);
                        break;
                    default:
                        fisheyeBtn.setSelected(true);
                        break;
                }
                // Panorama 180 is hidden for a well mount. The block below sets the same
                // visibility again along with the mount icons.
                panorama180Btn.setVisibility(fecMode == FEC_MOUNT_MODE_WELL ? View.GONE : View.VISIBLE);
                if (ceilingBtnIv != null && wellBtnIv != null && panorama180Btn != null) {
                    if (fecMode == FEC_MOUNT_MODE_CEILING) {
                        ceilingBtnIv.setSelected(true);
                        wellBtnIv.setSelected(false);
                        panorama180Btn.setVisibility(View.VISIBLE);
                    } else if (fecMode == FEC_MOUNT_MODE_WELL) {
                        wellBtnIv.setSelected(true);
                        ceilingBtnIv.setSelected(false);
                        panorama180Btn.setVisibility(View.GONE);
                    }
                }
                // A background drawable with outside-touchable and focusable set lets a tap
                // outside close the popup.
                fecPopup = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                fecPopup.setBackgroundDrawable(new BitmapDrawable());
                fecPopup.setOutsideTouchable(true);
                fecPopup.setFocusable(true);
                // The popup is measured before showing so it can be placed above the button. x =
                // min(button x, realWidth − popupW) and y = button top − popup height − 10 dp. For
                // example, a button at x 900, popupW 400 and realWidth 1080 give x 680.
                popupLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupH = popupLayout.getMeasuredHeight();
                int popupW = popupLayout.getMeasuredWidth();
                int realWidth = LocalInfoManager.getInstance().height;
                int[] location = new int[2];
                mFecPlayBtn.getLocationInWindow(location);
                fecPopup.showAtLocation(mFecPlayBtn, Gravity.NO_GRAVITY, Math.min(location[0], realWidth - popupW),
                        location[1] - popupH - Utils.dip2px(this, 10));
                fecPopup.update();
                // On dismiss the fields are cleared. dismissFecPopup only calls dismiss again if
                // fecPopup is still set.
                fecPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dismissFecPopup();
                    }
                });

                break;
            case R.id.imagedetail_pause_btn: // 暂停播放
                pausePlay();
                break;
            case R.id.imagedetail_play_btn: // 继续播放
                resumePlay();
                break;
            // A tap on the video surface toggles the controls as for a video (type 1), and only
            // once the player exists.
            case R.id.imagedetail_playback_wnd_sv:
                if (mPlaybackControl != null) {
                    if (mControlsHidden) {
                        showControls(1);
                        mControlsHidden = false;
                    } else {
                        hideControls(1);
                        mControlsHidden = true;
                    }
                }
                break;
            case R.id.imagedetail_share_btn:
                // A user-action event is logged before sharing.
                OblatixLog.log(new AppUserActionEvent(170029));
                // The shared item comes from the gallery's current position.
                int index = mGallery.getSelectedItemPosition();
                Image info = mImages.get(index);
                Uri uri = null;
                if (info != null && !TextUtils.isEmpty(info.bigImagePath)) {
                    uri = Uri.parse("file://" + info.bigImagePath);
                }
                if (uri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    if (info.type == 0) {
                        shareIntent.setType("image/*");
                    } else {
                        shareIntent.setType("application/octet-stream");
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(shareIntent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Values compared with selectedFecMode to decide which mode button is highlighted in the
     * popup.
     */
    private static final int VIDEO_MODE_PTZ_4 = 0; //4分屏视频播放模式
    private static final int VIDEO_MODE_PANORAMA_180 = 1; //180度全景视频播放模式
    private static final int VIDEO_MODE_PANORAMA_360 = 2; //360度全景视频播放模式

    /**
     * Mount modes checked in the popup. Only these two change the icons; other values leave both
     * icons unselected.
     */
    private static final int FEC_MOUNT_MODE_WELL = 1;
    private static final int FEC_MOUNT_MODE_CEILING = 3;

    private PopupWindow fecPopup = null;
    private ImageView ceilingBtnIv = null;
    private ImageView wellBtnIv = null;
    private LinearLayout panorama180Btn = null;
    private LinearLayout panorama360Btn = null;

    /**
     * -1 matches none of the mode constants, so the popup falls back to fisheye.
     */
    private int selectedFecMode = -1;
    private int fecMode = FEC_MOUNT_MODE_CEILING;
    /**
     * Set in START_PLAY to whether the path contains GenerateFilePath.DEVICE_PATH.
     */
    private boolean isDevicePath = false;

    /**
     * Any failure from dismiss is ignored, so the fields are always cleared afterwards.
     */
    void dismissFecPopup() {
        if (fecPopup != null) {
            try {
                fecPopup.dismiss();
            } catch (Exception e) {
            }
            fecPopup = null;
            ceilingBtnIv = null;
            wellBtnIv = null;
            panorama180Btn = null;
            panorama360Btn = null;
        }
    }

    /**
     * 暂停播放
     */
    private void pausePlay() {
        // pausePlay does nothing unless the player reports it is playing.
        if (mPlaybackControl == null || !mPlaybackControl.isOnPlay()) {
            return;
        }
        try {
            // Audio is stopped before pausing. Each call has its own try, so a failed audio stop
            // still leads to the pause.
            mPlaybackControl.stopAudio();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mPlaybackControl.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag and buttons change even if pause threw, and refreshGallery then shows the
        // paused item's overlay.
        mPaused = true;
        mPauseBtn.setVisibility(View.GONE);
        mPlayBtn.setVisibility(View.VISIBLE);
        refreshGallery();
    }

    /**
     * resumePlay does nothing when no player exists or one is already playing.
     */
    void resumePlay() {
        if (mPlaybackControl == null || mPlaybackControl.isOnPlay()) {
            return;
        }
        // When not paused, this is a fresh start of the gallery's selected item. A picture (type
        // 0) starts nothing.
        if (!mPaused) {
            int curPosition = mGallery.getSelectedItemPosition();
            int type = mImages.get(curPosition).type;
            String path = mImages.get(curPosition).bigImagePath;
            if (type == 1) {
                startPlayback(path);
            }
        } else {
            // When paused, the flag and buttons change only if resume did not throw.
            try {
                mPlaybackControl.resume();
                mPaused = false;
                mPlayBtn.setVisibility(View.GONE);
                mPauseBtn.setVisibility(View.VISIBLE);
                refreshGallery();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击系统返回键
     */
    @Override
    public void onBackPressed() {
        // Playback is stopped only when the last touched or started item was a video.
        // finishWithResult then returns the deleted paths.
        if (mMediaType == 1 && mPlaybackControl != null) {
            try {
                mPlaybackControl.stopPlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finishWithResult();
    }

    /**
     * 通过SDK函数进行视频播放操作
     *
     * @param path 要播放的文件路径
     */
    private void startPlayback(final String path) {
        // The flags are set before refreshGallery, so the current position is passed as the play
        // position.
        mPlaybackStopped = false;
        mMediaType = 1;

        // 显示或隐藏控制条
        if (mTitleBar.getVisibility() == View.VISIBLE) {
            mPlaytimeBar.setVisibility(View.VISIBLE);
        } else {
            mPlaytimeBar.setVisibility(View.GONE);
        }

        // The surface is made visible here; that is what leads to surfaceCreated setting
        // mSurfaceCreated.
        mPlaybackSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        mPlaybackSurface.setVisibility(View.VISIBLE);

        // 刷新gallery
        refreshGallery();

        // 显示播放时间
        mStartTimeTv.setText("00:00:00");
        mEndTimeTv.setText("00:00:00");
        mPlayTimeSb.setProgress(0);

        // A background thread polls every 20 ms until surfaceCreated sets the flag. It then posts
        // START_PLAY, so startPlay itself runs in handleMessage on the handler's thread.
        new Thread() {
            @Override
            public void run() {
                // 等待SurfaceView创建
                while (!mSurfaceCreated) {
                    SystemClock.sleep(20);
                }

                // 启动播放
                if (mPlaybackControl != null && !mPlaybackControl.isOnPlay()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(IS_HIK_VIDEO, true);
                    bundle.putString(IMAGE_PATH, path);
                    sendWhatWithBundle(START_PLAY, bundle);
                }
            }
        }.start();
    }

    /**
     * 刷新gallery显示
     */
    private void refreshGallery() {

        // The adapter is told which position hides its play overlay and which hides its pause
        // overlay, with -1 meaning none.
        int position = mGallery.getSelectedItemPosition();

        // Example with position 4: playing gives (4, 4), paused gives (4, -1), and stopped gives
        // (-1, -1).
        int playPosition = mPlaybackStopped ? -1 : position;
        int pausePosition = mPlaybackStopped || mPaused ? -1 : position;
        mImageAdapter.setHiddenPositions(playPosition, pausePosition);
        mImageAdapter.notifyDataSetChanged();
    }

    /**
     * 设备方向改变，需要重新设置图片的宽高。
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The screen size is read again because width and height swap on rotation.
        super.onConfigurationChanged(newConfig);
        // 更新播放画面
        int oritentation = getResources().getConfiguration().orientation;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        // 配置变化后需要刷新图片
        View curImageView = mGallery.getSelectedView();
        // If the selected item's image view is GONE, a REFRESH is posted after the resize so the
        // gallery redraws that item.
        boolean needSend = false;
        if (curImageView != null) {
            PreviewGalleryAdapter.GalleryViewHolder holder = (PreviewGalleryAdapter.GalleryViewHolder) curImageView.getTag();
            if (holder != null && holder.imageView.getVisibility() == View.GONE) {
                needSend = true;
            }
        }

        // The player view is detached while the surface is resized and reattached only if the
        // surface still exists. surfaceCreated attaches it later otherwise.
        if (oritentation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            mPlaybackControl.setPlayerView(null);
            updateLayout(oritentation, getAspectRatio());
            if (mSurfaceCreated) {
                mPlaybackControl.setPlayerView(mPlaybackSurface.getHolder());
            }
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            mPlaybackControl.setPlayerView(null);
            updateLayout(oritentation, getAspectRatio());
            if (mSurfaceCreated) {
                mPlaybackControl.setPlayerView(mPlaybackSurface.getHolder());
            }
        }

        // 更新图片信息
        mImageAdapter.setItemSize(mScreenWidth, mScreenHeight);
        // The adapter gets the new size before any posted REFRESH runs.
        mImageAdapter.notifyDataSetChanged();

        if (needSend) {
            AndroidpnLog.logInfo(TAG, "sendMessage PLAYBACK_HIDE_IMAGE");
            sendWhat(REFRESH);
        }
    }

    /**
     * 更新播放窗口大小
     *
     * @param orientation 屏幕方向
     * @param aspectRatio 播放窗口长宽比
     */
    private void updateLayout(int orientation, float aspectRatio) {

        // Sizes come from LocalInfoManager. In portrait, pageIndex is subtracted from the
        // available height. realHeight = width × ratio; for example, 1080 × 0.5625 = 607.
        LocalInfoManager myinfo = LocalInfoManager.getInstance();
        int screenWidth = myinfo.width;
        int screenHeight = myinfo.height;
        // Utils.getPlayViewLayoutParams picks the surface size from the ratio, the orientation and
        // these bounds.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenHeight -= myinfo.pageIndex;
        }
        int realHeight = (int) (myinfo.width * aspectRatio);
        RelativeLayout.LayoutParams playbackSurfaceParam = Utils.getPlayViewLayoutParams(
                aspectRatio, orientation, myinfo.width, realHeight, screenWidth, screenHeight);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                playbackSurfaceParam.width, playbackSurfaceParam.height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        mPlaybackSurface.setLayoutParams(playbackSurfaceParam);
    }

    /**
     * Height over width of the adapter's current image, with the int fields cast before dividing.
     * For example, 1920 × 1080 gives 1080 / 1920 = 0.5625.
     */
    float getAspectRatio() {

        if (mImageAdapter == null) {
            return mAspectRatio;
        }

        return (float) mImageAdapter.imageHeight / mImageAdapter.imageWidth;
    }

    /**
     * onMessage only relays: each event becomes an mHandler message, and the UI work happens in
     * handleMessage. CAPTURE_SUCCESSED and unknown events are dropped, and FILE_TOTAL_TIME is
     * forwarded only when a bundle is present.
     */
    @Override
    public void onMessage(PlaybackControl.PlaybackMessage What, Bundle bundle) {

        switch (What) {
            case START_PLAY_FAILED:
                sendWhat(PLAY_FAILED);
                break;
            case PAUSE_PLAY_FAILED:
                sendWhat(PAUSE_FAILED);
                break;
            case PLAY_FINISHED:
                sendWhat(PLAY_FINISHED);
                break;
            case WINDOW_NOT_ON_PLAY:
                sendWhat(PLAY_NOT_ON);
                break;
            case FILE_TOTAL_TIME:
                if (bundle != null) {
                    sendWhatWithBundle(PLAY_TOTAL_TIME, bundle);
                }
                break;
            case CAPTURE_SUCCESSED:

                break;
            case CAPTURE_FAILED:
                sendWhat(CAPTURE_FAILED);
                break;
            case AUDIO_START_FAILED:
                sendWhat(AUDIO_START_FAILED);
                break;
            case AUDIO_STOP_FAILED:
                sendWhat(AUDIO_STOP_FAILED);
                break;
            case SDCARD_UNUSABLED:
                sendWhat(SDCART_UNUSE);
                break;
            case VIDEO_SIZE_CHANGED:
                sendWhatWithBundle(VIDEO_SIZE_CHANGED, bundle);
                break;
            default:
                break;

        }

    }

    /**
     * 消息处理Handler
     */
    @Override
    public boolean handleMessage(Message msg) {

        // Runs on the handler's looper, so every view update from playback events happens here.
        switch (msg.what) {

            case PLAY_SUCCESS:
                onPlayStarted();
                break;
            case PLAY_FAILED:
                // sendWhat leaves arg1 at 0, so relayed failures reach the generic toast rather
                // than the password dialog.
                handlePlayFailure(msg.arg1);
                break;
            case PAUSE_FAILED:
                showToastResource(R.string.images_playback_pause_failed);
                break;
            case PLAY_TOTAL_TIME:
                break;
            case PLAYTIME_UPDATE:
                // The played-time string and progress value come straight from the bundle keys.
                Bundle playTmBundle = msg.getData();
                if (playTmBundle != null) {
                    String time = playTmBundle.getString(PLAYED_TIME);
                    mStartTimeTv.setText(time);
                    int value = playTmBundle.getInt(PROCESS_VALUE);
                    mPlayTimeSb.setProgress(value);
                }
                break;
            case PLAY_FINISHED:
                // The guard keeps a second finish event from running stopPlayback again.
                if (!mPlaybackStopped) {
                    mPlaybackStopped = true;
                    mPaused = false;
                    stopPlayback();
                }
                break;
            case ShowPWD_DIALOG:
                // The dialog opens only if the play time has not moved since the message was
                // posted.
                if (mPlaybackControl.getPlayTime() == msg.arg1) {

                    showToastResource(R.string.realplay_input_password_error);
                    showPasswordDialog();

                }
                break;
            case PLAY_NOT_ON:
                showToastResource(R.string.images_playback_not_on_play);
                break;
            case PLAY_TIME:
                // Seconds become hh:mm:ss; for example, 3725 gives 01:02:05. The same seconds
                // drive the seek bar.
                int position = msg.arg1;
                int h = position / 3600;
                int m = (position % 3600) / 60;
                int s = (position % 3600) % 60;
                String strPosition = String.format("%02d:%02d:%02d", h, m, s);
                mStartTimeTv.setText(strPosition);
                mPlayTimeSb.setProgress(position);
                break;
            case PLAY_TOTALTIME:
                // 显示总时间，设置进度条长度
                long totalTime = (Long) msg.obj;
                long total_H = totalTime / 3600;
                long total_M = totalTime % 3600 / 60;
                long total_S = totalTime % 3600 % 60;
                String strTotalTime = String.format("%02d:%02d:%02d", total_H, total_M, total_S);
                mEndTimeTv.setText(strTotalTime);
                // 设置进度条最大值
                mPlayTimeSb.setMax((int) totalTime);
                break;

            case AUDIO_START_FAILED:
                showToastResource(R.string.images_playback_audio_start_failed);
                break;
            case AUDIO_STOP_FAILED:
                showToastResource(R.string.images_playback_audio_stop_failed);
                break;
            case CAPTURE_FAILED:
                showToastResource(R.string.images_playback_capture_failed);
                break;
            case SDCART_UNUSE:
                showToastResource(R.string.images_playback_sdcard_unusable);
                break;
            case START_PLAY:
                // START_PLAY performs the actual start. The surface holder is attached first, then
                // startPlay is called with the path and the flag.
                Bundle startPlayBundle = msg.getData();
                if (startPlayBundle != null) {
                    String path = startPlayBundle.getString(IMAGE_PATH);
                    boolean isHikVideo = startPlayBundle.getBoolean(IS_HIK_VIDEO);
                    int errorCode = 0;
                    // The path must be non-null here; startPlayback always puts the gallery item's
                    // path.
                    isDevicePath = path.contains(GenerateFilePath.DEVICE_PATH);
                    // Only these three exception types are caught. Each sets errorCode, which
                    // stays 0 when startPlay returns normally.
                    try {
                        // 设置surfaceHolder
                        mPlaybackControl.setPlayerView(mPlaybackSurface.getHolder());
                        // 启动播放
                        mPlaybackControl.startPlay(path, isHikVideo);
                    } catch (InnerException e) {
                        errorCode = e.getErrorCode();
                        e.printStackTrace();
                    } catch (PlaySDKException e) {
                        errorCode = e.getErrorCode();
                        e.printStackTrace();
                    } catch (AnalyzeDataException e) {
                        errorCode = e.getErrorCode();
                        e.printStackTrace();
                    }

                    // Audio is started whenever liveEnabled is set, whatever the error code.
                    if (LocalInfoManager.getInstance().liveEnabled) {
                        try {
                            mPlaybackControl.startAudio();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Zero means success: the total time is posted, and then the buttons and timer
                    // are set up.
                    if (0 == errorCode) {

                        // Total time is sent as its own message, so the end label and seek maximum
                        // are set on a later handler turn.
                        fileTime = mPlaybackControl.getFileTime();
                        Long totalTime2 = fileTime;
                        if (mHandler != null) {
                            Message handlerMsg = mHandler.obtainMessage();
                            ;
                            handlerMsg.what = PLAY_TOTALTIME;
                            handlerMsg.obj = totalTime2;
                            mHandler.sendMessage(handlerMsg);
                        }

                        onPlayStarted();
                    } else {
                        // The failure code decides between the password dialog and a toast.
                        handlePlayFailure(errorCode);
                    }
                }
                break;

            case REFRESH:
                refreshGallery();
                break;
            case VIDEO_SIZE_CHANGED:
                break;
            default:
                break;
        }
        // Returns false after every case.
        return false;
    }

    /**
     * The device serial is derived from the selected file's name through PlaybackControl helpers;
     * it is used to look up the device and store the password.
     */
    @SuppressLint("StringFormatInvalid") private void showPasswordDialog() {

        final View view = LayoutInflater.from(this)
                .inflate(R.layout.password_error_layout, null);
        /* 设备验证码输入框 */
        final EditText passwordInput = (EditText) view.findViewById(R.id.new_password);
        // Input is limited to 16 characters.
        passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        TextView tip = (TextView) view.findViewById(R.id.message1);
        TextView name = (TextView) view.findViewById(R.id.message2);

        int position = mGallery.getSelectedItemPosition();
        String imageName = mImages.get(position).bigImagePath;
        final String serialNo = PlaybackControl.getSerialNo(PlaybackControl.getImagesName(imageName));

        // Both message rows in the layout are hidden, leaving only the input field.
        name.setVisibility(View.GONE);
        tip.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.enter_the_live_password);
        builder.setView(view);
        // This button only closes the dialog.
        builder.setPositiveButton(R.string.cancel, new AlertDialog.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // This button checks the entered password; the accepted path restarts playback.
        builder.setNegativeButton(R.string.confirm, new AlertDialog.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The device is looked up only for a non-empty serial. An unknown device goes to
                // the else branch below.
                String pwd = passwordInput.getText()
                        .toString();
                DeviceInfoEx deviceInfo = null;
                if (serialNo != null && serialNo.length() > 0) {
                    deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(serialNo);
                }
                LocalInfoManager myInfo = LocalInfoManager.getInstance();
                // For an encrypted device with a stored hash, the entry is accepted only if
                // md5(md5(pwd)) equals the stored encrypted password.
                if (deviceInfo != null && deviceInfo.getIsEncrypt() == 1 && deviceInfo.getEncryptPwd() != null) {
                    String md5Pwd = MD5Util.md5(MD5Util.md5(pwd));
                    if (md5Pwd == null || !deviceInfo.getEncryptPwd()
                            .equals(md5Pwd)) {
                        showToastResource(R.string.realplay_input_password_error);
                        // A mismatch calls handlePlayFailure with the password-error code, which
                        // opens this dialog again.
                        handlePlayFailure(400011);
                    } else {
                        if (myInfo != null) {
                            deviceInfo.setPassword(pwd, false);
                            DevPwdUtil.savePassword(deviceInfo.getDeviceSerial(), pwd,
                                    deviceInfo.getSupport("support_modify_pwd"));
                            // Playback is stopped, leaving mPaused false, so the following
                            // resumePlay starts the file from the beginning with the new password.
                            if (!mPlaybackStopped) {
                                mPlaybackStopped = true;
                                mPaused = false;
                                stopPlayback();
                            }
                            resumePlay();
                        }
                    }
                } else {
                    // Without an encrypted hash to check, the password is saved when the device is
                    // known, and playback restarts either way.
                    if (myInfo != null) {
                        if (deviceInfo != null) {
                            deviceInfo.setPassword(pwd, false);
                            // 保存设备密码
                            DevPwdUtil.savePassword(serialNo, pwd,
                                    deviceInfo.getSupport("support_modify_pwd"));
                        }
                        if (!mPlaybackStopped) {
                            mPlaybackStopped = true;
                            mPaused = false;
                            stopPlayback();
                        }
                        resumePlay();
                    }
                }

            }
        });

        builder.show();
    }

    /**
     * 通过SDK函数停止视频播放
     */
    void stopPlayback() {
        // The timer is stopped first, so no new PLAY_TIME messages are produced after the stop.
        stopProgressTimer();

        if (mPlaybackControl != null) {
            try {
                // The view is detached before stopPlay. Only PlaySDKException is caught, so the UI
                // reset below runs only when stopPlay returns or throws that type.
                mPlaybackControl.setPlayerView(null);
                mPlaybackControl.stopPlay();
            } catch (PlaySDKException e) {
                e.printStackTrace();
            }
        }

        // 显示标题栏
        mTitleBar.setVisibility(View.VISIBLE);

        // 显示播放控件
        mPictureLayout.setVisibility(View.VISIBLE);
        // The gallery is shown again and the surface hidden. refreshGallery then clears the hidden
        // overlays, because mPlaybackStopped is set by callers.
        mGallery.setVisibility(View.VISIBLE);
        mPlaybackSurface.setVisibility(View.GONE);
        refreshGallery();

        // 隐藏播放时间条
        mPlaytimeBar.setVisibility(View.GONE);
        // 显示公共控制条
        mPublicControlBar.setVisibility(View.VISIBLE);
        // 显示播放按钮
        mPlayBtn.setVisibility(View.VISIBLE);
        // 隐藏暂停按钮
        mPauseBtn.setVisibility(View.GONE);
    }

    /**
     * 成功开始播放后，设置播放时间栏的按钮，并开启时间显示定时器
     */
    private void onPlayStarted() {
        // The pause button replaces the play button, and progress polling starts.
        mPlayBtn.setVisibility(View.GONE);
        mPauseBtn.setVisibility(View.VISIBLE);
        startProgressTimer();
    }

    /**
     * 处理播放失败：密码错误时弹出密码输入框，否则提示播放失败
     */
    private void handlePlayFailure(int errorCode) {
        //400011：设备密码错误
        if (400011 == errorCode) {
            // 400011 is handled by asking for the password again; every other code shows the
            // generic failure toast.
            showPasswordDialog();
        } else {
            showToastResource(R.string.images_playback_file_failed);
        }
    }

    /**
     * 开启进度显示定时器
     */
    private void startProgressTimer() {
        // 显示播放时间
        mStartTimeTv.setText("00:00:00");
        mPlayTimeSb.setProgress(0);

        // Any earlier timer is stopped first, so at most one polling task runs.
        stopProgressTimer();

        mTimer = new Timer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                AndroidpnLog.logInfo(TAG, "startUpdatePlayTime");
                if (mPlaybackControl != null) {
                    int position = mPlaybackControl.getPlayTime();
                    sendPlayTime(position);
                }
            }
        };

        // The first run is immediate, then every 500 ms. The task runs on the Timer's thread and
        // posts the time through sendPlayTime instead of touching views.
        mTimer.schedule(mTimerTask, 0, 500);
    }

    /**
     * 关闭进度显示定时器
     */
    private void stopProgressTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 向handler发送消息
     *
     * @param what 消息类型
     */
    void sendWhat(int what) {
        // Returns quietly before onCreate has created the handler.
        if (mHandler == null) {
            return;
        }

        Message msg = mHandler.obtainMessage();
        msg.what = what;
        mHandler.sendMessage(msg);
    }

    private void sendWhatWithBundle(int what, Bundle obj) {
        if (mHandler == null) {
            return;
        }

        Message msg = mHandler.obtainMessage();
        msg.what = what;
        // The bundle goes in as message data; handleMessage reads it with getData.
        msg.setData(obj);
        mHandler.sendMessage(msg);
    }

    private void sendPlayTime(int position) {
        if (mHandler == null) {
            return;
        }

        Message msg = mHandler.obtainMessage();
        msg.what = PLAY_TIME;
        // The play time travels in arg1 with no allocation.
        msg.arg1 = position;
        mHandler.sendMessage(msg);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface is attached only when the player exists; otherwise the flag stays false and
        // the startup thread keeps waiting.
        if (holder == null || mPlaybackControl == null) {
            return;
        }

        mSurfaceCreated = true;
        mPlaybackControl.setPlayerView(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        AndroidpnLog.logError(TAG, "surfaceDestroyed");
        // The flag is cleared so the player is not given a dead surface, and PLAY_TIME 0 resets
        // the time label and seek bar.
        mSurfaceCreated = false;
        sendPlayTime(0);
        mPlaybackControl.setPlayerView(null);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mImageAdapter == null || mGallery == null) {
            return;
        }
        // 更新图片序号
        int oldSelectIndex = mSelectIndex;
        Image oldImageInfo = mImageAdapter.getImage(oldSelectIndex);
        int oldMeidaType = oldImageInfo != null ? oldImageInfo.type : 1;
        if (oldMeidaType == 1 && !mPlaybackStopped) {
            mPlaybackStopped = true;
            mPaused = false;
            stopPlayback();
        }
        mSelectIndex = position;

        if (mImageAdapter == null) {
            return;
        }
        // A selection outside 0 to count − 1 leaves the buttons unchanged.
        if (mSelectIndex < 0 || mSelectIndex > mImageAdapter.getCount() - 1) {
            return;
        }
        // 根据选定的图片/视频，控制“播放”按钮的有效性
        updatePlayButton(position);
        // 根据选定的图片/视频，是否显示视频控件
        updateControlsForPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * A missing item counts as a picture. The play button is enabled only for a non-zero type,
     * which also hides the FEC button.
     */
    void updatePlayButton(int position) {
        Image info = mImageAdapter.getImage(position);
        int oldMeidaType = info != null ? info.type : 0;
        if (0 == oldMeidaType) {
            mPlayBtn.setEnabled(false);
        } else {
            mPlayBtn.setEnabled(true);
            mFecPlayBtn.setVisibility(View.GONE);
        }
    }

    /**
     * For a picture, the surface and time bar are hidden; for a video, only the time labels reset
     * to zero.
     */
    void updateControlsForPosition(int position) {
        Image info = mImageAdapter.getImage(position);
        int oldMeidaType = info != null ? info.type : 0;
        // 显示或隐藏控制条
        if (0 == oldMeidaType) {
            mPlaybackSurface.setVisibility(View.GONE);
            mPlaytimeBar.setVisibility(View.GONE);
        } else {
            resetTimeLabels();
        }
    }

    private void resetTimeLabels() {
        // 显示播放时间

        if (mStartTimeTv != null) {
            mStartTimeTv.setText("00:00:00");
        }

        if (mEndTimeTv != null) {
            mEndTimeTv.setText("00:00:00");
        }
    }

    /**
     * 隐藏标题栏、公共控制条和控制条
     */
    void hideControls(int MediaType) {
        // 隐藏标题栏
        mTitleBar.setVisibility(View.GONE);
        // The title and public bars are always hidden; the time bar is hidden only for a video.
        mPublicControlBar.setVisibility(View.GONE);
        if (MediaType == 1) {
            mPlaytimeBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示标题栏、公共控制条和控制条
     */
    void showControls(int MediaType) {
        // 显示标题栏
        mTitleBar.setVisibility(View.VISIBLE);
        mPublicControlBar.setVisibility(View.VISIBLE);
        // For a video, the time bar is shown only when the player status is 3 or 4; otherwise it
        // stays hidden.
        if (MediaType == 1) {
            if (mPlaybackControl.getPlayStatus() == 3
                    || mPlaybackControl.getPlayStatus() == 4) {
                mPlaytimeBar.setVisibility(View.VISIBLE);
            } else {
                mPlaytimeBar.setVisibility(View.GONE);
            }
        } else {
            // For a picture, the picture layout is made visible again.
            mPictureLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * startActivityForResult()的回调函数
     *
     * @param requestCode 调用者请求码
     * @param resultCode 被调用者返回码
     * @param data 返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 triggers a refresh of the adapter and of the controls for the
        // current index.
        if (requestCode == 1001) {
            mImageAdapter.notifyDataSetChanged();
            updateControlsForPosition(mSelectIndex);
        }
    }

    /**
     * 关闭本页面，并带deleteList数据返回
     */
    void finishWithResult() {
        // The deleted paths are always returned under DELETE_DATA, with RESULT_CANCELED as the
        // result code.
        Intent intent = new Intent();
        intent.putExtra(DELETE_DATA, (Serializable) mDeletList);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * 图片/视频区域触摸事件的监听
     */
    final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        // 处理滑动事件
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Fling left
            if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 50) {
                // A left fling needs more than 100 px of travel and a velocity over 50. For
                // example, with mSelectIndex 2 and 3 items, index 3 is past the end, so nothing
                // moves.
                if (mImageAdapter == null || mSelectIndex + 1 < 0 || mSelectIndex + 1 > mImageAdapter.getCount() - 1) {
                    return false;
                }
                mGallery.setSelection(mSelectIndex + 1);

                // Fling right
            } else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 50) {
                // A right fling mirrors this; at index 0 the target −1 is rejected.
                if (mImageAdapter == null || mSelectIndex - 1 < 0 || mSelectIndex - 1 > mImageAdapter.getCount() - 1) {
                    return false;
                }
                mGallery.setSelection(mSelectIndex - 1);
            }
            // Always returns false, so the fling is never reported as consumed.
            return false;
        }

        // 滑动事件的监听
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches are forwarded to the shared detector. Returning false leaves the event for
            // the view's own handling.
            gestureDetector.onTouchEvent(event);
            return false;
        }
    }

    /**
     * Pauses a video that is playing and not already paused when the screen turns off, using the
     * item at mSelectIndex.
     */
    final class ScreenOffReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is stored in a field and then compared against screen-off.
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                Image ImageInfo = mImageAdapter.getImage(mSelectIndex);
                if (ImageInfo != null && ImageInfo.type == 1 && !mPaused) {
                    pausePlay();
                }
            }
        }
    }
}
