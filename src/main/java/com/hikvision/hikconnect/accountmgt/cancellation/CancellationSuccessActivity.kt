/*
 * Shows the final screen after cancellation and ends the session. The button shows loading and
 * sends a logout request through LoginRepository. Whether that succeeds or fails, the listener
 * hides loading and clears the stored session, account and login state. It then posts
 * AccountStateEvent(0), finishes every activity in ActivityStack and routes to the login page. The
 * back key is ignored, so the button is the only way out.
 */
package com.hikvision.hikconnect.accountmgt.cancellation

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.restful.exception.VideoGoNetSDKException
import com.hikvision.hikconnect.R
import com.videogo.app.BaseActivity
import kotlinx.android.synthetic.main.account_cancellation_success_activity.*
import org.greenrobot.eventbus.EventBus
import unnamed.AccountStateEvent
import unnamed.ActivityStack
import unnamed.LoginRepository
import unnamed.TypedPreference

/**
 * 注销成功页面
 */

class CancellationSuccessActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_cancellation_success_activity)
        cancellation_btn.setOnClickListener(LogoutClickListener(this))
    }

    /**
     * Empty body without a super call, so back does nothing here.
     */
    override fun onBackPressed() {

    }

    class LogoutClickListener(private val activity: CancellationSuccessActivity) :
        View.OnClickListener {

        override fun onClick(view: View) {
            requestLogout(activity)
        }
    }

    /**
     * Both callbacks end in clearSessionAndLogin, so the local logout happens even when the server
     * call fails.
     */
    class LogoutListener(private val activity: CancellationSuccessActivity) : AsyncListener<Void, VideoGoNetSDKException>() {
        override fun onResult(result: Void?, from: From?) {
            activity.hideLoading()
            EventBus.getDefault().post(AccountStateEvent(0))
            activity.hideLoading()
            clearSessionAndLogin(activity)
        }

        override fun onError(result: VideoGoNetSDKException?) {
            activity.hideLoading()
            clearSessionAndLogin(activity)
        }
    }

    companion object {


        private fun requestLogout(activity: CancellationSuccessActivity) {
            activity.showLoading()
            LoginRepository.logout(activity)
                .asyncRemote(LogoutListener(activity))
        }

        private fun clearSessionAndLogin(activity: CancellationSuccessActivity) {
            // Cleared before the stack is finished and login is opened, so the login screen starts
            // with no stored session.
            TypedPreference.LOGIN_SESSION.value = null
            TypedPreference.LOGIN_ACCOUNT.value = null
            TypedPreference.LOGIN_STATE.value = 0

            EventBus.getDefault().post(AccountStateEvent(0))

            ActivityStack.getInstance().finishAll()
            ARouter.getInstance().build("/account/login").navigation(activity)
        }

    }
}
