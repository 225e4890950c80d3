/*
 * Lets the user pick channels from an embedded list fragment and then either save them as a named
 * favorite group or return them to the calling screen. The fragment reports each change to the
 * checked list, which updates the title count, and reports the final pick through onCamerasChosen.
 * That method stores the pairs in selectedPairs and then branches on listType. One branch sets the
 * activity result and finishes. The other opens a name dialog whose confirm handler validates the
 * name before saveFavorite creates the group, posts a refresh event and closes the page after a
 * short delay.
 */
package com.hikvision.hikconnect.cameralist.collection.line.page

import android.content.pm.ActivityInfo
import unnamed.R
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.hikvision.hikconnect.others.CameraListUtils
import com.videogo.app.BaseActivity
import com.videogo.arouter.CameraListService
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import com.videogo.util.Utils
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.AppErrorManager
import unnamed.CommonDialog
import unnamed.FavoriteGroup
import unnamed.FavoriteManager
import unnamed.DeviceState

@Route(path = "/cameralist/CollectionLineChannelListActivity")
class CollectionLineChannelListActivity : BaseActivity(), BaseChannelListFragment.CameraListListener, CameraListService.CameraSelectionListener {


    /**
     * Holds the cameras last passed to onCamerasChosen. The name dialog's confirm handler and
     * saveFavorite read them, and onCamerasChosen assigns them before it shows that dialog.
     */
    private var selectedPairs: List<SimpleDeviceCameraPair>? = null
    /**
     * Built once in onCreate and reused. Each error path replaces the message before calling show.
     */
    private lateinit var mErrorDialog: CommonDialog

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        setContentView(R.layout.camera_list_home_aty)
        // The activity acts as both the check-list listener and the final-selection listener. Any
        // cameras passed in under the extra key become the fragment's preselected list.
        val fragment = CollectionLineChannelListFragment.newInstance(this, this, intent.getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST"))
        supportFragmentManager.beginTransaction().replace(R.id.camera_list_layout, fragment).commit()
        findViewById<TitleBar>(R.id.title_bar).showBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.select_option)
        // True, which is also the value when the extra is absent, saves a confirmed selection as a
        // favorite group. False hands the cameras back to the caller as the activity result.
        listType = intent.getBooleanExtra("com.videogoEXTRA_LIST_TYPE", true)
        val string = resources.getString(R.string.kErrorFavoriteNumFull)
        val builder = CommonDialog.Builder(this)
        builder.setTitleRes(R.string.kPrompt)
        builder.setMessage(string)
        builder.setPositiveButton(R.string.kConfirm, ErrorDismissListener(this))
        mErrorDialog = builder.create()
    }

    /**
     * With entries checked, the title is the selected label followed by the count, e.g. three
     * checked entries give the label plus "(3)". An empty list restores the plain prompt.
     */
    override fun onCheckListChanged(list: List<DeviceState>) {
        if (list.isNotEmpty()) {
            findViewById<TitleBar>(R.id.title_bar).setTitle(resources.getString(R.string.selected) + "(" + list.size + ")")
        } else {
            findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.select_option)
        }
    }

    override fun onCamerasChosen(cameras: List<SimpleDeviceCameraPair>) {
        if (cameras.isEmpty()) {
            showToastResource(R.string.channel_not_selected)
            return
        }
        this.selectedPairs = cameras
        val intent: Intent
        // In favorite mode the page stays open behind the name dialog and finishes only after
        // saveFavorite.
        if (listType) {
            createFavoriteDialog().show()
            return
        }
        intent = Intent()
        // The result goes out under the same extra key that carried the incoming preselection.
        intent.putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", cameras as java.util.ArrayList<SimpleDeviceCameraPair>)
        setResult(RESULT_OK, intent)
        finish()
    }

    private var listType = true
    /**
     * Each call inflates a new dialog with its own name field. A blank name, or a group that
     * validateGroup rejects, shows the shared error dialog and saves nothing.
     */
    private fun createFavoriteDialog(): CommonDialog {
        val inflate: View = LayoutInflater.from(this).inflate(R.layout.channel_favorite_inputedit, null)
        val favoriteName: EditText = inflate.findViewById(R.id.channel_favorite_nameedit)
        val builder = CommonDialog.Builder(this)
        builder.setTitleRes(R.string.kFavoriteName)
        builder.setCustomView(inflate)
        builder.setPositiveButton(R.string.certain, object : DialogInterface.OnClickListener {

            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                if (TextUtils.isEmpty(favoriteName.text.toString())) {
                    mErrorDialog.setMessage(resources.getString(R.string.kErrorFavoriteNameNull))
                    mErrorDialog.show()
                    return
                }
                // On rejection the error text comes from the last error recorded by
                // AppErrorManager, not from a fixed string.
                if (!FavoriteManager.getInstance().validateGroup(FavoriteGroup(favoriteName.text.toString()))) {
                    mErrorDialog.setMessage(AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().getLastError()))
                    mErrorDialog.show()
                    return
                }
                val empty: Boolean = selectedPairs?.isEmpty()!!
                if (empty) {
                    Utils.showToast(this@CollectionLineChannelListActivity, R.string.kSelectAtLeastOneChannel)
                } else {
                    saveFavorite(favoriteName.text.toString())
                }
            }
        })
        builder.setNegativeButton(R.string.cancel, CancelClickListener(favoriteName))
        return builder.create()
    }

    /**
     * The steps run in order: the group is created from the selected pairs, a refresh event lets
     * channel lists reload, and loading is shown. DelayedFinisher then hides the loading and
     * finishes the page after 300 ms.
     */
    private fun saveFavorite(name: String) {
        FavoriteManager.getInstance().createGroup(name, CameraListUtils.toCameraInfos(selectedPairs))
        EventBus.getDefault().post(RefreshChannelListViewEvent())
        showLoading()
        // closes the page shortly after the favorite was saved
        Handler().postDelayed(DelayedFinisher(this), 300L)
    }

}

/**
 * Confirm on the error dialog: closes it, leaving the page as it is.
 */
private class ErrorDismissListener(private val activity: CollectionLineChannelListActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

/**
 * Cancel on the name dialog: takes the keyboard away from the name field.
 */
private class CancelClickListener(private val nameEdit: EditText) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val imm = nameEdit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The flags argument 0 asks for no special hide behaviour.
        imm.hideSoftInputFromWindow(nameEdit.windowToken, 0)
    }
}
