/*
 * Router-provided account service that takes a context in initAccount and opens the login,
 * registration, user centre, settings and account pages from an activity.
 */
package com.videogo.arouter.account

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 账号服务
 */
interface IAccountRouterService : IProvider {
    companion object

    /**
     * The parameter is typed as a Context, so any context can be passed despite its name.
     */
    fun initAccount(application: Context)

    /**
     * 打开登录页面
     */
    fun openAccountLogin(activity: Activity)

    /**
     * 注册
     */
    fun openAccountRegister(activity: Activity, account: String?, password: String?, areaVersion: String?)

    /**
     * 用户中心
     */
    fun openAccountInfo(activity: Activity)

    /**
     * 账号设置
     */
    fun openAccountSettings(activity: Activity)

    /**
     * 打开账号页面
     */
    fun openAccountPage(activity: Activity, isFromVC: Boolean, tabIndex: Int?)
}
