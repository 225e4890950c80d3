/*
 * Provides a search screen that filters the user's favorite groups, devices and channels by a
 * typed keyword and acts on the chosen result. Text typed into the search field goes to the
 * presenter's filter, which calls back setEmptyVisible. That call switches between the results
 * list, an empty-result layout and the initial hint layout, and reloads the adapter from
 * presenter.getItems() when results exist. Taps on rows arrive through the DeviceEventListener
 * callbacks, which hand the selection to base-class actions or the live play service and mostly
 * close the hosting activity. Most list-screen hooks from the base class are overridden with empty
 * bodies or null/false answers.
 */
package com.hikvision.hikconnect.cameralist.search.line.page

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.cameralist.base.adapter.manager.TitleRecyclerViewManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.BaseMultiItemAdapter
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.videogo.widget.pulltorefresh.PullToRefreshBase
import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.arouter.LivePlayService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.device.IDeviceInfo
import com.videogo.widget.NoEmojiEdtiText

import unnamed.DeviceEventListener
import unnamed.DeviceSearchManager
import unnamed.DeviceState
import unnamed.FavoriteGroup
import unnamed.FavouriteSearchManager
import unnamed.ChannelSearchManager
import unnamed.R
import unnamed.SearchItem
import unnamed.TextHolder

class SearchLineChannelListFragment : BaseChannelListFragment(), SearchLineChannelListContract.View2, DeviceEventListener {

    /**
     * Created on first access, which the text watcher or initViews triggers; it holds the search
     * results that fill the adapter.
     */
    override val presenter by lazy { SearchLineChannelListPresenter(this) }
    /**
     * Null until initViews runs; refreshAdapter does nothing while it is null.
     */
    private var adapter: BaseMultiItemAdapter? = null

    override fun showLoginLayout(loginLayout: View?) {

    }

    fun onSearchToggled(isEnd: Int, showEmpty: Boolean) {

    }

    override fun hideLoginLayout(loginLayout: View?) {

    }

    override fun refreshChannelList() {

    }

    override fun locateAddedDevice() {

    }

    override fun onExpandChanged(position: Int, isExpanded: Boolean) {

    }

    override fun getPullToRefreshView(): PullToRefreshBase<*>? {
        return null
    }

    override fun getListContainer() :ViewGroup? {
        return null
    }

    override fun isGuestMode(): Boolean {
        return false
    }

    override fun isLoggedIn(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.camera_list_search_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fetched before any listener is set, because onDeviceUpdated and onChannelUpdated
        // dereference it with !! when a row is tapped.
        livePlayService = ARouter.getInstance().navigation(LivePlayService::class.java)

        view.findViewById<RecyclerView>(R.id.cameralist_rv).addOnScrollListener(object :
                RecyclerView.OnScrollListener(){

            // Any scroll state change, including the list settling back to idle, hides the
            // keyboard opened for the search field.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                hideSoftKeyboard(this@SearchLineChannelListFragment, view.findViewById(R.id.search_et))
            }
        })
        view.findViewById<NoEmojiEdtiText>(R.id.search_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the field goes back to the hint view without calling the presenter, so
                // the old results stay in the presenter until the next non-empty search.
                if (s.toString().isEmpty()) {
                    view.findViewById<RecyclerView>(R.id.cameralist_rv)?.visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.filter_empty_layout).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.search_hint_layout).visibility = View.VISIBLE
                } else {
                    presenter.filter(s.toString())

                }

            }

        })
        view.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            activity?.finish()
        }
        // Caps the keyword at 32 characters; longer pasted text is cut to that length.
        view.findViewById<NoEmojiEdtiText>(R.id.search_et).filters = arrayOf(InputFilter.LengthFilter(32))

        view.findViewById<LinearLayout>(R.id.search_hint_layout).visibility = View.VISIBLE
        view.findViewById<RecyclerView>(R.id.cameralist_rv).layoutManager = LinearLayoutManager(context)
        // Called last because initViews reaches the list through view!!, which is set once
        // onCreateView has returned.
        initViews()
    }

    override fun initViews() {
        adapter = BaseMultiItemAdapter()
        adapter?.register(TextHolder::class.java, TitleRecyclerViewManager())
        // context!! throws if the fragment is detached, so this must run while attached. Each row
        // type is bound by its class; DeviceInfoEx and LocalDevice both use a DeviceSearchManager,
        // each with its own instance.
        adapter?.register(FavoriteGroup::class.java, FavouriteSearchManager(context!!, this))
        adapter?.register(SearchItem::class.java, ChannelSearchManager(context!!, this))
        adapter?.register(DeviceInfoEx::class.java, DeviceSearchManager(context!!, this))
        adapter?.register(LocalDevice::class.java, DeviceSearchManager(context!!, this))
        view!!.findViewById<RecyclerView>(R.id.cameralist_rv).adapter = adapter
        // Before any search the presenter's result lists are empty, so the list starts empty.
        adapter?.setItems(presenter.getItems())

    }

    override fun refreshAdapter() {
        adapter?.let {
            it.setItems(presenter.getItems())
        }
    }

    /**
     * Rules per model. SCP and SCP_AXIOM open the alarm host only when online and do not finish.
     * EVBEZA shares whether online or not. DOORDSK renames only when online. Any other or null
     * model ignores offline devices. With zero channels it selects the device; otherwise it plays
     * all cameras.
     */
    override fun onDeviceUpdated(device: IDeviceInfo?) {
        if (device == null) return
        if (device.deviceModel != null) {
            when (device.deviceModel!!) {
                DeviceModel.SCP, DeviceModel.SCP_AXIOM -> {
                    if (!device.isOnline) {
                        return
                    }
                    onAlarmHostClicked(device)
                }
                DeviceModel.EVBEZA -> {
                    onDeviceShare(device)
                    activity?.finish()
                }
                DeviceModel.DOORDSK -> {
                    if (!device.isOnline) {
                        return
                    }
                    onDeviceRename(device)
                    activity?.finish()
                }
                else -> {
                    when {
                        !device.isOnline -> {
                            return
                        }
                        device.channelCount == 0 -> {
                            onDeviceSelected(device)
                            activity?.finish()
                        }
                        // When tryAcquireClick() returns false nothing happens and the activity
                        // stays open; for example, an online device with 4 channels is then
                        // ignored on that tap.
                        tryAcquireClick() -> {
                            livePlayService!!.showCameras(device.cameraList)
                            activity?.finish()
                        }

                    }
                }
            }
        } else {
            // Same rules as the else branch above, applied when the device reports no model.
            when {
                !device.isOnline -> {
                    return
                }
                device.channelCount == 0 -> {
                    onDeviceSelected(device)
                    activity?.finish()
                }
                tryAcquireClick() -> {
                    livePlayService!!.showCameras(device.cameraList)
                    activity?.finish()
                }

            }
        }
    }

    /**
     * Passes the group on, null included, to onGroupSelected and then closes the activity.
     */
    override fun onGroupUpdated(group: FavoriteGroup?) {
        onGroupSelected(group)
        activity?.finish()
    }

    override fun onChannelUpdated(channel: DeviceState?) {
        if (channel == null) return
        // A channel goes to live play only when tryAcquireClick() returns true and the channel
        // reports isUpgrading(); in every other case the tap has no effect and the activity stays
        // open.
        if (tryAcquireClick()) {
            if (channel.isUpgrading()) {
                livePlayService!!.addCamera(channel)
                activity?.finish()
            }

        }
    }

    /**
     * Called by the presenter after each non-empty filter. True means results exist, so the list
     * is shown and reloaded from getItems(); false shows the empty-result layout. The hint layout
     * is hidden in both cases, so only the text watcher's empty-field branch brings it back.
     */
    override fun setEmptyVisible(show: Boolean) {
        view!!.findViewById<LinearLayout>(R.id.search_hint_layout).visibility = View.GONE
        if (show) {
            view!!.findViewById<LinearLayout>(R.id.filter_empty_layout).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.cameralist_rv).visibility = View.VISIBLE
            refreshAdapter()
        } else {
            view!!.findViewById<LinearLayout>(R.id.filter_empty_layout).visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.cameralist_rv)?.visibility = View.GONE
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Called from the scroll listener with the search field, whose window token tells the
         * input manager which window's keyboard to hide; HIDE_NOT_ALWAYS leaves a keyboard that
         * the user forced open.
         */
        fun hideSoftKeyboard(fragment: SearchLineChannelListFragment, view: View) {
            val imm = fragment.getContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

    }
}
