package com.hikvision.hikconnect.liveplay.common

/**
 * Keys for the play-window components; RING_ entries, ANSWER_BUTTON, MICROPHONE_BUTTON,
 * HANGUP_BUTTON and REFUSE_BUTTON belong to the doorbell call view.
 */
enum class ComponentKey {
    /**
     * 布防按钮
     */
    ALARM,
    /**
     * 抓图按钮
     */
    CAPTURE,
    /**
     * 鱼眼按钮
     */
    FISHEYE,
    /**
     * 对讲按钮
     */
    INTERCOM,
    /**
     * 带宽按钮
     */
    LIMIT,
    /**
     * 锁定按钮
     */
    LOCK,
    /**
     * 镜像按钮
     */
    MIRROR,
    /**
     * 翻页提示
     */
    PAGINATION,
    /**
     * PTZ控制按钮
     */
    PTZ,
    /**
     * 画质按钮
     */
    QUALITY,
    /**
     * 录像按钮
     */
    RECORD,
    /**
     * 回放按钮
     */
    RECOVERY,
    /**
     * 抽图按钮
     */
    SAMPLE,
    /**
     * 声音按钮
     */
    SOUND,
    /**
     * 流量按钮
     */
    TRAFFIC,
    /**
     * 电子放大按钮
     */
    ZOOM,
    /**
     * 直播停止按钮
     */
    PLAY_BUTTON,
    /**
     * 直播全部停止按钮
     */
    PLAY_ALL_BUTTON,
    /**
     * 前端设备标题
     */
    TITLE,
    /**
     * 分屏模式标签
     */
    WINDOW_MODE,
    /**
     * 全屏按钮
     */
    FULLSCREEN,

    /**
     * 门铃标题名
     */
    RING_TITLE,
    /**
     * 门铃操作栏
     */
    RING_OPERATE,
    /**
     * 门铃播放/直播/重试 按钮区域（中间）
     */
    RING_PLAY_BUTTON,
    /**
     * 接听按钮
     */
    ANSWER_BUTTON,
    /**
     * 麦克风按钮
     */
    MICROPHONE_BUTTON,
    /**
     * 挂断按钮
     */
    HANGUP_BUTTON,
    /**
     * 拒绝按钮
     */
    REFUSE_BUTTON,
    /**
     * 退出全屏按钮
     */
    REDUCE_FULLSCREEN,

    /**
     * 呼叫中数字标识（大门铃）
     */
    RING_COUNT,

    /**
     * 呼叫中的动画（小门铃）
     */
    RING_MASK
}
