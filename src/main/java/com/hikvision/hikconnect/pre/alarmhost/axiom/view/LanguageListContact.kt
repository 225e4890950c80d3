/*
 * Declares the contract between LanguageListActivity and LanguageListPresenter, where the view
 * adds list, confirmation and switch-result callbacks to BaseContract.BaseView.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view

import com.videogo.app.BaseContract
import unnamed.LanguageItem

class LanguageListContact {
    interface View2 : BaseContract.BaseView {
        // 展示语言列表
        fun showLanguages(languages: List<LanguageItem>)
        // 弹出确认弹框
        fun showConfirmDialog()
        // 语言切换失败
        fun showSwitchError(integer: Int?)
        // 语言切换成功
        fun onSwitchSuccess()
    }
    interface Presenter: BaseContract.Presenter
}
