/*
 * Computes which setting rows to show for a device, as SettingType values. It runs through the
 * presenter's subscription, and the result goes to SettingTypesSubscriber. SCP_AXIOM devices get a
 * fixed list of holder classes built here, while every other model passes
 * SettingHolderRegistry.holderClasses. In both cases SettingHolderRegistry.determineItems turns
 * the classes into the final types using the device and context.
 */
package com.hikvision.hikconnect.devicemgt.setting.activity

import android.content.Context

import com.hikvision.hikconnect.devicemgt.setting.holder.AbstractSettingHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.AxiomSettingHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.AxiomShareDeleteHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.DeleteHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.DeviceInfoHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.DeviceTimeHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.DeviceTransferHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.WifiStorageVersionHolder
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.hikvision.hikconnect.devicemgt.setting.holder.SettingType

import java.util.ArrayList

import java.util.concurrent.Callable

import unnamed.SettingHolderRegistry

internal class SettingTypesCallable(private val device: DeviceInfoEx, private val context: Context) : Callable<ArrayList<SettingType>> {
    override fun call(): ArrayList<SettingType> {
        //专属IPC显示的选项
        if (device.deviceModel == DeviceModel.SCP_AXIOM) {
            // An unshared device ends with six classes (info, time, Axiom setting, version,
            // transfer, delete). A shared one ends with five, with AxiomShareDeleteHolder in place
            // of the last two. The list takes the place holderClasses has in the other branch.
            val excludes = arrayListOf<Class<out AbstractSettingHolder>>()
            //设备信息
            excludes.add(DeviceInfoHolder::class.java)
            excludes.add(DeviceTimeHolder::class.java)
            //语言设置
            excludes.add(AxiomSettingHolder::class.java)
            //版本更新
            excludes.add(WifiStorageVersionHolder::class.java)
            if (!device.isShared) {
                //设备转让
                excludes.add(DeviceTransferHolder::class.java)
                //删除设备
                excludes.add(DeleteHolder::class.java)
            } else {
                //取消授权
                excludes.add(AxiomShareDeleteHolder::class.java)
            }

            return SettingHolderRegistry.determineItems(device, context, excludes)
        } else {
            return SettingHolderRegistry.determineItems(device, context, SettingHolderRegistry.holderClasses)
        }
    }
}
