package com.hikvision.hikconnect.cameralist.base.page

import android.content.Context
import android.view.ViewGroup

import com.videogo.widget.pulltorefresh.PullToRefreshBase
import com.videogo.app.BaseContract
import com.videogo.device.IDeviceInfo

import unnamed.DeviceActionListener
import unnamed.DeviceState

/**
 * Contract pairing the channel list view with its presenter.
 */
class BaseChannelListContract {

    /**
     * The view also receives device actions through DeviceActionListener.
     */
    interface ChannelListView : BaseContract.BaseView, DeviceActionListener {
        /**
         * @return Context
         */
        fun getContext(): Context?
        /**
         * 选中的设备/通道列表
         * @return List<DeviceState>
         */
        fun getCheckCameraList(): List<DeviceState>
        /**
         * 获取默认的选中项
         */
        fun getDefaultCheckList(): List<DeviceState>
        /**
         * 列表容器
         * @return ViewGroup
         */
        fun getListContainer(): ViewGroup?
        /**
         * 通知checkbox列表已改变
         */
        fun notifyCheckListChanged()
        /**
         * RefreshListView刷新时是否可以滑动
         */
        fun updateScrollingWhileRefreshing()
        /**
         * 打开activity工具类
         */
        fun openActivityUtils()
        /**
         * 展示未登录布局
         */
        fun showNotLoginLayout()
        /**
         * 展示无设备布局
         */
        fun showNoDeviceLayout()
        /**
         * 更新下拉列表状态
         * @param isScrolling Boolean
         */
        fun updateFooterState(isScrolling: Boolean)
        /**
         * 检查显示设备/通道
         * @param device DeviceState
         */
        fun checkCamera(device: DeviceState?)
        /**
         * 更改是否可下拉刷新
         */
        fun resetPullState()
        /**
         * 更新登录状态
         * @param isLogin Boolean 是否已登录
         */
        fun updateLoginState(isLogin: Boolean)
        /**
         * 定位到新添加的设备
         */
        fun locateAddedDevice()
        /**
         * 显示传输提示
         */
        fun showTransferringDialog()
        /**
         * 显示登录错误
         * @param status Int
         */
        fun showLoginError(status: Int)
        /**
         * 获取下拉刷新控件
         */
        fun getPullToRefreshView(): PullToRefreshBase<*>?
        /**
         * 刷新列表
         */
        fun refreshAdapter()
    }

    /**
     * Presenter side of the channel list; onStop is forwarded from the host's lifecycle.
     */
    interface Presenter : BaseContract.Presenter {
        /**
         * 查找到某个父节点的位置
         * @param dstGroupId String
         * @param groupInfos List<Any>
         * @return Int
         */
        fun findPosition(dstGroupId: String, groupInfos: List<Any>): Int
        /**
         * 获取DeviceAdapter 的送数据Item
         * @return List<Any>
         */
        fun getItems(): MutableList<Any>
        /**
         * 刷新列表
         */
        fun loadData()
        /**
         * 加载列表
         */
        fun reloadData()
        /**
         * 移除设备
         */
        fun removeDevice(deviceInfo: IDeviceInfo)
        /**
         * 登录已保存的帐号后重新加载
         */
        fun fetchCameraList()
        /**
         * Activity onStop
         */
        override fun onStop()
    }

}
