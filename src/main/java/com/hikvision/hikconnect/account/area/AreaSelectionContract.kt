/*
 * Declares what the area selection view and presenter must offer: the view shows the area list and
 * is told when loading the chosen area's data finishes or fails with an error code.
 */
package com.hikvision.hikconnect.account.area

import com.videogo.app.BaseContract
import com.videogo.restful.bean.resp.AreaItem

/**
 * 地区选择页面契约接口
 */
interface AreaSelectionContract {

    interface View2 : BaseContract.BaseView {

        /**
         * 显示地区列表
         * @param areaList 地区列表数据
         */
        fun showAreaList(areaList: List<AreaItem>)

        /**
         * 地区加载完成
         */
        fun onAreaLoadCompleted()

        /**
         * 地区加载错误
         * @param errorCode 错误码
         */
        fun onAreaLoadError(errorCode: Int)
    }

    interface Presenter : BaseContract.Presenter
}
