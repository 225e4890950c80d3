/*
 * Shows the message screen as a tabbed pager. The alarm page is always first, an Evbeza page is
 * added when DeviceManager2 reports devices, and a call log page is added after those. initData
 * runs once per login and builds the pages through initContent. initContent calls initFragments,
 * then builds the title bar and the tab strip, and only then creates the adapter. The lists
 * tabTitles and tabFragments are handed to MessagePagerAdapter by reference. As a result, any
 * change to them followed by notifyDataSetChanged reshapes the pager. The fragment listens on
 * EventBus from onViewCreated until onDestroyView. A logout event tears the pager down, and a
 * sticky DeviceSwitchEvent applies or clears a message filter.
 */
package com.hikvision.hikconnect.message

import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.message.alarm.FilterInfo
import com.hikvision.hikconnect.message.MessageFragment
import com.hikvision.hikconnect.message.calling.CallingLogListFragment
import com.videogo.app.BaseFragment
import com.videogo.arouter.reactnative.MessageFilterService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.eventbus.LogoutEvent
import com.videogo.widget.CheckTextButton
import com.videogo.widget.EnhanceTabLayout
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.AndroidpnLog
import unnamed.AppUserActionEvent
import unnamed.DeviceManager2
import unnamed.DeviceSwitchEvent
import unnamed.EditModeCallback
import unnamed.LocalInfoManager
import org.greenrobot.eventbus.Subscribe

/**
 * 消息首页
 *
 */
class MessageTabFragment : BaseFragment(), View.OnClickListener {
    companion object {
        private val TAG = "MessageTabFragment"
    }

    /**
     * 报警事件tab名称
     */
    private var alarmTitle = ""

    /**
     * 呼叫记录tab名称
     */
    private var callLogTitle = ""

    /**
     * Evbeza Tab
     */
    private var evbezaTitle = "Evbeza"

    /**
     * Evbeza 是否加入List
     */
    private var evbezaEnabled = false

    /**
     * CallLog 是否加入List
     */
    private var callLogEnabled = false

    /**
     * Set true at the end of initData and reset to false by the logout event. onResume and
     * onHiddenChanged call initData again while it is false.
     */
    private var dataInitialized = false


    /**
     * Null until initViews runs, and null again after logout. Most callers use safe calls, so they
     * do nothing while it is null.
     */
    private var pagerAdapter: MessagePagerAdapter? = null

    private var messageManager: LocalInfoManager? = null

    private var deviceManager: DeviceManager2? = null


    /**
     * 消息筛选信息
     */
    private val filterInfo = FilterInfo()

    /**
     * 是否处于选择模式中
     */
    private var checkMode = false

    /**
     * The three page fragments are created lazily in initFragments and reused on every rebuild, so
     * the same instance is re-added. Logout clears the alarm and call log references but keeps
     * this one.
     */
    private var pyroListFragment: PyroMessageListFragment? = null

    private var callLogFragment: CallingLogListFragment? = null

    private var alarmFragment: MessageFragment? = null

    private lateinit var titleBar: TitleBar
    // 切换 选择模式按钮
    private var checkModeButton: CheckTextButton? = null
    //筛选按钮
    private var filterButton: TextView? = null

    // 全选 按钮
    private var selectAll: TextView? = null

    /**
     * Parallel lists: the title at index i labels the fragment at index i. Every add or remove
     * below changes both lists together to keep the indexes aligned.
     */
    private val tabTitles: MutableList<String> = mutableListOf()
    private val tabFragments: MutableList<Fragment> = mutableListOf()

    private lateinit var tabLayout: EnhanceTabLayout

    private lateinit var viewPager: ViewPager

    private lateinit var noMessageView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AndroidpnLog.info(TAG, "onCreateView: ")
        return inflater.inflate(R.layout.message_tab_activity, container, false)
    }

    /**
     * Registers for EventBus events here, paired with the unregister in onDestroyView. The views
     * are looked up before initData, because initData and the methods it calls use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AndroidpnLog.info(TAG, "onViewCreated: ")
        EventBus.getDefault().register(this)
        titleBar = view.findViewById(com.elvoro.Laview.R.id.title_bar)
        titleBar.setTitle(R.string.message)
        tabLayout = view.findViewById(R.id.message_title_tab)
        filterButton = view.findViewById(R.id.message_filter)
        filterButton!!.setOnClickListener(this)
        viewPager = view.findViewById(R.id.content)
        selectAll = view.findViewById(R.id.select_all)
        noMessageView = view.findViewById(R.id.no_message_view)
        initData()

    }

    private fun initData() {
        AndroidpnLog.debug(TAG, "initData()")
        alarmTitle = resources.getString(R.string.alarm_event)
        callLogTitle = resources.getString(R.string.call_log)
        messageManager = LocalInfoManager.getInstance()
        deviceManager = DeviceManager2.getInstance()
        DeviceManager2.getInstance()
        // Snapshot of whether Evbeza devices exist. onResume compares it with the current answer
        // to decide whether the tabs must be rebuilt.
        evbezaEnabled = DeviceManager2.hasDevices(context)
        noMessageView.visibility = View.GONE
        initContent()
        dataInitialized = true
    }


    /**
     * Clears the right side of the title bar first, so repeated calls do not stack extra edit
     * buttons. The button starts hidden until setCheckModeButtonVisibility(true) shows it.
     */
    private fun initTitleBar() {
        AndroidpnLog.debug(TAG, "initTitleBar()")
        titleBar.rightLayout.removeAllViews()
        //选择模式按钮,即编辑按钮
        checkModeButton = titleBar.addRightCheckButton(getText(R.string.edit_txt), getText(R.string.cancel),
                object : CompoundButton.OnCheckedChangeListener {
                    // Casts the current page to EditModeCallback, so every fragment placed in
                    // tabFragments must implement it or this throws. Edit mode also hides the
                    // MainTabActivity navigation bar.
                    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                        OblatixLog.log(AppUserActionEvent(160005))
                        checkMode = isChecked
                        (pagerAdapter!!.getItem(viewPager.currentItem) as EditModeCallback).setCheckMode(isChecked)
                        val activity = activity
                        if (activity is MainTabActivity) {
                            activity.setNaviBarVisible(!isChecked)
                        }

                        // 选择模式下不显示筛选按钮
                        filterButton?.visibility = if (isChecked) View.GONE else View.VISIBLE
                        // The tab strip stays hidden during edit mode and whenever only one tab
                        // exists.
                        tabLayout.visibility = if (isChecked || tabTitles.size <= 1) View.GONE else View.VISIBLE

                    }
                })
        checkModeButton?.visibility = View.GONE
    }

    /**
     * Rebuilds the tab strip from tabTitles. Fixed, fill-width tabs are used only when there are
     * at least two titles.
     */
    private fun initTabLayout() {
        AndroidpnLog.debug(TAG, "initTabLayout() ")
        with(tabLayout) {
            this.tabLayout.removeAllTabs()
            for (title in tabTitles) {
                addTabTitle(title)
            }
            if (tabTitles.size > 1) {
                visibility = View.VISIBLE
                this.tabLayout.tabMode = TabLayout.MODE_FIXED
                this.tabLayout.tabGravity = TabLayout.GRAVITY_FILL
            } else {
                visibility = View.GONE
            }
        }

    }

    private fun initViews() {
        AndroidpnLog.debug(TAG, "initViews()")
        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = MessagePagerAdapter(childFragmentManager)
        // Assigns the live lists rather than copies, so later edits to tabTitles and tabFragments
        // reach the adapter once it is notified.
        pagerAdapter!!.titles = tabTitles
        pagerAdapter!!.fragments = tabFragments
        with(viewPager) {
            // A limit of 2 keeps all three possible pages alive at once: alarm, Evbeza and call
            // log.
            offscreenPageLimit = 2
            adapter = pagerAdapter
            //监听ViewPager
            setOnPageChangeListener(object : 
            		ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Unchecks the edit button on every page change, so edit mode is left off when the
                // user moves to another page.
                override fun onPageSelected(position: Int) {
                    AndroidpnLog.debug(TAG, "onPageSelected: $position")

                    checkModeButton?.isChecked = false
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

            // Keeps the selected tab in step with swipes. setupWithViewPager links the tab strip
            // and the pager.
            addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout.tabLayout))
            tabLayout.setupWithViewPager(this)
        }

    }

    /**
     * 根据报警条数显示或隐藏 筛选按钮
     */
    fun enableFilterButton() {
        // The button is shown when either the alarm list or the call log list has entries, unless
        // edit mode is on. It is hidden only when both lists are empty and no filter is active, so
        // an active filter keeps it visible even with no results.
        AndroidpnLog.debug(TAG, "enableFilterButton()")
        val filterButton = this.filterButton ?: return
        if ((alarmFragment?.messageList?.size ?: 0) > 0 || (callLogFragment?.callingInfos?.size ?: 0) > 0) {
            if (!checkMode) {
                with(filterButton) {
                    visibility = View.VISIBLE
                }
                AndroidpnLog.debug("MessageTabFragment", "enableFilterButton() called with: enable = VISIBLE")

            }
        } else if (filterInfo.isEmpty) {
            filterButton.visibility = View.GONE
            AndroidpnLog.debug("MessageTabFragment", "enableFilterButton() called with: enable = GONE ")
        }
    }

    /**
     * 刷新消息数据
     */
    fun refreshFragments() {
        // A page that has not been created, or was dropped at logout, is skipped.
        alarmFragment?.refreshData()
        callLogFragment?.loadData()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        AndroidpnLog.debug(TAG, "onHiddenChanged() called with: hidden = [" + hidden + "]")
        // When the fragment becomes visible again, it rebuilds if logout cleared it, then re-marks
        // the current page as visible.
        if (!hidden) {
            if (!dataInitialized) {
                initData()
            }
            // 如果显示再重新setUserVisibleHint(true)
            if (pagerAdapter != null) {
                AndroidpnLog.debug(TAG, "onHiddenChanged: setUserVisibleHint(true)")
                (pagerAdapter!!.getItem(viewPager.currentItem))?.userVisibleHint = true
            }
        }

    }

    override fun onResume() {
        super.onResume()
        AndroidpnLog.info(TAG, "onResume: ")
        // Recovers after logout reset the state while this fragment stayed resumed.
        if (!dataInitialized) {
            initData()
        }
        // Evbeza 设备状态变化时重建 Tab
        if (evbezaEnabled != DeviceManager2.hasDevices(context)) {
            evbezaEnabled = DeviceManager2.hasDevices(context)
            initFragments(evbezaEnabled, true)
            initTabLayout()
        }
        messageManager?.run {
            if (cloudEnabled) {
                cloudEnabled = false
            }
        }
        // 重新设置一次UserVisibleHint
        pagerAdapter?.run {
            // Inside run, userVisibleHint and isVisible resolve to this fragment, not the adapter.
            // The current page is re-marked only while this screen is really shown.
            val isHomePage = userVisibleHint && isVisible
            if (isHomePage) {
                AndroidpnLog.debug(TAG, "onResume: setUserVisibleHint(true)")
                // Guards against a current index left beyond the end of a list that has shrunk.
                if (viewPager.currentItem < this.count) {
                    getItem(viewPager.currentItem)?.userVisibleHint = true
                }
            }

        }

    }

    override fun onPause() {
        super.onPause()
        AndroidpnLog.info(TAG, "onPause: ")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AndroidpnLog.info(TAG, "onDestroyView: ")

        EventBus.getDefault().unregister(this)
    }

    /**
     * 账号注销时,删除缓存数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LogoutEvent) {
        // Detaches the adapter and drops the fragment references, then shows the no-message view.
        // tabTitles and tabFragments keep their old entries until the next initFragments clears
        // them.
        AndroidpnLog.debug(TAG, "onEventMainThread() called with: LogoutEventevent = [" + event + "]")
        dataInitialized = false
        viewPager.adapter = null
        callLogFragment = null
        alarmFragment = null
        pagerAdapter = null
        filterButton?.visibility = View.GONE
        noMessageView.visibility = View.VISIBLE
    }

    /**
     * 收到消息筛选过滤的EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: DeviceSwitchEvent) {
        // Because the subscription is sticky, the latest event is also delivered when the fragment
        // registers. Nothing changes unless the serial or date differs from the stored filter.
        AndroidpnLog.debug(TAG, "onEventMainThread() called with: MessageFilterSelectedEventevent = [" + event.toString() + "]")

        if (filterInfo.isDifferent(event.serial, event.date)) {

            AndroidpnLog.debug(TAG, "onEventMainThread: 筛选条件改变")
            filterInfo.serial = event.serial
            filterInfo.date = event.date
            // With a filter active, the tabs become alarm plus call log. Without one,
            // initFragments restores the full set for the current flags.
            if (filterInfo.hasFilter()) {

                // While a filter is active only the alarm and call log tabs are shown. The Evbeza
                // page is removed because its devices are also left out of the filter choices in
                // onClick.
                if (evbezaEnabled && pyroListFragment != null) {
                    tabFragments.remove(pyroListFragment!!)
                    tabTitles.remove(evbezaTitle)
                    AndroidpnLog.info(TAG, "MessageFilterSelectedEvent onEventMainThread into mFilterMode: remove EVBEZA fragment")
                    pagerAdapter?.run { notifyDataSetChanged() }

                }
                if (callLogEnabled && callLogFragment != null) {
                    var isContains = false
                    // Membership check by equality before re-adding, which keeps the call log page
                    // from appearing twice.
                    for (fragment in tabFragments) {

                        if (fragment == callLogFragment) {
                            isContains = true
                        }
                    }
                    if (!isContains) {
                        tabFragments.add(callLogFragment!!)
                        tabTitles.add(callLogTitle)

                        AndroidpnLog.info(TAG, "MessageFilterSelectedEvent onEventMainThread into mFilterMode: restore call log fragment")

                    }
                    pagerAdapter?.run {
                        notifyDataSetChanged()
                    }
                }
            } else {
                initFragments(evbezaEnabled, callLogEnabled)
            }
            // The tab strip is hidden after any filter change, whatever the number of tabs.
            tabLayout.visibility = View.GONE
            // 有筛选条件的话，高亮显示
            if (filterInfo.hasFilter()) {
                with(filterButton!!) {
                    background = this@MessageTabFragment.resources.getDrawable(R.drawable.message_filter_highlight_bg)
                    setTextColor(this@MessageTabFragment.resources.getColor(R.color.c1))

                }
            } else {
                with(filterButton!!) {
                    background = null
                    setTextColor(this@MessageTabFragment.resources.getColor(R.color.c12))
                }
            }
            // Any filter change also hides the edit button.
            if (checkModeButton?.visibility == View.VISIBLE) {
                checkModeButton?.visibility = View.GONE
            }
        } else {
            AndroidpnLog.debug(TAG, "onEventMainThread: 筛选条件未改变")
        }

    }


    fun  setCheckModeChecked(isChecked: Boolean) {
        checkModeButton?.isChecked = isChecked

    }

     /**
      * Reports false while the button does not exist yet.
      */
     fun isCheckModeChecked(): Boolean = checkModeButton?.isChecked ?: false

    /**
     * isCleanAlarm selects which list was just cleared. True means the alarm list, which also
     * refreshes the call log tab. False means the call log list; the button is then hidden
     * outright if the call log is disabled.
     */
    fun hideFilterButtonIfEmpty(isCleanAlarm: Boolean) {
        if (isCleanAlarm) {
            updateTabLayout()
            // Clearing alarms calls updateTabLayout first, while the call log fragment is still
            // referenced. A later clear of the call log then hides the filter button once its
            // list is empty.
            if (alarmFragment?.messageAdapter?.count == 0) {
                filterButton?.visibility = View.GONE
                AndroidpnLog.debug(TAG, " hide filterButton")

            }
        } else {
            if (!callLogEnabled) {
                AndroidpnLog.debug(TAG, " hide filterButton")
                filterButton?.visibility = View.GONE
                return
            } else {
                if (callLogFragment?.mAdapter?.count == 0) {
                    filterButton?.visibility = View.GONE
                    AndroidpnLog.debug(TAG, " hide filterButton")

                }
            }
        }
    }

    /**
     * Adds the call log tab at the end when it has entries and is missing, and removes it when it
     * is empty. Example: [alarm, Evbeza, call log] with an empty call log becomes [alarm, Evbeza],
     * and the strip stays visible because two titles remain.
     */
    fun updateTabLayout() {
        AndroidpnLog.debug(TAG, "updateTabLayout()")
        val size = callLogFragment?.callingInfos?.size ?: 0
        if (size > 0) {
            if (!tabTitles.contains(callLogTitle)) {
                tabTitles.add(callLogTitle)
                // size > 0 can only come from a non-null callLogFragment, so the non-null
                // assertion holds here.
                tabFragments.add(callLogFragment!!)

                notifyAdapter()

            }
        } else {
            tabTitles.remove(callLogTitle)
            callLogFragment?.let {
                tabFragments.remove(it)
            }
            // Notifies even when nothing was removed.
            notifyAdapter()

        }
        if (tabTitles.size > 1) {
            tabLayout.visibility = View.VISIBLE
            tabLayout.tabLayout.tabMode = TabLayout.MODE_FIXED
            tabLayout.tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        } else {
            tabLayout.visibility = View.GONE
        }
    }

    private fun notifyAdapter() {
        pagerAdapter?.run {
            notifyDataSetChanged()
        }
    }

    fun getSelectAll(): TextView? = selectAll


    /**
     * Does nothing before initTitleBar has created the button.
     */
    fun setCheckModeButtonVisibility(isVisible: Boolean) {
        AndroidpnLog.debug(TAG, "setCheckModeButtonVisibility() called with: visible = [" + isVisible + "]")
        if (checkModeButton != null) {
            if (!isVisible) {
                // 切换到其他模式下，需要重置checkMode
                setCheckModeChecked(false)
            }
            checkModeButton?.visibility = if (!isVisible) View.GONE else View.VISIBLE
            AndroidpnLog.debug(TAG, "mCheckModeButton.setVisibility: $isVisible")

        }
    }

    /**
     * The order matters: the lists are filled before initViews builds the adapter over them. The
     * title bar must exist before the pager listener touches checkModeButton. The method always
     * returns true, since callLogEnabled is set just above.
     */
    private fun initContent(): Boolean {
        callLogEnabled = true

        initFragments(evbezaEnabled, callLogEnabled)

        initTitleBar()
        initTabLayout()

        initViews()
        // The tab strip is shown only when Evbeza is enabled, which overrides the visibility set
        // by initTabLayout when only the alarm and call log tabs exist.
        if (!evbezaEnabled) {
            tabLayout.visibility = View.GONE
        }

        if (pagerAdapter != null) {
            AndroidpnLog.debug(TAG, "onResult: setUserVisibleHint(true)")
            // Marks the first shown page as visible once the adapter exists.
            pagerAdapter?.getItem(viewPager.currentItem)?.userVisibleHint = true
        }

        return callLogEnabled
    }

    /**
     * 创建Fragment
     */
    private fun initFragments(isEvbezaEnabled: Boolean, isCallLogEnabled: Boolean) {
        // Empties both lists and notifies before refilling, so the adapter never sees the two
        // lists out of step.
        tabTitles.clear()
        tabFragments.clear()
        pagerAdapter?.notifyDataSetChanged()
        // The alarm tab is always first, at index 0; the Evbeza and call log tabs follow in that
        // order when enabled. With both enabled the titles are [alarm, Evbeza, call log].
        tabTitles.add(alarmTitle)

        // Reuses the existing page so its state survives a rebuild. getItemPosition keeps this
        // page in place.
        if (alarmFragment == null) {
            alarmFragment = MessageFragment()
        }

        tabFragments.add(alarmFragment!!)
        AndroidpnLog.debug(TAG, "initFragments: add MessageFragment")

        if (isEvbezaEnabled) {
            tabTitles.add(evbezaTitle)
            if (pyroListFragment == null) {
                pyroListFragment = PyroMessageListFragment()

            }

            tabFragments.add(pyroListFragment!!)

            AndroidpnLog.debug(TAG, "initFragments: add pyroMessageListFragment")
        }

        if (isCallLogEnabled) {
            tabTitles.add(callLogTitle)
            if (callLogFragment == null) {
                callLogFragment = CallingLogListFragment()
            }
            tabFragments.add(callLogFragment!!)
            AndroidpnLog.debug(TAG, "initFragments: add CallLogListFragment")
        }
        // Final notify so the pager picks up the rebuilt lists. The adapter is null on the first
        // build, before initViews.
        pagerAdapter?.run {
            notifyDataSetChanged()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.message_filter -> {
                // The router lookup may yield null; the safe call below then skips opening the
                // filter screen.
                val filterService = ARouter.getInstance().build("/reactnative/messagefilter").navigation() as MessageFilterService?

                //过滤掉Pyronix Device
                val deviceList = ArrayList<DeviceInfoEx>(DeviceManager2.getInstance().getDeviceList())
                // Removes Evbeza devices from a copy of the device list, so they are not offered
                // as filter choices.
                val iterator = deviceList.iterator()
                while (iterator.hasNext()) {
                    val deviceInfo = iterator.next()
                    if (deviceInfo.deviceModel == DeviceModel.EVBEZA) {
                        iterator.remove()
                    }
                }

                // "-1" is sent for a serial or date that FilterInfo treats as blank or a
                // placeholder. Otherwise the stored value is sent.
                filterService?.goToMessageFilter(context, deviceList,
                        if (FilterInfo.isBlankOrPlaceholder(filterInfo.serial)) "-1" else filterInfo.serial!!,
                        if (FilterInfo.isBlankOrPlaceholder(filterInfo.date)) "-1" else filterInfo.date!!)
            }
            else -> {
            }
        }
    }


    /**
     * A state-saving pager adapter over the lists it is given. It reads the lists on every call
     * rather than keeping its own copy.
     */
    class MessagePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        var titles: List<String>? = null

        var fragments: List<Fragment>? = null

        override fun getPageTitle(position: Int): CharSequence? {
            // Returns an empty title while no titles are set.
            return if (titles != null) {
                titles!![position]
            } else {
                ""
            }
        }

        /**
         * Reports zero pages until fragments is assigned.
         */
        override fun getCount(): Int {
            return if (fragments != null) fragments!!.size else 0
        }

        override fun getItem(position: Int): Fragment? {
            // Returns null for a position past the end instead of throwing.
            return if (position < fragments!!.size) {
                fragments!![position]

            } else {
                null
            }

        }


        /**
         * 重写getItemPosition及notifyDataSetChanged()（）方法到达动态更新Fragment的目的
         *
         * @return MessageFragment 返回 POSITION_UNCHANGED，其他返回 POSITION_NONE:以销毁并在需要的时候创建
         */
        override fun getItemPosition(`object`: Any): Int {

            // The alarm fragment is kept in place across notifyDataSetChanged, while the Evbeza
            // and call log pages are torn down and rebuilt. This lets tabs be added or removed at
            // runtime without the alarm tab losing its state.
            return if (`object` is MessageFragment) {
                POSITION_UNCHANGED
            } else POSITION_NONE
        }


        /**
         * Only calls the superclass; the re-layout rules come from getItemPosition.
         */
        override fun notifyDataSetChanged() {
            super.notifyDataSetChanged()

        }

        /**
         * Empty, so the state the pager saved is ignored and the superclass never restores any
         * pages from it.
         */
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        }

    }
}
