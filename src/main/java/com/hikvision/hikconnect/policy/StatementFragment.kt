/*
 * Shows a statement screen whose agree button calls a transfer endpoint, then logs the current
 * user in again and finishes the hosting activity. Both requests run on the io scheduler and
 * deliver their callbacks on the main thread, so the callbacks can touch views and the activity
 * directly. The steps run strictly in order: transfer, login, then finishMigration. A waiting
 * dialog stays up across the first two steps and is dismissed on either failure.
 */
package com.hikvision.hikconnect.policy

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.main.CustomApplication
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.androidpn.AndroidpnUtils
import com.videogo.app.BaseContract
import com.videogo.app.BaseFragment
import com.videogo.exception.BaseException
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IPolicyBiz
import com.videogo.restful.bean.resp.LoginRespData
import rx.Observable
import rx.schedulers.Schedulers
import unnamed.AppSettingKeys
import unnamed.LocalInfoManager
import rx.android.schedulers.AndroidSchedulers
import unnamed.NetRequest
import unnamed.ResultCallback
import unnamed.RestApiManager

class StatementFragment : BaseFragment<BaseContract.Presenter>() {
    /**
     * This is assigned in onViewCreated, and reading it before then throws because the property is
     * lateinit.
     */
    lateinit var mLocalInfo: LocalInfoManager
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.migration_statement_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLocalInfo = LocalInfoManager.getInstance()
        // requireView() succeeds here because onCreateView has already returned the inflated
        // layout.
        requireView().findViewById<Button>(R.id.agree_btn).setOnClickListener {
            startTransfer()
        }
    }

    /**
     * 协议迁移
     */
    private fun startTransfer() {
        // Without a login response the session id and the area domain below fall back to an
        // empty string.
        val sessionId =
                if (RestApiManager.getInstance().loginData != null)
                    RestApiManager.getInstance().loginData.sessionId
                else
                    ""
        // The dialog is shown before subscribing, so it is visible by the time either callback
        // runs.
        showWaitingDialog()
        NetRequest.subscribe(object : ResultCallback<Void>() {
            override fun onSuccess(v: Void) {
                onTransferSuccess()
            }

            override fun onError(baseException: BaseException) {
                onTransferFailed()
            }
        }, BizFactory.create(IPolicyBiz::class.java).trans(RestApiManager.getInstance().loginData?.areaDomain ?: "", sessionId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
    }

    private fun onTransferSuccess() {
        showToast(R.string.tran_success)

        val loginResponse: Observable<LoginRespData> =
                NetRequest.create(NetRequest.OnSubscribe<LoginRespData> {
                    // The login call runs inside the subscription, which is moved to the io
                    // scheduler below, so it stays off the main thread.
                    RestApiManager.getInstance()
                            .getLoginTo(RestApiManager.getInstance().getUser())
                })

        NetRequest.subscribe(object : ResultCallback<LoginRespData>() {
            override fun onSuccess(result: LoginRespData) {
                finishMigration()
            }

            override fun onError(throwable: BaseException) {
                val errorCode = throwable.errorCode
                // The dialog from startTransfer is still showing at this point, so it is dismissed
                // before the error toast.
                dismissWaitingDialog()
                showLoginError(errorCode)
            }
        }, loginResponse.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
    }

    private fun onTransferFailed() {
        dismissWaitingDialog()
        showToast(R.string.tran_failed)
    }

    private fun finishMigration() {
        // The push service starts only if the stored messagePush setting is on.
        if (mLocalInfo.messagePush) {
            AndroidpnUtils.startPushService(activity)
        }
        val application = CustomApplication.getInstance2()
        // The home screen is opened only when the application reports no main tab activity.
        if (application.getMainTabActivity() == null) {
            ActivityUtils.openHomeScreen(activity, true)
        }
        // activity!! throws if the fragment has been detached by the time the login callback
        // arrives.
        activity!!.setResult(Activity.RESULT_OK)
        activity!!.finish()
        activity!!.overridePendingTransition(0, R.anim.fade_down)
        // This flag is cleared last, so it stays set if any call above throws.
        AppSettingKeys.NEED_POLICY_MIGRATION.set(false)
    }

    // 按登录接口返回的错误码给出提示
    private fun showLoginError(errorCode: Int) {
        // Known codes map to string resources, and 101013 and 101073 share one message. Any other
        // code is shown as its raw number, so 12345 shows "12345".
        when(errorCode) {
            99999 -> showToast(R.string.login_fail_server_exception)
            99991 -> showToast(R.string.login_fail_network_exception)
            101072 -> showToast(R.string.account_no_exit_hint)
            101014 -> showToast(R.string.login_password_error)
            101016 -> showToast(R.string.login_fail_user_freeze)
            101013,
            101073 -> showToast(R.string.accurate_country_hint)
            else -> showToast(errorCode.toString())
        }
    }
}
