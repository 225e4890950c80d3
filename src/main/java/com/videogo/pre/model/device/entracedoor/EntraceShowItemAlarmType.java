/*
 * Lists the finer-grained entrance log events shown as items. Each ties a major/minor code pair to
 * a label string resource and an icon drawable, and getEntraceAlarmType resolves a pair back to
 * its constant. Many constants share one drawable, so the icon groups events while the label tells
 * them apart. The pairs partly overlap EntraceSelectMainAlarmType: (5, 0x15) is OPEN_DOOR there
 * and OPEN_DOOR_LOCK here.
 */
package com.videogo.pre.model.device.entracedoor;

import unnamed.R;

public enum EntraceShowItemAlarmType {

    /**
     * The three door-open events share major 5 and the open_alarm icon, and differ only in minor
     * code.
     */
    OPEN_DOOR_LOCK(5, 0x15, R.string.open_door_lock, R.drawable.open_alarm),
    OPEN_DOOR_ABNORMAL(5, 0x1b, R.string.open_door_abnormal, R.drawable.open_alarm),
    OPEN_DOOR_TIMEOUT(5, 0x1c, R.string.open_door_timeout, R.drawable.open_alarm),

    CLOSE_DOOR(5, 0x16, R.string.close_door_lock, R.drawable.close_alarm),

    POWER_ON(2, 0x400, R.string.device_power_on_activate, R.drawable.electrify_alarm),//门禁设备启动

    /**
     * Major 1 entries come in alarm and resume pairs whose minors differ by one, such as 0x404 and
     * 0x405. Both members of a pair use the same drawable.
     */
    TAMPER_ALARM(1, 0x404, R.string.tamper_alarm_item, R.drawable.tamper_alarm),//门禁防拆报警
    TAMPER_RESUME(1, 0x405, R.string.tamper_alarm_resume, R.drawable.tamper_alarm),//门禁防拆恢复
    CARD_TAMPER_ALARM(1, 0x406, R.string.card_tamper_alarm, R.drawable.tamper_alarm),//读卡器防拆报警
    CARD_TAMPER_RESUME(1, 0x407, R.string.card_tamper_resume, R.drawable.tamper_alarm),//读卡器防拆恢复
    SECURITY_TAMPER_ALARM(1, 0x40f, R.string.security_tamper_alarm, R.drawable.tamper_alarm),//门禁锁防拆报警
    SECURITY_TAMPER_RESUME(1, 0x410, R.string.security_tamper_resume, R.drawable.tamper_alarm),//门禁锁防拆恢复

    INPUT_ALARM(1, 0x408, R.string.input_alarm, R.drawable.input_alarm),//报警输入
    INPUT_RESUME(1, 0x409, R.string.input_resume, R.drawable.input_alarm),//报警输入恢复

    /**
     * Card events use major 5 and card_alarm. Their minors run without gaps from 0x3 to 0xa and
     * resume at 0xc, so minor 0xb has no constant and the lookup returns null.
     */
    CARD_PWD_FAIL(5, 0x3, R.string.card_pwd_fail, R.drawable.card_alarm),//非法操作
    CARD_PWD_TIMEOUT(5, 0x4, R.string.card_pwd_timeout, R.drawable.card_alarm),
    CARD_PWD_OVER_TIME(5, 0x5, R.string.card_pwd_over_time, R.drawable.card_alarm),
    CARD_NO_RIGHT(5, 0x6, R.string.card_no_right, R.drawable.card_alarm),
    CARD_INVALID_PERIOD(5, 0x7, R.string.acrd_invalide_period, R.drawable.card_alarm),
    CARD_OUT_OF_DATE(5, 0x8, R.string.card_out_of_date, R.drawable.card_alarm),
    /**
     * This minor is written in decimal, and 9 equals 0x9, which fills the hex run around it.
     */
    ILLEGAL_CARD(5, 9, R.string.card_null, R.drawable.card_alarm),//非法操作
    CARD_SNEAK_FAIL(5, 0xa, R.string.card_sneak_fail, R.drawable.card_alarm),

    CARD_NOT_BELONG_MULTI_GROUP(5, 0xc, R.string.card_not_belong_multigroup, R.drawable.card_alarm),
    CARD_INVALID_MULTI_VERIFY(5, 0xd, R.string.vard_invalide_multiverify, R.drawable.card_alarm),
    CARD_MULTI_VERIFY_SUPER_RIGHT_FAIL(5, 0xe, R.string.card_multi_super_right_fail, R.drawable.card_alarm),
    CARD_MULTI_VERIFY_REMOTE_RIGHT_FAIL(5, 0xf, R.string.card_multi_remote_right_fail, R.drawable.card_alarm),
    CARD_MULTI_VERIFY_NEED_REMOTE_OPEN(5, 0x21, R.string.card_multi_need_remote_open, R.drawable.card_alarm),
    CARD_MULTI_VERIFY_REPEAT_VERIFY(5, 0x23, R.string.card_multi_repeat_verify, R.drawable.card_alarm),
    CARD_MULTI_VERIFY_TIMEOUT(5, 0x24, R.string.card_multi_verify_timeout, R.drawable.card_alarm),

    /**
     * Fingerprint minors start at 0x27 (39, the same pair EntraceSelectMainAlarmType uses for
     * ILLEGAL_FINGERPRINT). They skip 0x28, 0x2b and 0x2e.
     */
    ILLEGAL_FINGERPRINT_COMPARE_FAIL(5, 0x27, R.string.fingerprint_compass_fail, R.drawable.fingerprint_alarm),//非法操作
    ILLEGAL_FINGERPRINT_VERIFY_FAIL(5, 0x29, R.string.fingerprint_verify_fail, R.drawable.fingerprint_alarm),//非法操作
    ILLEGAL_FINGERPRINT_VERIFY_TIMEOUT(5, 0x2a, R.string.fingerprint_verify_timeout, R.drawable.fingerprint_alarm),//非法操作
    ILLEGAL_FINGERPRINT_PASSWORD_VERIFY_FAIL(5, 0x2c, R.string.fingerprint_pwd_verify_fail, R.drawable.fingerprint_alarm),//非法操作
    ILLEGAL_FINGERPRINT_PASSWORD_VERIFY_TIMEOUT(5, 0x2d, R.string.fomherprint_pwd_verify_timeout, R.drawable.fingerprint_alarm),//非法操作
    ILLEGAL_FINGERPRINT_PASSWORD_FAIL(5, 0x2f, R.string.fingerprint_pwd_fail, R.drawable.fingerprint_alarm),//非法操作
    ILLEGAL_FINGERPRINT_PASSWORD_TIMEOUT(5, 0x30, R.string.fingerprint_pwd_timeout, R.drawable.fingerprint_alarm),//非法操作
    ILLEGAL_FINGERPRINT_INEXISTENCE(5, 0x31, R.string.fingerprint_inexistence, R.drawable.fingerprint_alarm),//非法操作

    ;
    public int logMajor;
    public int logMinjor;
    public int typeName;
    public int resId;

    EntraceShowItemAlarmType(int major, int minor, int name, int alarmResId) {
        logMajor = major;
        logMinjor = minor;
        typeName = name;
        resId = alarmResId;
    }

    /**
     * Returns the first constant in declaration order that matches both codes. No two constants
     * share a pair, so the order never changes the result. values() copies the constant array on
     * each call. Unknown pairs such as (2, 0x401) return null.
     */
    public static EntraceShowItemAlarmType getEntraceAlarmType(int major, int minor) {
        for (EntraceShowItemAlarmType type : EntraceShowItemAlarmType.values()) {
            if (type.logMinjor == minor && type.logMajor == major) {
                return type;
            }
        }
        return null;
    }

}
