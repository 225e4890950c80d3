/*
 * Runs a QR-code scan screen that takes text from one of two sources: the camera preview, driven
 * by CaptureCameraManager and a CaptureActivityHandler, or a gallery image decoded by QrDecoder on
 * a background task. Both sources feed handleDecode, which passes the text to handleResult.
 * handleResult routes the text by the launch mode read from the intent extras. With a device
 * series it expects a probe code, and with a sub-system id it adds an alarm device. Otherwise it
 * opens a web intro page, handles a detector code, or parses a serial/verify-code/type/MAC record,
 * validates it and sends it to the serial search screen. The camera opens only once a surface
 * exists (tracked by hasSurface), the handler is torn down in onPause and rebuilt by the next
 * initCamera, and camera results are dropped while a gallery decode is running.
 */
package com.hikvision.hikconnect.qrcode;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezvizlog.OblatixLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.hik.mobileutility.MobileUtility;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.search.SeriesNumSearchActivity;
import com.hikvision.hikconnect.devicemgt.AddProbeActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.login.LoginActivity;
import com.hikvision.hikconnect.discovery.CommonWebActivity;
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmAddDeviceActivity;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;
import com.elvoro.iVMS.ui.component.CustomToast;
import com.elvoro.iVMS.ui.control.devices.qrcode.ScanResultActivity;
import com.videogo.app.BaseActivity;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.exception.ExtraException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;
import com.zijunlin.Zxing.Demo.view.ViewfinderView;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppSettingKeys;
import unnamed.LocalInfoManager;
import unnamed.LoadingDialog;
import unnamed.CaptureCameraManager;
import unnamed.CameraSizeEvent;
import unnamed.InactivityTimer;
import unnamed.RegModeConfig;
import org.greenrobot.eventbus.Subscribe;
import unnamed.CaptureActivityHandler;
import unnamed.QrDecoder;
import unnamed.UriPathResolver;
import unnamed.AppUserActionEvent;

/**
 * This activity opens the camera and scans QR codes, either from the camera
 * preview or from an image picked from the gallery.
 */
public class QrCodeCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener,
        CaptureActivityHandler.ResultHost {

    private static final String TAG = QrCodeCaptureActivity.class.getName();

    /**
     * surface是否已经初始化完成
     */
    private boolean hasSurface = false;
    /**
     * Told of every decode through onActivity and shut down in onDestroy; its other behaviour
     * lives in InactivityTimer.
     */
    private InactivityTimer inactivityTimer;
    /**
     * Built lazily by initBeepSound and then reused; it stays null when beeping was off on the
     * first resume or the raw resource failed to load, and handleDecode then plays no sound.
     */
    private MediaPlayer beepPlayer;
    /**
     * Recomputed on each onResume and after a failed gallery decode: true only while the ringer
     * mode is normal.
     */
    private boolean playBeep;
    private boolean vibrate;

    /**
     * Created by initCamera. It is quit and nulled in onPause and after a failed gallery decode,
     * so the next initCamera builds a fresh one. While it is null, restartPreviewAfterDelay sends
     * no restart message.
     */
    public CaptureActivityHandler captureHandler;
    /**
     * Reset to null on each resume and passed unchanged into CaptureActivityHandler, so null
     * leaves the format choice to that class.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private Intent intent = new Intent();
    private Handler handler = new Handler();
    /**
     * Read from the launch intent and overwritten with "scan_device_info" when a gallery image
     * comes back.
     */
    private String scanType = null;
    private LocalValidate localValidate = null;


    @BindView(R.id.btn_know_in_mask_captrue)
    Button mBtnKnow;
    @BindView(R.id.tips)
    TextView mTips;
    @BindView(R.id.flash_switch)
    CheckBox mFlashSwitch;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.saomiao_txt)
    TextView mTextResultView;
    @BindView(R.id.root_capture_layout)
    FrameLayout mRootLayout;
    SurfaceView surfaceView;
    @BindView(R.id.capture_mask_layout)
    LinearLayout mMaskLayout;
    @BindView(R.id.gallery_btn)
    View mGalleryBtn;
    @BindView(R.id.detector_tips)
    TextView mDetectorTips;

    /**
     * When non-empty, the screen is in probe mode: the hint text changes, handleResult accepts
     * only detector codes, and the series is forwarded to AddProbeActivity.
     */
    private String deviceSeries;
    @BindView(R.id.viewfinder_view)
    public ViewfinderView viewfinderView;
    /**
     * 异步解码请求
     */
    private HikAsyncTask<Object, Object, Result> decodeTask;

    /**
     * The four fields below hold the pieces parsed from a device QR code in handleResult. They are
     * reset to empty strings before each parse and sent as extras to the serial search screen.
     */
    private String serialNo = null;
    private String macIp = "";
    private String deviceType = "";
    private String veryCode = null;

    /**
     * -1 means no alarm sub-system. Any other value hides the gallery button and tip, shows the
     * detector hint and a manual-input title button, and makes handleResult open the alarm add
     * screen.
     */
    int defendSubSysId = -1;

    /**
     * Reads the launch mode from the extras and sets up the views; the camera itself is opened
     * later, from onResume or surfaceCreated.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.qrcode_capture_activity);
        ButterKnife.bind(this);
        // Must run before any CaptureCameraManager.get() call made by the flash switch, onPause or
        // initCamera.
        CaptureCameraManager.init(this);
        // Replaces the empty Intent the field started with, so later reads of the extras see the
        // launch intent.
        intent = getIntent();
        localValidate = new LocalValidate();
        deviceSeries = intent.getStringExtra("a1_device_series");
        defendSubSysId = intent.getIntExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", -1);
        scanType = intent.getStringExtra("scan_device_qrcode_type");
        inactivityTimer = new InactivityTimer(this);

        // 添加布局完成监听
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //noinspection deprecation
                mRootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The listener removed itself just above, so this runs on the first layout pass
                // only and only logs the time.
                LogUtil.debugLog("Time：onGlobalLayout()", "" + System.currentTimeMillis());
            }
        });
        mTitleBar.setTitle(R.string.scan_title_txt);
        mTitleBar.addBackButton();
        mFlashSwitch.setChecked(false);
        mFlashSwitch.setText(R.string.scan_torch_off);
        // Keeps the label and the torch in step with the checkbox whenever its state changes,
        // whether from a tap or from setChecked.
        mFlashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                if (!checked) {
                    view.setText(R.string.scan_torch_off);
                    CaptureCameraManager.get().turnOffFlash();
                } else {
                    view.setText(R.string.scan_torch_on);
                    CaptureCameraManager.get().turnOnFlash();
                }
            }
        });
        mGalleryBtn.setOnClickListener(this);
        // The tip is underlined through an HTML u tag; tapping it opens the help mask through
        // onViewClicked.
        mTips.setText(Html.fromHtml("<u>" + getString(R.string.capture_guid_tip) + "</u>"));
        if (!TextUtils.isEmpty(deviceSeries)) {
            mTextResultView.setText(R.string.scan_search_probe_qrcode);
        }

        // In alarm sub-system mode the gallery button is hidden, so scans come from the camera.
        if (defendSubSysId != -1) {
            mGalleryBtn.setVisibility(View.GONE);
            mTips.setVisibility(View.GONE);
            boolean isDetector = intent.getBooleanExtra("com.videogoEXTRA_IS_DETECTOR", false);
            if (isDetector) {
                mDetectorTips.setVisibility(View.VISIBLE);
            } else {
                mDetectorTips.setVisibility(View.VISIBLE);
                mDetectorTips.setText(getString(R.string.wireless_device_qrcode_tips));
            }
            // The title-bar input button skips scanning and passes the sub-system id straight to
            // the alarm add screen.
            mTitleBar.addRightButton(R.drawable.common_title_input_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到手动输入序列号页面
                    Intent intent = new Intent(QrCodeCaptureActivity.this, AlarmAddDeviceActivity.class);
                    intent.putExtra("key_sub_system_id", defendSubSysId);
                    startActivity(intent);
                }
            });
        }

        // When the server type is 1 and direct serial input is enabled, the scanner is bypassed:
        // the serial search screen opens with type 1 and this activity finishes at once.
        if (AppSettingKeys.SERVER_TYPE.get() == 1 &&
                AppSettingKeys.INPUT_SERIAL_DIRECTLY.get()) {
            Intent intent = new Intent(QrCodeCaptureActivity.this, SeriesNumSearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Opens the camera now if the surface survived the pause, or otherwise waits for
     * surfaceCreated; either way the beep and vibration settings are refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        final SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            LogUtil.debugLog("Time：onResume()", "" + System.currentTimeMillis());
            // Posting defers opening the camera until after the current main-thread message, so
            // onResume returns first.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initCamera(holder);
                }
            });
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // These nulls are handed to the next CaptureActivityHandler that initCamera creates.
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, turns the beep off;
        // vibration stays on regardless.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        // Re-enabled on every resume; no code in this class turns it off.
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Quitting and nulling the handler lets initCamera build a fresh one on resume; closing
        // the driver releases the camera while the screen is hidden.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CaptureCameraManager.get().closeDriver();
    }

    /**
     * Resizes the preview surface to the size carried by the event. The event is ignored before
     * onResume has looked up the view, or when the height is zero or negative.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraSizeEvent event) {
        if (null == surfaceView) {
            return;
        }

        if (event.height <= 0) {
            return;
        }

        // The cast requires the preview to sit directly in a FrameLayout.
        FrameLayout.LayoutParams surfaceViewLayparams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        surfaceViewLayparams.height = event.height;
        surfaceViewLayparams.width = event.width;
        surfaceView.setLayoutParams(surfaceViewLayparams);
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 来自相册的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 404 is the gallery chooser started from onClick. Results for other codes,
        // such as 1 and 2 started in handleResult and handleProbeCode, fall through untouched.
        if (requestCode == 404) {
            scanType = "scan_device_info";
            final String[] imageColumns = {
                    MediaStore.Images.Media.DATA
            };
            // With no picked image, no decode task starts.
            if (data != null && data.getData() != null) {
                // Decoding runs on the shared thread pool. While the task is unfinished,
                // handleDecode drops camera results; markFinished in onPostExecute lifts that
                // gate.
                decodeTask = (HikAsyncTask<Object, Object, Result>) new HikAsyncTask() {

                    Dialog loadingDialog = null;

                    @Override
                    protected Object doInBackground(Object[] params) {
                        // Reads the file path from the media DATA column and hands it to
                        // QrDecoder. A null cursor yields a null result, which onPostExecute
                        // treats as a failed decode.
                        String imagePath = null;
                        // image path
                        Cursor cursor = getContentResolver().query(data.getData(), imageColumns, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int dataIdx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                imagePath = cursor.getString(dataIdx);
                                // imagePath 为空时通过 Uri 解析路径
                                if (imagePath == null) {
                                    // When the DATA column holds no path, the URI itself is
                                    // resolved to a path by UriPathResolver.
                                    imagePath = UriPathResolver.getPath(getApplicationContext(), data.getData());
                                }
                            }
                            // Closed before decoding starts, so the cursor is already released if
                            // the decode throws.
                            cursor.close();
                            return QrDecoder.get().decode(imagePath);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        // Runs on the main thread; the dialog from onPreExecute is dismissed
                        // before either outcome is handled.
                        Result resultNew = (Result) result;
                        loadingDialog.dismiss();
                        markFinished();
                        // A failed decode resets the camera: the handler is quit, the driver is
                        // closed and a toast is shown. The same surface-or-callback start as
                        // onResume then runs, here without posting.
                        if (resultNew == null) {
                            if (captureHandler != null) {
                                captureHandler.quit();
                                captureHandler = null;
                            }
                            CaptureCameraManager.get().closeDriver();
                            Utils.showToast(QrCodeCaptureActivity.this, R.string.kLoadQRCodeFail);


                            final SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
                            SurfaceHolder holder = surfaceView.getHolder();

                            if (hasSurface) {
                                // The activity was paused but not stopped, so the surface still
                                // exists. Therefore
                                // surfaceCreated() won't be called, so init the camera here.
                                initCamera(holder);
                            } else {
                                // Install the callback and wait for surfaceCreated() to init the
                                // camera.
                                holder.addCallback(QrCodeCaptureActivity.this);
                                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                            }
                            decodeFormats = null;
                            characterSet = null;
                            playBeep = true;
                            AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                                playBeep = false;
                            }
                            initBeepSound();
                            vibrate = true;
                        } else {
                            // A decoded image joins the camera path; markFinished above has
                            // already lifted the gate in handleDecode, so the result is not
                            // dropped.
                            handleDecode(resultNew.getText());
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        // Not cancelable, so the user waits until onPostExecute dismisses it.
                        loadingDialog = new LoadingDialog(QrCodeCaptureActivity.this);
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
            }
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Only the first creation after a destroy opens the camera; hasSurface also tells onResume
        // whether this callback is still to come.
        if (!hasSurface) {
            hasSurface = true;
            LogUtil.debugLog("Time：surfaceCreated()", "" + System.currentTimeMillis());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initCamera(holder);
                }
            });
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated instead of opening the camera on a
        // destroyed surface.
        hasSurface = false;

    }

    /**
     * 处理扫描结果
     */
    @Override
    public void showScanResult(Result result) {
        // Camera decodes arrive here from CaptureActivityHandler and take the same path as gallery
        // decodes.
        handleDecode(result.getText());
    }

    /**
     * Always tells the inactivity timer of activity. Only when no gallery decode is pending does
     * it beep, vibrate for 200 ms and route the text; otherwise the result is dropped without
     * feedback.
     */
    public final void handleDecode(final String resultString) {
        inactivityTimer.onActivity();
        if (decodeTask == null || decodeTask.finished.get()) {
            if (playBeep && beepPlayer != null) {
                beepPlayer.start();
            }
            if (vibrate) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(200);
            }
            // 处理扫描的两维码
            LogUtil.infoLog(TAG, "SCAN_TWO_DIMENSIONS : " + resultString);

            handleResult(resultString);
        }

    }

    /**
     * Routes scanned text: first as a multi-device list, then by launch mode, then as a web link,
     * a detector code or a device code.
     */
    private void handleResult(String resultString) {
        // MobileUtility extracts zero or more device entries from the text. A non-empty list wins
        // over every other reading: ScanResultActivity opens with the list and this screen
        // finishes.
        List<LocalDeviceQRCodeInfo> deviceInfoList = LocalDeviceQRCodeInfo.switchToLocalDeviceQRCodeInfos(MobileUtility.getInstance().getDeviceList(resultString));
        if (deviceInfoList != null && deviceInfoList.size() > 0) {
            Intent intent = new Intent(QrCodeCaptureActivity.this,
                    ScanResultActivity.class);
            intent.putExtra("scanlist", (Serializable) deviceInfoList);
            startActivity(intent);
            // finish掉当前的Activity
            QrCodeCaptureActivity.this.finish();
        } else {
            // Empty text is ignored, and the preview is not restarted.
            if (TextUtils.isEmpty(resultString)) {
                LogUtil.debugLog(TAG, "handleDecode-> resultString is null");
                return;
            }

            LogUtil.debugLog(TAG, "resultString = " + resultString);
            // In probe mode, detector codes open AddProbeActivity; anything else shows an error
            // and restarts the preview after a second. The message depends on whether the second
            // line holds a valid serial.
            if (!TextUtils.isEmpty(deviceSeries)) {
                if (!handleProbeCode(resultString)) {
                    if (isValidProbeSerial(resultString)) {
                        showToast(R.string.scan_probe_qrcode_error);
                    } else {
                        showToast(R.string.serial_number_is_illegal);
                    }
                    restartPreviewAfterDelay();
                }

            } else if (defendSubSysId != -1) {
                // 跳转到添加安防设备界面
                Intent intent = new Intent(QrCodeCaptureActivity.this, AlarmAddDeviceActivity.class);
                // The alarm code is split on carriage returns and its second field becomes the
                // serial, e.g. "X\rSN1\rY" gives "SN1".
                String[] alarmQrcodeInfo = resultString.split("\r");
                intent.putExtra("key_sub_system_id", defendSubSysId);
                intent.putExtra("key_serial_num", alarmQrcodeInfo[1]);
                startActivity(intent);
            } else {
                // Links to the QR intro page on the app's web server open in a web view instead of
                // being parsed as a device code.
                if (resultString.startsWith("https://") && TextUtils.equals(Uri.parse(resultString).getHost(), Uri.parse(LocalInfoManager.getServerAddressDefault()).getHost())
                        && resultString.contains("h5/qrcode/intro")) {
                    // Taken only for an https URL whose host equals that of the default server
                    // address and whose text contains the intro path; the page opens with request
                    // code 1.
                    HikStat.onEvent(QrCodeCaptureActivity.this, HikAction.ACTION_QRCODE_focus);
                    Intent intent = new Intent(QrCodeCaptureActivity.this, CommonWebActivity.class);
                    intent.putExtra("com.videogo.EXTRA_URL", resultString);
                    startActivityForResult(intent, 1);
                } else {
                    // Outside the special modes, a detector code still goes to AddProbeActivity;
                    // only other text is parsed as a device code.
                    if (!handleProbeCode(resultString)) {
                        // Cleared so no value from an earlier scan leaks into this one.
                        serialNo = "";
                        veryCode = "";
                        deviceType = "";
                        macIp = "";
                        final String rawString = resultString;
                        // Each search loop below takes the first delimiter in this list that
                        // occurs anywhere in the text, not the one nearest the start.
                        // Two-character pairs therefore win over a lone CR or LF.
                        final String[] split = {"\n\r", "\r\n", "\r", "\n"};
                        // The first line is treated as a header and skipped. A delimiter found
                        // within the last two characters does not count, so "ABC\n" keeps its
                        // whole text.
                        int begin = -1;
                        int delimterLength = 1;
                        for (String delimiter : split) {
                            if (begin == -1) {
                                begin = resultString.indexOf(delimiter);
                                if (begin > resultString.length() - 3) {
                                    begin = -1;
                                }
                                if (begin != -1) {
                                    delimterLength = delimiter.length();
                                }
                            }
                        }
                        // Example: "HEAD\rSN123\rVC\rTYPE/1.0\rMAC" finds "\r" at 4 and becomes
                        // "SN123\rVC\rTYPE/1.0\rMAC".
                        if (begin != -1) {
                            resultString = resultString.substring(begin + delimterLength);
                        }
                        // The field before the next delimiter is the serial: "SN123" here, leaving
                        // "VC\rTYPE/1.0\rMAC".
                        int serialEnd = -1;
                        for (String delimiter : split) {
                            if (serialEnd == -1) {
                                serialEnd = resultString.indexOf(delimiter);
                                if (serialEnd != -1) {
                                    serialNo = resultString.substring(0, serialEnd);
                                    delimterLength = delimiter.length();
                                    break;
                                }
                            }
                        }

                        // 无分隔符
                        if (TextUtils.isEmpty(serialNo)) {
                            // With no delimiter left, all remaining text is taken as the serial
                            // for now and the rest is emptied.
                            serialNo = resultString;
                            resultString = "";
                        }
                        if (!TextUtils.isEmpty(serialNo) && serialEnd != -1) {
                            if (serialEnd + delimterLength <= resultString.length()) {
                                resultString = resultString.substring(serialEnd + delimterLength);
                            }
                        }
                        // The verify code is the field before the next delimiter: "VC", leaving
                        // "TYPE/1.0\rMAC". The skip length reuses the delimiter length found for
                        // the serial.
                        int veryCodeBegin = -1;
                        for (String delimiter : split) {
                            if (veryCodeBegin == -1) {
                                veryCodeBegin = resultString.indexOf(delimiter);
                                if (veryCodeBegin != -1) {
                                    veryCode = resultString.substring(0, veryCodeBegin);
                                    break;
                                }
                            }
                        }

                        // 没有分隔符，直接将全部都拿来当结果处理
                        if (TextUtils.isEmpty(veryCode) && resultString != null && resultString.length() > 0) {
                            // A last field with no delimiter after it becomes the verify code.
                            veryCode = resultString;
                            resultString = "";
                        }
                        if (!TextUtils.isEmpty(serialNo) && veryCodeBegin != -1) {
                            if (veryCodeBegin + delimterLength <= resultString.length()) {
                                resultString = resultString.substring(veryCodeBegin + delimterLength);
                            }
                        }

                        // 截取设备类型
                        if (!TextUtils.isEmpty(resultString)) {
                            // Whatever remains, "TYPE/1.0\rMAC" in the example, is the type plus
                            // an optional MAC/IP.
                            deviceType = resultString;
                        }

                        // Without a serial delimiter, the remainder was emptied above, so the
                        // fallback just below applies. Whenever no second delimiter is found, the
                        // serial ends up as the whole raw text; e.g. "ABC123" gives serial
                        // "ABC123" with an empty verify code, type and MAC/IP.
                        if (serialEnd == -1) {
                            serialNo = resultString;
                        }
                        // 如果上面分隔符都未解析成功，使用原始内容
                        if (TextUtils.isEmpty(serialNo)) {
                            serialNo = rawString;
                        }


                        // 拆分设备类型与 MAC/IP
                        if (!TextUtils.isEmpty(deviceType)) {
                            // Type and MAC/IP are split at the first delimiter that occurs:
                            // "TYPE/1.0" and "MAC".
                            int devideIndex = -1;
                            for (String delimiter : split) {
                                if (devideIndex == -1) {
                                    devideIndex = resultString.indexOf(delimiter);
                                    if (devideIndex != -1) {
                                        deviceType = resultString.substring(0, devideIndex);
                                        macIp = resultString.substring(devideIndex + delimiter.length());
                                        break;
                                    }
                                }
                            }

                        }
                        if (!TextUtils.isEmpty(deviceType)) {
                            // Keeps only the text before the first "/" and then before the first
                            // space, when either sits past position 0: "TYPE/1.0" becomes "TYPE".
                            if (deviceType.indexOf("/") > 0) {
                                // 将类型后得版本号去掉，这里不需要
                                deviceType = deviceType.substring(0, deviceType.indexOf("/"));
                            }
                            if (deviceType.indexOf(" ") > 0) {
                                // 将类型后得版本号去掉，这里不需要
                                deviceType = deviceType.substring(0, deviceType.indexOf(" "));
                            }
                        }

                        LogUtil.debugLog(TAG, "mSerialNoStr = " + serialNo + ",deviceType = " + deviceType);
                        // Throws ExtraException when the serial fails local checks. Each failure
                        // shows a toast, restarts the preview after a second and ends routing.
                        localValidate = new LocalValidate();
                        try {
                            localValidate.validateSerialNo(serialNo);
                            LogUtil.verboseLog(TAG, serialNo);
                        } catch (ExtraException e) {
                            // Code 410026 maps to the null-serial message and 410030 to the
                            // illegal-serial message; any other code is shown with a generic
                            // error.
                            int errorCode = e.getErrorCode();
                            switch (errorCode) {
                                case 410026:
                                    showToast(R.string.serial_number_is_null);
                                    break;
                                case 410030:
                                    showToast(R.string.serial_number_is_illegal);
                                    break;
                                default:
                                    showErrorToast(R.string.serial_number_error, errorCode);
                                    LogUtil.debugLog(TAG, "handleLocalValidateSerialNoFail-> unkown error, errCode:" + errorCode);
                                    break;

                            }
                            restartPreviewAfterDelay();
                            LogUtil.debugLog(TAG, "searchCameraBySN-> local validate serial no fail, errCode:" + e.getErrorCode());
                            return;
                        }

                        // When offline or logged out, the scan ends here without restarting the
                        // preview. Login opens with its close-self flag set.
                        if (!ConnectionDetector.isNetworkAvailable(this)) {
                            showToast(R.string.query_camera_fail_network_exception);
                            return;
                        }

                        LocalInfoManager.getInstance();
                        if (!LocalInfoManager.isLoggedIn()) {
                            Intent intent = new Intent(QrCodeCaptureActivity.this, LoginActivity.class);
                            intent.putExtra("com.videogo.EXTRA_COLSE_SELF", true);
                            startActivity(intent);
                            return;
                        }

                        LocalDevice localDevice = new LocalDevice();
                        // The registration mode is fixed to DDNS in the shared config, and a new
                        // LocalDevice taking that mode becomes the current device for the add
                        // flow.
                        RegModeConfig.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS.getModeValue());
                        localDevice.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.getMode(RegModeConfig.getInstance().getRegMode());
                        AddDeiceHomeActivity.setCurrentDevice(localDevice);

                        LogUtil.infoLog(TAG, "very_code is empty: " + TextUtils.isEmpty(veryCode));
                        // Hands the parsed fields to the serial search screen with type 1. The
                        // doorbell and DVR/NVR flags are forwarded from this screen's launch
                        // intent, defaulting to false, and this activity stays open.
                        Intent intent = new Intent(QrCodeCaptureActivity.this, SeriesNumSearchActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("SerialNo", serialNo);
                        intent.putExtra("very_code", veryCode);
                        intent.putExtra("MAC_IP", macIp);
                        intent.putExtra("key_device_type", deviceType);
                        intent.putExtra("is_doorbell_device", getIntent().getBooleanExtra("is_doorbell_device", false));
                        intent.putExtra("DVR_NVR", getIntent().getBooleanExtra("DVR_NVR", false));
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Asks the handler to restart the preview one second later; with no handler, only the
     * viewfinder is made visible.
     */
    private void restartPreviewAfterDelay() {
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1000);
        }

        viewfinderView.setVisibility(View.VISIBLE);
    }

    /**
     * 校验二维码
     */
    private static boolean isValidProbeSerial(String resultString) {
        // True when the text has a valid serial in its second field. The first delimiter that
        // splits the text into two or more parts decides; e.g. "H\rSN\rX" checks "SN". Single-line
        // text returns false.
        final String[] split = {"\n\r", "\r\n", "\r", "\n"};
        for (String delimiter : split) {
            String[] strings = resultString.split(delimiter);
            if (strings.length >= 2) {
                try {
                    LocalValidate.validateSerialNo(strings[1]);
                    return true;
                } catch (ExtraException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 处理探测器二维码解析
     */
    private boolean handleProbeCode(String resultString) {
        // Text counts as a detector code when some delimiter splits it into at least five fields
        // and the fifth is a known detector type. Fields two to five become probe extras, and
        // AddProbeActivity starts with request code 2.
        final String[] split = {"\n\r", "\r\n", "\r", "\n"};
        for (String delimiter : split) {
            String[] strings = resultString.split(delimiter);
            if (strings != null && strings.length >= 5 && DetectorType.isDetectorType(strings[4])) {
                Intent intent = new Intent(this, AddProbeActivity.class);
                intent.putExtra("probe_series", strings[1]);
                intent.putExtra("probe_very_code", strings[2]);
                intent.putExtra("probe_ex", strings[3]);
                intent.putExtra("probe_type", strings[4]);
                intent.putExtra("a1_device_series", deviceSeries);
                startActivityForResult(intent, 2);
                return true;
            }
        }
        return false;
    }

    /**
     * If opening the driver throws, no handler is created, so no camera decodes arrive until a
     * later call succeeds. An existing handler is kept, so repeated calls create only one.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CaptureCameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    private void initBeepSound() {
        // Runs only when beeping is enabled and no player exists yet, so a player made once is
        // reused across resumes.
        if (playBeep && beepPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                // Plays at a tenth of full volume on the music stream, which is also set as this
                // screen's volume-key stream.
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                // On a load failure the player is dropped, and handleDecode then skips the beep.
                beepPlayer = null;
            }
        }
    }

    /**
     * Rewinds after each play so the next start plays the sound from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };


    /**
     * The "know" button closes the help mask; the underlined tip logs a user-action event and
     * opens the mask.
     */
    @OnClick({R.id.btn_know_in_mask_captrue, R.id.tips})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_know_in_mask_captrue:
                mMaskLayout.setVisibility(View.GONE);
                break;
            case R.id.tips:
                OblatixLog.log(new AppUserActionEvent(170001));
                mMaskLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Toggles the flash switch or opens the gallery. Each setChecked here also fires the
     * checked-change listener set in onCreate, which applies the same label and torch state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flash_switch:
                if (mFlashSwitch.isChecked()) {
                    mFlashSwitch.setChecked(false);
                    mFlashSwitch.setText(R.string.scan_torch_off);
                    CaptureCameraManager.get().turnOffFlash();
                } else {
                    mFlashSwitch.setChecked(true);
                    mFlashSwitch.setText(R.string.scan_torch_on);
                    CaptureCameraManager.get().turnOnFlash();
                }
                break;
            case R.id.gallery_btn:
                OblatixLog.log(new AppUserActionEvent(170000));
                // Opens a chooser for any openable image; the pick returns to onActivityResult
                // under request code 404.
                Intent albumIntent = new Intent();
                albumIntent.setAction(Intent.ACTION_GET_CONTENT);
                albumIntent.addCategory(Intent.CATEGORY_OPENABLE);
                albumIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(albumIntent, getString(R.string.kSelectQRCodePic)), 404);
                CustomToast.showToast(getApplicationContext(), R.string.kSelectQRCodePic, 1);
                break;
        }
    }
}
