/*
 * Fluent helper that fills a TimePickerDialog2 with cascading wheel menus bounded by a maximum
 * duration in seconds, then sets the default selection and the callback. createPicker must run
 * first: each later method skips the picker while it is null but still returns this, so a chain
 * never breaks. The range methods build labels such as "3m" and "15s". Only the last top-level
 * entry is cut short at the limit.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.Context;

import java.util.ArrayList;

import unnamed.TimePickerDialog2;

public class AlarmTimePickerBuilder {
    /**
     * Public so callers can read the configured dialog at the end of a chain.
     */
    public TimePickerDialog2<String> picker;

    /**
     * 基础配置
     */
    public final AlarmTimePickerBuilder createPicker(Context context) {
        // An existing picker is kept, so a second call with another context changes nothing.
        if (picker == null) {
            picker = new TimePickerDialog2<>(context);
        }
        return this;
    }

    /**
     * Example: maxSecond 125 gives maxMinute 2 and secondLimit 5. Minutes "0m" to "2m" are built;
     * 0m and 1m offer 0s to 59s, and 2m offers only 0s to 5s.
     */
    public final AlarmTimePickerBuilder setMinuteSecondRange(int maxSecond) {
        ArrayList<String> menus = new ArrayList<>();
        ArrayList<ArrayList<String>> second = new ArrayList<>();
        int maxMinute = maxSecond / 60;
        int secondLimit = maxSecond % 60;
        // The bound is inclusive, so the maximum minute itself can be selected.
        for (int k = 0; k <= maxMinute; k++) {
            ArrayList<String> secondMenu = new ArrayList<>();
            menus.add(k + "m");
            int maxm = maxMinute == k ? secondLimit : 59;
            for (int i = 0; i <= maxm; i++) {
                secondMenu.add(i + "s");
            }
            second.add(secondMenu);
        }
        if (picker != null) {
            picker.setPicker(menus, second, true);
        }
        return this;
    }

    /**
     * 设置时间选择范围
     */
    public final AlarmTimePickerBuilder setHourMinuteSecondRange(int maxSecond) {
        // 第一级菜单
        ArrayList<String> hours = new ArrayList<>();
        // 第二级菜单
        ArrayList<ArrayList<String>> minutes = new ArrayList<>();
        // 第三级菜单
        ArrayList<ArrayList<ArrayList<String>>> seconds = new ArrayList<>();

        // 设备最大支持延时时长
        int maxHour = maxSecond / 3600;
        // Example: 3725 gives maxHour 1, maxMinute (3725 - 3600) / 60 = 2, and maxSecond2 5. Hour
        // 0h offers 60 minutes of 60 seconds each; 1h offers 0m to 2m, and 2m offers only 0s to
        // 5s.
        int maxMinute = (maxSecond - maxHour * 3600) / 60;
        int maxSecond2 = maxSecond % 60;

        for (int i = 0; i <= maxHour; i++) {
            ArrayList<String> hourMenu = new ArrayList<>();
            ArrayList<ArrayList<String>> secondMenu = new ArrayList<>();
            hours.add(i + "h");

            if (i != maxHour) {
                for (int j = 0; j < 60; j++) {
                    hourMenu.add(j + "m");
                    ArrayList<String> secondmenu1 = new ArrayList<>();
                    int mi = 0;
                    while (mi < 60) {
                        secondmenu1.add(mi + "s");
                        mi++;
                    }
                    secondMenu.add(secondmenu1);
                }
                minutes.add(hourMenu);
                seconds.add(secondMenu);
            } else {
                for (int j = 0; j <= maxMinute; j++) {
                    int maxSecond1 = 59;
                    hourMenu.add(j + "m");
                    ArrayList<String> secondmenu2 = new ArrayList<>();
                    if (j == maxMinute) {
                        maxSecond1 = maxSecond2;
                    }
                    for (int m = 0; m <= maxSecond1; m++) {
                        secondmenu2.add(m + "s");
                    }
                    secondMenu.add(secondmenu2);
                }
                minutes.add(hourMenu);
                seconds.add(secondMenu);
            }
        }

        // 设置三级菜单数据
        if (picker != null) {
            // Three levels are set through wheelOptions directly, rather than through the picker's
            // two-level setPicker.
            picker.wheelOptions.setPicker(hours, minutes, seconds, true);
        }
        return this;
    }

    public final AlarmTimePickerBuilder show() {
        if (picker != null) {
            picker.prepare();
        }
        return this;
    }

    public final AlarmTimePickerBuilder setDefaultSelection() {
        if (picker != null) {
            // Selects index 1 on both wheels, which in the minute/second menus is "1m" and "1s".
            picker.setSelectOptions(1, 1);
        }
        return this;
    }

    public final AlarmTimePickerBuilder setZeroDefaultSelection() {
        if (picker != null) {
            // In the three-level menus, indices (0, 1, 1) select "0h", "1m" and "1s".
            picker.wheelOptions.setSelectOptions(0, 1, 1);
        }
        return this;
    }

    public final AlarmTimePickerBuilder setOnTimeSelectedListener(TimePickerDialog2.TimePickerCallback callback) {
        if (picker != null) {
            picker.callback = callback;
        }
        return this;
    }

}
