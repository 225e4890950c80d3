/*
 * Lists the alarm kinds offered for selection. Each ties a log major/minor code pair to a string
 * resource for its label and a drawable for its icon, and getEntraceAlarmType maps a code pair
 * back to its constant.
 */
package com.videogo.pre.model.device.entracedoor;

import unnamed.R;

public enum EntraceSelectMainAlarmType {
    OPEN_DOOR(5, 0x15, R.string.open_door, R.drawable.open_alarm),//开门
    CLOSE_DOOR(5, 0x16, R.string.close_door, R.drawable.close_alarm),//关门

    POWER_ON(2, 0x400, R.string.device_power_on, R.drawable.electrify_alarm),

    TAMPER_ALARM(1, 0x404, R.string.tamper_alarm, R.drawable.tamper_alarm),//门禁防拆报警

    ILLEGAL_CARD(5, 9, R.string.illegal_card, R.drawable.card_alarm),//非法操作

    ILLEGAL_FINGERPRINT(5, 39, R.string.illegal_fingerprint, R.drawable.fingerprint_alarm),

    INPUT_ALARM(1, 0x408, R.string.alarm_input, R.drawable.input_alarm),//报警输入

    ;
    /**
     * A constant is identified by logMajor and logMinjor together. typeName and resId hold R
     * resource ids, not text.
     */
    public int logMajor;
    public int logMinjor;
    public int typeName;
    public int resId;

    EntraceSelectMainAlarmType(int major, int minor, int name, int alarmResId) {
        logMajor = major;
        logMinjor = minor;
        typeName = name;
        resId = alarmResId;
    }

    /**
     * Scans in declaration order and returns the first constant matching both codes, or null
     * otherwise. Example: (5, 0x15) gives OPEN_DOOR, but (5, 0x1b) gives null.
     */
    public static EntraceSelectMainAlarmType getEntraceAlarmType(int major, int minor) {
        for (EntraceSelectMainAlarmType type : EntraceSelectMainAlarmType.values()) {
            if (type.logMinjor == minor && type.logMajor == major) {
                return type;
            }
        }
        return null;
    }
}
