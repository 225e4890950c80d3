/*
 * Names the states of a playback session: requesting a player, encrypted stream, failure, ready,
 * no permission, playing, stopped, paused and closed.
 */
package com.hikvision.hikconnect.remoteplayback.manager;

public enum PlayBackEnum {

    /**
     * 播放器开始申请阶段
     */
    PLAYBACK_ADD_STATUS,
    /**
     * 取流时发现视频被加密
     */
    PLAYBACK_ENCTYPT_STATUS,
    /**
     * 取流失败
     */
    PLAYBACK_FAIL_STATUS,
    /**
     * 可以播放状态
     */
    PLAYBACK_READY_STATUS,
    /**
     * 无权限
     */
    PLAYBACK_NO_PERMISSION_STATUS,
    /**
     * 播放中
     */
    PLAYBACK_PLAYING_STATUS,
    /**
     * 停止状态
     */
    PLAYBACK_STOP_STATUS,
    /**
     * 暂停状态
     */
    PLAYBACK_PAUSE_STATUS,
    /**
     * 已关闭
     */
    PLAYBACK_EXTRA_STOP_STATUS,
}
