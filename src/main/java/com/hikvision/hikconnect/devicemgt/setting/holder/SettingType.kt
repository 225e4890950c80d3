/*
 * Lists every kind of device setting row. A holder claims a kind through @SettingTypeBinding, as
 * ReceiveDoorBellHolder does with TYPE_RECEIVE_DOOBELL and RemoteConfigHolder does with
 * TYPE_REMOTE_CONFIG.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

/**
 * 设置项类型
 */
enum class SettingType {

    /**
     * 基本信息
     */
    TYPE_DEVICE_INFO,

    TYPE_AXIOM,

    /**
     * 设备维修
     */
    TYPE_DEVICE_REPAIR,

    TYPE_IPC_LINK,

    /**
     * 时区-国家-城市
     */
    TYPE_DEVICE_TIME,

    /**
     * 语言
     */
    TYPE_LANGUAGE,

    /**
     * 门开关状态
     */
    TYPE_DOOR_OPEN,

    /**
     * 告警状态
     */
    TYPE_ALARM_REMIND,

    /**
     * 修改锁密码
     */
    TYPE_ENTRANCE_MODIFY_PASSWORD,

    /**
     * 声音收集
     */
    TYPE_SOUND_COLLECT,

    /**
     * 防区计划
     */
    TYPE_DEFENCE_PLAN,

    /**
     * 警铃，麦克风音量
     */
    TYPE_SPEAK_MICRO_VOLUME,

    /**
     * 可视门铃重新配网
     */
    TYPE_NET_RECONFIG,

    /**
     * 存储卡状态，wifi，APP版本，硬件版本，客户端版本
     */
    TYPE_WIFI_STORAGE_VERSION,

    TYPE_VIDEO_ENTRY,

    /**
     * 在线时长
     */
    TYPE_ONLINE_TIME,

    /**
     * 红外控制
     */
    TYPE_INFRARED,

    /**
     * 语音提示
     */
    TYPE_VOICE_PROMPT,

    /**
     * 告警时长
     */
    TYPE_ALARM_DURATION,

    TYPE_FUNCKEY_ENABLE,

    /**
     * 端口信息
     */
    TYPE_PORT_INFO,

    /**
     * 远程配置
     */
    TYPE_REMOTE_CONFIG,

    /**
     * 视频模式
     */
    TYPE_VIDEO_MODEL,

    /**
     * 高级设置
     */
    TYPE_ADVANCE_LAN_SETTING,

    /**
     * 设备传输
     */
    TYPE_DEVICE_TRANSFER,

    /**
     * 设置门铃提示音类型
     */
    TYPE_CHIME_TYPE,

    /**
     * This entry is bound by ReceiveDoorBellHolder.
     */
    TYPE_RECEIVE_DOOBELL,

    TYPE_INDICATOR_LIGHT,

    /**
     * 删除设备
     */
    TYPE_DELETE_DEVICE,

    /**
     * 休眠
     */
    TYPE_DEVICE_SLEEP,

    TYPE_AXIOM_SHARE_DELETE,

    /**
     * 不显示的空白项
     */
    TYPE_BLANK;

    companion object {
        /**
         * A shared mutable array that starts empty; nothing in this enum fills it.
         */
        var cacheValues: Array<SettingType> = emptyArray()
    }
}
