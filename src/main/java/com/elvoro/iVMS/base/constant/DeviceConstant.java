/*
 * Holds device-related constants: a shared date-time format, the registration-mode enum that pairs
 * each mode with a numeric value and a string resource, and the server-side device status enum.
 * Mode labels are read from resources through the application singleton on each call, so they
 * follow the current locale.
 */
package com.elvoro.iVMS.base.constant;

import android.text.TextUtils;

import com.elvoro.iVMS.app.CustomApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.R;

/**
 * 设备相关常量配置
 */
public class DeviceConstant {
  /**
   * The default locale is captured once, when the class loads.
   */
  public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /* ---------------------设备注册类型--BEGIN----------------------*/
    /**
     * 设备注册类型
     */
    private static final int hkConnectRes = R.string.hk_connect;
    private static final int ipConnectRes = R.string.ip_connect;
    private static final int prConnectRes = R.string.pr_connect;
    // 和IPSERVER使用同一个字符串
    private static final int prynoxConnectRes = R.string.pr_connect;

    public static enum REG_MODE_TYPE_ENUM {
        DDNS(0, hkConnectRes),
        IP_DOMAIN(1, ipConnectRes),  // ip/域名
        PRYNOX(3, prynoxConnectRes),
        /**
         * Declaration order differs from the numeric values; getMode maps by value, not ordinal.
         */
        IPSERVER(2, prConnectRes),;

        private int mModeValue = 0;
        private int mModeStr;
        private REG_MODE_TYPE_ENUM(int modeValue, int modeStr) {
            mModeValue = modeValue;
            mModeStr = modeStr;
        }

        public final int getModeValue() {
            return mModeValue;
        }

        public final String getModeStr() {
            return CustomApplication.getInstance().getApplicationContext().getResources().getString(this.mModeStr);
        }

        /**
         * Compares each mode's current localized label with the given text. PRYNOX and IPSERVER
         * share the same string resource, so that label always returns PRYNOX, which is declared
         * first. Text that matches no label throws a RuntimeException.
         */
        public static REG_MODE_TYPE_ENUM getModeByModeStr(String modeStr) {
            REG_MODE_TYPE_ENUM[] modes = values();
            int length = modes.length;
            REG_MODE_TYPE_ENUM mode;
            for (int i = 0; i < length; ++i) {
                mode = modes[i];
                if (TextUtils.equals(mode.getModeStr(), modeStr)) {
                    return mode;
                }
            }
            throw new RuntimeException("不支持的注册类型");
        }

        /**
         * Any value outside 0 to 3, such as 4, returns null, so callers must check the result.
         */
        public static REG_MODE_TYPE_ENUM getMode(int modeValue) {
            switch (modeValue) {
              case 0:
                return DDNS;
              case 1:
                return IP_DOMAIN;
              case 2:
                return IPSERVER;
              case 3:
                return PRYNOX;
            }

            return null;
        }
    }
    /* ---------------------设备注册类型--END---------------------*/

    /**
     * 设备服务器状态
     */
    public enum DDNS_DEVICE_SERVER_STATUS{
        NORMAL,                     // 设备服务状态正常
        UN_EXIST,                   // 设备不存在
        OFFLINE,                    // 设备离线
        NOT_IN_CURRENT_AREA;        // 该设备不存在当前服务器
    }
}
