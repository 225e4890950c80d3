/*
 * Runs the second migration page: when the user agrees, it asks the server to migrate the current
 * session, then logs in again with the details held by MigrationActivity and goes to the home
 * screen. The chain runs submitTrans, TransSubscriber, onTransSuccess, TransAsyncListener, then
 * navigateHomeAndFinish or showErrorCode. Loading is shown at the start and hidden on every exit
 * path. The login uses a verification code when the activity has one and account and password
 * otherwise. The companion functions take the fragment as an argument, and the listener classes
 * hold it for them.
 */
package com.hikvision.hikconnect.account.policy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.app.BaseFragment
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IPolicyBiz
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import unnamed.LocalInfoManager
import unnamed.LoginRepository
import unnamed.R
import unnamed.TypedPreference
import unnamed.UserSession

class StatementFragment : BaseFragment() {
    lateinit var localInfo: LocalInfoManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.migration_statement_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // localInfo is set here, so it is usable only once the view exists.
        localInfo = LocalInfoManager.getInstance()
        requireView().findViewById<Button>(R.id.agree_btn).setOnClickListener(AgreeClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Submits the account migration request.
         */
        fun submitTrans(fragment: StatementFragment) {

            // The session id is read at tap time, just before the request.
            val sessionId = UserSession.sessionId
            fragment.showLoading()
            // trans runs on an IO thread, and TransSubscriber receives its Boolean result on the
            // main thread.
            BizFactory.create(IPolicyBiz::class.java).trans(sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TransSubscriber(fragment))

        }

        fun onTransSuccess(fragment: StatementFragment) {
            // The success message appears while loading stays visible for the follow-up login.
            fragment.showMessageRes(R.string.tran_success)

            // These casts rely on the host being MigrationActivity, which holds the values passed
            // in its intent.
            val code = (fragment.activity as MigrationActivity).code
            val account = (fragment.activity as MigrationActivity).account
            val password = (fragment.activity as MigrationActivity).password
            // isEmpty treats a null code and an empty code alike, so both log in with account and
            // password; any non-empty code selects loginWithCode.
            val request = if (TextUtils.isEmpty(code)) {
                LoginRepository.loginWithCredentials(account, password, null)
            } else {
                LoginRepository.loginWithCode(code, account, password, null)
            }
            // asyncRemote reports to TransAsyncListener, which either goes home or shows the error
            // message.
            request.asyncRemote(TransAsyncListener(fragment))
        }

        fun onTransFailed(fragment: StatementFragment) {
            fragment.showMessageRes(R.string.tran_failed)
        }

        fun navigateHomeAndFinish(fragment: StatementFragment) {
            fragment.hideLoading()
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing home screen forward and clears the
            // activities above it; the migration activity is also finished explicitly, with
            // RESULT_OK for its caller.
            ARouter.getInstance().build("/main/home/tab")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(fragment.activity)
            fragment.activity!!.setResult(Activity.RESULT_OK)
            fragment.activity!!.finish()
            fragment.activity!!.overridePendingTransition(0, R.anim.fade_down)
            // Sets NEED_MIGRATION to false once the flow has finished.
            TypedPreference.NEED_MIGRATION.value = false
        }

        /**
         * Hides the loading state and shows the message for a login error code.
         *
         * @param code error code of the login request
         */
        fun showErrorCode(fragment: StatementFragment, code: Int) {
            fragment.hideLoading()
            // Known codes map to their own messages, and 101013 and 101073 share one; any other
            // code shows the generic login failure.
            when (code) {
                101072 -> fragment.showMessageRes(R.string.account_no_exit_hint)
                101014 -> fragment.showMessageRes(R.string.login_password_error)
                101016 -> fragment.showMessageRes(R.string.login_fail_user_freeze)
                101013, 101073 -> fragment.showMessageRes(R.string.accurate_country_hint)
                99999 -> fragment.showMessageRes(R.string.login_fail_server_exception)
                99991 -> fragment.showMessageRes(R.string.login_fail_network_exception)
                else -> fragment.showMessageRes(R.string.login_fail)
            }
        }
    }

    private class AgreeClickListener(private val fragment: StatementFragment): View.OnClickListener {
        override fun onClick(v: View?) {
            submitTrans(fragment)
        }
    }

    /**
     * Generic over the login result type, whose value is ignored: any result counts as success.
     */
    private class TransAsyncListener<T>(private val fragment: StatementFragment): AsyncListener<T, VideoGoNetSDKException>() {
        override fun onResult(result: T, from: From?) {
            navigateHomeAndFinish(fragment)
        }

        override fun onError(e: VideoGoNetSDKException) {
            showErrorCode(fragment, e.errorCode)
        }
    }

    private class TransSubscriber(private val fragment: StatementFragment): Subscriber<Boolean>(){
        override fun onCompleted() {
        }

        /**
         * An error from trans hides loading and shows the failure message, and nothing is retried.
         */
        override fun onError(e: Throwable?) {
            fragment.hideLoading();
            val code = (e as VideoGoNetSDKException).errorCode
            onTransFailed(fragment);
        }

        /**
         * true starts the login with loading still shown; false hides loading and shows the
         * failure message.
         */
        override fun onNext(t: Boolean?) {
            val isSuccess = t!!
            if (isSuccess) {
                onTransSuccess(fragment);
            } else {
                fragment.hideLoading();
                onTransFailed(fragment);
            }
        }
    }

}
