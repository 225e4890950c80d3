/*
 * Shows a searchable list of areas and lets the user pick one, then either returns it to the
 * caller or hands it to the presenter. The request mode from the launching intent decides which
 * title-bar button exists, whether tapping a row returns at once, and what confirming does. The
 * presenter loads the list and reports back through showAreaList, onAreaLoadError and
 * onAreaLoadCompleted. mSelectedItem is shared by the row listener, onConfirm and the result
 * intents. Search mode shows the cancel text, the shadow, the side bar and the result views, and
 * filterAreas and reset keep them consistent.
 */
package com.hikvision.hikconnect.account.area

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.restful.bean.resp.AreaItem
import com.videogo.widget.SideBar
import com.videogo.widget.TitleBar

import unnamed.ActivityStack
import unnamed.R

/**
 * @description 选择区域码
 */
@Route(path = "/account/areaSelection")
class AreaSelectionActivity : BaseActivity(), AreaSelectionContract.View2 {
    /**
     * 区域码选择模式[int]
     * @see REQUEST_MODE_SINGLE
     * @see REQUEST_MODE_CONFIRM
     */
    private var mMode = REQUEST_MODE_SINGLE


    /**
     * Area id passed in by the caller, or -1 when none was given; showAreaList preselects and
     * scrolls to the item whose id matches it.
     */
    private var mCurrentId: Int = -1
    /**
     * The single current choice, or null for none; the confirm button is enabled exactly when this
     * is non-null after a row tap or a list load.
     */
    private var mSelectedItem: AreaItem? = null
    /**
     * When true, no back button is added and onBackPressed does nothing, so the user can only
     * leave by completing a selection.
     */
    private var mForceMode = false
    /**
     * Chooses the branch in onAreaLoadCompleted: restart at the loading route, or return the
     * selection as a result.
     */
    private var mReloadKey = false
    /**
     * Full unfiltered list from the presenter, so each search filters from the whole set rather
     * than from the previous result; null until the first showAreaList.
     */
    private var mAreaItems: List<AreaItem>? = null

    private var backButton: Button? = null
    /**
     * Created only in SINGLE, HOMEPAGE, LOADING and CONFRIM_ONLY modes; in CONFIRM mode it stays
     * null, which is why every use goes through a safe call.
     */
    private var mConfirmBtn: Button? = null
    lateinit var mAdapter: AreaListAdapter


    /**
     * Created lazily on first use, which is the getAreaList call at the end of onCreate, after all
     * views and listeners are set up.
     */
    private val presenter by lazy { AreaSelectionPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        //只允许竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.area_selection_activity)
        ARouter.getInstance()
            .inject(this)
        //获取当前请求模式
        mMode = intent.getIntExtra(KEY_REQUEST_CODE, REQUEST_MODE_SINGLE)
        //获取强制模式，不显示返回按钮且屏蔽返回键
        mForceMode = intent.getBooleanExtra(forceKey, false)
        //获取上次选择的区域码
        mCurrentId = intent.getIntExtra(currentIdKey, -1)
        //获取完成后是否重新加载
        mReloadKey = intent.getBooleanExtra(KEY_NEED_RELOADING, false)

        mAdapter = AreaListAdapter(this).apply {
            // Phone codes are shown only in CONFIRM mode.
            setShowPhoneCode(mMode == REQUEST_MODE_CONFIRM)
        }
        //列表
        findViewById<RecyclerView>(R.id.area_list).run {
            layoutManager = LinearLayoutManager(this@AreaSelectionActivity)
            adapter = this@AreaSelectionActivity.mAdapter
            addItemDecoration(DividerItemDecoration(this@AreaSelectionActivity, DividerItemDecoration.VERTICAL))
        }
        //字母索引条
        findViewById<SideBar>(R.id.area_select_sidebar).run {
            setTextView(this@AreaSelectionActivity.findViewById(R.id.index_text))
            // Gives the side bar the list so that touching a letter can scroll it.
            setListView(this@AreaSelectionActivity.findViewById(R.id.area_list))
        }

        if (mMode == REQUEST_MODE_CONFIRM) {
            mAdapter.setShowPhoneCode(true)
        }

        if (!mForceMode) {
            //返回按钮
            backButton = findViewById<TitleBar>(R.id.title_bar).addBackButton()
        }

        // The confirm button starts disabled and is enabled only once an item is selected.
        if (mMode == REQUEST_MODE_SINGLE || mMode == REQUEST_MODE_HOMEPAGE || mMode == REQUEST_MODE_LOADING) {
            //完成按钮
            mConfirmBtn = findViewById<TitleBar>(R.id.title_bar).addRightButton(R.drawable.common_title_confirm_selector, ConfirmClickListener(this))
            mConfirmBtn?.isEnabled = false
        } else if (mMode == REQUEST_MODE_CONFRIM_ONLY) {
            // CONFRIM_ONLY shows a text button but reaches the same onConfirm, where it falls into
            // the branch that returns the item directly.
            mConfirmBtn = findViewById<TitleBar>(R.id.title_bar).addRightTextButton(getText(R.string.complete_txt), CompleteClickListener(this))
            mConfirmBtn?.isEnabled = false
        }

        //区域列表item点击监听，根据不同模式显示对勾
        mAdapter.apply {
            val itemListener = AreaItemClickListener(this@AreaSelectionActivity)
            if (listener != itemListener) {
                listener =  itemListener
            }
        }

        //取消搜搜
        findViewById<TextView>(R.id.cancel_tv).apply {
            setOnClickListener(CancelSearchClickListener(this@AreaSelectionActivity))
        }
        //搜索框
        findViewById<EditText>(R.id.search_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs on every edit, including the programmatic clear in reset, with the trimmed
            // text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val keyword = s.toString().trim()
                filterAreas(keyword)
            }
        })
        //搜索框点击监听
        findViewById<EditText>(R.id.search_et).setOnClickListener(SearchClickListener(this))

        //搜索结果遮罩点击监听
        findViewById<View>(R.id.area_shadow).setOnClickListener(ShadowClickListener(this))


        /**
         * 从Presenter处拿到列表，然后显示到UI上
         * @see showAreaList 显示列表
         */
        presenter.getAreaList()
    }


    /**
     * In CONFIRM mode a tap returns the item at once. In other modes a tap toggles the selection:
     * tapping the row whose id matches the current selection clears it, and any other row replaces
     * it.
     */
    private class AreaItemClickListener(private val activity: AreaSelectionActivity) : AreaListAdapter.SelectionListener {
        override fun onItemSelected(item: AreaItem) {
            // 直接单选返回
            if (activity.mMode == REQUEST_MODE_CONFIRM) {
                val intent = Intent()
                intent.putExtra("key_current_areaitem", item)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
                return
            }

            val selected = activity.mSelectedItem
            // 此前没选则或者选的和此前不一样 则选中 否则无选项
            if (selected != null && selected.getId() == item.getId()) {
                activity.mAdapter.setSelectedItem(null as AreaItem?)
                activity.mSelectedItem = null
            } else {
                activity.mSelectedItem = item
                activity.mAdapter.setSelectedItem(item)
            }

            // 如果有发生更改 将确定按钮置为可点状态
            // 设置确定按钮是否可用
            activity.mConfirmBtn?.apply {
                activity.mSelectedItem?.run {
                    isEnabled = true
                } ?: kotlin.run {
                    isEnabled = false
                }

            }
        }
    }

    // 确定按钮
    private class ConfirmClickListener(private val activity: AreaSelectionActivity) : View.OnClickListener {
        override fun onClick(v: View?) = activity.onConfirm()
    }

    // 完成按钮
    private class CompleteClickListener(private val activity: AreaSelectionActivity) : View.OnClickListener {
        override fun onClick(v: View?) = activity.onConfirm()
    }

    // 取消搜搜
    private class CancelSearchClickListener(private val activity: AreaSelectionActivity) : View.OnClickListener {
        override fun onClick(v: View?) = activity.reset()
    }

    //搜索框点击
    private class SearchClickListener(private val activity: AreaSelectionActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Cancel must become visible before filterAreas runs, because filterAreas shows the
            // shadow only when the keyword is empty and cancel is visible.
            activity.findViewById<TextView>(R.id.cancel_tv).visibility = View.VISIBLE
            val kw = activity.findViewById<EditText>(R.id.search_et).text.toString()
            activity.filterAreas(kw.trim())
            activity.findViewById<EditText>(R.id.search_et).apply {
                this.isFocusableInTouchMode = true
                this.requestFocus()
                this.requestFocusFromTouch()
            }
            val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(activity.findViewById(R.id.search_et), 0)
        }

    }

    /**
     * Tapping the shadow leaves search mode in the same way as the cancel text.
     */
    private class ShadowClickListener(private val activity: AreaSelectionActivity) : View.OnClickListener {
        override fun onClick(v: View?) = activity.reset()
    }

    /**
     * 确认选择：根据模式获取域名、提交区域或直接返回所选区域
     */
    private fun onConfirm() {
        if (mSelectedItem != null) {
            when (mMode) {
                REQUEST_MODE_LOADING -> presenter.getAreaDomain(mSelectedItem!!)
                REQUEST_MODE_HOMEPAGE -> presenter.updateArea(mSelectedItem!!)
                else -> {
                    val intent = Intent()
                    intent.putExtra("key_current_areaitem", mSelectedItem)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    /**
     * 退出搜索状态：收起键盘，清空搜索框
     */
    private fun reset() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.search_et).windowToken, 0)
        // Clearing the text fires the TextWatcher, which calls filterAreas with an empty keyword
        // while cancel is still visible and so shows the shadow; the lines below must run
        // afterwards to hide it again.
        findViewById<EditText>(R.id.search_et).setText("")
        findViewById<EditText>(R.id.search_et).isFocusableInTouchMode = false
        findViewById<TextView>(R.id.cancel_tv).visibility = View.GONE
        findViewById<View>(R.id.area_shadow).visibility = View.GONE
        findViewById<SideBar>(R.id.area_select_sidebar).visibility = View.VISIBLE
    }

    /**
     * 按关键字过滤区域列表（忽略大小写）
     */
    private fun filterAreas(keyword: String) {
        val list = ArrayList<AreaItem>()
        if (mAreaItems != null && mAreaItems!!.isNotEmpty()) {
            mAreaItems!!.forEach {
                if (it.name.toLowerCase().contains(keyword.toLowerCase())) {
                    list.add(it)
                }
            }
        } else if (mAreaItems != null) {
            list.addAll(mAreaItems as ArrayList<AreaItem>)
        }
        // The side bar is hidden while a keyword is present, since the filtered list no longer
        // follows the letter index.
        if (TextUtils.isEmpty(keyword)) {
            findViewById<SideBar>(R.id.area_select_sidebar).visibility = View.VISIBLE
        } else {
            findViewById<SideBar>(R.id.area_select_sidebar).visibility = View.GONE
        }
        if (list.size == 0) {
            findViewById<TextView>(R.id.no_result_tv).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.area_empty_ll).visibility = View.GONE
            findViewById<RecyclerView>(R.id.area_list).visibility = View.GONE
            findViewById<SideBar>(R.id.area_select_sidebar).visibility = View.GONE
        } else {
            // With no matches the adapter keeps its previous items, but the list is hidden.
            mAdapter.setItems(list)
            findViewById<LinearLayout>(R.id.area_empty_ll).visibility = View.GONE
            findViewById<TextView>(R.id.no_result_tv).visibility = View.GONE
            findViewById<RecyclerView>(R.id.area_list).visibility = View.VISIBLE
        }
        // 搜索框为空且处于搜索状态时显示遮罩
        if (TextUtils.isEmpty(keyword) && findViewById<TextView>(R.id.cancel_tv).visibility == View.VISIBLE) {
            findViewById<View>(R.id.area_shadow).visibility = View.VISIBLE
            return
        }
        findViewById<View>(R.id.area_shadow).visibility = View.GONE
    }

    override fun onBackPressed() {
        // In force mode back is swallowed, so a selection is required.
        if (!mForceMode) {
            super.onBackPressed()
        }
    }

    /**
     * ui显示列表，根据id显示对勾
     */
    override fun showAreaList(areaItems: List<AreaItem>) {
        // i counts the items before the one whose id equals mCurrentId. For example, a match at
        // the third item gives i = 2, and that row is scrolled to the top. Without a match,
        // mSelectedItem keeps its earlier value and confirm stays disabled.
        mConfirmBtn?.isEnabled = false
        mAreaItems = areaItems

        // 选中之前曾经选中过的地区
        var i = 0
        for (item in areaItems) {
            if (mCurrentId != item.getId()) {
                i++
            } else {
                mSelectedItem = item
                mConfirmBtn?.isEnabled = true
                //滑到指定位置
                findViewById<RecyclerView>(R.id.area_list).scrollToPosition(i)
                //滚动到顶端
                (findViewById<RecyclerView>(R.id.area_list).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(i, 0)
                break
            }
        }
        mAdapter.setSelectedItem(mSelectedItem)
        mAdapter.setItems(areaItems)
        // An empty result from the presenter shows the empty-data view, not the no-result text
        // used for searches.
        if (areaItems.isNotEmpty()) {
            findViewById<View>(R.id.area_shadow).visibility = View.GONE
            findViewById<TextView>(R.id.no_result_tv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.area_empty_ll).visibility = View.GONE
            findViewById<RecyclerView>(R.id.area_list).visibility = View.VISIBLE
            findViewById<SideBar>(R.id.area_select_sidebar).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.area_shadow).visibility = View.GONE
            findViewById<TextView>(R.id.no_result_tv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.area_empty_ll).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.area_list).visibility = View.GONE
            findViewById<SideBar>(R.id.area_select_sidebar).visibility = View.GONE
        }
    }

    /**
     * One error code closes the screen with RESULT_OK and no data. Two other codes show fixed
     * network and server messages, and any other code shows a retry message that includes the
     * code.
     */
    override fun onAreaLoadError(errCode: Int) {
        when(errCode) {
            1101103 -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            99991 ->  showToastResource(R.string.account_area_failed_network)
            99999 ->  showToastResource(R.string.account_area_failed_server)
            else -> showToastWithCount(R.string.account_area_failed_retry, errCode)
        }
    }

    override fun onAreaLoadCompleted() {
        // In reload mode this navigates to the loading route and finishes every activity in
        // ActivityStack; otherwise the selection goes back as the result. This activity finishes
        // in both cases.
        if (mReloadKey) {
            // 重新加载
            ARouter.getInstance()
                .build("/main/loading")
                .navigation(this)
            // 退出无用的Activity
            ActivityStack.getInstance().finishAll()

        } else {
            val intent = Intent()
            intent.putExtra("key_current_areaitem", mSelectedItem)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }



    companion object {

        /**
         * 强制选择区域码，不显示返回按钮
         */
        @JvmField
        var forceKey = "KEY_IS_FORCE"

        /**
         * 上次选择的区域码
         */
        @JvmField
        var currentIdKey = "key_current_id"

        /**
         * 区域码选择模式：选中后点确定按钮返回
         */
        private const val REQUEST_MODE_SINGLE = 0x1001

        /**
         * 区域码选择模式：点击条目直接返回
         */
        private const val REQUEST_MODE_CONFIRM = 0x1002

        /**
         * 区域码选择模式：标题栏显示完成按钮
         */
        private const val REQUEST_MODE_CONFRIM_ONLY = 0x1003
        /**
         * 区域码选择模式：确定后获取区域域名
         */
        private const val REQUEST_MODE_LOADING = 0x1004

        /**
         * 区域码选择模式：确定后提交所选区域
         */
        private const val REQUEST_MODE_HOMEPAGE = 0x1005

        /**
         * Mode extra; without it the screen runs in SINGLE mode.
         */
        private const val KEY_REQUEST_CODE = "requestCode"


        /**
         * 完成后重新加载
         */
        var KEY_NEED_RELOADING = "KEY_NEED_RELOADING"

        /**
         * 首次启动选择区域：强制选择，获取区域域名后重新加载
         */
        @JvmStatic
        fun loadingIntent(context: Context): Intent = Intent(context, AreaSelectionActivity::class.java)
            .putExtra(KEY_REQUEST_CODE, REQUEST_MODE_LOADING)
            .putExtra(forceKey, true)
            .putExtra(KEY_NEED_RELOADING, true)
    }

}
