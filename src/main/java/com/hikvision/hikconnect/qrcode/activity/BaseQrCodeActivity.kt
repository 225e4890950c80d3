/*
 * Runs a camera QR scanning screen with a fallback that decodes a picked gallery image, and leaves
 * the meaning of decoded text to subclasses through handleScanResult. Lifecycle and SurfaceHolder
 * callbacks coordinate through the hasSurface flag. The camera driver opens only once a surface
 * exists and the camera permission is held, and a CaptureActivityHandler is then created to run
 * the scan. Live scans and decoded images both end in onQrCodeScanned, which gives feedback and
 * then hands the text on. The activity is also the presenter's view, so loading, failure and
 * password-reset outcomes are shown here.
 */
package com.hikvision.hikconnect.qrcode.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Toast

import com.oblatix.ezdatasource.AsyncListener
import com.videogo.restful.exception.VideoGoNetSDKException
import com.oblatix.ezdatasource.From
import com.oblatix.ezvizlog.OblatixLog
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.main.CustomApplication
import com.videogo.app.BaseActivity
import com.videogo.pre.model.qrcode.QRResetPassword
import com.videogo.util.Utils

import java.util.Vector
import java.util.concurrent.Callable

import pub.devrel.easypermissions.EasyPermissions

import unnamed.AppUserActionEvent
import unnamed.CaptureCameraManager
import unnamed.CaptureActivityHandler
import unnamed.CaptureViewProvider
import unnamed.DeviceConnectionRepository
import unnamed.InactivityTimer
import unnamed.AndroidpnLog
import unnamed.PermissionCallback
import unnamed.QrDecoder
import unnamed.BeepPlayer
import unnamed.UriPathResolver
import rx.Observable
import rx.Subscriber

/**
 * Parent base class for the camera activity.
 * It is responsible for camera initialization and authority check and displaying
 * scanning process(managed by [CaptureActivityHandler]).
 *
 */

abstract class BaseQrCodeActivity : BaseActivity(), CaptureViewProvider,
    SurfaceHolder.Callback, BaseQrCodeContract.QrCodeView, CaptureActivityHandler.ResultHost {

    /**
     * Set only once the driver has opened, and cleared to null when scanning stops in onPause or
     * showLoadFailed; a null value is what lets the next camera start build a fresh handler.
     */
    var captureHandler: CaptureActivityHandler? = null
    /**
     * Passed into each new CaptureActivityHandler together with characterSet; both are reset to
     * null on every resume and after a failed image decode.
     */
    var decodeFormats: Vector<BarcodeFormat>? = null
    var characterSet: String? = null
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether the camera can open at
     * once or must wait for the surface callback.
     */
    private var hasSurface: Boolean = false
    /**
     * Created with the thread that constructs the activity, so posted camera opens run on that
     * thread's looper after the current callback returns.
     */
    private val handler = Handler()

    private val beepPlayer: BeepPlayer by lazy { BeepPlayer(this) }
    private val mInactivityTimer: InactivityTimer by lazy { InactivityTimer(this) }
    /**
     * Its view is this activity, so calls on basePresenter.view land in the show* overrides below;
     * subscribeInBackground also runs the gallery decode.
     */
    private val basePresenter: BaseQrCodePresenter by lazy { BaseQrCodePresenter(this) }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 配置CaptureCameraManager上下文
        CaptureCameraManager.init(this)
    }

    public override fun onResume() {
        super.onResume()

        // If the surface survived the pause, the camera opens straight away; otherwise this
        // activity registers as the surface callback and opening waits for surfaceCreated.
        val surfaceHolder = getSurfaceView().holder
        if (hasSurface) {
            initCamera()
        } else {
            surfaceHolder.addCallback(this)
            // The push-buffers type is needed for camera preview on old Android releases and is
            // ignored on newer ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
        decodeFormats = null
        characterSet = null

        beepPlayer.prepareBeep()
    }

    public override fun onPause() {
        super.onPause()
        // The handler is quit and cleared before the driver closes, so the next camera start
        // creates a new one.
        if (captureHandler != null) {
            captureHandler!!.quit()
            captureHandler = null
        }
        CaptureCameraManager.get().closeDriver()
    }

    public override fun onDestroy() {
        super.onDestroy()
        mInactivityTimer.shutdown()
    }

    /**
     * Without the camera permission it shows the explanation dialog and returns. Otherwise the
     * driver open is posted to the handler, and if opening throws, captureHandler stays unset and
     * no scanning starts.
     */
    private fun initCamera() {
        val surfaceHolder = findViewById<SurfaceView>(R.id.preview_view).holder
        if (!EasyPermissions.hasPermissions(this, *cameraPermissions)) {
            showPermissionDialog()
            return
        }
        handler.post {
            try {
                CaptureCameraManager.get().openDriver(surfaceHolder)
            } catch (ioe: Exception) {
                return@post
            }

            // Reuses an existing handler so that only one CaptureActivityHandler drives scanning.
            if (captureHandler == null) {
                captureHandler = CaptureActivityHandler(this, decodeFormats, characterSet)
            }
        }
    }

    /**
     * Forwards to the camera manager, then on the first creation marks the surface ready and
     * starts the camera that onResume deferred.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        CaptureCameraManager.get().surfaceCreated(holder)
        if (!hasSurface) {
            hasSurface = true
            initCamera()
        }
    }

    override fun surfaceChanged(
        surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int
    ) {
        CaptureCameraManager.get().surfaceChanged(surfaceHolder, format, width, height)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        CaptureCameraManager.get().surfaceDestroyed(holder)
        // Cleared so the next onResume registers the callback again instead of opening the camera
        // at once.
        hasSurface = false
    }

    protected fun restartPreview() {
        // Does nothing while scanning is stopped and the handler is null.
        captureHandler?.sendEmptyMessage(R.id.restart_preview)
    }

    fun setFlashOn(flashOn: Boolean) {
        // Flash requests are ignored on devices that Utils.isFlashSupported reports as lacking a
        // flash.
        if (Utils.isFlashSupported(packageManager)) {
            if (flashOn) {
                CaptureCameraManager.get().turnOnFlash()
            } else {
                CaptureCameraManager.get().turnOffFlash()
            }
        }
    }

    /**
     * The positive button requests CAMERA. On grant, the driver opens and the handler is created
     * the same way as in initCamera. Denial, or the negative button, finishes the activity.
     */
    private fun showPermissionDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.camera_permission_hint)
            .setPositiveButton(R.string.permission_granted) { _, _ ->
                requestPermissionsWithCallback(object :
                    PermissionCallback {
                    override fun onGranted() {
                        val surfaceHolder = findViewById<SurfaceView>(R.id.preview_view).holder
                        handler.post {
                            try {
                                CaptureCameraManager.get().openDriver(surfaceHolder)
                            } catch (ioe: Exception) {
                                return@post
                            }

                            if (captureHandler == null) {
                                captureHandler = CaptureActivityHandler(
                                    this@BaseQrCodeActivity,
                                    decodeFormats, characterSet
                                )
                            }
                        }
                    }

                    override fun onRationaleRejected() {}

                    override fun onDenied() {
                        finish()
                    }
                }, Manifest.permission.CAMERA)
            }
            .setNegativeButton(R.string.permission_not_yet) { _, _ ->
                finish()
            }
            .create().show()
    }

    /**
     * 由子类实现本函数，处理扫描得到的文字信息
     */
    abstract fun handleScanResult(rawResult: String)

    /**
     * Shared entry for decoded text, whether from the live scanner or from a gallery image via
     * showScanResult. The inactivity timer is told first, then the result is dropped while a
     * loading dialog shows, so a scan during a gallery decode or reset request is ignored.
     */
    fun onQrCodeScanned(rawResult: String) {
        mInactivityTimer.onActivity()
        // 加载中就别扫了……
        if (isLoadingDialogShowing) {
            return
        }
        // The beep plays only when sound is enabled and a media player exists.
        if (beepPlayer.soundEnabled && beepPlayer.mediaPlayer != null) {
            beepPlayer.mediaPlayer!!.start()
        }
        if (beepPlayer.ready) {
            val vibrator = beepPlayer.activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // Vibrates for VibratePeriodMs, which is 200 ms.
            vibrator.vibrate(VibratePeriodMs)
        }
        AndroidpnLog.logDebug(TAG, "SCAN_TWO_DIMENSIONS : $rawResult")
        handleScanResult(rawResult)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only SELECT_PICTURE results that carry a URI are handled; other request codes and picks
        // without data do nothing.
        when (requestCode) {
            SELECT_PICTURE -> if (data?.data != null) {
                basePresenter.view.showLoading()
                // The callable returns null on every failure it catches, which onNext turns into
                // showLoadFailed; errors that escape reach onError instead.
                basePresenter.subscribeInBackground(
                    Observable.fromCallable(Callable<Result?> {
                        val path = data.data ?: return@Callable null

                        var cursor: Cursor? = null
                        try {
                            // Looks up the file path of the picked URI in the MediaStore DATA
                            // column; a query that throws counts as no image.
                            cursor = contentResolver.query(
                                path, arrayOf(MediaStore.Images.Media.DATA), null,
                                null, null
                            )
                        } catch (e: Exception) {
                            AndroidpnLog.error(TAG, "cant find bitmap!!!")
                            return@Callable null
                        }

                        try {
                            if (cursor != null && cursor.moveToFirst()) {
                                var imgPath =
                                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                                // When the column is empty, UriPathResolver derives the path from
                                // the URI using the application context instead.
                                if (TextUtils.isEmpty(imgPath)) {
                                    val application = CustomApplication.getInstance2()
                                    imgPath =
                                            UriPathResolver.getPath(application.applicationContext, data.data!!)
                                }
                                // The decode result becomes the callable's value; a null cursor or
                                // an empty result set gives null.
                                QrDecoder.get().decode(imgPath)
                            } else {
                                null
                            }
                        } catch (e: Exception) {
                            AndroidpnLog.error(TAG, "cant find bitmap!!!")
                            return@Callable null
                        } finally {
                            // Runs on every exit, including the early return from the catch above.
                            cursor?.close()
                        }
                    }),
                    object : Subscriber<Result?>() {
                        override fun onCompleted() {}
                        // Both outcomes hide the loading dialog before reporting, so it does not
                        // stay up after the decode ends.
                        override fun onError(e: Throwable?) {
                            basePresenter.view.hideLoading()
                            basePresenter.view.showLoadFailed()
                        }

                        override fun onNext(result: Result?) {
                            basePresenter.view.hideLoading()
                            // A decoded result goes through the normal scan path via
                            // showScanResult; null means nothing usable was found.
                            if (result != null) {
                                basePresenter.view.showScanResult(result)
                            } else {
                                basePresenter.view.showLoadFailed()
                            }
                        }
                    })
            }
        }
    }

    /**
     * 从相册选取二维码
     */
    fun pickImageFromGallery() {
        OblatixLog.log(AppUserActionEvent(170000))
        val intent = Intent()
        intent.action = Intent.ACTION_GET_CONTENT
        // Limits the picker to openable images, so the content resolver can read whatever comes
        // back.
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        // The choice comes back through onActivityResult under SELECT_PICTURE.
        startActivityForResult(
            Intent.createChooser(intent, getString(R.string.kSelectQRCodePic)),
            SELECT_PICTURE
        )
        showToastResource(R.string.kSelectQRCodePic)
    }

    /**
     * The remote reset runs only for a code whose isCorrectProVersion is true, whose originValue
     * is not blank, and while no loading dialog shows. Every other case, including a second
     * attempt while loading, opens ResetDevPwdErrorCodeActivity instead.
     */
    fun resetPasswordByQrCode(qrResetPassword: QRResetPassword) {
        if (qrResetPassword.isCorrectProVersion
            && !qrResetPassword.originValue.isNullOrBlank() && !isLoadingDialogShowing
        ) {
            // 请求重置密码
            basePresenter.view.showLoading()
            // The non-null assertion holds because the condition above rejects a null or blank
            // originValue. Error and result both hide loading, then route to showResetFail or
            // showResetSuccess.
            DeviceConnectionRepository.resetDevicePassword(qrResetPassword.originValue!!)
                .asyncRemote(object : AsyncListener<Void, VideoGoNetSDKException>() {
                    override fun onError(error: VideoGoNetSDKException?) {
                        basePresenter.view.hideLoading()
                        basePresenter.view.showResetFail()
                    }

                    override fun onResult(result: Void?, from: From?) {
                        basePresenter.view.hideLoading()
                        basePresenter.view.showResetSuccess()
                    }
                })
        } else {
            startActivity(Intent(this@BaseQrCodeActivity, ResetDevPwdErrorCodeActivity::class.java))
        }
    }

    /**
     * Holds the last failure toast, so a repeated failure cancels it rather than stacking
     * messages.
     */
    protected var toast: Toast? = null
    final override fun showResetFail() {
        if (toast != null) {
            toast!!.cancel()
        }
        toast = Toast.makeText(this, R.string.reset_fail, Toast.LENGTH_SHORT)
        toast!!.setGravity(Gravity.CENTER, 0, 0)
        toast!!.show()
        AndroidpnLog.error("ScanReportActivity", "reset_fail")
        // Restarts preview 400 ms later so scanning resumes after a failed reset; this is skipped
        // if the handler is already gone.
        captureHandler?.sendEmptyMessageDelayed(R.id.restart_preview, 400)
    }

    final override fun showResetSuccess() {
        // The dialog cannot be cancelled, so the only way out is the confirm button, which
        // finishes the activity.
        AlertDialog.Builder(this)
            .setMessage(R.string.reset_success_hint)
            .setNegativeButton(R.string.certain) { _, _ ->
                finish()
            }
            .setCancelable(false)
            .create().show()
    }

    final override fun showScanResult(result: Result) {
        val text = result.text
        // Passes the decoded text through onQrCodeScanned, so image results get the same feedback
        // and loading check as live scans.
        onQrCodeScanned(text)
    }

    /**
     * 图片中的二维码解析失败时提示，并重新开始扫描
     */
    override fun showLoadFailed() {
        // 结束扫描
        if (captureHandler != null) {
            // Stops scanning the same way onPause does, then restarts it the same way onResume
            // does. The camera opens now if the surface exists, or waits for surfaceCreated.
            captureHandler!!.quit()
            captureHandler = null
        }
        CaptureCameraManager.get().closeDriver()
        // 提示加载二维码失败
        Utils.showToast(this@BaseQrCodeActivity, R.string.kLoadQRCodeFail)
        // 重新开始扫描
        val surfaceHolder = (findViewById<View>(com.elvoro.Laview.R.id.preview_view) as SurfaceView).holder
        if (hasSurface) {
            initCamera()
        } else {
            surfaceHolder.addCallback(this)
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
        decodeFormats = null
        characterSet = null
        beepPlayer.prepareBeep()
    }

    companion object {
        /**
         * Vibration length in milliseconds used by onQrCodeScanned.
         */
        private val VibratePeriodMs = 200L
        /**
         * Request code that links the gallery chooser to its branch in onActivityResult.
         */
        private const val SELECT_PICTURE = 404
        private const val TAG = "BaseQrCodeActivity"
        private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    }
}
