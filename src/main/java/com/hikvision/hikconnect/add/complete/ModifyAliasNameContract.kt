/*
 * Pairs the rename screen's result callbacks, success or an error code, with its presenter type.
 */
package com.hikvision.hikconnect.add.complete

import com.videogo.app.BaseContract

/**
 * 修改别名契约类
 */
interface ModifyAliasNameContract {
    interface View2 : BaseContract.BaseView {
        fun onAliasSaved()
        fun onAliasError(errorCode: Int)
    }
    interface Presenter : BaseContract.Presenter
}
