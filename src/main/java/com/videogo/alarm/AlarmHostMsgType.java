/*
 * Maps the numeric host event codes 11, 12, 13 and their restore counterparts 31, 32, 33 to string
 * resource ids; getType scans the constants in order and returns null for any other code.
 */
package com.videogo.alarm;

import unnamed.R;

public enum  AlarmHostMsgType {
    ALARM(R.string.host_msg_alarm, 11),
    ALARM_RESTORE(R.string.host_msg_alarm_restore, 31),
    ERROR(R.string.host_msg_error, 12),
    ERROR_RESTORE(R.string.host_msg_error_restore, 32),
    OPERATE(R.string.host_msg_operate, 13),
    OPERATE_RESTORE(R.string.host_msg_operate_restore, 33);

    public int resId;
    public int type;

    AlarmHostMsgType(int resId, int type){
        this.resId = resId;
        this.type = type;
    }

    public static AlarmHostMsgType getType(int type){
        for(AlarmHostMsgType value : values()){
            if(value.type == type){
                return value;
            }
        }
        return null;
    }
}
