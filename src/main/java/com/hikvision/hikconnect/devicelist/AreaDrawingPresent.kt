/*
 * Performs the device work for the motion area screen and reports back through
 * AreaDrawingContract.View2. Loading and saving each have two routes, chosen by the supportsIsapi
 * flag. When the flag is true, DeviceOptionRepository is used through subscribeInBackground;
 * otherwise IDeviceBiz requests carry Base64-encoded grids and run through Utils.applySchedulers.
 * The snapshot is fetched by BitmapCallable and delivered by BitmapSubscriber, both started by the
 * activity. The view is held in a nullable field and dereferenced with !!, so every callback
 * expects it to still be set.
 */
package com.hikvision.hikconnect.devicelist

import android.graphics.Bitmap
import com.videogo.app.BasePresenter
import com.videogo.piccache.CaptureImageCache
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IDeviceBiz
import com.videogo.pre.http.bean.device.QueryMotionDetectAreaResp
import com.videogo.pre.http.bean.device.option.isapi.res.MotionAreaResult
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Base64
import com.videogo.util.Utils
import unnamed.CameraManager
import unnamed.DeviceOptionRepository
import unnamed.ImageSource
import rx.Observable
import rx.Subscriber
import java.util.concurrent.Callable

class AreaDrawingPresent(view: AreaDrawingContract.View2) : BasePresenter(view),
    AreaDrawingContract.Presenter {

    /**
     * Grid size taken from the last non-ISAPI query response.
     */
    private var width: Int = 0
    private var height: Int = 0

    internal var view: AreaDrawingContract.View2? = null

    private var deviceBiz: IDeviceBiz? = null

    init {
        this.view = view
        deviceBiz = BizFactory.create(IDeviceBiz::class.java)
    }

    /**
     * When supportsIsapi is true, this goes to loadMotionAreaLegacy. Otherwise showNoDisplay comes
     * first, then the queried area is Base64-decoded and passed with width as the column count and
     * height as the row count. Any error leads to showLoadingFailed.
     */
    fun loadMotionArea(deviceSerial: String?, channelNo: Int, supportsIsapi: Boolean) {
        if (supportsIsapi) {
            loadMotionAreaLegacy(deviceSerial, channelNo)
            return
        }
        view!!.showNoDisplay()
        val observable = deviceBiz!!.queryMotionDetectArea(deviceSerial, channelNo).compose(
                Utils.applySchedulers())
        observable.subscribe(object : Subscriber<QueryMotionDetectAreaResp>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                view!!.showLoadingFailed()
            }

            override fun onNext(queryMotionDetectAreaResp: QueryMotionDetectAreaResp) {
                val area = queryMotionDetectAreaResp.data
                height = area.getHeight()
                width = area.getWidth()
                val yuvFrame = Base64.decode(area.getArea())
                view!!.showYuvFrame(yuvFrame, width, height)
            }
        })
    }

    /**
     * The waiting dialog closes in onCompleted or onError; success triggers the hideLoading toast
     * and failure the startPreview toast.
     */
    fun saveMotionArea(
            deviceSerial: String?, channelNo: Int, width: Int, height: Int,
            selectArray: ByteArray?, supportsIsapi: Boolean
    ) {
        if (supportsIsapi) {
            saveMotionAreaIsapi(deviceSerial, channelNo, selectArray)
            return
        }
        view!!.showWaitingDialog()
        val observable = deviceBiz!!.configMotionDetectArea(
                deviceSerial, channelNo, width, height,
                Base64.encode(selectArray)
        ).compose(Utils.applySchedulers())
        observable.subscribe(object : Subscriber<Any?>() {

            override fun onCompleted() {
                view!!.dismissWaitingDialog()
            }

            override fun onError(e: Throwable) {
                view!!.dismissWaitingDialog()
                if (e is VideoGoNetSDKException) {
                    e.getErrorCode()
                }
                view!!.startPreview()
            }

            override fun onNext(t: Any?) {
                view!!.hideLoading()
            }
        })
    }

    /**
     * Maps the snapshot result to the view: a bitmap goes to showPreviewImage, while null or any
     * error goes to showLoading.
     */
    class BitmapSubscriber(presenter: AreaDrawingPresent?) :
            Subscriber<Bitmap?>() {
        private val presenter: AreaDrawingPresent?
        override fun onNext(bitmap: Bitmap?) {
            if (bitmap != null) {
                presenter!!.view!!.showPreviewImage(bitmap)
            } else {
                presenter!!.view!!.showLoading()
            }
        }

        override fun onCompleted() {}
        override fun onError(e: Throwable?) {
            presenter!!.view!!.showLoading()
        }

        init {
            this.presenter = presenter
        }
    }

    /**
     * Loads the channel's snapshot for Observable.fromCallable; any exception it throws reaches
     * the subscriber's onError.
     */
    internal class BitmapCallable(presenter: AreaDrawingPresent?, deviceId: String?, channelNo: Int) :
            Callable<Bitmap> {
        private val presenter: AreaDrawingPresent?
        private val deviceId: String?
        private val channelNo: Int

        @Throws(Exception::class)
        override fun call(): Bitmap {
            return loadBitmap()
        }

        /**
         * Fails at once when the camera is unknown. Otherwise it reads the capture cache; on a
         * miss it waits 1000 ms and reads once more, so a missing image costs one second before
         * the exception.
         */
        private fun loadBitmap(): Bitmap {
            val cameraInfo =
                    CameraManager.getInstance().findCamera(deviceId, channelNo)
                            ?: throw VideoGoNetSDKException()
            val bitmap: Bitmap?
            bitmap = CaptureImageCache.createCache(presenter!!.view!!.getContext())
                    .load(cameraInfo as ImageSource).getBitmap()
            if (bitmap != null) {
                return bitmap
            }
            // An interrupt only cuts the wait short; the second read still happens.
            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            val bitmap2 = CaptureImageCache.createCache(presenter!!.view!!.getContext())
                    .load(cameraInfo as ImageSource).getBitmap()
            if (bitmap2 == null) {
                throw VideoGoNetSDKException()
            }
            return bitmap2
        }

        init {
            this.presenter = presenter
            this.deviceId = deviceId
            this.channelNo = channelNo
        }
    }

    /**
     * Used when supportsIsapi is true; a null result counts as a failure, the same as an error.
     */
    private fun loadMotionAreaLegacy(deviceSerial: String?, channelNo: Int) {
        view!!.showNoDisplay()
        val observable = DeviceOptionRepository.getMotionArea(deviceSerial, channelNo).rxGet()
        subscribeInBackground(observable, object : Subscriber<MotionAreaResult?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view!!.showLoadingFailed()
            }

            override fun onNext(result: MotionAreaResult?) {
                if (result != null) {
                    view!!.showYuvFrame(result.mapArray, result.columnNum, result.rowNum)
                } else {
                    view!!.showLoadingFailed()
                }
            }
        })
    }


    /**
     * Unlike saveMotionArea, this closes the dialog in onNext and onError rather than in
     * onCompleted.
     */
    private fun saveMotionAreaIsapi(deviceSerial: String?, channelNo: Int, selectArray: ByteArray?) {
        view!!.showWaitingDialog()
        val observable = DeviceOptionRepository
                .uploadIsapiData(deviceSerial, selectArray, channelNo).rxGet()
        subscribeInBackground(observable, object : Subscriber<Any?>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                view!!.dismissWaitingDialog()
                if (e is VideoGoNetSDKException) {
                    e.getErrorCode()
                }
                view!!.startPreview()
            }

            override fun onNext(t: Any?) {
                view!!.dismissWaitingDialog()
                view!!.hideLoading()
            }
        })
    }

}
