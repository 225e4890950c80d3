/*
 * Supplies the camera-list screens and the favorites flow to other modules through an ARouter
 * service. The fragment getters build new fragments. The two open methods start routed activities
 * with the selected camera pairs and a request code, so results come back to the calling
 * activity's onActivityResult. openCameraListForCameras shows a dialog. In it the user either
 * names a new favorite group, which is checked for empty and duplicate names before createFavorite
 * runs, or picks an existing group for addFavoriteChannels. Both companion helpers write through
 * the FavoriteManager singleton and report the outcome with a toast.
 */
package com.hikvision.hikconnect.arouter

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.cameralist.home.HomeChannelListFragment
import com.hikvision.hikconnect.cameralist.liveone.line.page.LiveOneLineChannelListFragment
import com.hikvision.hikconnect.cameralist.playback.line.page.PlaybackLineChannelListFragment
import com.videogo.arouter.CameraListService
import com.videogo.device.IDeviceInfo
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import com.videogo.util.Utils
import java.util.Calendar
import unnamed.R
import unnamed.AppUserActionEvent
import unnamed.CommonDialog
import unnamed.DeviceManager2
import unnamed.DeviceState
import unnamed.FavoriteChannelPicker
import unnamed.FavoriteGroup
import unnamed.FavoriteItem
import unnamed.FavoriteManager
import unnamed.LocalDeviceManager

@Route(path = "/cameralist/service")
class CameraListServiceImpl : CameraListService {

    override fun init(context: Context) {

    }

    override fun getCameraListFragment(): Fragment {
        return HomeChannelListFragment()
    }

    override fun getCameraSelectFragment(selectCameraList: ArrayList<SimpleDeviceCameraPair>,
                                         cameraChoiceListener: CameraListService.CameraChoiceListener): Fragment {
        return LiveOneLineChannelListFragment.newInstance(selectCameraList, cameraChoiceListener)
    }

    override fun getPlaybackDateFragment(calendar: Calendar, simpleDeviceCameraPairs: ArrayList<SimpleDeviceCameraPair>,
                                         selectedSimpleDeviceCameraPair: CameraListService.DateCameraListener): Fragment {
        // The false and null arguments are fixed here; only the date, the camera pairs and the
        // listener come from the caller.
        return PlaybackLineChannelListFragment.newInstance(calendar, simpleDeviceCameraPairs, false, null, selectedSimpleDeviceCameraPair)
    }

    override fun openCameraList(activity: Activity, cameraPairs: ArrayList<SimpleDeviceCameraPair>) {
        // Request code 102 lets the caller tell this result apart from openCameraSelection's 101;
        // both screens read the list under the same extra key.
        ARouter.getInstance().build("/cameralist/liveLineChannelListActivity")
                .withParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", cameraPairs)
                .navigation(activity, 102)
    }

    override fun openCameraSelection(activity: Activity, cameraPairs: ArrayList<SimpleDeviceCameraPair>) {
        ARouter.getInstance().build("/cameralist/liveOneItemListActivity")
                .withParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", cameraPairs)
                .navigation(activity, 101)
    }

    /**
     * 弹出收藏夹输入框
     */
    override fun openCameraListForCameras(context: Context, list: List<DeviceState>) {
        // The dialog view is inflated anew on every call, so a retry after an error starts with an
        // empty name field.
        val favoriteNameView = LayoutInflater.from(context).inflate(R.layout.channel_favorite_live, null)
        val favoriteNameEdit = favoriteNameView.findViewById<View>(R.id.channel_favorite_nameedit) as EditText
        val favoriteTv = favoriteNameView.findViewById<View>(R.id.add_favorite_tv) as TextView
        // The link to an existing group is hidden when no groups exist yet, since there would be
        // nothing to pick.
        favoriteTv.visibility = if (FavoriteManager.getInstance().groups.size == 0) View.GONE else View.VISIBLE
        val builder = CommonDialog.Builder(context)
        builder.setTitleRes(R.string.kFavoriteName)
        builder.setCustomView(favoriteNameView)
        builder.setPositiveButton(R.string.certain, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                OblatixLog.log(AppUserActionEvent(110024))
                // An empty name shows a prompt whose confirm button calls this method again,
                // reopening the whole name dialog.
                if (TextUtils.isEmpty(favoriteNameEdit.text.toString())) {
                    AlertDialog.Builder(context).setTitle(R.string.kPrompt)
                            .setMessage(R.string.kErrorFavoriteNameNull)
                            .setPositiveButton(R.string.kConfirm,
                                    object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface, which: Int) {
                                            openCameraListForCameras(context, list)
                                        }
                                    }).show()
                    return
                }
                val group = FavoriteGroup(favoriteNameEdit.text.toString())
                // A false result from validateGroup is treated as a clash with an existing group
                // name, and the user is sent back to the dialog the same way as for an empty name.
                val isExist = FavoriteManager.getInstance().validateGroup(group)
                if (!isExist) {
                    context.getString(R.string.kErrorFavoriteNameExist)
                    AlertDialog.Builder(context).setTitle(R.string.kPrompt).setMessage(R.string.kErrorFavoriteNameExist).setPositiveButton(R.string.kConfirm,
                            object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    openCameraListForCameras(context, list)
                                }
                            }).show()
                    return
                }
                createFavorite(context, favoriteNameEdit.text.toString(), list)
            }
        })
        // Cancel hides the soft keyboard, which the edit field may have raised.
        builder.setNegativeButton(R.string.cancel, CancelListener(favoriteNameEdit))
        // The dialog is created before the link's listener is set so that the listener can dismiss
        // it before the group picker appears.
        val favoriteDialog = builder.create()
        favoriteTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                OblatixLog.log(AppUserActionEvent(110025))
                favoriteDialog.dismiss()
                FavoriteChannelPicker(context, object : FavoriteChannelPicker.OnChannelSelectedListener {
                    override fun onChannelSelected(group: FavoriteGroup) {
                        addFavoriteChannels(context, group, list)
                    }
                })
            }
        })
        favoriteTv.setTextColor(context.resources.getColor(R.color.common_dialog_btn_selector))
        favoriteDialog.show()
    }

    /**
     * 取消按钮，收起输入法
     */
    private class CancelListener(private val nameEdit: EditText) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            val inputMethodManager = nameEdit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(nameEdit.windowToken, 0)
        }
    }

    companion object {

        @JvmStatic
        fun addFavoriteChannels(context: Context, group: FavoriteGroup, list: List<DeviceState>?) {
            // The result of addItemsToGroup picks the toast: 0 success, 1 too many channels, 2
            // already in the group; any other value shows nothing.
            when (FavoriteManager.getInstance().addItemsToGroup(group.id, list)) {
                0 -> Utils.showToast(context, R.string.favorite_success)
                1 -> Utils.showToast(context, R.string.kSelectTooManyChannels)
                2 -> Utils.showToast(context, R.string.favorite_exsit)
            }
        }

        /**
         * Builds a new group named name, adds one item per entry of list and saves it, always
         * ending with a success toast.
         */
        @JvmStatic
        fun createFavorite(context: Context, name: String, list: List<DeviceState>) {
            val group = FavoriteGroup(name)
            list.forEach { item ->
                var favoriteItem: FavoriteItem? = null
                // Type 0 is a local device whose key is its numeric id, so toInt throws
                // NumberFormatException on a non-numeric key; type 1 is looked up by serial.
                if (item.type == 0) {
                    // The key is parsed as a Long for the lookup; a device missing from
                    // LocalDeviceManager leaves favoriteItem null.
                    val localDevice: IDeviceInfo? = LocalDeviceManager.getInstance().getDevice(item.key.toLong())
                    if (localDevice != null) {
                        favoriteItem = FavoriteItem(
                                -1L,
                                item.key,
                                item.type,
                                item.key.toInt().toLong(),
                                item.streamType,
                                item.channelNo)
                    }
                } else if (item.type == 1) {
                    val deviceInfo: IDeviceInfo? = DeviceManager2.getInstance()
                            .getDeviceBySerial(item.key)
                    if (deviceInfo != null) {
                        // Serial-based items carry 1 as the first argument and -1 in the fourth
                        // position, the reverse of type 0 items.
                        favoriteItem = FavoriteItem(
                                1L,
                                item.key,
                                item.type,
                                -1L,
                                item.streamType,
                                item.channelNo)
                    }
                }
                // favoriteItem is still null here when the device lookup failed or the type is
                // neither 0 nor 1, and that null is passed to addItem as is.
                group.addItem(favoriteItem)
            }
            // The group is saved and success is shown regardless of how many items resolved.
            FavoriteManager.getInstance().addGroup(group)
            Utils.showToast(context, R.string.favorite_success)
        }
    }
}
