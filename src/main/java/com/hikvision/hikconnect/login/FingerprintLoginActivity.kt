/*
 * Runs a portrait fingerprint login screen that listens for a fingerprint each time it becomes
 * visible and cancels the listen when it is stopped or restarted. A successful match closes the
 * screen. It reports RESULT_OK to the caller only when the flag extra was not set. Choosing
 * password login leads to one of two paths. It either logs out remotely through
 * ClearSessionListener, or wipes the stored session, password and user data on the device, and
 * then opens the password login screen. The fromLogin flag, read once in onCreate, decides which
 * path runs and also blocks back navigation.
 */
package com.hikvision.hikconnect.login

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.view.View
import butterknife.ButterKnife
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.app.BaseActivity
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import kotlinx.android.synthetic.main.fingerprints_login_page.*
import org.greenrobot.eventbus.EventBus
import unnamed.AppPreferences
import unnamed.AppUserActionEvent
import unnamed.FingerprintDialogs
import unnamed.LocalInfoManager
import unnamed.LoginRepository
import unnamed.RestApiManager
import unnamed.SessionEvent
import unnamed.UserSession

class FingerprintLoginActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read from the "com.videogo.EXTRA_FLAG" extra. When true, back is ignored, a fingerprint
     * match sets no result, and password login goes through a remote logout if a user is logged
     * in.
     */
    private var fromLogin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fingerprints_login_page)
        ButterKnife.bind(this)
        fromLogin = intent.getBooleanExtra("com.videogo.EXTRA_FLAG", false)
        fingerprint_image.setOnClickListener(this)
        fingerprints_login_tip.setOnClickListener(this)
        login_by_password.setOnClickListener(this)
    }

    /**
     * Runs just before onStart, so any pending fingerprint listen is cancelled before
     * startFingerprintAuth registers a new one.
     */
    override fun onRestart() {
        super.onRestart()
        FingerprintDialogs.cancelFingerprint()
    }

    override fun onStart() {
        super.onStart()
        // Listening starts on every onStart, so returning to the screen arms the fingerprint
        // listen again.
        startFingerprintAuth()
    }

    override fun onStop() {
        super.onStop()
        // Paired with onStart: each visible period gets its own listen, and it is cancelled here
        // once the screen is hidden.
        FingerprintDialogs.cancelFingerprint()
    }

    override fun onClick(view: View) {
        when (view.id) {
            com.elvoro.Laview.R.id.fingerprint_image, com.elvoro.Laview.R.id.fingerprints_login_tip -> {
                // Tapping the image or the tip logs a user action event and starts a fresh
                // fingerprint listen.
                OblatixLog.log(AppUserActionEvent(100030))
                startFingerprintAuth()
            }
            com.elvoro.Laview.R.id.login_by_password -> {
                OblatixLog.log(AppUserActionEvent(100032))
                if (fromLogin) {
                    if (LocalInfoManager.isLoggedIn()) {
                        showWaitingDialog()
                        // The waiting dialog stays up until ClearSessionListener receives either a
                        // result or an error, and both dismiss it.
                        LoginRepository.logout(this).asyncRemote(ClearSessionListener(this))
                    } else {
                        ActivityUtils.startLoginWithQuickAdd(this)
                        finish()
                    }
                } else {
                    // Drop the stored session and password of the current user
                    UserSession.currentUser = UserSession.getUserWithSession()
                    // The user is reloaded with its session so the cleared fields overwrite the
                    // saved copy. If no user comes back, nothing is saved.
                    UserSession.currentUser?.let {
                        it.rfSessionId = null
                        it.sessionid = null
                        it.password = null
                        UserSession.saveUserInfo(it)
                    }
                    // Only after saving is the in-memory user dropped, and the phone number and
                    // API language are blanked before the login mode is reset and user data
                    // cleared.
                    UserSession.currentUser = null
                    LocalInfoManager.setPhoneNumber("")
                    RestApiManager.getInstance().setLanguage("")

                    AppPreferences.lastLoginMode.set(0)
                    Utils.clearUserData()

                    ActivityUtils.startLoginWithQuickAdd(this)
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        // When the flag is set, back is swallowed, so the user must either match a fingerprint or
        // choose password login.
        if (!fromLogin) {
            super.onBackPressed()
        }
    }

    private fun startFingerprintAuth() {
        FingerprintDialogs.listenFingerprint(object : FingerprintDialogs.FingerprintDialogCallback(this, 1) {
            // Only onSucceeded is overridden, and it calls the base first, so the base callback's
            // handling runs before the screen closes.
            override fun onSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                super.onSucceeded(result)
                if (!fromLogin) {
                    setResult(Activity.RESULT_OK)
                }
                finish()
            }
        })
    }

    /**
     * Result and error are handled identically: even a failed logout posts SessionEvent(0) and
     * sends the user to the login screen, so this screen always closes.
     */
    class ClearSessionListener(private val activity: FingerprintLoginActivity) : AsyncListener<Void?, VideoGoNetSDKException>() {
        override fun onResult(o: Void?, from: From) {
            activity.dismissWaitingDialog()
            EventBus.getDefault().post(SessionEvent(0))
            ActivityUtils.startLoginWithQuickAdd(activity)
            activity.finish()
        }

        override fun onError(e: VideoGoNetSDKException?) {
            activity.dismissWaitingDialog()
            EventBus.getDefault().post(SessionEvent(0))
            ActivityUtils.startLoginWithQuickAdd(activity)
            activity.finish()
        }
    }

    override fun shouldPromptUnlock() = false
}
