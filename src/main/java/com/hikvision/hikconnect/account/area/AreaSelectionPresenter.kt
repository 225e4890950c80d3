/*
 * Loads the area list for the selection screen and, once the user picks an area, either fetches
 * that area's domain or switches the account to it. Either path calls loadAreaData on success,
 * which starts three background requests plus a fourth observable that blocks on a shared latch of
 * three until each request has reported. Each request's subscriber counts the latch down once, in
 * onNext or onError, so a failed request still lets the wait end. When the wait ends, the view
 * hides its loading state and is told that loading finished.
 */
package com.hikvision.hikconnect.account.area

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.areaSupport.IAreaSupportAbilityBiz
import com.videogo.pre.biz.domain.IGetDomainBiz
import com.videogo.pre.biz.guest.IGuestBiz
import com.videogo.pre.biz.weakUser.IWeakUserBiz
import com.videogo.restful.bean.resp.AreaItem
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.LogUtil
import com.videogo.util.Utils
import java.util.concurrent.CountDownLatch
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import unnamed.AppPreferences
import unnamed.AreaListRepository
import unnamed.TypedPreference
import unnamed.LocalInfoManager
import unnamed.LoginRepository

/**
 * 地区选择页面Presenter
 */
class AreaSelectionPresenter(private val view: AreaSelectionContract.View2) : BasePresenter(view), AreaSelectionContract.Presenter {

    /**
     * A fresh latch replaces this one on each loadAreaData call, and the subscribers read it only
     * when their callbacks run. Touching it before the first loadAreaData call throws, as with any
     * unset lateinit property.
     */
    lateinit var mCountDownLatch: CountDownLatch

    companion object {
        private fun loadAreaData(presenter: AreaSelectionPresenter) {
            // The count of three matches the three requests below. Adding or removing a request
            // without changing this number leaves the wait hanging or lets it end early.
            presenter.mCountDownLatch = CountDownLatch(3)
            
            // 开启弱用户
            BizFactory.create(IWeakUserBiz::class.java).openWeakUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WeakUserSubscriber(presenter))
            
            // 检查访客状态
            BizFactory.create(IGuestBiz::class.java).getEnable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GuestSubscriber(presenter))
                
            // 检查解绑功能支持
            BizFactory.create(IAreaSupportAbilityBiz::class.java).isSupportUnbindDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UnbindSubscriber(presenter))
            
            // 等待所有异步操作完成
            Observable.create(Observable.OnSubscribe<Any?> { sub ->
                try {
                    // Blocks an io thread, not the main thread, until all three subscribers have
                    // counted down.
                    presenter.mCountDownLatch.await()
                } catch (e: InterruptedException) {
                    sub.onError(e)
                }
                sub.onNext(null)
                sub.onCompleted()
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CompleteSubscriber(presenter))
        }
    }

    /**
     * 获取地区列表
     */
    fun getAreaList() {
        // Each list the repository emits goes to the view, and no loading state is shown for this
        // request.
        AreaListRepository.observeAreaItems(LocalInfoManager.getInstance().context).subscribe(AreaListSubscriber(this))
    }

    /**
     * 获取所选地区的域名，完成后加载地区数据
     */
    fun getAreaDomain(item: AreaItem) {
        view.showLoading()
        // Only the success of this request matters: its value is ignored, and ItemSubscriber
        // starts loadAreaData.
        BizFactory.create(IGetDomainBiz::class.java).getDomain(item.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ItemSubscriber(this, item))
    }

    /**
     * 提交所选地区，完成后加载地区数据
     */
    fun updateArea(item: AreaItem) {
        view.showLoading()
        // Follows the same flow as getAreaDomain, but uses the repository's listener API instead
        // of an observable.
        LoginRepository.switchArea(item.id).asyncRemote(ItemListener(this, item))
    }

    class ItemListener(private val presenter: AreaSelectionPresenter, private val item: AreaItem) : AsyncListener<Void, VideoGoNetSDKException>() {
        override fun onError(o: VideoGoNetSDKException?) {
            val exception = o as VideoGoNetSDKException?
            presenter.view.hideLoading()
            presenter.view.onAreaLoadError(exception?.errorCode!!)
        }

        override fun onResult(o: Void?, from: From) {
            loadAreaData(presenter)
        }
    }

    class AreaListSubscriber(private val presenter: AreaSelectionPresenter) : Subscriber<Any?>() {
        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            // The error is only logged, so the view never hears of the failure.
            LogUtil.d("AreaSelectionPresenter", e.toString())
        }

        override fun onNext(o: Any?) {
            // A null emission shows nothing.
            val areaList = o as List<AreaItem>?
            areaList?.let { presenter.view.showAreaList(it) }
        }
    }

    class ItemSubscriber(private val presenter: AreaSelectionPresenter, private val item: AreaItem) : Subscriber<Any?>() {
        override fun onCompleted() {}

        /**
         * Loading is hidden before the error code is reported, so the view leaves its loading
         * state on failure too.
         */
        override fun onError(throwable: Throwable) {
            presenter.view.hideLoading()
            val exception = throwable as VideoGoNetSDKException
            presenter.view.onAreaLoadError(exception.errorCode)
        }

        override fun onNext(o: Any?) {
            loadAreaData(presenter)
        }
    }

    class WeakUserSubscriber(private val presenter: AreaSelectionPresenter) : Subscriber<Any?>() {
        override fun onCompleted() {}

        override fun onError(throwable: Throwable) {
            // Sets the preference to false only when it has no value yet, so a value already
            // stored survives a failed request.
            if (TypedPreference.PREF_20.value == null) {
                TypedPreference.PREF_20.value = false
            }
            // Counted down after the preference write, so that write is done before the wait can
            // end.
            presenter.mCountDownLatch.countDown()
        }

        override fun onNext(o: Any?) {
            presenter.mCountDownLatch.countDown()
        }
    }

    class GuestSubscriber(private val presenter: AreaSelectionPresenter) : Subscriber<Any?>() {
        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            presenter.mCountDownLatch.countDown()
        }

        override fun onNext(o: Any?) {
            presenter.mCountDownLatch.countDown()
        }
    }

    class UnbindSubscriber(private val presenter: AreaSelectionPresenter) : Subscriber<Any?>() {
        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            presenter.mCountDownLatch.countDown()
        }

        override fun onNext(o: Any?) {
            // A missing result leaves the stored value as it is.
            val result = o as Boolean?
            presenter.mCountDownLatch.countDown()
            result?.let { AppPreferences.supportAppUnbindDevice.set(it) }
        }
    }

    class CompleteSubscriber(private val presenter: AreaSelectionPresenter) : Subscriber<Any?>() {
        /**
         * Runs after the single null item; onNext does nothing, so completion alone drives the
         * view.
         */
        override fun onCompleted() {
            presenter.view.hideLoading()
            presenter.view.onAreaLoadCompleted()
        }

        /**
         * On an error the view hides loading, but onAreaLoadCompleted is not called.
         */
        override fun onError(e: Throwable) {
            presenter.view.hideLoading()
        }

        override fun onNext(o: Any?) {}
    }
}
