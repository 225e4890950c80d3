/*
 * Hosts the two-step migration flow in a ViewPager that cannot be swiped: the agreement page comes
 * first, then the statement page. onCreate stores the code, account and password from the intent,
 * which StatementFragment later reads from this activity to log in. It fills the page list before
 * it sets the adapter. Back is ignored, so the close button is the way out.
 */
package com.hikvision.hikconnect.account.policy

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.videogo.app.BaseActivity
import kotlinx.android.synthetic.main.migration_activity.*
import unnamed.R

@Route(path = "/account/migration")
class MigrationActivity : BaseActivity(){
    var code: String? = null//验证码
    var account: String? = null//账号
    var password: String? = null//密码
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Built with supportFragmentManager when the field is set up; onCreate adds the pages to
     * fragments before it assigns this adapter.
     */
    val pagerAdapter = MigrationPagerAdapter(supportFragmentManager, fragments)
    private lateinit var mAgreementFragment: AgreementFragment
    private lateinit var mStatementFragment: StatementFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.migration_activity)
        // code is set only when the extra is present and otherwise stays null, which
        // StatementFragment treats as a login with account and password.
        if (intent.hasExtra(keyCode)) {
            this.code = intent.getStringExtra(keyCode)
        }

        this.account = intent.getStringExtra(keyAccount)
        this.password = intent.getStringExtra(keyPassword)

        this.mAgreementFragment = AgreementFragment()
        this.mStatementFragment = StatementFragment()


        fragments.add(mAgreementFragment)
        fragments.add(mStatementFragment)

        view_pager.setScrollable(false)// 设置ViewPager不可滑动
        view_pager.adapter = pagerAdapter
        // A limit of 2 keeps both pages alive while the user moves between them.
        view_pager.offscreenPageLimit = 2
        close_btn.setOnClickListener(CloseClickListener(this))

    }

    /**
     * Does nothing, so the back key cannot leave the flow part way through.
     */
    override fun onBackPressed() {
        return

    }

    private class CloseClickListener(private val activity: MigrationActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.finish()
        }
    }

    companion object {
        @JvmField
        var keyCode: String="KEY_CODE"
        @JvmField
        var keyAccount: String="KEY_ACCOUNT"
        @JvmField
        var keyPassword: String = "KEY_PASSWORD"

    }

}
