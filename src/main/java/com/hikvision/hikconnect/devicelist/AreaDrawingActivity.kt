/*
 * Shows a device channel's snapshot and lets the user mark and save its motion detection area,
 * passing all device work to AreaDrawingPresent and taking results back through the
 * AreaDrawingContract.View2 callbacks. On the first resume the snapshot is fetched in the
 * background. Once a snapshot is shown, the saved area grid is requested; it arrives in
 * showYuvFrame, which enables drawing and adds the save button. Saving sends the drawn grid back
 * through the presenter, whose outcome returns as hideLoading (success toast) or startPreview
 * (failure toast). Orientation changes that reach onConfigurationChanged swap between a
 * full-screen landscape layout and a portrait layout with a 16:9 preview.
 */
package com.hikvision.hikconnect.devicelist

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.R
import com.videogo.app.BaseActivity
import com.videogo.arouter.LivePlayService
import com.videogo.util.Utils
import com.videogo.widget.DrawAreaView
import com.videogo.widget.TitleBar
import unnamed.AppUserActionEvent
import unnamed.DeviceManager2
import rx.Observable

/**
 * 区域绘制视图
 */
class AreaDrawingActivity : BaseActivity(), AreaDrawingContract.View2 {

    @BindView(R.id.bg_layout)
    lateinit var mBgLayout: LinearLayout
    @BindView(R.id.horizontal_back_btn)
    lateinit var horizontalBackBtn: ImageView
    @BindView(R.id.horizontal_save_btn)
    lateinit var horizontalSaveBtn: ImageView
    @BindView(R.id.title_bar)
    lateinit var mTitleBar: TitleBar
    @BindView(R.id.display_main_layout)
    lateinit var mDisplayMainLayout: FrameLayout
    @BindView(R.id.display_view)
    lateinit var mDisplayView: DrawAreaView
    @BindView(R.id.loading_display_layout)
    lateinit var mLoadingDisplayLayout: LinearLayout
    @BindView(R.id.loading_display_fail_layout)
    lateinit var mLoadingDisplayFailLayout: LinearLayout
    @BindView(R.id.content_layout)
    lateinit var mContentLayout: LinearLayout
    @BindView(R.id.area_draw_hint)
    lateinit var mAreaDrawHint: TextView
    @BindView(R.id.start_priview_tv)
    lateinit var mStartPriviewTv: TextView
    @BindView(R.id.no_display_image_layout)
    lateinit var mNoDisplayImageLayout: LinearLayout

    /**
     * Serial read from the intent; it is used to look up the device, the camera snapshot and the
     * motion area.
     */
    private var deviceId: String? = null
    /**
     * Channel read from the intent, or 1 when the extra is absent.
     */
    private var channelNo: Int = 0
    /**
     * Title bar save button, created once by showYuvFrame; it stays null until the first area grid
     * arrives.
     */
    var mSaveButton: Button? = null

    /**
     * Created in onCreate with this activity as its view; every later use dereferences it with !!.
     */
    private var presenter: AreaDrawingPresent? = null

    // 数据是否已加载
    private var dataLoaded = false
    private val handler = Handler()
    /**
     * True when the device reports the support value support_isapi equal to 1; it picks which
     * presenter path loads and saves the area.
     */
    private var supportsIsapi = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Follows the sensor so that both layouts in updateLayout can appear; the landscape back
        // button later pins the activity to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        super.onCreate(savedInstanceState)
        setContentView(R.layout.area_drawing_activity)
        ButterKnife.bind(this)
        presenter = AreaDrawingPresent(this)
        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")
        channelNo = intent.getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 1)
        val deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId)
        if (deviceInfo == null) {
            finish()
        } else {
            supportsIsapi = deviceInfo.getSupportValue("support_isapi") == 1
        }
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                           LinearLayout.LayoutParams.WRAP_CONTENT)
        // Keeps the preview at 16:9 of the screen width; for example, 1080 px wide gives 1080*9/16
        // = 607 with integer division.
        lp.height = resources.displayMetrics.widthPixels * 9 / 16
        mDisplayMainLayout.layoutParams = lp
        mDisplayView.setEnable(true)
        mDisplayView.setLineView(true)
        // 设置下划线
        mStartPriviewTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mTitleBar.addBackButton()
        mTitleBar.setTitle(R.string.query_motion_title)
        mTitleBar.visibility = View.VISIBLE
        // Applies the layout for the starting orientation, because onConfigurationChanged only
        // covers later changes.
        updateLayout(resources.configuration.orientation)
    }

    override fun onResume() {
        super.onResume()
        // 1.第一次进入预览
        if (!dataLoaded) {
            val observable = Observable.fromCallable(
                    AreaDrawingPresent.BitmapCallable(
                            presenter!!, deviceId, channelNo
                    )
            )
            // The bitmap from BitmapCallable, or its exception, is delivered to BitmapSubscriber,
            // which calls showPreviewImage or showLoading.
            presenter!!.subscribeInBackground(observable, AreaDrawingPresent.BitmapSubscriber(presenter))
        }
    }

    private fun setFullScreen(isFull: Boolean) {
        if (isFull) {
            val flag = WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.addFlags(flag)
        } else {
            val flag = WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.clearFlags(flag)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        updateLayout(newConfig.orientation)
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Uses the landscape layout only when not loading and in landscape; in every other case,
     * including a rotation to landscape while loading, the portrait layout is used. The edited
     * params are assigned back so the views lay out again.
     */
    private fun updateLayout(orientation: Int) {
        val displayLp = mDisplayMainLayout.layoutParams as LinearLayout.LayoutParams
        val contentLp = mContentLayout.layoutParams as LinearLayout.LayoutParams
        if (!isLoading() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLandscapeLayout(displayLp, contentLp)
        } else {
            applyPortraitLayout(displayLp, contentLp)
        }
        mDisplayMainLayout.layoutParams = displayLp
        mContentLayout.layoutParams = contentLp
    }

    private fun applyLandscapeLayout(
            displayLp: LinearLayout.LayoutParams,
            contentLp: LinearLayout.LayoutParams
    ) {
        setFullScreen(true)
        mBgLayout.setBackgroundResource(R.drawable.motion_detection_bg)
        mAreaDrawHint.visibility = View.GONE
        mTitleBar.visibility = View.GONE
        horizontalBackBtn.visibility = View.VISIBLE
        // The save icon is visible exactly when the drawing view is, so it stays hidden until a
        // snapshot has been shown.
        horizontalSaveBtn.visibility = mDisplayView.visibility
        // 60 dp in pixels, halved into a 30 dp margin on every side; at density 3 that is 180 px
        // and a 90 px margin.
        val dis = Utils.dip2px(this, 60f)
        displayLp.width = LinearLayout.LayoutParams.WRAP_CONTENT
        // With width WRAP_CONTENT and weight 1, the preview takes the space left over in its
        // LinearLayout.
        displayLp.weight = 1.toFloat()
        displayLp.height = LinearLayout.LayoutParams.FILL_PARENT
        val margin = dis / 2
        displayLp.leftMargin = margin
        displayLp.rightMargin = margin
        displayLp.topMargin = margin
        displayLp.bottomMargin = margin
        val heightPixels = resources.displayMetrics.heightPixels
        contentLp.width = LinearLayout.LayoutParams.FILL_PARENT
        // The content area gets the full screen height.
        contentLp.height = heightPixels
    }

    private fun applyPortraitLayout(
            displayLp: LinearLayout.LayoutParams,
            contentLp: LinearLayout.LayoutParams
    ) {
        val widthPixels = resources.displayMetrics.widthPixels
        setFullScreen(false)
        mBgLayout.setBackgroundColor(Color.TRANSPARENT)
        mAreaDrawHint.visibility = View.VISIBLE
        mTitleBar.visibility = View.VISIBLE
        horizontalBackBtn.visibility = View.GONE
        horizontalSaveBtn.visibility = View.GONE
        displayLp.width = LinearLayout.LayoutParams.FILL_PARENT
        // Weight 0 undoes the landscape weight, so the fixed 16:9 height derived from the screen
        // width applies again.
        displayLp.weight = 0.toFloat()
        displayLp.height = widthPixels * 9 / 16
        mDisplayMainLayout.setPadding(0, 0, 0, 0)
        displayLp.leftMargin = 0
        displayLp.rightMargin = 0
        displayLp.topMargin = 0
        displayLp.bottomMargin = 0
        contentLp.width = LinearLayout.LayoutParams.FILL_PARENT
        contentLp.height = LinearLayout.LayoutParams.WRAP_CONTENT
    }

    @OnClick(
            R.id.horizontal_back_btn, R.id.horizontal_save_btn, R.id.query_motion_iv,
            R.id.start_priview_tv
    )
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.horizontal_back_btn -> {
                // 正在加载数据
                if (isLoading()) {
                    onBackPressed()
                    return
                }
                // In landscape, back pins the activity to portrait instead of closing it;
                // requestedOrientation then stays portrait, so the sensor no longer rotates the
                // screen.
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    onBackPressed()
                }
            }
            R.id.horizontal_save_btn -> {
                OblatixLog.log(AppUserActionEvent(140005))
                saveArea()
            }
            // Fetches the stored area from the device again; the result reaches the drawing view
            // through showYuvFrame.
            R.id.query_motion_iv -> presenter!!.loadMotionArea(
                    deviceId,
                    channelNo, supportsIsapi
            )
            R.id.start_priview_tv -> {
                // ARouter resolves the LivePlayService implementation; deviceId!! throws if the
                // intent carried no serial.
                val livePlayService = ARouter.getInstance()
                        .navigation(LivePlayService::class.java)
                // Live playback starts on channelNo, the channel being edited.
                livePlayService.playStream(deviceId!!, channelNo)
            }
        }
    }

    /**
     * Sends the drawn grid to the presenter together with the grid size reported by the view. An
     * empty selection is saved only after the user confirms the dialog; cancelling sends nothing.
     */
    fun saveArea() {
        OblatixLog.log(AppUserActionEvent(140005))
        if (mDisplayView.hasSelection()) {
            presenter!!.saveMotionArea(
                    deviceId, channelNo, mDisplayView.getSmallWidth(),
                    mDisplayView.getSmallHeight(), mDisplayView.getSelectArray(),
                    supportsIsapi
            )

        } else {
            // 未选择区域
            AlertDialog.Builder(this)
                    .setMessage(R.string.motion_detection_has_not_selected)
                    .setPositiveButton(R.string.confirm, object : DialogInterface.OnClickListener {
                        // Confirming saves the current, empty selection as it is.
                        override fun onClick(di: DialogInterface, i: Int) {
                            presenter!!.saveMotionArea(
                                    deviceId, channelNo, mDisplayView.getSmallWidth(),
                                    mDisplayView.getSmallHeight(), mDisplayView.getSelectArray(),
                                    supportsIsapi
                            )
                        }
                    })
                    .setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            di.dismiss()
                        }
                    })
                    .show()

        }
    }

    /**
     * Called by BitmapSubscriber with a non-null snapshot. The area grid is requested only after
     * the image is set, and dataLoaded stops onResume from fetching again.
     */
    override fun showPreviewImage(bitmap: Bitmap) {
        mDisplayView.setImageBitmap(bitmap)
        presenter!!.loadMotionArea(deviceId, channelNo, supportsIsapi)
        mNoDisplayImageLayout.visibility = View.GONE
        mDisplayView.visibility = View.VISIBLE
        dataLoaded = true
    }

    /**
     * Called when no snapshot is available or loading it failed: the drawing view is hidden and
     * the no-image layout is shown.
     */
    override fun showLoading() {
        mDisplayView.visibility = View.GONE
        mNoDisplayImageLayout.visibility = View.VISIBLE
    }

    /**
     * Receives the area grid. The non-ISAPI path passes the Base64-decoded data with width as
     * columnNum and height as rowNum; the other path passes the MotionAreaResult fields. This
     * re-enables the drawing that showLoadingFailed and showNoDisplay turn off.
     */
    override fun showYuvFrame(yuvFrame: ByteArray, columnNum: Int, rowNum: Int) {
        mDisplayView.setEnable(true)
        mDisplayView.setSelectArray(yuvFrame)
        mDisplayView.smallRowCount = rowNum
        mDisplayView.smallColumnCount = columnNum
        mLoadingDisplayLayout.visibility = View.GONE
        // 显示保存按钮
        if (mSaveButton == null) mSaveButton = mTitleBar.addButton(R.drawable.save_selector, 0, object : View.OnClickListener {
            override fun onClick(v: View) {
                saveArea()
            }
        })
    }

    override fun showLoadingFailed() {
        mDisplayView.setEnable(false)
        mLoadingDisplayLayout.visibility = View.GONE
        mLoadingDisplayFailLayout.visibility = View.VISIBLE
    }

    /**
     * Shown while an area request is running: drawing is disabled and the loading layout stays
     * visible until showYuvFrame or showLoadingFailed.
     */
    override fun showNoDisplay() {
        mDisplayView.setEnable(false)
        mLoadingDisplayLayout.visibility = View.VISIBLE
        mLoadingDisplayFailLayout.visibility = View.GONE
    }


    /**
     * Called after a successful save; it shows the drawing view and a success toast.
     */
    override fun hideLoading() {
        mDisplayView.visibility = View.VISIBLE
        showToastResource(R.string.account_head_upload_success)
    }

    /**
     * Called when saving fails; it only shows a retry toast.
     */
    override fun startPreview() {
        showToastResource(R.string.save_fail_retry)
    }

    /**
     * Lets BitmapCallable build the capture image cache from this activity.
     */
    override fun getContext(): Context {
        return this
    }
}
