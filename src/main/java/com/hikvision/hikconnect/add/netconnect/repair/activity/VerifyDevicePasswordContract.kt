/*
 * Pairs the verification presenter with a view whose only added call, returnCredentials, receives
 * a verified login.
 */
package com.hikvision.hikconnect.add.netconnect.repair.activity

import com.videogo.app.BaseContract

interface VerifyDevicePasswordContract {
    interface Presenter : BaseContract.Presenter {

    }

    interface View : BaseContract.BaseView {

        fun returnCredentials(loginName:String, password:String)
    }
}
