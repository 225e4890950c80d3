/*
 * Hosts the home channel list and swaps among three child list fragments (pad, card, line) kept in
 * modeFragments. Baidu builds always get pad; other builds get card or line from the stored
 * HOME_CHANNEL_LIST_MODE preference. onViewCreated sets up image caches, EventBus and a
 * connectivity receiver, builds the title bar buttons, then calls showModeFragment; onDestroyView
 * undoes the EventBus and receiver registration. onResume and the EventBus handlers drive three
 * header banners (notification, shared devices, network) and two dialogs: a share hint, whose
 * pending device count is parked in shareDeviceDialogBlockFlag, and a user rating dialog.
 * Companion helpers hold the actions shared by the inner click listeners.
 */
package com.hikvision.hikconnect.cameralist.home

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.NotificationManagerCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.cameralist.home.card.page.HomeCardChannelListFragment
import com.hikvision.hikconnect.cameralist.home.line.page.HomeLineChannelListFragment
import com.hikvision.hikconnect.cameralist.home.pad.page.PadHomeChannelListFragment
import com.hikvision.hikconnect.cameralist.playback.line.page.PlaybackLineChannelListActivity
import com.hikvision.hikconnect.cameralist.search.line.page.SearchLineChannelListActivity
import com.hikvision.hikconnect.others.CameraListUtils
import com.hikvision.hikconnect.others.NetWorkErrorActivity
import com.videogo.app.BaseFragment
import com.videogo.constant.Constant
import com.videogo.eventbus.SwitchRatingEvent
import com.videogo.piccache.CaptureImageCache
import com.videogo.piccache.CoverImageLoader
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IUserRatingBiz
import com.videogo.util.Utils
import com.videogo.widget.CustomRatingBar
import java.io.Serializable
import kotlinx.android.synthetic.main.camera_list_home_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppPreferences
import unnamed.AppUserActionEvent
import unnamed.DeviceManager2
import unnamed.LocalDeviceManager
import unnamed.LocalInfoManager
import unnamed.MemoryChannelManager
import rx.Observable
import unnamed.R
import unnamed.ShareCountEvent
import org.greenrobot.eventbus.Subscribe
import rx.Subscriber
import unnamed.TypedPreference

/**
 * 视频列表首页，包含：平板、卡片、列表模式。
 *
 * @see com.hikvision.hikconnect.cameralist.home.pad.page.PadHomeChannelListFragment 平板视图
 * @see com.hikvision.hikconnect.cameralist.home.card.page.HomeCardChannelListFragment 卡片视图
 * @see com.hikvision.hikconnect.cameralist.home.line.page.HomeLineChannelListFragment 列表视图
 */
class HomeChannelListFragment: BaseFragment(), View.OnClickListener {

    /**
     * 连接状态变化广播
     */
    private var connectivityReceiver: BroadcastReceiver? = null

    /**
     * 当前模式, <br>
     * 如果该属性为null, 说明尚未显示任何模式
     */
    private var currentMode: HomeModeMenu? = null

    /**
     * 顶部显示的模式切换按钮
     */
    private var shareModeButton: Button? = null

    /**
     * Becomes true once onResume has either opened live play or found the recovery conditions
     * unmet. It stays false only while those conditions hold but the user is not logged in, so the
     * jump is retried on a later onResume and happens at most once per fragment instance.
     */
    private var liveNavigated = false

    // 视图模式，包含{@link PadHomeChannelListFragment}, {@link HomeCardChannelListFragment}, {@link HomeLineChannelListFragment}
    enum class HomeModeMenu {
        /**
         * Each constant's name doubles as the child fragment tag, which showModeFragment uses to
         * find a fragment that was already added.
         */
        PAD,
        CARD,
        LINE
    }

    /**
     * Kept so showShareHint can tell whether a share dialog is already on screen and avoid
     * building a second one.
     */
    private var shareHintDialog: Dialog? = null

    /**
     * Holds one fragment instance per mode. showModeFragment adds a mode's instance only when no
     * fragment with that mode's tag exists yet; after that it reuses the fragment found by tag.
     */
    private val modeFragments = HashMap<HomeModeMenu, Fragment>()

    /**
     * Returns the layout whose synthetic view properties (title_bar, share_head_layout,
     * notify_head and others) are used by onViewCreated, onResume and the event handlers.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.camera_list_home_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Image caches are prepared here, before any child list fragment is added by
        // showModeFragment further down.
        CaptureImageCache.createCache(context!!)
        CoverImageLoader.initCache()
        LocalInfoManager.getInstance().setAutoRefresh(true)
        // 注册 EventBus
        EventBus.getDefault().register(this)
        // 注册网络连接广播
        connectivityReceiver = object : BroadcastReceiver() {
            // Reacts only to the connectivity change action, which is also the single action in
            // the filter registered below.
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
                    refreshNetworkHead(this@HomeChannelListFragment)
                }
            }
        }
        // Registered on the activity, so it must be unregistered in onDestroyView; each view
        // creation registers a new receiver instance.
        activity?.registerReceiver(connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        // Entries are replaced every time the view is created. The new instances are used only for
        // modes that childFragmentManager does not already hold under their tag.
        modeFragments[HomeModeMenu.PAD] = PadHomeChannelListFragment()
        modeFragments[HomeModeMenu.CARD] = HomeCardChannelListFragment()
        modeFragments[HomeModeMenu.LINE] = HomeLineChannelListFragment()
        //控件监听
        if (Constant.isBaiduModel) {
            // Baidu builds put playback and search on the left. Other builds put search, the mode
            // switch and playback on the right, and only those builds set shareModeButton.
            title_bar.addLeftButton(R.drawable.main_playback_selector, 0, PlaybackTitleClickListener())
        } else {
            title_bar.addRightButton(R.drawable.main_search_selector, SearchButtonClickListener())
            //展示模式切换按钮和点击监听
            shareModeButton = title_bar.addRightButton(R.drawable.list_mode_card_selector, ModeSwitchClickListener())

            //回放控件点击监听
            title_bar.addRightButton(R.drawable.main_playback_selector, PlaybackButtonClickListener())
        }
        //添加设备的控件和点击时间响应
        var addButton: Button? = null
        // Logs the user action and opens the add-device page through the router; this button is
        // added in every build.
        addButton = title_bar.addLeftButton(R.drawable.main_add_selector, 0, View.OnClickListener {
            OblatixLog.log(AppUserActionEvent(100008))
            // 点击时按钮必须已创建
            addButton!!
            openAddDevice()
        })
        //搜索的控件和点击事件响应
        if (Constant.isBaiduModel) {
            title_bar.addLeftButton(R.drawable.main_search_selector, 0, SearchTitleClickListener())
        }
        //百度模式下调整UI控件间的间隔
        if (Constant.isBaiduModel) {
            // Gives the three banner text views plain wrap_content LinearLayout params in Baidu
            // builds only.
            val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            share_count_tv.layoutParams = lp
            close_notify_tv.layoutParams = lp
            network_hint_tv.layoutParams = lp
        }

        //默认展示卡片模式
        showModeFragment()

        //共享设备头部提醒控件的点击响应
        share_head_layout.setOnClickListener(this)
        
        //通知头部提醒控件的点击响应
        notify_head.setOnClickListener(this)
        // The close icon has its own click branch, which hides the notification banner without
        // leaving the screen.
        close_notify_iv.setOnClickListener(this)

        //网络头部提醒控件的点击响应
        network_head.setOnClickListener(this)
    }

    /**
     * Notification banner rule: it is shown only when logged in, notifications are disabled, and
     * the banner was either never closed (stored time 0) or closed over seven days ago. Example:
     * closed three days ago, so it stays gone; closed eight days ago, so it shows again.
     */
    override fun onResume() {
        super.onResume()

        //根据消息管理器状态判断是否展示开启通知提醒
        val notifyHead = notify_head
        if (LocalInfoManager.isLoggedIn()) {
            val nmComapt = NotificationManagerCompat.from(context!!)
            if (!nmComapt.areNotificationsEnabled()) {
                // The stored time is 0 until close_notify_iv writes the current time in onClick.
                if (AppPreferences.notifyCloseTimePoint.get() == 0L) {
                    notifyHead.visibility = View.VISIBLE
                } else {
                    // 关闭提醒超过7天后重新显示
                    if (System.currentTimeMillis() - AppPreferences.notifyCloseTimePoint.get()!! > 604800000L) {
                        notifyHead.visibility = View.VISIBLE
                    } else {
                        notifyHead.visibility = View.GONE
                    }
                }
            } else {
                notifyHead.visibility = View.GONE
            }
        } else {
            notifyHead.visibility = View.GONE
        }

        //用户共享的设备被共享后弹出的提醒对话框
        if (AppPreferences.shareDeviceDialogBlockFlag.get()!! > 0) {
            // A positive flag is a device count that showShareHint deferred earlier. -1 marks a
            // count as already handled, so it is not shown again here.
            showShareHint(AppPreferences.shareDeviceDialogBlockFlag.get()!!)
        }

        // Auto-opening live play needs all four conditions: the preference is on, the memory
        // channel list is non-empty, the build is not Baidu, and homeSource is 0. If any fails,
        // liveNavigated is set true, so this instance never jumps later, even if the conditions
        // change.
        val recoveryRecentLive = AppPreferences.recoveryRecentLive.get()!!
        if (recoveryRecentLive && !MemoryChannelManager.getInstance().channels.isEmpty()
                && !Constant.isBaiduModel && AppPreferences.homeSource.get() == 0) {
            if (!liveNavigated) {
                if (LocalInfoManager.isLoggedIn()) {
                    liveNavigated = true
                    // Marked before navigating, so returning from live play and resuming again
                    // does not reopen it.
                    ARouter.getInstance().build("/liveplay/main")
                            .withBoolean("supportFavorite", true)
                            .withBoolean("recoveryRecentLive", true)
                            .navigation()
                }
            }
        } else {
            liveNavigated = true
        }
    }

    /**
     * Resolves the mode, then shows its fragment. Stored value 1 means line mode, with
     * list_mode_card_selector on the switch button; any other value means card mode, with
     * list_mode_channel_selector. In Baidu builds shareModeButton is null, so no icon is set.
     */
    private fun showModeFragment() {
        val mode: HomeModeMenu
        if (Constant.isBaiduModel) {
            //百度模式为平板展示
            mode = HomeModeMenu.PAD
        } else {
            val modeValue = TypedPreference.HOME_CHANNEL_LIST_MODE.getValue()
            if (modeValue == 1) {
                //列表模式
                shareModeButton?.setBackgroundResource(R.drawable.list_mode_card_selector)
                mode = HomeModeMenu.LINE
            } else {
                //卡片模式
                shareModeButton?.setBackgroundResource(R.drawable.list_mode_channel_selector)
                mode = HomeModeMenu.CARD
            }
        }
        // The previous mode's fragment is hidden, not removed, so its state is kept. Example:
        // currentMode CARD and stored value 1 hides CARD and adds LINE the first time; switching
        // back just shows CARD again.
        val oldFragment = if (currentMode != null) {
            childFragmentManager.findFragmentByTag(currentMode!!.name)
        } else {
            null
        }
        val ft = childFragmentManager.beginTransaction()
        if (oldFragment != null) {
            ft.hide(oldFragment)
        }
        val transFragment = childFragmentManager.findFragmentByTag(mode.name)
        if (transFragment == null) {
            ft.add(R.id.camera_list_layout, modeFragments[mode]!!, mode.name)
        } else {
            ft.show(transFragment)
        }
        // currentMode is updated before commit, so the next call hides this mode's fragment by its
        // tag.
        currentMode = mode
        ft.commit()
    }

    /**
     * Forwards the hidden state to every child, hidden ones included, because Android does not
     * pass a parent's hide or show on to its child fragments.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        for (fragment in childFragmentManager.fragments) {
            fragment.onHiddenChanged(hidden)
        }
    }

    /**
     * Pairs with the registrations in onViewCreated; skipping either would leave this fragment
     * receiving events after its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 销毁广播接收器
        activity?.unregisterReceiver(connectivityReceiver)
        // 销毁EventBus
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns false when there is no active network or it is not available. If the lookup throws
     * SecurityException, it returns true, so the network banner stays hidden.
     */
    @SuppressLint("MissingPermission")
    private fun isNetworkAvailable(): Boolean {
        return try {
            val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetInfo = connectivityManager.activeNetworkInfo
            // 通过ConnectivityManager获取activeNetInfo
            activeNetInfo?.isAvailable ?: false
        } catch (e: SecurityException) {
            // 处理异常
            e.printStackTrace()
            true
        }
    }

    /**
     * Three early exits. If the login source is not "HOME", the count is stored so onResume
     * retries it. If the share banner is visible, it returns and leaves the flag unchanged. If a
     * dialog is already showing, the flag is cleared. Example: count 3 with a different login
     * source stores 3, and the next onResume calls this again with 3.
     */
    private fun showShareHint(deviceCount: Int) {
        if (TypedPreference.LOGIN_SOURCE.getValue() != "HOME") {
            AppPreferences.shareDeviceDialogBlockFlag.set(deviceCount)
            return
        }

        // 如果当前显示共享设备头部提醒控件，则不弹出共享设备提醒对话框
        if (share_head_layout.visibility == View.VISIBLE) {
            return
        }

        // 如果当前共享设备提醒对话框已显示，则只重置提醒标记
        if (shareHintDialog != null && shareHintDialog!!.isShowing) {
            AppPreferences.shareDeviceDialogBlockFlag.set(-1)
            return
        }

        // 添加对话框
        shareHintDialog = AlertDialog.Builder(context)
                .setMessage(resources.getString(R.string.share_head_hint, deviceCount))
                .setPositiveButton(R.string.look_after, NoOpDialogListener())
                .setNegativeButton(R.string.share_go_share_page, OpenShareReceiveDialogListener())
                .create()
        // The flag is cleared after showing, so onResume will not raise the same hint again.
        shareHintDialog?.show()
        AppPreferences.shareDeviceDialogBlockFlag.set(-1)
    }

    /**
     * Each id routes to its own action. The notification branch opens this app's system details
     * page; the next onResume rechecks whether notifications were enabled.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.share_head_layout ->
                ARouter.getInstance().build("/share/shareReceiveListActivity")
                        .withBoolean("deviceSharePushInnerFlag", true)
                        .navigation()
            R.id.notify_head -> {
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", activity?.packageName, null)
                startActivity(intent)
            }
            R.id.close_notify_iv -> {
                // This time is what onResume compares against when deciding whether the closed
                // notification banner should come back.
                AppPreferences.notifyCloseTimePoint.set(System.currentTimeMillis())
                notify_head.visibility = View.GONE
            }
            // The network banner, which refreshNetworkHead shows when no network is available,
            // opens the network error page.
            R.id.network_head -> launchActivityDirect(NetWorkErrorActivity::class.java)
        }
    }

    // --------- 接收 EventBus 消息的方法

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SwitchRatingEvent) {
        // Builds the rating dialog only when the event asks for it; an event with showRating false
        // does nothing.
        if (event.showRating) {
            // 创建 用户评分(星星) 对话框
            var dialog: Dialog? = null
            // The dialog's view is inflated without a parent and wired up before the dialog
            // exists. The listeners capture the dialog variable, which is assigned below.
            val mViewDialog = LayoutInflater.from(context).inflate(R.layout.user_rating_dialog_layout, null)
            val experienceRatingBar = mViewDialog.findViewById<CustomRatingBar>(R.id.maintab_ratingBar_experience)
            val performanceRatingBar = mViewDialog.findViewById<CustomRatingBar>(R.id.maintab_ratingBar_performance)
            val completeTv = mViewDialog.findViewById<TextView>(R.id.user_rating_complete_tv)
            val cancelIv = mViewDialog.findViewById<ImageView>(R.id.cancel_iv)
            // 体验评分 视图 点击监听
            experienceRatingBar.setOnScoreChanged(CustomRatingBar.OnScoreChangedListener {
                // Both bars call the same check, so the submit text becomes active as soon as
                // either score rises above zero.
                updateSubmitButton(experienceRatingBar, performanceRatingBar, completeTv)
            })
            // 性能评分 视图 点击监听
            performanceRatingBar.setOnScoreChanged(CustomRatingBar.OnScoreChangedListener {
                updateSubmitButton(experienceRatingBar, performanceRatingBar, completeTv)
            })
            // 关闭窗口 点击监听
            cancelIv.setOnClickListener {
                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            }
            // 提交评分 点击监听
            completeTv.setOnClickListener {
                // The dialog closes before the request is sent. Only onNext reacts, with a toast
                // and the stored version code; completion and errors are ignored.
                dialog?.dismiss()
                val biz = BizFactory.create(IUserRatingBiz::class.java)
                val experienceScore = experienceRatingBar.score.toInt()
                val performanceScore = performanceRatingBar.score.toInt()
                val observable = biz.commitUserRating(experienceScore, performanceScore).compose(Utils.applySchedulers())
                observable.subscribe(object : Subscriber<Any>() {
                    override fun onCompleted() {
                        //不处理
                    }

                    override fun onError(e: Throwable) {
                        //不处理
                    }

                    override fun onNext(o: Any) {
                        //完成后提示
                        Utils.showToast(context,
                                resources.getString(R.string.user_rating_dialog_complete_toast))

                        //完成后记录当前版本号
                        try {
                            // Reads the version code of the app's own package and stores it as
                            // RATING_DIALOG_VERSION. A NameNotFoundException is caught and only
                            // printed.
                            val versionCode = activity?.packageManager?.getPackageInfo(activity?.packageName, 0)?.versionCode
                            TypedPreference.RATING_DIALOG_VERSION.setValue(versionCode)
                        } catch (ignore: PackageManager.NameNotFoundException) {
                            ignore.printStackTrace()
                        }

                    }
                })
            }

            val builder = AlertDialog.Builder(context)
            builder.setView(mViewDialog)
            dialog = builder.create()
            // Touching outside does not close the dialog; it closes only through the cancel icon
            // or the submit text.
            dialog!!.setCanceledOnTouchOutside(false)
            if (dialog!!.isShowing) {
                return
            }

            // 尚未标记时弹出，并作标记
            val localInfo = LocalInfoManager.getInstance()
            // The dialog appears only while LocalInfoManager is not marked, and marking it right after
            // showing limits it to once until that mark is cleared.
            if (!localInfo.isInitialized) {
                dialog!!.show()
                localInfo.markInitialized()
            }
        }
    }

    /**
     * Example: experience 0 and performance 2 enables the text with color c4; both 0 disables it
     * with color c5. Scores below zero count the same as zero.
     */
    private fun updateSubmitButton(experienceRatingBar: CustomRatingBar, performanceRatingBar: CustomRatingBar, completeTv: TextView) {
        if (experienceRatingBar.score <= 0 && performanceRatingBar.score <= 0) {
            completeTv.setTextColor(resources.getColor(R.color.c5))
            completeTv.isEnabled = false
        } else {
            completeTv.setTextColor(resources.getColor(R.color.c4))
            completeTv.isEnabled = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ShareCountEvent) {
        // With a positive count and at least one device, cloud plus local, the banner shows the
        // count. With no devices, the banner is hidden and the dialog may appear instead. Example:
        // count 2 with zero devices of either kind and showHint set calls showShareHint(2).
        if (event.count > 0) {
            if (DeviceManager2.getInstance().getDeviceList().size + LocalDeviceManager.getInstance().devices.size > 0) {
                share_head_layout.visibility = View.VISIBLE
                share_count_tv.text = resources.getString(R.string.share_head_hint, event.count)
            } else {
                share_head_layout.visibility = View.GONE
                if (event.showHint) {
                    // The banner was just set to GONE, so showShareHint's banner check does not
                    // block the dialog here.
                    showShareHint(event.count)
                }
            }
        } else {
            share_head_layout.visibility = View.GONE
        }
    }

    /**
     * 点击回放
     */
    private inner class PlaybackButtonClickListener : View.OnClickListener {
        /**
         * Delegates to the shared companion helper, which checks for cameras first.
         */
        override fun onClick(v: View) {
            openPlayback(this@HomeChannelListFragment)
        }
    }

    /**
     * 点击搜索
     */
    private inner class SearchTitleClickListener : View.OnClickListener {
        /**
         * Used only in Baidu builds. With no devices at all it shows a message instead of opening
         * search.
         */
        override fun onClick(v: View) {
            if (CameraListUtils.getAllDevices().size == 0) {
                //没有设备
                showMessageRes(R.string.axiom_no_device)
                return
            }
            val intent = Intent(context, SearchLineChannelListActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * 切换模式(卡片和列表切换)
     */
    private inner class ModeSwitchClickListener : View.OnClickListener {

        /**
         * Logs a different user action for each direction before saving the new value and
         * redrawing.
         */
        override fun onClick(v: View) {
            val mode = TypedPreference.HOME_CHANNEL_LIST_MODE.getValue()
            // Only the list value 1 switches to 2; showModeFragment treats every value except 1 as
            // card mode, so any other stored value, including null, switches to 1.
            if (mode == 1) {
                OblatixLog.log(AppUserActionEvent(100013))
                // 切换为卡片模式
                saveModeAndSwitch(this@HomeChannelListFragment, 2)
            } else {
                OblatixLog.log(AppUserActionEvent(100014))
                // 切换为列表模式
                saveModeAndSwitch(this@HomeChannelListFragment, 1)
            }
        }
    }

    /**
     * 点击搜索
     */
    private inner class SearchButtonClickListener : View.OnClickListener {

        /**
         * Same device check and search page as the Baidu title variant, attached to the right side
         * of the title bar.
         */
        override fun onClick(v: View) {
            if (CameraListUtils.getAllDevices().size == 0) {
                //没有设备
                showMessageRes(R.string.axiom_no_device)
                return
            }
            val intent = Intent(context, SearchLineChannelListActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * 回放点击
     */
    private inner class PlaybackTitleClickListener : View.OnClickListener {
        /**
         * Baidu-build counterpart of PlaybackButtonClickListener, with the same behaviour.
         */
        override fun onClick(v: View) {
            openPlayback(this@HomeChannelListFragment)
        }
    }

    /**
     * The positive button only closes the dialog, which AlertDialog does by default after any
     * button click.
     */
    private class NoOpDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // 对话框不需要执行任何操作
        }
    }

    /**
     * Opens the same share receive page as tapping the share banner in onClick, with the same
     * flag.
     */
    private class OpenShareReceiveDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            ARouter.getInstance().build("/share/shareReceiveListActivity")
                    .withBoolean("deviceSharePushInnerFlag", true)
                    .navigation()
        }
    }

    companion object {
        /**
         * Logs the user action, refuses when no cameras exist, and otherwise opens playback with
         * an empty date and channel list and isCreatedPlayback set to true.
         */
        fun openPlayback(fragment: HomeChannelListFragment) {
            OblatixLog.log(AppUserActionEvent(100007))
            if (CameraListUtils.getAllCameras().size == 0) {
                //没有通道
                fragment.showMessageRes(R.string.no_camera_channel)
                return
            }
            val intent = Intent(fragment.context!!, PlaybackLineChannelListActivity::class.java)
            // Casting null to Serializable? picks the Serializable overload of putExtra, which a
            // bare null would leave ambiguous.
            intent.putExtra("com.videogo.EXTRA_PLAYBACK_DATE", null as Serializable?)
            intent.putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", null)
            intent.putExtra("isCreatedPlayback", true)
            fragment.startActivity(intent)
        }

        /**
         * Writes the preference first, because showModeFragment reads the mode back from it.
         */
        fun saveModeAndSwitch(fragment: HomeChannelListFragment, mode: Int) {
            TypedPreference.HOME_CHANNEL_LIST_MODE.setValue(mode)
            fragment.showModeFragment()
        }

        /**
         * Routes to the add-device-by-type page; it needs no fragment because the router resolves
         * the target.
         */
        fun openAddDevice() {
            ARouter.getInstance().build("/device/add/AddDeviceByTypeActivity")
                    .navigation()
        }

        /**
         * 刷新网络提醒控件
         */
        fun refreshNetworkHead(fragment: HomeChannelListFragment) {
            // Called from the connectivity receiver each time the change broadcast arrives. The
            // banner is visible exactly when isNetworkAvailable returns false.
            val layout = fragment.network_head
            val visibility = if (fragment.isNetworkAvailable()) View.GONE else View.VISIBLE
            layout.visibility = visibility
        }

    }
}
