/*
 * Registers three route paths, each mapped to a dispatcher class name, in a caller-supplied map; a
 * null map is ignored and existing entries for these keys are overwritten.
 */
package com.videogo.dispatch;

import java.util.Map;

public final class DispatcherRegister {

    public static void registerDispatchers(Map<String, String> map) {
        if (map == null) {
            return;
        }

        // 样例URL
        map.put("qr/sample", "com.videogo.scan.dispatch.BaseSampleDispatcher");

        // 重置设备密码
        map.put("device/reset/password", "com.videogo.scan.dispatch.DeviceResetPasswordDispatcher");

        // 分享设备
        map.put("device/share", "com.videogo.scan.dispatch.DeviceShareDispatcher");
    }
}
