/*
 * Base view holder for one device-setting row. The constructor binds child views through findView.
 * refresh, from Refreshable, decides visibility through matchesDevice and setItemVisible, and
 * row-level requests go through subscribe. Subclasses supply the layout, the view lookups and the
 * support test. The host (settingContext) supplies the current device and the activity used for
 * navigation, loading and toasts. All rows share the owner's CompositeSubscription, so cancelling
 * it stops every row's pending work.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.videogo.device.DeviceInfoEx
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import rx.android.schedulers.AndroidSchedulers
import unnamed.DeviceHost
import rx.Observable
import unnamed.Refreshable
import rx.Subscriber

/**
 * 正在使用用的设置项目 view holder
 * @property rootView item view
 */
abstract class AbstractSettingHolder(
    protected val rootView: View,
    @JvmField var settingContext: DeviceHost?,
    private val mCompositeSubscription: CompositeSubscription?
) : RecyclerView.ViewHolder(rootView), View.OnClickListener, Refreshable {

  /**
   * This runs during base construction, before any subclass property initializer or init block has
   * run.
   */
  init {
    bindViews()
  }

  /**
   * 查找item里面的控件, viewId 为 -1 时返回 null
   * Note:findView多层依赖会影响效率，建议复杂情况根据实际xml时行缓存
   */
  protected fun <T : View?> findView(viewId: Int): T {
    // -1 marks an absent view, and the unchecked cast lets null through because T allows null.
    if (viewId == -1) {
      return null as T
    }
    // The cast is unchecked, so a wrong view type only fails where the caller uses the result as a
    // concrete type.
    return rootView.findViewById<View>(viewId) as T
  }

  /**
   * These loading and toast helpers throw if settingContext is null; call them only while a host is
   * attached.
   */
  protected fun showLoading(): Unit = settingContext!!.getActivity()!!.showLoading()

  protected fun hideLoading(): Unit = settingContext!!.getActivity()!!.hideLoading()

  protected fun showMessage(textRes: Int): Unit = settingContext!!.getActivity()!!.showToastResource(textRes)

  abstract fun getLayoutId(): Int

  /**
   * 绑定view 最终结果是把控件赋值给成员变量
   * 子类在初始化的时候调用不要全局使用
   */
  abstract fun bindViews()

  /**
   * 当前一项是否被需要
   */
  abstract fun isSupported(deviceInfo: DeviceInfoEx?): Boolean

  /**
   * With no host attached, getDevice yields null and isSupported receives null.
   */
  companion object {
    @JvmStatic
    fun matchesDevice(holder: AbstractSettingHolder): Boolean {
      return holder.isSupported(holder.settingContext?.getDevice());
    }
  }

  fun matchesDevice(): Boolean = matchesDevice(this)

  /**
   * 用于item内部进行网络请求
   */
  fun <T> subscribe(observable: Observable<T>, subscriber: Subscriber<in T>) {
    // Without a composite the observable is never subscribed, so the request does not run at all.
    if (mCompositeSubscription != null) {
      val networkObserver = observable
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
      // Adding the subscription to the shared composite lets the owner cancel it together with
      // every other row's requests.
      mCompositeSubscription.add(networkObserver.subscribe(subscriber))
    }
  }

  /**
   * 控制item可见不可见
   */
  fun setItemVisible(visible: Boolean) {
    val lp = itemView.layoutParams
    if (visible) {
      lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
      lp.width = LinearLayout.LayoutParams.MATCH_PARENT
      itemView.visibility = View.VISIBLE
    } else {
      itemView.visibility = View.GONE
      // Zero size together with GONE keeps the hidden row from taking any space in the list.
      lp.height = 0
      lp.width = 0
    }
    // Reassigning the params makes the view lay out again with the new size.
    itemView.layoutParams = lp
  }
}
