/*
 * Exposes, under a route path, a service that opens account screens through ARouter. Four methods
 * build a postcard for the area selection route, put the request code into the extras as
 * "requestCode" and navigate for a result with that same code, so the opened screen and the
 * caller's result handler both see which entry was used. initAccount opens the agreement screen
 * and passes the register route as the next route. openAccountRegister opens the migration screen
 * with the code, account and password.
 */
package com.hikvision.hikconnect.account.arouter

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.account.agreement.AgreementActivity
import com.hikvision.hikconnect.account.area.AreaSelectionActivity
import com.hikvision.hikconnect.account.policy.MigrationActivity
import com.videogo.arouter.account.IAccountRouterService
import unnamed.R

@Route(
    path = "/account/arouter"
)
class AccountRouterService : IAccountRouterService {

    /**
     * Nothing needs setting up here; the method only satisfies the interface.
     */
    override fun init(context: Context) {

    }

    /**
     * Navigates with a Context and no request code, so no result comes back; the fade animations
     * apply to the transition.
     */
    override fun initAccount(context: Context) {
        ARouter.getInstance()
            .build("/account/agreement")
            .withString(AgreementActivity.NEXT_ROUTER_KEY, "/account/register")
            .withTransition(R.anim.fade_up, R.anim.alpha_fake_fade)
            .navigation(context)
    }

    override fun openAccountLogin(activity: Activity) {
        ARouter.getInstance()
            .build("/account/areaSelection")
            .withInt("requestCode", 4098)
            .navigation(activity, 4098)
    }

    override fun openAccountSettings(activity: Activity) {
        ARouter.getInstance()
            .build("/account/areaSelection")
            .withInt("requestCode", 4099)
            .navigation(activity, 4099)
    }

    /**
     * currentId is added only when given, and the reload flag only when autoJump is true. A false
     * autoJump therefore leaves the extra absent rather than false.
     */
    override fun openAccountPage(activity: Activity, autoJump: Boolean, currentId: Int?) {
        val postcard = ARouter.getInstance()
            .build("/account/areaSelection")
        if (currentId != null) {
            postcard.withInt(AreaSelectionActivity.currentIdKey, currentId)
        }
        if (autoJump) {
            postcard.withBoolean(AreaSelectionActivity.KEY_NEED_RELOADING, autoJump)
        }
        postcard.withInt("requestCode", 4100)
        postcard.navigation(activity, 4100)
    }

    override fun openAccountInfo(activity: Activity) {
        ARouter.getInstance()
            .build("/account/areaSelection")
            .withBoolean(AreaSelectionActivity.KEY_NEED_RELOADING, true)
            .withInt("requestCode", 4101)
            .navigation(activity, 4101)
    }

    /**
     * The strings are passed on even when null, and 4102 is used only as the result code, not
     * copied into the extras.
     */
    override fun openAccountRegister(activity: Activity, code: String?, account: String?, password: String?) {
        ARouter.getInstance()
            .build("/account/migration")
            .withString(MigrationActivity.keyCode, code)
            .withString(MigrationActivity.keyAccount, account)
            .withString(MigrationActivity.keyPassword, password)
            .navigation(activity, 4102)
    }

}
