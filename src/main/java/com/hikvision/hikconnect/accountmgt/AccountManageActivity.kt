/*
 * Shows the signed-in user's name, email and phone on the account screen, under a title bar with a
 * back button. onCreate reads the user from UserSession. With no user, it only forces creation of
 * the lazy presenter and leaves the fields unset. With a user, a login type other than 4 calls
 * finish, and type 4 hides the email and phone rows; in both cases the three text fields are then
 * filled from that user.
 */
package com.hikvision.hikconnect.accountmgt

import android.os.Bundle
import android.view.View
import com.hikvision.hikconnect.R
import com.videogo.app.BaseActivity
import com.videogo.pre.model.user.UserInfo
import kotlinx.android.synthetic.main.account_manage_layout.*
import unnamed.LoginModeHelper
import unnamed.UserSession

class AccountManageActivity : BaseActivity(), AccountManageContract.View2 {

    private val presenter: AccountManagePresenter by lazy { AccountManagePresenter(this) }
    private var userInfo: UserInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_manage_layout)
        title_bar.setTitle(R.string.account_mgt_txt)
        title_bar.addBackButton()
        userInfo = UserSession.getUserWithSession()
        if (userInfo == null) {
            // Only creates the lazy presenter
            presenter
        } else {
            if (LoginModeHelper.getLoginType() != 4) {
                finish()
            } else {
                layout_email.visibility = View.GONE
                layout_telphone.visibility = View.GONE
            }
            if (userInfo == null) {
                failed_load_cover.visibility = View.VISIBLE
            } else {
                failed_load_cover.visibility = View.GONE
                tv_user_name.text = userInfo!!.username
                tv_email_value.text = userInfo!!.email
                tv_telphone.text = userInfo!!.phone
            }
        }
    }
}
