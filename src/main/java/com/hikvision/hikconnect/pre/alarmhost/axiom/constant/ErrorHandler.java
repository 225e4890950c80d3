/*
 * Maps numeric error codes from the alarm host or network layer to string resources, so screens
 * can turn a failure code into a message. getErrorDesc always returns text. It falls back to a
 * generic message with the code appended. getError returns the matching constant or null, and it
 * treats the codes 0 and -1 as having no specific constant.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.constant;

import android.content.Context;

import com.hikvision.hikconnect.R;

public enum ErrorHandler {

    SERVER_EXCEPTION(99999,R.string.kServerError),
    ERROR_WEB_NET_EXCEPTION(99991,R.string.kErrorNetworkNotReachable),
    ERROR_NETWORK_OFFLINE(99995,R.string.alarm_time_submit_fail_by_connect),

    ARM_FAIL(1073774592,R.string.arm_fail),  // 布防失败
    DISARM_FAIL(1073774593,R.string.disarm_fail),   // 撤防失败
    CLEAR_ALARM_FAIL(1073774594,R.string.host_delalarm_false), // 报警清除失败
    BYPASS_FAIL(1073774595,R.string.host_bypass_fail),       // 防区旁路失败
    BYPASS_RESET_FAIL(1073774596,R.string.host_bypass_reset_fail),   // 取消防区旁路失败
    OPEN_OUTPUT_FAIL(1073774597,R.string.open_output_fail),      // 打开继电器失败
    CLOSE_OUTPUT_FAIL(1073774598,R.string.close_output_fail),    // 关闭继电器失败
    REGISTER_TIMEOUT(1073774599,R.string.not_operate_time_limit), // 长时间没有操作
    REGISTER_FAIL(1073774600,R.string.register_fail),            // 对码失败
    DEV_ADD_BY_OTHERS(1073774601,R.string.extdev_add_by_others), // 设备已被其他主机添加
    DEV_ALREADY_ADDED(1073774602,R.string.extdev_already_added), // 设备已被当前主机添加
    ARMED_STATUS(1073774603, R.string.arm_status), // 布防状态
    BYPASSED_STATUS(1073774604, R.string.bypass_status), // 旁路状态
    ZONE_UNSUPPORT_OPERATION(1073774605, R.string.zone_not_support_operation), // 当前防区不支持该操作
    ZONE_ERROR(1073774606, R.string.zone_error_status), // 防区故障
    WIRELESS_COUNT_LIMIT(1073774615, R.string.wireless_device_count_limit),  // 无线设备个数已达上限，不能再添加
    SIREN_CONFIG_FAILED(1073774616, R.string.config_siren_fail), // 配置声光报警器失败

    NAME_EXIST(1610645505, R.string.kErrorDeviceNameExist),

    OPERATE_FAIL(-1, R.string.operational_fail),

    DEFAULT_ERROR(0, R.string.operational_fail);

    /**
     * Each constant sets this once in the constructor, and nothing else writes it.
     */
    private int errorCode;
    private int resId;

    ErrorHandler(int errorCode, int resId) {
        this.errorCode = errorCode;
        this.resId = resId;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final int getResId() {
        return resId;
    }

    public static String getErrorDesc(Context context, int errorCode) {
        // Scans the constants in declaration order and returns the first match, so the codes 0 and
        // -1 both resolve to the generic operational_fail text.
        for(ErrorHandler error : ErrorHandler.values()) {
            if (error.errorCode == errorCode) {
                return context.getString(error.resId);
            }
        }
        // An unknown code such as 12345 gives the generic text followed by " (12345)", so the raw
        // code stays visible to the user.
        return  context.getString(R.string.operational_fail) + " (" + errorCode + ")";
    }

    public static ErrorHandler getError(int errorCode) {
        // The two generic codes return null here, so callers handle them the same way as an
        // unmatched code and can apply their own default message.
        if (errorCode == ErrorHandler.DEFAULT_ERROR.errorCode ||
                errorCode == ErrorHandler.OPERATE_FAIL.errorCode) {
            return null;
        }
        for(ErrorHandler error : ErrorHandler.values()) {
            if (error.errorCode == errorCode) {
                return error;
            }
        }
        return null;
    }
}
