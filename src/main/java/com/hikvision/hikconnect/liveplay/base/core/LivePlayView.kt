/*
 * Shows one live-play window: a TextureView for video, plus overlays for a cover image, loading
 * percentage, failure message, play or lock icon and camera name, all inflated from one layout. A
 * PlayerHost assigned to playController drives the view through PlayStateListener callbacks, and
 * each callback switches which overlays are visible. When a controller is assigned, its current
 * status is replayed before the view registers as a callback. View tags on play_icon and
 * play_failure_layout store the lock flag, the last failure text and the retry flag, so floatMode
 * and smallMode can rebuild the overlays without new player events. Clicks on the icon or failure
 * overlay ask the controller to show its controls, then go to the listener set on this view.
 */
package com.hikvision.hikconnect.liveplay.base.core

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.base.page.LivePlayLayout
import com.videogo.app.BaseLayout
import com.videogo.arouter.ActivityUtilsService
import com.videogo.camera.CameraInfoEx
import com.videogo.util.Utils
import com.videogo.widget.inputfilter.BytesLengthFilter
import java.util.Random
import unnamed.CameraItem2
import unnamed.PlayerHost
import unnamed.AndroidpnLog
import unnamed.PlayStateListener
import unnamed.R
import unnamed.TypedPreference

class LivePlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseLayout(context, attrs, defStyleAttr), View.OnClickListener, View.OnLongClickListener, PlayStateListener {
    companion object {
        /**
         * Log tag used by every state callback below.
         */
        @JvmField
        val TAG = LivePlayView::class.java.simpleName
    }
    /**
     * Resolved on first access, which is after init has inflated the layout into this view.
     */
    val playView: TextureView by lazy { findViewById<TextureView>(R.id.play_view) }
    /**
     * Compared by identity (!==), so assigning the same object again does nothing. A new non-null
     * camera refreshes the name label and asks the current controller for a frame. The captured
     * bitmap becomes the cover, and a null bitmap falls back to a plain color.
     */
    var deviceCameraInfo: CameraItem2? = null
        set(value) {
            if (value !== field) {
                field = value
                updateCameraNameView()
                if (value != null) {
                    playController?.captureBitmap { setPlayCover(it) };
                }
            }
        }
    /**
     * Unregisters from the old controller before switching, so only the current controller reports
     * to this view. Assigning null only detaches.
     */
    var playController: PlayerHost? = null
        set(value) {
            if (field != value) {
                field?.run { removeCallback(this@LivePlayView) }
                field = value
                if (value != null) {
                    value.attachPlayView(this@LivePlayView)
                    // Replays the controller's current status so the overlays match a player that
                    // was already running. For example, a LOADING controller shows "50%" at once.
                    when (value.playStatus) {
                        PlayStatus.STOP -> onPlayStopped()
                        // onProgress passes its STOP/ENCRYPT guard here because the status is
                        // LOADING.
                        PlayStatus.LOADING -> { value.onDetach(); onProgress(50) }
                        PlayStatus.PLAYING -> { value.onDetach(); onPlayStarted() }
                        // Both flags are false, so only the lock icon appears and no password
                        // dialog opens.
                        PlayStatus.ENCRYPT -> { onPlayStateChanged(false, false) }
                        else -> {
                        }
                    }
                    // Added after the replay, so live events arrive only once the overlays reflect
                    // the current status.
                    value.addCallback(this@LivePlayView)
                }
            }
        }
    /**
     * Defers to an enclosing LivePlayLayout. A standalone view counts as a single window.
     */
    val windowCount: Int get() {
        val parent = parent
        if (parent is LivePlayLayout) {
            return parent.windowCount
        }
        return 1
    }
    /**
     * Standalone, the count is 1 while the controller is LOADING or PLAYING, and 0 for any other
     * status or with no controller.
     */
    val playWindowCount: Int get() {
        val parent = parent
        if (parent is LivePlayLayout) {
            return parent.playWindowCount
        }
        return if (playController?.playStatus == PlayStatus.LOADING || playController?.playStatus == PlayStatus.PLAYING) {
            1
        } else {
            0
        }
    }
    /**
     * Only changes which play icon image is used. Visibility is left to the state callbacks.
     */
    var smallMode: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                updatePlayIcon(value)
            }
        }
    /**
     * Switches every overlay between the compact floating style and the full style, using the
     * state stored in view tags rather than asking the player.
     */
    var floatMode: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                updateCameraNameView()
                // True after onPlayStateChanged and false after onProgress. It is null if neither
                // has run, and null is treated as unlocked.
                val encryptFlg = findViewById<ImageButton>(R.id.play_icon).getTag(R.layout.tag_key_value) as Boolean?
                if (value) {
                    findViewById<TextView>(R.id.loading_text).setTextSize(COMPLEX_UNIT_SP, 12f)
                    findViewById<TextView>(R.id.loading_text).setPadding(0, Utils.dip2px(context, 3f), 0, 0)
                    val loadingDrawable = context.resources.getDrawable(R.drawable.loading_progress_small)
                    loadingDrawable.setBounds(0, 0, loadingDrawable.intrinsicWidth, loadingDrawable.intrinsicHeight)
                    findViewById<ProgressBar>(R.id.loading_progress).setIndeterminateDrawable(loadingDrawable)
                    findViewById<ProgressBar>(R.id.loading_progress).layoutParams.width = loadingDrawable.intrinsicWidth
                    findViewById<ProgressBar>(R.id.loading_progress).layoutParams.height = loadingDrawable.intrinsicHeight
                    // The floating style shows only the failure icon, with no text and no retry
                    // click.
                    findViewById<TextView>(R.id.play_failure_text).visibility = View.GONE
                    findViewById<ImageView>(R.id.play_failure_icon).setImageResource(R.drawable.mistake)
                    findViewById<LinearLayout>(R.id.play_failure_layout).setOnClickListener(null)
                    findViewById<LinearLayout>(R.id.play_failure_layout).isClickable = false
                    findViewById<ImageButton>(R.id.play_icon).setOnClickListener(null)
                    findViewById<ImageButton>(R.id.play_icon).isClickable = false
                    findViewById<ImageButton>(R.id.play_icon).setImageResource(if (encryptFlg == true) R.drawable.lock_small else R.drawable.play_small_selector)
                } else {
                    findViewById<TextView>(R.id.loading_text).setTextSize(COMPLEX_UNIT_SP, 15f)
                    findViewById<TextView>(R.id.loading_text).setPadding(0, 0, 0, 0)
                    val loadingDrawable = context.resources.getDrawable(R.drawable.loading_progress)
                    loadingDrawable.setBounds(0, 0, loadingDrawable.intrinsicWidth, loadingDrawable.intrinsicHeight)
                    findViewById<ProgressBar>(R.id.loading_progress).setIndeterminateDrawable(loadingDrawable)
                    findViewById<ProgressBar>(R.id.loading_progress).layoutParams.width = loadingDrawable.intrinsicWidth
                    findViewById<ProgressBar>(R.id.loading_progress).layoutParams.height = loadingDrawable.intrinsicHeight
                    // Restores the failure text and retry flag that onError saved in tags. If no
                    // error has happened, the flag is null, so the overlay is not clickable and
                    // the icon image is cleared with resource 0.
                    val retryFlg = findViewById<LinearLayout>(R.id.play_failure_layout).getTag(R.layout.tag_key_value2) as Boolean?
                    findViewById<TextView>(R.id.play_failure_text).text = findViewById<LinearLayout>(R.id.play_failure_layout).getTag(R.layout.tag_key_value1) as CharSequence?
                    findViewById<TextView>(R.id.play_failure_text).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.play_failure_icon).setImageResource(if(retryFlg == true) R.drawable.play_failed_selector else 0)
                    findViewById<LinearLayout>(R.id.play_failure_layout).setOnClickListener(if(retryFlg == true) this@LivePlayView else null)
                    findViewById<LinearLayout>(R.id.play_failure_layout).isClickable = retryFlg == true
                    // The floating branch removed this listener, so it is put back here.
                    findViewById<ImageButton>(R.id.play_icon).setOnClickListener(this@LivePlayView)
                    updatePlayIcon(smallMode)
                }
            }
        }
    /**
     * Any change refreshes the name label, which is hidden while active, and calls onDetach on the
     * controller.
     */
    var active: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                updateCameraNameView()
                playController?.onDetach()
            }
        }
    /**
     * Non-null while the password dialog exists. It stops a second dialog from opening and is
     * reset by the dismiss and confirm handlers.
     */
    private var dialog: Dialog? = null
    /**
     * Kept so onClick and onLongClick can forward child clicks to the outside listener.
     */
    private var clickListener: View.OnClickListener? = null
    private var longClickListener: View.OnLongClickListener? = null
    /**
     * Inflates into this view. play_info starts hidden, and the play icon routes its clicks
     * through onClick.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.live_play_view, this)
        findViewById<TextView>(R.id.play_info).visibility = View.GONE
        findViewById<ImageButton>(R.id.play_icon).setOnClickListener(this)
    }
    /**
     * The cover stays hidden while PLAYING so it never covers live video. Otherwise it is made
     * visible with the new image.
     */
    fun setPlayCover(bitmap: Bitmap?) {
        if (bitmap == null) {
            findViewById<ImageView>(R.id.cover).setImageResource(R.color.c11)
        } else {
            findViewById<ImageView>(R.id.cover).setImageBitmap(bitmap)
        }
        if (playController?.playStatus != PlayStatus.PLAYING) {
            findViewById<ImageView>(R.id.cover).visibility = View.VISIBLE
        }
    }
    /**
     * Ignored while STOP or ENCRYPT, so a late progress event cannot cover the stop or lock
     * overlay.
     */
    override fun onProgress(progress: Int) {
        AndroidpnLog.debug(TAG, "onLoading $progress ${deviceCameraInfo?.getDisplayName()}")
        when (playController?.playStatus) {
            PlayStatus.STOP, PlayStatus.ENCRYPT -> {
            }
            else -> {
                findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.play_failure_layout).visibility = View.GONE
                // Clears the lock flag, so a later floatMode or smallMode change draws the play
                // icon instead of the lock.
                findViewById<ImageButton>(R.id.play_icon).setTag(R.layout.tag_key_value, false)
                findViewById<ImageButton>(R.id.play_icon).visibility = View.GONE
                findViewById<TextView>(R.id.loading_text).text = "$progress%"
                // The tag records the last real progress value, which the delayed task below
                // checks.
                findViewById<TextView>(R.id.loading_text).tag = progress
                findViewById<TextView>(R.id.loading_text).setPadding(0, if (floatMode) Utils.dip2px(context, 3f) else 0, 0, 0)
                findViewById<TextView>(R.id.loading_text).setTextSize(COMPLEX_UNIT_SP, if (floatMode) 12f else 15f)
                val loadingDrawable = context.resources.getDrawable(if (floatMode) R.drawable.loading_progress_small else R.drawable.loading_progress)
                loadingDrawable.setBounds(0, 0, loadingDrawable.intrinsicWidth, loadingDrawable.intrinsicHeight)
                findViewById<ProgressBar>(R.id.loading_progress).setIndeterminateDrawable(loadingDrawable)
                findViewById<ProgressBar>(R.id.loading_progress).layoutParams.width = loadingDrawable.intrinsicWidth
                findViewById<ProgressBar>(R.id.loading_progress).layoutParams.height = loadingDrawable.intrinsicHeight
                // If no newer progress arrived meanwhile, nudge the shown percentage forward a little
                postDelayed({
                    // Example: progress 40 arrives, and if no other value has replaced the tag
                    // after 300 ms, the text becomes 40 plus 0 to 24 percent. The tag stays 40, so
                    // each call adds at most one bump.
                    if ((findViewById<TextView>(R.id.loading_text).tag as Int) == progress) {
                        findViewById<TextView>(R.id.loading_text).text = "${progress + Random().nextInt(25)}%"
                        findViewById<TextView>(R.id.loading_text).tag = progress
                    }
                }, 300)
            }
        }
    }
    /**
     * A locked window always uses the big lock image. Otherwise the size picks the small or normal
     * play image.
     */
    private fun updatePlayIcon(smallMode: Boolean) {
        val encryptFlg = findViewById<ImageButton>(R.id.play_icon).getTag(R.layout.tag_key_value) as Boolean?
        if (smallMode) {
            findViewById<ImageButton>(R.id.play_icon).setImageResource(if (encryptFlg == true) R.drawable.lock_big else R.drawable.play_small_selector)
        } else {
            findViewById<ImageButton>(R.id.play_icon).setImageResource(if (encryptFlg == true) R.drawable.lock_big else R.drawable.play_selector)
        }
    }
    /**
     * Starts each attempt at 0% and clears the info text from the previous session.
     */
    override fun onLoading() {
        AndroidpnLog.debug(TAG, "onPlayStart ${deviceCameraInfo?.getDisplayName()}")
        findViewById<TextView>(R.id.play_info).text = ""
        onProgress(0)
    }
    /**
     * Hides every overlay so only video shows. Dismissing the dialog fires its dismiss listener,
     * which clears the dialog field.
     */
    override fun onPlayStarted() {
        AndroidpnLog.debug(TAG, "onPlaySuccess ${deviceCameraInfo?.getDisplayName()}")
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<ImageView>(R.id.cover).visibility = View.GONE
        findViewById<LinearLayout>(R.id.play_failure_layout).visibility = View.GONE
        findViewById<ImageButton>(R.id.play_icon).visibility = View.GONE
        findViewById<TextView>(R.id.play_info).text = playController?.cameraName
        dialog?.run { dismiss() }
    }
    /**
     * Shows the cover again. The play icon is redrawn and shown only when the status is not
     * ENCRYPT, so a lock icon already on screen stays.
     */
    override fun onPlayStopped() {
        AndroidpnLog.debug(TAG, "onPlayStop ${deviceCameraInfo?.getDisplayName()}")
        findViewById<TextView>(R.id.play_info).text = ""
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<ImageView>(R.id.cover).visibility = View.VISIBLE
        if (playController?.playStatus != PlayStatus.ENCRYPT) {
            findViewById<ImageButton>(R.id.play_icon).setImageResource(if (floatMode || smallMode) R.drawable.play_small_selector else R.drawable.play_selector)
            findViewById<ImageButton>(R.id.play_icon).visibility = View.VISIBLE
        }
    }
    /**
     * Releases the player first, then maps the error code to a message, a retry flag and a flag
     * that keeps the full message in small mode. Codes not listed use Utils.getErrorTip with the
     * code.
     */
    override fun onError(errorCode: Int) {
        AndroidpnLog.debug(TAG, "onPlayFailure ${deviceCameraInfo?.getDisplayName()}")
        playController?.onRelease()
        AndroidpnLog.logDebug(TAG, "onPlayFailure:${errorCode}")
        var shouldRetry = true
        var text : CharSequence = ""
        var shouldShowXXError = false
        when (errorCode) {
            99997,
            380146-> {
                // Casts context to Activity, so this branch needs the view to be hosted in an
                // Activity context. The text stays empty here.
                val accessTokenService = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                accessTokenService.navigateToLoginIfSessionInvalid(context as Activity)
            }
            102003,
            245404,
            340404,
            380121,
            400003
            -> {
                // These codes turn off retry and keep their full message even in smallMode. When
                // the channel is a CameraInfoEx, its status is also changed.
                shouldRetry = false
                if (deviceCameraInfo?.channelInfo is CameraInfoEx) {
                    (deviceCameraInfo?.channelInfo as CameraInfoEx).setStatus(2)
                }
                text = context.getString(R.string.realplay_fail_device_not_exist)
                shouldShowXXError = true
            }
            102004 -> {
                text = context.getString(R.string.realplay_fail_connect_device)
            }
            106002,
            380128-> {
                val accessTokenService = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                // Starts hardware signature verification through the router service, leaving the
                // failure text empty.
                accessTokenService.startHardwareSignatureVerify(context)
            }

            330409,
            340409
            -> {
                text = context.getString(R.string.realplay_set_fail_status)
            }
            340411 -> {
                val cameraInfo = deviceCameraInfo
                // A playable camera gets the shared-permission message; otherwise, including when
                // the camera is null, the plain no-permission message is used.
                if (cameraInfo != null && cameraInfo.isPlayable()) {
                    text = context.getString(R.string.realplay_share_no_permission)
                } else {
                    text = context.getString(R.string.realplay_no_permission)
                }
            }

            245454,
            260001
            -> {
                text = context.getString(R.string.realplay_play_fail_becauseof_network)
            }
            330005,
            330426,
            340005,
            340410,
            380045
            -> {
                text = context.getString(R.string.remoteplayback_over_link)
            }
            340454 -> {
                text = context.getString(R.string.realplay_share_time_over)
            }
            245405 -> {
                text = context.getString(R.string.pyro_loading_fail)
            }
            245411 -> {
                // A stored preference value of 2 selects the alternative message. Any other value
                // shows the generic play failure.
                val value = TypedPreference.PREF_2.getValue()
                text = if (value == 2) {
                    context.getString(R.string.hc_terminal_result_desc_two)
                } else {
                    context.getString(R.string.kPlayFail)
                }
            }
            else -> {
                text = Utils.getErrorTip(context, R.string.realplay_play_fail, errorCode)
            }
        }
        // The floating style shows only the icon and never allows a retry click, whatever
        // shouldRetry is.
        if (floatMode) {
            findViewById<TextView>(R.id.play_failure_text).visibility = View.GONE
            findViewById<ImageView>(R.id.play_failure_icon).setImageResource(R.drawable.mistake)
            findViewById<LinearLayout>(R.id.play_failure_layout).setOnClickListener(null)
            findViewById<LinearLayout>(R.id.play_failure_layout).isClickable = false
        } else {
            // In smallMode the message is replaced by the generic failure text, unless
            // shouldShowXXError was set above.
            findViewById<TextView>(R.id.play_failure_text).text = if(smallMode && !shouldShowXXError) context.getText(R.string.kPlayFail) else text
            findViewById<TextView>(R.id.play_failure_text).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.play_failure_icon).setImageResource(if(shouldRetry) R.drawable.play_failed_selector else 0)
            findViewById<LinearLayout>(R.id.play_failure_layout).setOnClickListener(if(shouldRetry) this@LivePlayView else null)
            findViewById<LinearLayout>(R.id.play_failure_layout).isClickable = shouldRetry
        }
        // Saved in every mode, so leaving floatMode later can restore the full text and retry
        // state.
        findViewById<LinearLayout>(R.id.play_failure_layout).setTag(R.layout.tag_key_value1, text)
        findViewById<LinearLayout>(R.id.play_failure_layout).setTag(R.layout.tag_key_value2, shouldRetry)
        findViewById<ImageButton>(R.id.play_icon).visibility = View.GONE
        findViewById<LinearLayout>(R.id.play_failure_layout).visibility = View.VISIBLE
    }
    /**
     * Handles the encrypted state. It releases the player and marks the icon as locked, and a
     * password dialog appears only for the active, non-floating window when isSharedEncrypt is
     * true.
     */
    override fun onPlayStateChanged(isOwnerDevice: Boolean, isSharedEncrypt: Boolean) {
        AndroidpnLog.debug(TAG, "onPasswordError ${deviceCameraInfo?.getDisplayName()}")
        playController?.onRelease()
        findViewById<ImageButton>(R.id.play_icon).setTag(R.layout.tag_key_value, true)
        findViewById<ImageButton>(R.id.play_icon).setImageResource(if(floatMode) R.drawable.lock_small else R.drawable.lock_big)
        findViewById<ImageButton>(R.id.play_icon).visibility = View.VISIBLE
        if (active && !floatMode && isSharedEncrypt) {
            // Three dialog variants: a playable camera, the owner's device, or a plain password
            // prompt. The prompt passes 0 for both message ids.
            if(deviceCameraInfo != null && deviceCameraInfo!!.isPlayable()){
                showPasswordError(R.string.realplay_encrypt_password_error_title,
                        R.string.realplay_password_error_message4,
                        0)
            } else if (isOwnerDevice) {
                showPasswordError(R.string.realplay_password_error_title,
                        R.string.realplay_password_error_message3,
                        R.string.realplay_password_error_message1)
            } else {
                showPasswordError(R.string.enter_the_live_password, 0, 0)
            }
        }
    }
    private fun showPasswordError(titleResId: Int, msg1ResId: Int, msg2ResId: Int) {
        // Resource ids of 0 or below become empty text, and showPasswordErrorDialog then hides
        // that line or skips the title.
        val titleStr = if (titleResId>0) context.getText(titleResId) else ""
        val msg1Str = if (msg1ResId>0) context.getText(msg1ResId) else ""
        val msg2Str = if (msg2ResId>0) context.getText(msg2ResId) else ""
        showPasswordErrorDialog(titleStr, msg1Str, msg2Str)
    }
    /**
     * Does nothing while a dialog already exists. The dialog cannot be cancelled, so it closes
     * only through its buttons or onPlayStarted.
     */
    private fun showPasswordErrorDialog(title: CharSequence, message1: CharSequence, message2: CharSequence) {
        if (dialog == null) {
            val viewDialog = LayoutInflater.from(context).inflate(R.layout.password_error_layout, null)
            val passwordEdit = viewDialog.findViewById<View>(R.id.new_password) as EditText
            // Input is limited by BytesLengthFilter.
            passwordEdit.setFilters(arrayOf<InputFilter>(BytesLengthFilter()))
            val messageTxt1 = viewDialog.findViewById<View>(R.id.message1) as TextView
            val messageTxt2 = viewDialog.findViewById<View>(R.id.message2) as TextView
            val forgetPwd = viewDialog.findViewById<View>(R.id.forget_pwd) as TextView
            if (deviceCameraInfo != null && deviceCameraInfo!!.isSharedDevice()) {
                forgetPwd.visibility = View.GONE
            }
            else {
                forgetPwd.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(message1)) {
                messageTxt1.text = message1
            } else {
                messageTxt1.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(message2)) {
                messageTxt2.text = message2
            } else {
                messageTxt2.visibility = View.GONE
            }
            val builder = AlertDialog.Builder(context).setCancelable(false)
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title)
            }
            dialog = builder.setView(viewDialog)
                    .setPositiveButton(R.string.cancel, DialogInterface.OnClickListener { _, _ -> })
                    .setNegativeButton(R.string.confirm, object:DialogInterface.OnClickListener{
                        override fun onClick(di: DialogInterface, i: Int) {
                            // Passes the entered text to setDeviceSerial and asks for the controls
                            // to be shown.
                            playController?.setDeviceSerial(passwordEdit.text.toString())
                            playController!!.setControlsVisible(true)
                            dialog = null
                        }
                    })
                    .create()
            // Clearing the field on dismiss lets a later lock event open a new dialog.
            dialog!!.setOnDismissListener {
                dialog = null
            }
            dialog!!.show()
        }
    }
    /**
     * The name is visible only when a camera is set and the window is neither floating nor active.
     */
    private fun updateCameraNameView() {
        if (deviceCameraInfo != null && !floatMode && !active) {
            findViewById<TextView>(R.id.camera_name).text = deviceCameraInfo!!.getDisplayName()
            findViewById<TextView>(R.id.camera_name).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.camera_name).visibility = View.GONE
        }
    }
    /**
     * Keeps the listener as well, because clicks on the child icon and failure overlay are
     * forwarded to it from onClick.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        super.setOnClickListener(l)
        clickListener = l
    }
    override fun setOnLongClickListener(l: View.OnLongClickListener?) {
        super.setOnLongClickListener(l)
        longClickListener = l
    }
    /**
     * A child click first makes the controller show its controls, then reaches the outside
     * listener with this view as the source.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.play_icon -> playController?.setControlsVisible(true)
            R.id.play_failure_layout -> playController?.setControlsVisible(true)
        }
        clickListener?.run { onClick(this@LivePlayView) }
    }
    /**
     * Forwards to the stored long-click listener with this view as the source. It returns false
     * when no listener is set, so the event is not consumed.
     */
    override fun onLongClick(v: View): Boolean {
        return longClickListener?.run { onLongClick(this@LivePlayView) }?:false
    }
}
