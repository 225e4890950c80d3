/*
 * Shows a pull-to-refresh, pinned-section list of CallingInfo records inside a MessageTabFragment,
 * with a multi-select mode for deleting records or setting their message status. User actions and
 * lifecycle events call CallingPresenter, which answers through the CallingContract.View callbacks
 * below. Those callbacks update the shared callingInfos list, hand it to MessageListAdapter and
 * switch the progress, empty and refresh-tip views. The filter in filterInfo comes from sticky
 * DeviceSwitchEvent posts on EventBus, and deletions made elsewhere arrive as CallingDeletedEvent.
 * The parent fragment owns the select-all button and the check-mode, filter and tab controls, so
 * most view updates also call back into it.
 */
package com.hikvision.hikconnect.message.calling

import android.content.Context
import android.content.Intent
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.R
import com.videogo.widget.pulltorefresh.IPullToRefresh
import com.videogo.widget.pulltorefresh.PullToRefreshBase
import com.videogo.widget.pulltorefresh.PullToRefreshPinnedSectionListView
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader
import com.hikvision.hikconnect.message.CallingLogDetailActivity
import com.hikvision.hikconnect.message.MessageTabFragment
import com.hikvision.hikconnect.message.alarm.FilterInfo
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.app.BaseFragment
import com.videogo.pre.model.message.CallingInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.widget.AutoTextSizeView

import java.util.ArrayList
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.AndroidpnLog
import unnamed.AppUserActionEvent
import unnamed.CallingDeletedEvent
import unnamed.DeviceSwitchEvent
import unnamed.EditModeCallback
import org.greenrobot.eventbus.Subscribe
import unnamed.LoadingLayout
import unnamed.MessageListAdapter

/**
 * Acts as the CallingContract.View for CallingPresenter, as the EditModeCallback through which the
 * parent switches multi-select on and off, and as the click listener for the bottom buttons, the
 * refresh button and the parent's select-all view.
 */
class CallingLogListFragment : BaseFragment(), View.OnClickListener, EditModeCallback, CallingContract.View {

    /**
     * Created in onViewCreated; every callback uses it through safe calls, so callbacks that run
     * before it exists do nothing to the list.
     */
    var mAdapter: MessageListAdapter? = null
    /**
     * Borrowed from the parent MessageTabFragment; its tag holds the Boolean "all checked" state
     * that onClick reads, which is why it is only written in updateCheckButtons.
     */
    private var selectAll: TextView? = null

    /**
     * 多选模式
     */
    private var checkMode = false
    /**
     * Set at the end of onViewCreated, so setUserVisibleHint ignores visibility changes that
     * arrive before the views and presenter exist.
     */
    private var viewCreated = false
    /**
     * Row index of the last long-pressed item, written by ItemActionListener.onDeleteItem and read
     * by onContextItemSelected.
     */
    private var contextMenuPosition = 0
    private var presenter: CallingPresenter? = null
    /**
     * The list shown on screen; every load and delete callback edits it in place and then passes
     * it to the adapter with setData. Its last item is passed to each list request.
     */
    var callingInfos: MutableList<CallingInfo> = ArrayList()
    /**
     * Current device serial and date filter; changed only by DeviceSwitchEvent and passed to every
     * list request.
     */
    private val filterInfo = FilterInfo()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.message_calllog_fragment, container, false)

    }

    /**
     * Order matters: EventBus registration comes first, so a stored sticky DeviceSwitchEvent can
     * set filterInfo before the first request at the end of this method is built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AndroidpnLog.info(TAG, toString() + "onViewCreated: ")
        // The registration check avoids a second register call, which EventBus rejects for a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        presenter = CallingPresenter(this)
        // selectAll stays null outside a MessageTabFragment, and the non-null assertion further
        // down then fails, so this fragment expects that parent.
        if (parentFragment is MessageTabFragment) {
            selectAll = (parentFragment as MessageTabFragment).getSelectAll()
        }
        val pullToRefreshListView =
            view.findViewById<PullToRefreshPinnedSectionListView>(R.id.calling_log_list)
        // Supplies a header or footer loading view depending on which end of the list is pulled.
        pullToRefreshListView?.setLoadingLayoutCreator(LoadingLayoutFactory())
        // BOTH enables pulling at the top and at the bottom; the callback's Boolean says which end
        // was pulled.
        pullToRefreshListView?.mode = IPullToRefresh.Mode.BOTH
        // A top pull asks for firstType, which onCallingsLoaded treats as a full replacement of
        // the list; a bottom pull asks for secondType, which is appended. Both pass the current
        // last item.
        pullToRefreshListView?.setOnRefreshListener { _, ptrDownRefresh: Boolean ->
            if (ptrDownRefresh) {
                //头部刷新
                presenter?.getFilterMessageList(
                    CallingContract.Constants.firstType,
                    filterInfo,
                    callingInfos.lastOrNull(),
                )
            } else {
                presenter?.getFilterMessageList(
                    CallingContract.Constants.secondType,
                    filterInfo, callingInfos.lastOrNull(),
                )
            }
        }
        mAdapter = MessageListAdapter(context, callingInfos)
        pullToRefreshListView?.setAdapter(mAdapter!!)
        // The listener object holds this fragment and handles selection changes, long-press
        // positions and item clicks.
        mAdapter?.setListener(ItemActionListener(this))
        val mDeleteTextView =
            view.findViewById<AutoTextSizeView>(R.id.del_text_button)
        mDeleteTextView?.setOnClickListener(this)
        val mReadTextView =
            view.findViewById<AutoTextSizeView>(R.id.read_text_button)
        mReadTextView?.setOnClickListener(this)
        val mRefreshButton =
            view.findViewById<LinearLayout>(R.id.refresh_button)
        mRefreshButton?.setOnClickListener(this)
        selectAll!!.setOnClickListener(this)
        // Only the progress bar shows until the first answer; the empty and refresh-tip views stay
        // hidden.
        view.findViewById<TextView>(R.id.no_calllog_view)?.visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.refresh_layout)?.visibility = View.GONE

        view.findViewById<ProgressBar>(R.id.progress_loading)?.visibility = View.VISIBLE
        // First page load. On a fresh view callingInfos is empty, so the last item passed is null.
        presenter?.getFilterMessageList(
            CallingContract.Constants.firstType,
            filterInfo, callingInfos.lastOrNull(),
        )
        viewCreated = true
    }

    override fun onStart() {
        super.onStart()
        AndroidpnLog.info(TAG, "onStart: ")
    }


    override fun onResume() {
        super.onResume()
        AndroidpnLog.info(TAG, toString() + "onResume: ")
    }

    override fun onPause() {
        super.onPause()
        AndroidpnLog.info(TAG, toString() + "onPause: ")
    }

    /**
     * Pairs with the registration in onViewCreated, so no events reach this fragment after its
     * views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        AndroidpnLog.info(TAG, "onDestroyView: ")
    }

    /**
     * Called by the pager as this tab is shown or hidden; only after viewCreated does it touch
     * views or load data.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        AndroidpnLog.info(
            TAG,
            toString() + "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]",
        )
        // 当Fragment可见且视图已创建时，加载数据
        if (isVisibleToUser && viewCreated) {
            // If rows are already shown, showing the tab again only hides the empty and tip views
            // and does not reload.
            if (mAdapter != null) {
                if (mAdapter!!.count > 0) {
                    setNoMessageLayoutVisibility(false)
                    view?.findViewById<RelativeLayout>(R.id.refresh_layout)?.visibility = View.GONE
                    return
                }
            }
            // An empty adapter on a visible tab triggers a fresh first-page load.
            setNoMessageLayoutVisibility(false)
            loadData()

        } else if (viewCreated && !isVisibleToUser && checkMode) {
            // Leaving the tab while multi-select is on turns it off, so the bottom bar and
            // selection do not persist onto a hidden page.
            setCheckMode(false)
        }
    }

    /**
     * Sticky, so the last DeviceSwitchEvent posted is delivered even if it was posted before this
     * fragment registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(switchEvent: DeviceSwitchEvent) {
        AndroidpnLog.debug(TAG, "onEventMainThread() called with: event = [" + switchEvent.toString() + "]")
        // Only a real change of serial or date resets the list; a repeated event with the same
        // filter leaves the rows alone.
        if (filterInfo.isDifferent(switchEvent.serial, switchEvent.date)) {
            AndroidpnLog.debug(TAG, "onEventMainThread: 筛选条件改变")
            filterInfo.serial = switchEvent.serial
            filterInfo.date = switchEvent.date
            // Empties the list and adapter; this handler does not send a new request itself.
            callingInfos.clear()
            mAdapter?.setData(callingInfos)
            mAdapter?.clear()
            mAdapter?.notifyDataSetChanged()
        } else {
            AndroidpnLog.debug(TAG, "onEventMainThread: 筛选条件未改变")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CallingDeletedEvent) {
        AndroidpnLog.debug(TAG, "onEventMainThread() called with: event = [" + event.toString() + "]")
        // Passes false and the deleted id, so the success callback sets that record's status to 1
        // without the check-mode toast.
        presenter?.deleteCallingsWithLoading(false, event.getCallingid())
    }

    /**
     * The flag chooses only the filter-button handling in the parent: false enables the filter
     * button, true hides it when no filter is set. Both the empty view and the refresh tip are
     * hidden in either case.
     */
    private fun setNoMessageLayoutVisibility(visible: Boolean) {
        AndroidpnLog.debug(TAG, "setNoMessageLayoutVisibility() called with: visible = [$visible]")
        // The parent's check-mode button is shown only for a visible tab with at least one record.
        if (parentFragment is MessageTabFragment && userVisibleHint) {
            (parentFragment as MessageTabFragment).setCheckModeButtonVisibility(
                !callingInfos.isEmpty(),
            )
        }
        if (!visible) {
            (parentFragment as MessageTabFragment).enableFilterButton()
        } else {
            if (filterInfo.isEmpty) {
                (parentFragment as MessageTabFragment).hideFilterButtonIfEmpty(true)
            }
        }
        view?.findViewById<TextView>(R.id.no_calllog_view)?.visibility = View.GONE
        view?.findViewById<RelativeLayout>(R.id.refresh_layout)?.visibility = View.GONE
    }

    /**
     * Reloads the first page with the current filter, showing the progress bar and hiding the
     * empty and tip views while the request runs.
     */
    fun loadData() {
        view?.findViewById<RelativeLayout>(R.id.refresh_layout)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.no_calllog_view)?.visibility = View.GONE
        view?.findViewById<ProgressBar>(R.id.progress_loading)?.visibility = View.VISIBLE
        presenter?.getFilterMessageList(
            CallingContract.Constants.firstType,
            filterInfo, callingInfos.lastOrNull(),
        )
    }

    /*****************************************************************************************************
     * 编辑模式部分代码                                                                                       *
     *****************************************************************************************************/
    override fun setCheckMode(checkMode: Boolean) {
        // Does nothing when the mode is unchanged; otherwise it toggles select-all, the bottom bar
        // and the adapter's selection mode together.
        AndroidpnLog.debug(TAG, "setCheckMode() called with: checkMode = [$checkMode]")
        if (this.checkMode != checkMode) {
            this.checkMode = checkMode
            if (selectAll != null) {
                selectAll!!.visibility = if (this.checkMode) View.VISIBLE else View.GONE
                if (this.checkMode) {
                    selectAll!!.setOnClickListener(this)
                }
            }
            val mCheckModeBottom =
                view?.findViewById<RelativeLayout>(R.id.check_mode_bottom)
            mCheckModeBottom?.visibility = if (this.checkMode) View.VISIBLE else View.GONE
            // Entering the mode calls updateCheckButtons with true, which treats nothing as
            // checked, so the labels start as "clear all" and "make all read" and the select-all
            // tag is false.
            if (this.checkMode) {
                updateCheckButtons(this.checkMode)
            }
            mAdapter?.setSelectionMode(this.checkMode)
        }
    }

    /**
     * Headers get PullToRefreshHeader, footers get a NORMAL-style PullToRefreshFooter.
     */
    private class LoadingLayoutFactory : PullToRefreshBase.LoadingLayoutCreator() {
        override fun createLoadingLayout(context: Context, isHeader: Boolean): LoadingLayout {
            return if (isHeader) PullToRefreshHeader(context) else PullToRefreshFooter(
                context,
                PullToRefreshFooter.Style.NORMAL,
            )
        }
    }

    /**
     * A nested class that reaches the fragment through the reference it holds, including its
     * private presenter and contextMenuPosition.
     */
    class ItemActionListener(private val fragment: CallingLogListFragment) : MessageListAdapter.OnItemActionListener {
        /**
         * Each checkbox change refreshes the select-all label and the counts on the bottom
         * buttons.
         */
        override fun onSelectionChanged() {
            fragment.updateCheckButtons(false)
        }

        /**
         * Only records the position; the later context-menu selection uses it to find the record.
         */
        override fun onDeleteItem(position: Int) {
            fragment.contextMenuPosition = position
        }

        /**
         * The adapter's item must be a CallingInfo; the cast is not null-safe.
         */
        override fun onItemClick(adapter: BaseAdapter?, position: Int) {
            val callinginfo = adapter?.getItem(position) as CallingInfo

            // A record with status 0 is sent to the presenter with its id before the detail screen
            // opens; the success callback then sets it to status 1.
            if (callinginfo.getMsgStatus() == 0) {
                val presenter = fragment.presenter
                presenter?.deleteCallingsWithLoading(
                    false, callinginfo.callingId,
                )
            }
            OblatixLog.log(AppUserActionEvent(160001, "hc"))
            val intent = Intent(fragment.context, CallingLogDetailActivity::class.java)
            intent.putExtra("CALLING_MESSAGE", true)
            intent.putExtra("com.videogo.EXTRA_ALARM_INFO", callinginfo)
            // The list is copied into a new ArrayList because the intent extra takes an ArrayList
            // of Parcelables; later edits to callingInfos do not change what the detail screen
            // receives.
            val callingInfoList = ArrayList<CallingInfo>()
            callingInfoList.addAll(fragment.callingInfos)
            intent.putParcelableArrayListExtra("com.videogo.EXTRA_CALLING_LIST", callingInfoList)
            fragment.startActivity(intent)
        }
    }

    /**
     * Context-menu selections go to every fragment until one returns true, so a tab that is not
     * visible passes the item on.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (!userVisibleHint) {
            return super.onContextItemSelected(item)
        }
        // With no rows there is nothing to act on, and the event is consumed.
        if (mAdapter?.count == 0) {
            return true
        }
        val alarmInfo =
            mAdapter?.getItem(contextMenuPosition) as CallingInfo?
        // 2: 删除该条记录, 3: 进入多选模式
        when (item.itemId) {
            // Item 2 asks for confirmation, then deletes the long-pressed record by its id through
            // the presenter.
            2 -> {
                AlertDialog.Builder(context)
                    .setMessage(R.string.delete_confirm)
                    .setNegativeButton(
                        R.string.cancel,
                        DialogInterface.OnClickListener { _, _ -> },
                    )
                    .setPositiveButton(
                        R.string.confirm,
                    ) { _, _ ->
                        alarmInfo?.let {
                            presenter?.deleteCallings(
                                it.callingId,
                            )
                        }
                    }
                    .show()
            }
            // Item 3 switches the parent into check mode, which comes back through
            // setCheckMode(true).
            3 -> if (parentFragment is MessageTabFragment) {
                (parentFragment as MessageTabFragment).setCheckModeChecked(true)
            }
            else -> {}
        }
        return true
    }

    /**
     * Leaves check mode, then removes every record whose callingId equals one of the returned ids.
     */
    override fun onDeleteCallingsSuccess(vararg result: String) {
        if (parentFragment is MessageTabFragment) {
            (parentFragment as MessageTabFragment).setCheckModeChecked(false)
        }
        // The explicit iterator is needed because removing from the list during a for-each loop
        // would throw ConcurrentModificationException.
        for (id in result) {
            val iterator =
                callingInfos.iterator()
            while (iterator.hasNext()) {
                if (id == iterator.next().callingId) {
                    AndroidpnLog.debug(TAG, "equals: $id")
                    iterator.remove()
                }
            }
        }
        mAdapter?.setData(callingInfos)
        mAdapter?.notifyDataSetChanged()
        updateCheckButtons(false)
        val toastString = getStringSafe(R.string.alarm_message_del_success_txt)
        showLoadingMessage(toastString)
        // If the deletion emptied the list, the first page is requested again.
        if (mAdapter?.count == 0) {
            loadData()
        }
    }

    override fun onDeleteCallingsFailed(e: VideoGoNetSDKException) {
        handleException(e)
    }

    /**
     * The local userVisibleHint shadows the fragment property and holds whether the parent was in
     * check mode before it is switched off; the success toast appears only in that case.
     */
    override fun onDeleteCallingsWithLoadingSuccess(vararg result: String) {
        var userVisibleHint = false
        if (parentFragment is MessageTabFragment) {
            userVisibleHint = (parentFragment as MessageTabFragment).isCheckModeChecked()
            (parentFragment as MessageTabFragment).setCheckModeChecked(false)
        }
        // With ids, only matching records get status 1; for example a result of a single id "a"
        // changes only the record whose callingId is "a".
        if (result.isNotEmpty()) {
            for (id in result) {
                for (callingInfo in callingInfos) {
                    if (id == callingInfo.callingId) {
                        AndroidpnLog.debug(TAG, "equals: $id")
                        callingInfo.setMsgStatus(1)
                    }
                }
            }
        } else {
            // With no ids, every record in the list gets status 1.
            for (callingInfo in callingInfos) {
                AndroidpnLog.debug(TAG, "equals: $id")
                callingInfo.setMsgStatus(1)
            }
        }
        mAdapter?.setData(callingInfos)
        mAdapter?.notifyDataSetChanged()
        if (callingInfos.size == 0) {
            setNoMessageLayoutVisibility(true)
        }
        if (userVisibleHint) {
            val toastString = getStringSafe(R.string.message_make_read_success)
            showLoadingMessage(toastString)
        }
        // An empty list after the update triggers a first-page reload.
        if (mAdapter?.count == 0) {
            loadData()
        }
    }

    override fun onDeleteCallingsWithLoadingFailed(e: VideoGoNetSDKException) {
        handleException(e)
    }

    /**
     * Ends the pull animation, hides the progress bar and stamps the refresh time before merging
     * data by request type.
     */
    override fun onCallingsLoaded(
        data: ArrayList<CallingInfo>, type: Int, hasMore: Boolean,
    ) {
        val mListView = view?.findViewById<PullToRefreshPinnedSectionListView>(R.id.calling_log_list)
        mListView?.onRefreshComplete()

        view?.findViewById<ProgressBar>(R.id.progress_loading)?.visibility = View.GONE
        // kk gives the hour as 1 to 24; the text is written with a leading colon as each loading
        // layout's last refresh time.
        val time = DateFormat.format("yyyy-MM-dd kk:mm:ss", Date())
        if (mListView?.loadingLayoutProxy != null) {
            for (layout in mListView.loadingLayoutProxy!!.loadingLayouts) {
                (layout as PullToRefreshHeader).setLastRefreshTime(":$time")
            }
        }
        // firstType replaces the list, thirdType moves the new records to the top, and any other
        // type appends them.
        if (type == CallingContract.Constants.firstType) {
            callingInfos.clear()
            callingInfos.addAll(data)
        } else if (type == CallingContract.Constants.thirdType) {
            // Removes records equal to ones in data, then inserts data at the front; for example
            // [A, B, C] with data [B, D] becomes [A, C] and then [B, D, A, C].
            callingInfos.removeAll(data)
            callingInfos.addAll(0, data)
        } else {
            callingInfos.addAll(data)
        }
        // Lets the parent refresh its tab layout after each load, success or failure.
        notifyParentDataChanged()
        if (callingInfos.isEmpty()) {
            setNoMessageLayoutVisibility(true)
        } else {
            setNoMessageLayoutVisibility(false)
            // The footer stays on only when both the whole list and this page hold at least
            // pageSize records and the server reports more; a short last page turns it off.
            val enableFooter =
                callingInfos.size >= CallingContract.Constants.pageSize && data.size >= CallingContract.Constants.pageSize && hasMore
            mListView?.setFooterRefreshEnabled(enableFooter)
        }
        mAdapter?.setData(callingInfos)
        mAdapter?.notifyDataSetChanged()
        // Keeps the bottom button labels in step with the new rows while check mode is on.
        updateCheckButtons(false)
    }

    private fun notifyParentDataChanged() {
        if (parentFragment is MessageTabFragment) {
            // The tab layout is updated 200 ms later on the thread of a new Handler, which is the
            // main thread when called from the view callbacks. The parent may be detached by then,
            // so the lambda checks it again.
            Handler().postDelayed({
                (parentFragment as? MessageTabFragment)?.updateTabLayout()
            }, 200)
        }
    }

    /**
     * Used for both delete callbacks. The exception must not be null, and each known error code
     * leads to a message or a navigation.
     */
    private fun handleException(e: VideoGoNetSDKException?) {
        val errorCode = e!!.errorCode
        AndroidpnLog.error(TAG, "handleNetworkExceptions: $errorCode")
        when (errorCode) {
            99991 -> showLoadingMessage(
                getTextSafe(R.string.alarm_message_check_fail_network_exception).toString(),
            )
            99999 -> showLoadingMessage(getTextSafe(R.string.alarm_message_check_fail).toString())
            // For this code the activity is handed to ActivityUtils for the session check and
            // login navigation.
            99997 -> ActivityUtils.navigateToLoginIfSessionInvalid(
                activity,
            )
            106002 -> ActivityUtils.startHardwareSignatureVerify(
                context,
            )
            else -> {
                showLoadingMessage(
                    getTextSafe(R.string.alarm_message_check_fail).toString() +
                            " (" + errorCode + ")",
                )
            }
        }
        // An empty adapter re-runs the filter-button handling for the empty state; otherwise the
        // filter button is enabled.
        setNoMessageLayoutVisibility(mAdapter?.count == 0)
    }

    /**
     * Mirrors the cleanup in onCallingsLoaded, then maps the error code to an inline tip, a toast
     * or a navigation through showRefreshTip and ActivityUtils.
     */
    override fun onLoadCallingsFailed(errorCode: Int) {
        val mListView = view?.findViewById<PullToRefreshPinnedSectionListView>(R.id.calling_log_list)
        if (mListView != null) {
            mListView.onRefreshComplete()
        }
        view?.findViewById<ProgressBar>(R.id.progress_loading)?.visibility = View.GONE
        notifyParentDataChanged()
        AndroidpnLog.error(TAG, "handleNetworkExceptions: $errorCode")
        when (errorCode) {
            99991 -> showRefreshTip(getTextSafe(R.string.message_refresh_fail_network_exception).toString())
            106002 -> ActivityUtils.startHardwareSignatureVerify(context)
            99997 -> ActivityUtils.navigateToLoginIfSessionInvalid(activity)
            // Code 99998 shows no tip; it runs the empty-state handling and stops further bottom
            // pulls.
            99998 -> {
                setNoMessageLayoutVisibility(true)
                mListView?.setFooterRefreshEnabled(false)
            }
            99999 -> showRefreshTip(getTextSafe(R.string.message_refresh_fail_server_exception).toString())
            else -> showRefreshTip(
                getTextSafe(R.string.get_message_fail_service_exception).toString() +
                        " (" + errorCode + ")",
            )
        }
    }

    /**
     * 展示消息刷新的提示，列表为空时显示在页面上，否则以toast提示
     *
     * @param tip 提示内容
     */
    private fun showRefreshTip(tip: CharSequence) {
        // Whether the tip is inline or a toast depends only on the adapter being empty at this
        // moment.
        if (mAdapter?.count == 0) {
            val mRefreshTip = view?.findViewById<TextView>(R.id.refresh_tip)
            mRefreshTip?.text = tip

            view?.findViewById<RelativeLayout>(R.id.refresh_layout)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.no_calllog_view)?.visibility = View.GONE
            // With the inline tip shown there are no rows to select, so the parent's check-mode
            // button is hidden.
            if (parentFragment is MessageTabFragment && userVisibleHint) {
                (parentFragment as MessageTabFragment).setCheckModeButtonVisibility(false)
            }
            val listView =
                view?.findViewById<PullToRefreshPinnedSectionListView>(R.id.calling_log_list)
            listView?.setFooterRefreshEnabled(false)
        } else {
            showLoadingMessage(tip.toString())
        }
    }

    /**
     * 根据选中状态更新按钮文字
     *
     * @param userCancelCheckModel 为true时按未选中任何条目处理
     */
    private fun updateCheckButtons(userCancelCheckModel: Boolean) {
        // Outside check mode the buttons are hidden, so nothing is updated.
        if (checkMode) {
            val result: MutableList<String> =
                ArrayList()
            var checkAll = false
            // The tag written below is what the select-all click reads to decide whether to check
            // or clear all rows.
            if (!userCancelCheckModel && mAdapter != null) {
                result.addAll(mAdapter!!.checkedIds)
                checkAll = mAdapter!!.isAllChecked
            }
            if (selectAll != null) {
                selectAll!!.tag = checkAll
                selectAll!!.setText(if (checkAll) R.string.cancel_all else R.string.select_all)
            }
            // No selection turns the buttons into whole-list actions; for example three checked
            // rows make the delete button read the delete string followed by "(3)".
            if (result.size == 0) {
                val mDeleteTextView =
                    view?.findViewById<AutoTextSizeView>(R.id.del_text_button)
                mDeleteTextView?.setText(R.string.clear_all)
                val mReadTextView =
                    view?.findViewById<AutoTextSizeView>(R.id.read_text_button)
                mReadTextView?.setText(R.string.make_all_read)
            } else {
                val mDeleteTextView =
                    view?.findViewById<AutoTextSizeView>(R.id.del_text_button)
                mDeleteTextView?.text = (getString(R.string.delete) +
                        "(" + result.size + ")")
                val mReadTextView =
                    view?.findViewById<AutoTextSizeView>(R.id.read_text_button)
                mReadTextView?.setText(R.string.make_read)
            }
        }
    }

    /**
     * The three bottom actions each work on the checked ids, or on the whole list when none are
     * checked.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.select_all -> {
                OblatixLog.log(AppUserActionEvent(160006))
                // The tag is set by updateCheckButtons, which setCheckMode runs on entering check
                // mode, the only time this view is shown.
                val checkAllTag = selectAll!!.tag as Boolean
                if (!checkAllTag) {
                    mAdapter?.checkAll()
                } else {
                    mAdapter?.clearChecked()
                }
                updateCheckButtons(false)
            }

            // With no checked ids, a confirmation leads to deleteCallings with no ids; otherwise
            // the checked ids are deleted after confirmation.
            R.id.del_text_button -> {
                val result: MutableList<String> =
                    mAdapter!!.checkedIds
                if (result.isEmpty()) {
                    OblatixLog.log((AppUserActionEvent(160008)),
                    )
                    AlertDialog.Builder(context)
                        .setMessage(R.string.clear_all_confirm)
                        .setNegativeButton(
                            R.string.cancel,
                            DialogInterface.OnClickListener { _, _ -> },
                        )
                        .setPositiveButton(
                            R.string.confirm,
                            DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
                                presenter?.deleteCallings()
                            },
                        )
                        .show()
                    return
                }
                // Logs one of two action codes, depending on whether every row is checked.
                val del_message_event =
                    if (mAdapter!!.isAllChecked) 160013 else 160011
                OblatixLog.log(
                    AppUserActionEvent(del_message_event),
                )
                AlertDialog.Builder(context)
                    .setMessage(R.string.delete_confirm)
                    .setNegativeButton(
                        R.string.cancel,
                        DialogInterface.OnClickListener { _, _ -> },
                    )
                    .setPositiveButton(
                        R.string.delete,
                        DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
                            presenter?.deleteCallings(
                                *result.toTypedArray(),
                            )
                        },
                    )
                    .show()
            }

            // Needs no confirmation; passes true so the success callback knows check mode was
            // requested and can show the toast.
            R.id.read_text_button -> {
                val result: MutableList<String> =
                    mAdapter!!.checkedIds
                // No checked ids sends the request without ids, and a success callback that gets
                // no ids sets every record to status 1.
                if (result.isEmpty()) {
                    OblatixLog.log(AppUserActionEvent(160007))
                    presenter?.deleteCallingsWithLoading(
                        true,
                    )
                    return
                }
                val delMessage =
                    if (mAdapter!!.isAllChecked) 160012 else 160010
                OblatixLog.log(AppUserActionEvent(delMessage))
                presenter?.deleteCallingsWithLoading(
                    true, *result.toTypedArray(),
                )
            }

            // Hands the refresh to the parent, which refreshes its fragments.
            R.id.refresh_button -> if (parentFragment is MessageTabFragment) {
                (parentFragment as MessageTabFragment).refreshFragments()
            }
            else -> {}
        }
    }

    /**
     * TAG labels every AndroidpnLog line written by this fragment.
     */
    companion object {
        private val TAG: String = "CallingLogListFragment"
    }
}
