/*
 * Runs the custom-quality stream setup for one camera on an Rx pipeline and reports the result
 * back to the quality view. apply shows the loading view, and then QualityApplyAction casts the
 * camera's device and channel to LocalDevice and LocalChannel. It calls StreamConfigManager in a
 * fixed order: create the config, query the channel ability, then fetch the parameters. Its
 * Boolean result goes to QualitySubscriber, which either tells the view the quality changed or
 * shows the last app error, and hides loading on completion or error.
 */
package com.hikvision.hikconnect.liveplay.base.component.quality.page

import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.videogo.app.BasePresenter
import unnamed.AppErrorManager
import unnamed.CameraItem2
import rx.Observable
import unnamed.StreamConfigManager
import rx.Subscriber
import com.videogo.util.Utils

class QualityPresenter(private val view: QualityContract.View) : BasePresenter(view),
    QualityContract.Presenter {

    /**
     * Applies the custom quality to the camera (QualityFragment's custom option): the stream setup
     * runs off the main thread behind the loading view.
     */
    fun apply(cameraItem: CameraItem2) {
        view.showLoading()
        // Utils.applySchedulers picks the threads for the action and the subscriber, and the
        // subscriber keeps the presenter so it can reach the private view.
        Observable.create(QualityApplyAction<Any>(cameraItem))
            .compose(Utils.applySchedulers())
            .subscribe(QualitySubscriber(this, cameraItem))
    }

    class QualityApplyAction<T>(private val cameraItem: CameraItem2) : Observable.OnSubscribe<Any?> {

        override fun call(subscriber: Subscriber<in Any?>) {
            // Any exception, including a failed cast when the camera is not backed by a
            // LocalDevice and a LocalChannel, is passed to onError rather than thrown on the
            // worker thread.
            try {
                // 准备流参数配置
                StreamConfigManager.getInstance().createStreamConfig(
                    cameraItem.deviceInfo as LocalDevice, cameraItem.channelInfo as LocalChannel)
                StreamConfigManager.getInstance().queryChannelAbility(
                    cameraItem.deviceInfo as LocalDevice, cameraItem.channelInfo as LocalChannel)
                // Only this Boolean is emitted, and the two calls before it are made only for
                // their effects.
                val needProcess = StreamConfigManager.getInstance().fetchStreamParameter(
                    cameraItem.channelInfo as LocalChannel)

                // 返回 true 时用通道信息刷新相机信息
                if (needProcess) {
                    cameraItem.cameraInfoEx = (cameraItem.channelInfo as LocalChannel).toCameraInfo()
                }
                // One value and then completion, so onNext always runs before onCompleted hides
                // the loading view.
                subscriber.onNext(needProcess)
                subscriber.onCompleted()
            } catch (e: Exception) {
                subscriber.onError(e)
            }

        }

    }

    class QualitySubscriber(private val presenter: QualityPresenter, private val cameraItem: CameraItem2) : Subscriber<Any?>() {

        override fun onCompleted() {
            presenter.view.hideLoading()
        }

        /**
         * An error only hides the loading view and shows no message, unlike a false result in
         * onNext.
         */
        override fun onError(e: Throwable) {
            presenter.view.hideLoading()
        }

        override fun onNext(result: Any?) {
            // The cast holds because QualityApplyAction emits only the Boolean from
            // fetchStreamParameter.
            if (result as Boolean) {
                presenter.view.onQualityChanged()
            }else{
                //显示通道错误
                val msg = AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().lastError)
                // For example, the text reads "deviceName-serial [msg]", where msg comes from the
                // error code that AppErrorManager recorded last.
                presenter.view.showLoadingMessage("${cameraItem.deviceInfo.deviceName}-${cameraItem.channelInfo.serial} [$msg]")
            }
        }

    }

}
