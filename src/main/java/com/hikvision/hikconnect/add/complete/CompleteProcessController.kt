/*
 * Keeps the ordered list of setup steps a newly added device still needs and moves the user from
 * one step to the next. initItem must run first. It rebuilds the shared processes list in enum
 * order and keeps only the steps that isRequired accepts for the device. Each step's screen then
 * calls startProcess with its own step. getNextProcess finds the step after it, and startProcess
 * opens that step's screen, or the home screen when no step is left.
 */
package com.hikvision.hikconnect.add.complete

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.devices.doorbell.oblatix.ChimeTypeSelectActivity
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.reactnative.PIRSettingReactService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import unnamed.DeviceModelHelper
import java.util.LinkedList

/**
 * 完成页面后续操作流程
 */
class CompleteProcessController private constructor() {
    companion object {
        /**
         * This list is shared by every caller and kept until the next initItem. If initItem never
         * ran, the list is empty, so every startProcess goes straight to the home screen.
         */
        private val processes = LinkedList<SimpleSetItem>()
        val instance = CompleteProcessController()

        /**
         * Lists the setup steps this device needs after it was added, in the order of
         * SimpleSetItem; startProcess then walks them.
         */
        fun initItem(ex: DeviceInfoEx) {
            processes.clear()
            SimpleSetItem.values().filterTo(processes) { isRequired(it, ex) }
        }

        fun startProcess(item: SimpleSetItem, activity: Activity, ex: DeviceInfoEx): Boolean {
            // Uses area number 1, which only the PIR step reads.
            return startProcess(item, activity, ex, 1)
        }
        fun startProcess(item: SimpleSetItem, activity: Activity, ex: DeviceInfoEx, areaNo: Int): Boolean {
            // This is null when the current step is the last one or is not in the list. Example: a
            // doorbell with audio support gets [MODIFY_DEVICE, OPEN_AUDIO, CHIME_SET,
            // OBLATIX_PIRSETTING], and MODIFY_DEVICE leads to OPEN_AUDIO.
            val next = getNextProcess(item)
            var startSuccess = false
            // The chime and PIR steps are handled before the generic branch, so their enum
            // activity classes are not launched here.
            if (next == SimpleSetItem.CHIME_SET) {
                val i = Intent(activity, ChimeTypeSelectActivity::class.java)
                i.putExtra("key_page_from", 1)
                i.putExtra("key_device_id", ex.deviceSerial)
                activity.startActivity(i)
                startSuccess = true
            } else if (next == SimpleSetItem.OBLATIX_PIRSETTING) {
                // Without PIR support the flow ends here: the home screen opens and this activity
                // finishes, yet the result is still true.
                if(ex.supportPirSetting == 1) {
                    val pirService = ARouter.getInstance().build("/reactnative/pir/setting").navigation() as PIRSettingReactService?
                    pirService?.startRnModulePIRSetting(activity, ex.deviceSerial, 1, "DoorRingAreaSetting", areaNo)
                } else {
                    val activityService = ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?
                    activityService?.openHomeScreen(activity, true)
                    activity.finish()
                }
                startSuccess = true
            } else if (next?.activityClazz != null){
                val intent = Intent(activity, next.activityClazz)
                intent.putExtra(when(next) {
                    SimpleSetItem.MODIFY_DEVICE -> "key_device_id"
                    SimpleSetItem.OPEN_AUDIO -> "key_device_id"
                    SimpleSetItem.CHIME_SET -> "key_device_id"
                    else -> "com.videogo.EXTRA_DEVICE_ID"
                }, ex.deviceSerial)
                activity.startActivity(intent)
                startSuccess = true
            } else {
                // No step is left, so the home screen opens. The current activity is not finished
                // here, and the result stays false.
                val service = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                service?.openHomeScreen(activity, true)
            }
            return startSuccess
        }

        fun getNextProcess(currentItem: SimpleSetItem?): SimpleSetItem? {
            // Linear scan for the first entry equal to currentItem, and a null currentItem never
            // matches. Example: with [MODIFY_DEVICE, OPEN_AUDIO], MODIFY_DEVICE gives OPEN_AUDIO
            // and OPEN_AUDIO gives null.
            for ((index, item) in processes.withIndex()) {
                if (item == currentItem) {
                    return if (index + 1 < processes.size) {
                        processes[index + 1]
                    } else {
                        null
                    }
                }
            }
            return null
        }

        /**
         * 当前设备需要执行此环节
         *
         */
        fun isRequired(item: SimpleSetItem, deviceInfoEx: DeviceInfoEx?): Boolean {
            // A null device needs no step. MODIFY_DEVICE applies to every device. Audio needs
            // audio on/off support on an IPC or doorbell model. Chime and PIR apply only to the
            // doorbell model.
            deviceInfoEx?.let { ex ->
                return when (item) {
                    SimpleSetItem.MODIFY_DEVICE -> true
                    SimpleSetItem.OPEN_AUDIO -> return (ex.getSupportInt("support_audio_onoff") == 1 && DeviceModelHelper.resolveModel(ex).let { it == DeviceModel.IPC || it == DeviceModel.EZVIZDOORBELL })
                    SimpleSetItem.CHIME_SET -> return DeviceModelHelper.resolveModel(ex) == DeviceModel.EZVIZDOORBELL
                    SimpleSetItem.OBLATIX_PIRSETTING -> return DeviceModelHelper.resolveModel(ex) == DeviceModel.EZVIZDOORBELL
                    else -> false
                }
            }
            return false
        }
    }

    /**
     * 步骤
     */
    enum class SimpleSetItem (var activityClazz :Class<out Activity>) {
        MODIFY_DEVICE(ModifyAliasNameActivity::class.java),
        OPEN_AUDIO(AudioOpenActivity::class.java),
        CHIME_SET(ChimeTypeSelectActivity::class.java),
        OBLATIX_PIRSETTING(BaseActivity::class.java)
    }


}
