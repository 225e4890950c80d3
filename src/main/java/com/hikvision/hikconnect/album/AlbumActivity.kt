/*
 * Shows the local album as a grid built from SelectionManager's item list, with an edit mode for
 * selecting, deleting and sharing entries. Loading and deletion are handed to
 * PhotoAlbumPresenterImpl, and the activity implements PhotoAlbumContract.PhotoAlbumView so
 * results can come back through showAlbumData, showLoadError and showDeletedCount. Taps on cells
 * arrive from AlbumV2Adapter through onImageClick. A broadcast receiver tracks external storage
 * and, through onStorageStateChanged, switches between the empty-state view and a fresh load.
 * Deletions made in the preview screen arrive as ImageHolder events on the EventBus, so the
 * activity registers with the bus in onCreate and unregisters in onDestroy.
 */
package com.hikvision.hikconnect.album

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.filesmgt.preview.ImageDetailActivity
import com.videogo.app.BaseActivity
import com.videogo.constant.Constant
import com.videogo.filesmgt.Image
import com.videogo.util.JsonUtils
import com.videogo.util.MemoryUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppUserActionEvent
import unnamed.ImageHolder
import unnamed.ImageListConfig
import unnamed.LocalInfoManager
import unnamed.AndroidpnLog
import unnamed.MediaItem
import unnamed.R
import unnamed.SelectionManager
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList
import java.util.Locale

@Route(path = "/album/list")
class AlbumActivity : BaseActivity(), View.OnClickListener, PhotoAlbumContract.PhotoAlbumView,
    AlbumV2Adapter.OnImageClickListener {

    /**
     * The presenter is built lazily on first use, normally the loadAlbums call in onCreate, and
     * receives this activity as its view.
     */
    private val presenter by lazy { PhotoAlbumPresenterImpl(this) }
    private var imageCount = 0
    /**
     * True while the selection toolbar is shown. onClick on edit_tv, showDeletedCount and
     * onImageClick all read or reset it, and it decides whether a tap selects an item or opens the
     * full-screen preview.
     */
    private var editMode = false
    private var adapter: AlbumV2Adapter? = null
    /**
     * Holds the last storage state that was acted on. onStorageStateChanged compares against it,
     * so repeated broadcasts for the same state do nothing.
     */
    private var unmounted = false
    /**
     * The receiver is nullable so that onDestroy can drop it after unregistering. A mount
     * broadcast becomes onStorageStateChanged(false), and each of the four removal-type broadcasts
     * becomes onStorageStateChanged(true).
     */
    private var mediaReceiver: BroadcastReceiver? =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                val action = intent.action
                if (Intent.ACTION_MEDIA_MOUNTED == action) {
                    onStorageStateChanged(false)
                } else if (Intent.ACTION_MEDIA_UNMOUNTED == action ||
                    Intent.ACTION_MEDIA_REMOVED == action ||
                    Intent.ACTION_MEDIA_BAD_REMOVAL == action ||
                    Intent.ACTION_MEDIA_EJECT == action
                ) {
                    AndroidpnLog.logInfo(
                        "AlbumActivity",
                        "onReceiveMediaBroadcast action:$action"
                    )
                    onStorageStateChanged(true)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes before any view or presenter work, so routed fields are set before
        // onCreate reads anything.
        ARouter.getInstance().inject(this)
        // Registration happens early so an ImageHolder event posted while the screen is open
        // reaches onDeleteInPreview. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        // Orientation follows the app-wide Constant.forceLandscape flag instead of the sensor.
        requestedOrientation =
            if (Constant.forceLandscape)
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val dMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dMetrics)
        // The display's pixel width and height are stored in LocalInfoManager before the grid is
        // built.
        LocalInfoManager.getInstance().setSize(
            dMetrics.widthPixels,
            dMetrics.heightPixels
        )
        // The window background is cleared because the content layout covers the whole window.
        window.setBackgroundDrawable(null)
        setContentView(R.layout.album_activity_list)
        findViewById<ImageButton>(R.id.imagesmgr_back_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.edit_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.delete_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.share_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.operate_all_tv).setOnClickListener(this)
        // The footer shows the free storage reported by MemoryUtil, formatted into the
        // image_manage_botton string. It is set once here and is not refreshed after a deletion.
        findViewById<TextView>(R.id.tvMemory).text = getString(
            R.string.image_manage_botton,
            MemoryUtil.getAvailableStorageSize()
        )
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED)
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
        filter.addAction(Intent.ACTION_MEDIA_REMOVED)
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL)
        filter.addAction(Intent.ACTION_MEDIA_EJECT)
        // Media broadcasts carry a file: data URI. A filter without this scheme would never match
        // them, and the receiver would stay silent.
        filter.addDataScheme("file")
        registerReceiver(mediaReceiver, filter)

        // The initial state is read directly because no broadcast fires for a card that was
        // already mounted or missing before the activity started.
        unmounted = Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED
        if (unmounted) {
            showToastResource(R.string.images_manager_no_SDCard)
            showNoImagesView()
        } else if (!editMode) {
            presenter.loadAlbums(baseContext)
        }
    }

    override fun onDestroy() {
        // The bus and the receiver are released before super.onDestroy. Setting mediaReceiver to
        // null keeps the let block from unregistering it a second time.
        EventBus.getDefault().unregister(this)
        mediaReceiver?.let { unregisterReceiver(it) }
        mediaReceiver = null
        super.onDestroy()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imagesmgr_back_btn -> {
                onBackPressed()
            }
            R.id.edit_tv -> {
                // The same button both enters and leaves edit mode. Leaving clears
                // SelectionManager's selection first and then restores the normal title bar.
                if (editMode) {
                    editMode = false
                    clearSelection()
                    exitEditMode()
                } else {
                    OblatixLog.log(AppUserActionEvent(170032))
                    editMode = true
                    findViewById<TextView>(R.id.edit_tv).setText(R.string.cancel)
                    findViewById<ImageButton>(R.id.imagesmgr_back_btn).visibility = View.GONE
                    findViewById<TextView>(R.id.operate_all_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.operate_all_tv).setText(R.string.select_all)
                    findViewById<TextView>(R.id.imagesmgr_title_tv).visibility =
                        View.INVISIBLE
                    findViewById<LinearLayout>(R.id.images_toolbar_layout).visibility =
                        View.VISIBLE
                    findViewById<LinearLayout>(R.id.images_toolbar_layout).visibility =
                        View.VISIBLE
                    // Share and delete start out disabled. They are enabled only by select-all or
                    // by a tap that leaves at least one item counted by countEnabledImages.
                    findViewById<TextView>(R.id.share_tv).isEnabled = false
                    findViewById<TextView>(R.id.delete_tv).isEnabled = false
                }
            }
            R.id.delete_tv -> {
                // The list is taken when the button is pressed and handed to DeleteClickListener.
                // Nothing happens until the user confirms, and an empty selection shows no dialog.
                val selectImgList = SelectionManager.getSelectedImages()
                if (!selectImgList.isEmpty()) {
                    OblatixLog.log(AppUserActionEvent(170037))
                    val alertDialog = AlertDialog.Builder(this)
                        .setMessage(
                            resources.getString(
                                R.string.image_delete_warning,
                                selectImgList.size
                            )
                        )
                        .setNegativeButton(
                            R.string.cancel,
                            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                        )
                        .setPositiveButton(
                            R.string.delete,
                            DeleteClickListener(selectImgList)
                        )
                        .create()
                    alertDialog.show()
                }
            }
            R.id.share_tv -> {
                OblatixLog.log(AppUserActionEvent(170034))
                var containsVideo = false
                val bundle: MutableList<Uri?> = ArrayList()
                run {
                    // Only entries with type 2 carry an Image. Among those, only downloaded
                    // entries that have a bigImagePath become file URIs. An Image with type 1 sets
                    // containsVideo.
                    SelectionManager.getItems().forEach {
                        if (it.type == 2) {
                            val image = it.data as Image
                            if (image.downloadComplete && !TextUtils.isEmpty(
                                    image.bigImagePath
                                )
                            ) {
                                val uri =
                                    Uri.parse("file://" + image.bigImagePath)
                                bundle.add(uri)
                                if (image.type == 1) {
                                    containsVideo = true
                                }
                            }
                        }
                    }
                }
                if (!bundle.isEmpty()) {
                    // Sharing is limited to 300 URIs. For example, 301 URIs show the formatted
                    // limit message and return without building an intent.
                    if (bundle.size > 300) {
                        val text = java.lang.String.format(
                            Locale.getDefault(),
                            getString(R.string.hc_album_share_files_max),
                            300
                        )
                        showLoadingMessage(text)
                        return
                    }
                    val intent = Intent()
                    if (!containsVideo) {
                        intent.type = "image/*"
                    } else {
                        intent.type = "application/octet-stream"
                    }
                    // A single file goes out as ACTION_SEND with one EXTRA_STREAM. Two or more go
                    // out as ACTION_SEND_MULTIPLE. The cast works because bundle was created as an
                    // ArrayList.
                    if (bundle.size == 1) {
                        intent.action = Intent.ACTION_SEND
                        intent.putExtra(Intent.EXTRA_STREAM, bundle[0] as Uri?)
                    } else {
                        intent.action = Intent.ACTION_SEND_MULTIPLE
                        intent.putParcelableArrayListExtra(
                            Intent.EXTRA_STREAM,
                            bundle as ArrayList<out Parcelable>?
                        )
                    }
                    startActivity(intent)
                }
            }
            R.id.operate_all_tv -> {
                val textView: TextView = findViewById<TextView>(R.id.operate_all_tv)
                // The button's current label is the state: when it reads select_all, pressing
                // selects everything and switches the label to cancel_all, and any other label
                // clears the selection.
                if (TextUtils.equals(
                        textView.text.trim(),
                        getText(R.string.select_all)
                    )
                ) {
                    SelectionManager.selectAll()
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }
                    findViewById<ImageButton>(R.id.imagesmgr_back_btn).visibility =
                        View.GONE
                    findViewById<TextView>(R.id.operate_all_tv).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.operate_all_tv).setText(R.string.cancel_all)
                    setActionButtonsEnabled(true)
                } else {
                    clearSelection()
                    findViewById<TextView>(R.id.operate_all_tv).setText(R.string.select_all)
                }
            }
        }
    }

    /**
     * A failed load shows the empty-state layout, hides the grid and the edit button, and closes
     * any loading dialog.
     */
    override fun showLoadError() {
        findViewById<RelativeLayout>(R.id.no_Images_tip_Layout).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recycler_view).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.edit_tv).visibility = View.INVISIBLE
        dismissLoadingDialog()
    }

    /**
     * With no items this falls back to the empty view. Otherwise the adapter is created once and
     * reused, and each call gives it the current SelectionManager items before attaching it to the
     * RecyclerView.
     */
    override fun showAlbumData() {
        dismissLoadingDialog()
        if (SelectionManager.getItems().size == 0) {
            AndroidpnLog.logInfo("AlbumActivity", "showNoImagesView")
            showNoImagesView()
        } else {
            hideNoImagesView()
            if (adapter == null) {
                adapter = AlbumV2Adapter(this, findViewById<RecyclerView>(R.id.recycler_view), this)
            }
            adapter?.items = SelectionManager.getItems()

            findViewById<RecyclerView>(R.id.recycler_view)?.adapter = adapter
            imageCount = SelectionManager.getSelectedCount()
        }
    }

    /**
     * When the adapter exists and holds no items, the empty view is shown instead of a redraw.
     * When the adapter is still null, notifyDataSetChanged is skipped by the safe call.
     */
    private fun refreshAdapter() {
        if (adapter != null && adapter!!.itemCount === 0) {
            showNoImagesView()
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * This undoes the header changes made on entering edit mode and hides the selection toolbar.
     * It does not touch editMode or the selection itself, so callers reset those first.
     */
    private fun exitEditMode() {
        findViewById<TextView>(R.id.edit_tv).setText(R.string.edit_txt)
        findViewById<ImageButton>(R.id.imagesmgr_back_btn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.operate_all_tv).visibility = View.GONE
        findViewById<TextView>(R.id.imagesmgr_title_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.imagesmgr_title_tv).text = getString(R.string.images_manager_title)
        findViewById<LinearLayout>(R.id.images_toolbar_layout).visibility = View.GONE

    }

    /**
     * imageCount becomes the selected count minus value, floored at zero. For example, 5 selected
     * and value 7 gives -2, which is stored as 0. After that the grid is refreshed and edit mode
     * is left.
     */
    override fun showDeletedCount(value: Int) {
        imageCount = SelectionManager.getSelectedCount() - value
        if (imageCount < 0) {
            imageCount = 0
        }
        refreshAdapter()
        editMode = false
        clearSelection()
        exitEditMode()
    }

    override fun onImageClick(item: Image, index: Int) {
        AndroidpnLog.logError("AlbumActivity", "onClickItem:$index")
        if (editMode) {
            // 编辑模式
            item.downloadComplete = !item.downloadComplete
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }

            //编辑模式下按钮状态更新，生效的照片达到所有生效的照片数就显示取消全选按钮，否则显示全选
            val count: Int =
                SelectionManager.countEnabledImages()
            val selectedCount: Int =
                SelectionManager.getSelectedCount()
            // When fewer items are counted than selected, the button offers select_all. When the
            // two counts are equal, it offers cancel_all. When more are counted, the label is left
            // as it is.
            if (count < selectedCount) {
                findViewById<TextView>(R.id.operate_all_tv).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.operate_all_tv).setText(R.string.select_all)
            } else if (count == selectedCount) {
                findViewById<TextView>(R.id.operate_all_tv).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.operate_all_tv).setText(R.string.cancel_all)
            }

            //编辑模式下删除和分享按钮状态更新，有item被选中置为可点击状态，否则置为不可点击
            if (count > 0) {
                setActionButtonsEnabled(true)
            } else {
                setActionButtonsEnabled(false)
            }
        } else {
            //图片全屏浏览
            if (!SelectionManager.getItems().isEmpty()) {
                // The preview index leaves out type-1 entries at or before the tapped position.
                // For example, types [1, 2, 2, 1, 2] with index 4 give nameCount 2 and itemIndex
                // 2. Tapping a type-1 entry at index 0 gives -1 and returns. index has to be
                // within the item list.
                var nameCount = 0
                for (k in 0..index) {
                    if (SelectionManager.getItems()[k].type == 1) {
                        nameCount++
                    }
                }
                val itemIndex = index - nameCount
                if (itemIndex < 0) {
                    return
                }
                val intent = Intent(this, ImageDetailActivity::class.java)
                intent.putExtra(ImageListConfig.getSelectIndexKey(), itemIndex)
                startActivity(intent)
            }
        }
    }

    /**
     * Share and delete are always enabled or disabled together.
     */
    private fun setActionButtonsEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.share_tv).isEnabled = enabled
        findViewById<TextView>(R.id.delete_tv).isEnabled = enabled
    }

    /**
     * This deselects everything in SelectionManager, redraws, and disables the action buttons. It
     * leaves editMode and the header labels to the caller.
     */
    private fun clearSelection() {
        SelectionManager.deselectAll()
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
        setActionButtonsEnabled(false)
    }

    /**
     * The handler runs on the main thread because it goes on to the presenter from UI code. The
     * event's image is marked selected and sent as a one-item list. When event.image is null, an
     * empty list is passed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteInPreview(event: ImageHolder) {
        AndroidpnLog.logError("AlbumActivity", "event：" + JsonUtils.toJson(event))
        val items = ArrayList<Image>()
        event.image?.apply {
            selected = true
            items.add(this)
        }
        presenter.deleteImages(items)
    }

    /**
     * Only a change of state is acted on. The grid is refreshed before the new state is stored.
     * Unmounting shows a toast and the empty view, and mounting shows a loading dialog and reloads
     * the albums.
     */
    fun onStorageStateChanged(unmounted: Boolean) {
        AndroidpnLog.logDebug(
            "AlbumActivity",
            "rebake() called with: unmounted = [$unmounted]"
        )
        if (unmounted == this.unmounted) {
            return
        }
        dismissLoadingDialog()
        refreshAdapter()
        this.unmounted = unmounted
        AndroidpnLog.logInfo(
            "AlbumActivity",
            "rebake mUnmounted:" + this.unmounted
        )
        if (unmounted) {
            showToastResource(R.string.images_manager_no_SDCard)
            showNoImagesView()
        } else {
            hideNoImagesView()
            showDefaultLoadingDialog()
            presenter.loadAlbums(baseContext)
        }
    }

    /**
     * The layout lookups use safe calls, so a missing view is skipped. The loading dialog is
     * closed here as well.
     */
    private fun showNoImagesView() {
        AndroidpnLog.logDebug("AlbumActivity", "showNoImagesView() called with: ")
        findViewById<RelativeLayout>(R.id.no_Images_tip_Layout)
            ?.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recycler_view)
            ?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.edit_tv)
            ?.visibility = View.INVISIBLE
        dismissLoadingDialog()
    }

    /**
     * This reverses showNoImagesView. Both close any loading dialog.
     */
    private fun hideNoImagesView() {
        AndroidpnLog.logDebug("AlbumActivity", "hideNoImagesView: ")
        findViewById<RelativeLayout>(R.id.no_Images_tip_Layout)
            ?.visibility = View.INVISIBLE
        findViewById<RecyclerView>(R.id.recycler_view)
            ?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.edit_tv)
            ?.visibility = View.VISIBLE
        dismissLoadingDialog()
    }

    /**
     * The listener keeps the image list that was selected when the dialog was built. Confirming
     * sends that list, together with this activity, to deleteImageFiles.
     */
    internal inner class DeleteClickListener(private val selectImageList: List<Image>) :
        DialogInterface.OnClickListener {
        /**
         * This method will be invoked when a button in the dialog is clicked.
         *
         * @param dialog The dialog that received the click.
         * @param which  The button that was clicked (e.g.
         * [Dialog.BUTTON1]) or the position
         * of the item clicked.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            OblatixLog.log(AppUserActionEvent(170038))
            presenter.deleteImageFiles(selectImageList, this@AlbumActivity)
        }
    }

    companion object

}
