/*
 * Turns a numeric device error code into a localized toast, shown through Utils.showToast with the
 * given context. Each known code maps to exactly one string resource. Codes with no mapping get no
 * toast and are only logged as an error, tagged with the context's toString. These include 1213,
 * 1215, 1217, 1224 and 1230, which are gaps in the 1201–1232 range, and any code outside that
 * range.
 */
package unnamed

import android.content.Context
import com.elvoro.Laview.R
import com.videogo.util.Utils

object DeviceErrorMessenger {

    /**
     * Showing a toast needs a thread with a Looper, so callers normally invoke this from the main
     * thread.
     */
    fun showErrorMessage(code: Int, context: Context) {
        // Acts as a direct lookup. For example, 1205 shows system_in_defending, while 1213 has no
        // branch and falls to the log-only else case.
        when (code) {
            1201 -> Utils.showToast(context, R.string.wireless_device_searching) /*无线设备搜索中*/
            1202 -> Utils.showToast(context, R.string.wireless_device_registing) /*无线设备注册中*/
            1203 -> Utils.showToast(context, R.string.defend_params_fetching) /*布防编码获取中*/
            1204 ->  Utils.showToast(context, R.string.trigger_params_fetching) /*触发器编码获取中*/
            1205 -> Utils.showToast(context, R.string.system_in_defending) /*系统处于布防状态*/
            1206 -> Utils.showToast(context, R.string.system_in_program_model) /*系统处于编程模式*/
            1207 -> Utils.showToast(context, R.string.system_in_pacer_model) /*系统处于自动配置模式*/
            1208 -> Utils.showToast(context, R.string.host_in_bypass_status) /*主机处于旁路状态*/
            1209 -> Utils.showToast(context, R.string.feature_not_enable) /*功能未使能*/
            1210 -> Utils.showToast(context, R.string.opertate_defend_not_support) /*操作的防区不支持此操作*/
            1211 -> Utils.showToast(context, R.string.module_address_cant_modify) /*模块地址不可修改*/
            1212 -> Utils.showToast(context, R.string.module_unregisted) /*防区绑定的报警模块未注册*/
            1214 -> Utils.showToast(context, R.string.more_than_related_max_num) /*主机模块防区模块关联个数超过最大*/
            1216 -> Utils.showToast(context, R.string.defend_in_fault_status) /*防区处于故障状态*/
            1218 -> Utils.showToast(context, R.string.defend_in_alarming_status) /*防区处于报警状态*/
            1219 -> Utils.showToast(context, R.string.expansion_bus_short_circuit) /*扩展总线短路*/
            1220 -> Utils.showToast(context, R.string.password_conflict) /*探测器秘钥冲突*/
            1221 -> Utils.showToast(context, R.string.detector_registed_by_other_defend) /*探测器已被其他防区使用*/
            1222 -> Utils.showToast(context, R.string.detector_registed_by_other_host) /*探测器已由其他主机注册*/
            1223 -> Utils.showToast(context, R.string.detector_offline) /*探测器离线*/
            1225 -> Utils.showToast(context, R.string.defend_in_tamper_status) /*防区处于防拆状态*/
            1226 -> Utils.showToast(context, R.string.alarm_device_added_by_other_host) /*该设备已经被其他主机添加*/
            1227 -> Utils.showToast(context, R.string.alarm_device_added_by_others) /*该设备已被其他用户添加*/
            1228 -> Utils.showToast(context, R.string.alarm_device_offline) /*该设备已离线*/
            1229 -> Utils.showToast(context, R.string.alarm_device_in_tamper_status) /*该设备处于防拆状态*/
            1231 -> Utils.showToast(context, R.string.defend_number_full) /*已超出支持的最大防区数量*/
            1232 -> Utils.showToast(context, R.string.alarm_device_number_full) /*该设备下的报警设备数量已满*/
            else -> AndroidpnLog.logError(context.toString(), "ErrorCode:$code")
        }
    }
}
