/*
 * Walks the user through changing the account password in three steps, one input at a time: old
 * password, new password, then confirmation. showStep switches which input layout is visible and
 * rebuilds the title bar's right button, whose click checks the current field before moving to the
 * next step. The last step runs every local check and then, on a pool thread, posts MD5 hashes of
 * the old and new passwords. Results from local checks and from the request all become messages
 * for MessageHandler, which shows toasts, moves focus, or saves the new password and closes the
 * screen.
 */
package com.hikvision.hikconnect.accountmgt

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.util.ActivityUtils
import com.elvoro.iVMS.ui.component.ClearEditText
import com.videogo.exception.ExtraException
import com.videogo.main.RootActivity
import com.videogo.restful.bean.req.ModifyPwdInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.restful.model.accountmgr.ModifyPwdReq
import com.videogo.restful.model.accountmgr.ModifyPwdResp
import com.videogo.util.ConnectionDetector
import com.videogo.util.LocalValidate
import com.videogo.util.MD5Util
import com.videogo.util.ThreadManager
import com.videogo.util.Utils
import com.videogo.util.ValidateUtil
import com.videogo.widget.TitleBar
import unnamed.RestApiManager
import unnamed.AndroidpnLog
import unnamed.DeviceManager2
import unnamed.LoadingDialog
import unnamed.LocalInfoManager
import unnamed.UserSession

class PswSecurityActivity : RootActivity() {

    /**
     * Current step, 1 to 3, kept in sync by showStep; onCreate uses it only to pick the first step
     * shown.
     */
    private var step = MODIFY_PASSWORD_STEP_1
    private lateinit var oldPwdLayout: LinearLayout
    lateinit var oldPwdEt: ClearEditText
    private lateinit var newPwdLayout: LinearLayout
    lateinit var newPwdEt: ClearEditText
    private lateinit var confirmPwdLayout: LinearLayout
    lateinit var confirmPwdEt: ClearEditText
    /**
     * Progress dialog for the modify request; every what=0 and what=1 message dismisses it.
     */
    private lateinit var loadingDialog2: LoadingDialog
    private lateinit var titleBar: TitleBar
    lateinit var validator: LocalValidate
    /**
     * Created in onCreate before any listener can fire, so it is bound to the thread that runs
     * onCreate; background results and local validation errors both reach the UI through it.
     */
    var handler: MessageHandler? = null
    /**
     * Field text just before each edit, passed to LocalValidate.checkInput together with the
     * edited text.
     */
    protected var lastNewText: String? = null
    /**
     * Same role as lastNewText for the confirmation field.
     */
    protected var lastConfirmText: String? = null

    companion object {
        const val MODIFY_PASSWORD_STEP_1 = 1
    }

    override fun finish() {
        super.finish()
        // Applies to every finish, including the one after a successful change: no enter animation
        // and the fade_down exit animation.
        overridePendingTransition(0, R.anim.fade_down)
    }

    override fun onCreate(bundle: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(bundle)
        Utils.setupWindow(window)
        handler = MessageHandler()
        setContentView(R.layout.password_modify_layout)
        loadingDialog2 = LoadingDialog(this)
        // The user cannot dismiss it; it goes away only when the handler gets a result from the
        // request.
        loadingDialog2.setCancelable(false)
        validator = LocalValidate()
        oldPwdLayout = findViewById<LinearLayout>(R.id.input_old_pwd_layout)
        newPwdLayout = findViewById<LinearLayout>(R.id.input_new_pwd_layout)
        confirmPwdLayout = findViewById<LinearLayout>(R.id.confirm_new_pwd_layout)
        oldPwdEt = findViewById<ClearEditText>(R.id.input_old_pwd_et)
        oldPwdEt.addTextChangedListener(OldPwdTextWatcher(this))
        newPwdEt = findViewById<ClearEditText>(R.id.input_new_pwd_et)
        newPwdEt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Snapshot taken before the edit is applied, so afterTextChanged can pass the
                // previous value along.
                lastNewText = newPwdEt.getText().toString()
            }
            override fun afterTextChanged(s: Editable?) {
                LocalValidate.checkInput(s, lastNewText)
                // Passwords are cut to at most 16 characters
                val length = newPwdEt.text.toString().length
                // Example: pasting 20 characters keeps the first 16 and puts the cursor at index
                // 16. setText fires this watcher again, but the length is now 16, so the second
                // pass stops here.
                if (length > 16) {
                    val truncated = newPwdEt.getText().toString().substring(0, 16)
                    newPwdEt.setText(truncated)
                    newPwdEt.setSelection(16)
                    return
                }
            }
        })
        confirmPwdEt = findViewById<ClearEditText>(R.id.confirm_new_pwd_et)
        confirmPwdEt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                lastConfirmText = confirmPwdEt.getText().toString()
            }
            override fun afterTextChanged(s: Editable?) {
                LocalValidate.checkInput(s, lastConfirmText)
                val length = confirmPwdEt.text.toString().length
                // Same 16-character cap as the new-password field; the confirmation is compared
                // with the new password only in step 3.
                if (length > 16) {
                    val truncated = confirmPwdEt.getText().toString().substring(0, 16)
                    confirmPwdEt.setText(truncated)
                    confirmPwdEt.setSelection(16)
                }
            }
        })
        titleBar = findViewById<TitleBar>(com.elvoro.Laview.R.id.title_bar)
        titleBar.addBackButton(TitleBarClickListener(this))
        // step still holds its initial value here, so the screen always opens on step 1.
        showStep(step)
    }

    // Shows the input of the given step: 1 old password, 2 new password, 3 confirmation
    private fun showStep(i: Int) {
        // Each branch clears the right layout before adding its button, so buttons from an earlier
        // step never remain; any other value of i changes nothing.
        when (i) {
            1 -> {
                step = 1
                titleBar.rightLayout.removeAllViews()
                titleBar.setTitle(R.string.password_security_txt)
                titleBar.addRightTextButton(getText(R.string.next_button_txt), object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Moves on only if the trimmed old password passes LocalValidate;
                        // otherwise the error code reaches the handler as what=3 and the step
                        // stays the same.
                        if (validateOldPassword()) {
                            showStep(2)
                        }
                    }
                })
                oldPwdEt.requestFocus()
                oldPwdLayout.visibility = View.VISIBLE
                newPwdLayout.visibility = View.GONE
                confirmPwdLayout.visibility = View.GONE
            }
            2 -> {
                step = 2
                titleBar.setTitle(R.string.password_security_txt)
                titleBar.rightLayout.removeAllViews()
                titleBar.addRightTextButton(getText(R.string.next_button_txt), object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The new password must pass the same trimmed check before the
                        // confirmation step is shown.
                        if (validateNewPassword(newPwdEt.text.toString())) {
                            showStep(3)
                        }
                    }
                })
                newPwdEt.requestFocus()
                oldPwdLayout.visibility = View.GONE
                newPwdLayout.visibility = View.VISIBLE
                confirmPwdLayout.visibility = View.GONE
            }
            3 -> {
                step = 3
                titleBar.rightLayout.removeAllViews()
                titleBar.setTitle(R.string.password_security_txt)
                titleBar.addRightTextButton(getText(R.string.complete_txt), object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val pwd = confirmPwdEt.text.toString()
                        // The confirmation text first goes through the new-password check; a
                        // failure shows its toast through what=3 and nothing else happens.
                        if (validateNewPassword(pwd)) {
                            val oldPwdStr = oldPwdEt.text.toString()
                            val newPwdStr = newPwdEt.text.toString()
                            val confirmPwdStr = confirmPwdEt.text.toString()
                            var oldPwdValidate = false
                            // Strength rules run in order and only the first one that fails is
                            // shown. For example, "abc" stops at the length rule because 3 < 6.
                            if ("" == newPwdStr) {
                                showToastResource(R.string.password_is_null)
                            } else if (newPwdStr.length < 6) {
                                showToastResource(R.string.password_too_short)
                            } else if (ValidateUtil.isSameCharacters(newPwdStr)) {
                                showToastResource(R.string.password_same_character)
                            } else if (ValidateUtil.isAllDigits(newPwdStr)) {
                                showToastResource(R.string.pwd_all_digit)
                            } else if (ValidateUtil.isAllLetters(newPwdStr)) {
                                showToastResource(R.string.pwd_all_letter)
                            } else {
                                oldPwdValidate = true
                            }
                            // Any failed strength rule returns focus to the new-password field and
                            // skips the error-code checks below.
                            if (!oldPwdValidate) {
                                focusNewPassword()
                                return
                            }
                            try {
                                // These checks signal failure by throwing ExtraException; the
                                // catch below maps its code to a toast and a field to focus.
                                LocalValidate.checkOldPassword(oldPwdStr)
                                LocalValidate.checkNewPassword(newPwdStr)
                                // The confirmation rules throw the same exception type with their
                                // own codes, so they share the catch with the LocalValidate
                                // checks.
                                if (confirmPwdStr == "") {
                                    AndroidpnLog.logError("LocalValidate", "loaclValidateModifyPsw->comfirm password is null")
                                    throw ExtraException("comfirm password is null", 410017)
                                } else if (confirmPwdStr != newPwdStr) {
                                    AndroidpnLog.logError("LocalValidate", "loaclValidateModifyPsw->passwords not equals")
                                    throw ExtraException("passwords not equals", 410018)
                                } else {
                                    // Offline only shows a toast: no dialog appears and no request
                                    // is sent.
                                    if (!ConnectionDetector.isNetworkAvailable(this@PswSecurityActivity)) {
                                        showToastResource(R.string.modify_password_fail_network_exception)
                                        return
                                    }
                                    // Shown before the task is queued, and it stays up until the
                                    // handler receives what=0 or what=1.
                                    loadingDialog2.show()
                                    ThreadManager.getDefaultPool()
                                        .execute(object : Runnable {
                                            override fun run() {
                                                try {
                                                    val modifyPwdReq = RestApiManager.getInstance().client
                                                    val modifyPwdInfo = ModifyPwdInfo()
                                                    // The request carries MD5 hashes of the old and new
                                                    // passwords instead of the typed text.
                                                    modifyPwdInfo.setOldPassword(MD5Util.getMd5(oldPwdStr))
                                                    modifyPwdInfo.setNewPassword(MD5Util.getMd5(newPwdStr))
                                                    val buidParams = ModifyPwdReq().buidParams(modifyPwdInfo)
                                                    // If postForm returns normally, the change counts as
                                                    // a success and what=0 is sent; a
                                                    // VideoGoNetSDKException becomes what=1 with its
                                                    // error code.
                                                    modifyPwdReq.postForm(buidParams, "/api/user/password/modify", ModifyPwdResp())
                                                    handler?.sendMessage(Message.obtain().apply {
                                                        what = 0
                                                    })
                                                } catch (e: VideoGoNetSDKException) {
                                                    AndroidpnLog.logError("PswSecurityActivity", "modifyPassword->modify password fail, errCode:" + e.getErrorCode())
                                                    sendResultMessage(1, e.getErrorCode())
                                                }
                                            }
                                        })
                                }
                            } catch (e: ExtraException) {
                                AndroidpnLog.logError("PswSecurityActivity", "modifyPassword->local validate password fail, errCode:" + e.getErrorCode())
                                // The toast is posted to the handler, so the focus change below
                                // happens first and the toast follows when the message is handled.
                                sendResultMessage(3, e.getErrorCode())
                                // The code decides which field gets focus: 410007–410010 the old
                                // password, 410012–410015 the new one, and 410017–410018 the
                                // confirmation. The cursor is placed at the field's current
                                // selection end.
                                when (e.getErrorCode()) {
                                    410007, 410008, 410009, 410010 -> {
                                        oldPwdEt.requestFocus()
                                        oldPwdEt.setSelection(oldPwdEt.getSelectionEnd())
                                        return
                                    }
                                    410012, 410013, 410014, 410015 -> {
                                        focusNewPassword()
                                        return
                                    }
                                    410017, 410018 -> {
                                        confirmPwdEt.requestFocus()
                                        confirmPwdEt.setSelection(confirmPwdEt.getSelectionEnd())
                                        return
                                    }
                                    else -> return
                                }
                            }
                        }
                    }
                })
                confirmPwdEt.requestFocus()
                oldPwdLayout.visibility = View.GONE
                newPwdLayout.visibility = View.GONE
                confirmPwdLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun validateNewPassword(password: String): Boolean {
        var password = password
        try {
            // Strips leading and trailing characters up to and including the space character, so "
            // abc123 " is checked as "abc123"; the trimmed value is not returned to the caller.
            password = password.trim { it <= ' ' }
            LocalValidate.checkNewPassword(password)
            return true
        } catch (e: ExtraException) {
            AndroidpnLog.logError("PswSecurityActivity", "validateUser-> local validate password fail, error code:" + e.getErrorCode())
            // Reports the rejection as what=3 so the handler shows the toast that matches the
            // code.
            sendResultMessage(3, e.getErrorCode())
            return false
        }
    }

    /**
     * Same pattern as validateNewPassword, applied to the old-password field read straight from
     * oldPwdEt.
     */
    private fun validateOldPassword(): Boolean {
        try {
            LocalValidate.checkOldPassword(oldPwdEt.text.toString().trim { it <= ' ' })
            return true
        } catch (e: ExtraException) {
            AndroidpnLog.logError("PswSecurityActivity", "validateUser-> local validate password fail, error code:" + e.getErrorCode())
            sendResultMessage(3, e.getErrorCode())
            return false
        }
    }

    /**
     * Shared by the strength rules and by codes 410012–410015 in step 3.
     */
    private fun focusNewPassword() {
        newPwdEt.requestFocus()
        newPwdEt.setSelection(newPwdEt.getSelectionEnd())
    }

    /**
     * msg_result is the kind of outcome (1 request failure, 3 local validation failure), and arg1
     * is the error code the handler switches on.
     */
    private fun sendResultMessage(msg_result: Int, arg1: Int) {
        handler?.sendMessage(Message.obtain().apply {
            what = msg_result
            this.arg1 = arg1
        })
    }

    /**
     * Message kinds: 0 is success, 1 is a request failure with its code in arg1, and 3 is a local
     * validation failure with its code in arg1.
     */
    inner class MessageHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    // Reads the new password from the field as typed, not the MD5 value that was
                    // sent.
                    val newPwdStr = newPwdEt.text.toString()
                    // Reloads the session user, stores the new password on it, sets the stored
                    // phone number to an empty string, and saves the user. It then disconnects all
                    // devices before closing the screen.
                    UserSession.currentUser = UserSession.getUserWithSession()
                    UserSession.currentUser?.setPassword(newPwdStr)
                    LocalInfoManager.setPhoneNumber("")
                    UserSession.saveUserInfo(UserSession.currentUser)
                    DeviceManager2.getInstance().disconnectAll()
                    loadingDialog2.dismiss()
                    showToastResource(R.string.modify_password_success)
                    finish()
                }
                1 -> {
                    loadingDialog2.dismiss()
                    // Each known code shows its own toast; 99997 and 106002 hand off to
                    // ActivityUtils with no toast. Any other code shows the server-failure text
                    // together with the code and is logged.
                    when (msg.arg1) {
                        99997 -> ActivityUtils.navigateToLoginIfSessionInvalid(this@PswSecurityActivity)
                        101014, 410010 -> showToastResource(R.string.old_password_error)
                        99991 -> showToastResource(R.string.modify_password_fail_network_exception)
                        99999 -> showToastResource(R.string.modify_password_fail_server_exception)
                        106002 -> ActivityUtils.startHardwareSignatureVerify(this@PswSecurityActivity)
                        else -> {
                            showToastWithCount(R.string.modify_password_fail_server_exception, msg.arg1)
                            AndroidpnLog.logError("PswSecurityActivity", "handleLoginFail->unknown error, errCode:" + msg.arg1)
                        }
                    }
                }
                // Local failures are always sent before the loading dialog is shown, so this
                // branch only needs to pick the toast for the code.
                3 -> when (msg.arg1) {
                    410007 -> showToastResource(R.string.old_password_is_null)
                    410008 -> showToastResource(R.string.old_password_too_short)
                    410009 -> showToastResource(R.string.old_password_too_long)
                    410010 -> showToastResource(R.string.old_password_same_character)
                    410012 -> showToastResource(R.string.new_password_is_null)
                    410013 -> showToastResource(R.string.new_password_too_short)
                    410014 -> showToastResource(R.string.new_password_too_long)
                    410015 -> showToastResource(R.string.new_password_same_character)
                    410017 -> showToastResource(R.string.confirm_password_is_null)
                    410018 -> showToastResource(R.string.password_no_equals)
                    else -> {
                        // An unknown validation code falls back to the server-failure text with
                        // the code shown, and is logged.
                        showToastWithCount(R.string.modify_password_fail_server_exception, msg.arg1)
                        AndroidpnLog.logError("PswSecurityActivity", "handleLoginFail->unknown error, errCode:" + msg.arg1)
                    }
                }
            }
        }
    }
}
