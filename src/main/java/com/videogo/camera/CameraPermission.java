/*
 * Defines camera permissions as bit flags, each a distinct power of two, so one int can carry any
 * set of them. Some entries also carry short and long text resource ids for display.
 * checkPermission tests one flag against a combined value, and checkPermissions collects every
 * entry whose bit is set.
 */
package com.videogo.camera;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

public enum CameraPermission {
    // 预览
    PREVIEW(1, R.string.permission_preview, R.string.permission_preview_detail),
    // 回放
    PLAYBACK(2, R.string.permission_playback, R.string.permission_playback_detail),
    // 消息
    MESSAGE(4, R.string.permission_alarm, R.string.permission_alarm_detail),
    // 对讲
    TALK(8, R.string.permission_talk, R.string.permission_talk_detail),
    // 预览画质调节
    VIDEO_QUALITY_ADJUST(16),
    // 远程抓图
    CAPTURE(32),
    // 录像
    VIDEO_RECORD(64),
    // 协作，分享
    SHARE(128),
    // 云台
    PTZ(256, R.string.permission_ptz, R.string.permission_ptz_detail),
    // 留言
    LEAVE_MESSAGE(512),
    // 镜像
    MIRROR(1024),
    // 预置点
    PRESET(2048),
    // 声源定位
    SOUND_LOCALIZATION(4096),
    // 人流量统计
    PASSENGER_FLOW_STATISTICS(8192);

    /** 开关值 */
    private int binary;

    /** ShortResId */
    private int shortTextResId;

    /** LongResId */
    private int longTextResId;

    /**
     * 构造函数
     * 
     * @param binary 开关值
     */
    private CameraPermission(int binary) {
        // Entries built with this constructor keep 0 for both text resource ids.
        this.binary = binary;
    }

    /**
     * 构造函数
     * 
     * @param binary 开关值
     */
    private CameraPermission(int binary, int shortTextResId, int longTextResId) {
        this.binary = binary;
        this.shortTextResId = shortTextResId;
        this.longTextResId = longTextResId;
    }

    /**
     * @return binary
     */
    public final int getBinary() {
        return binary;
    }

    public final int getShortTextResId() {
        return shortTextResId;
    }

    public final int getLongTextResId() {
        return longTextResId;
    }

    /**
     * 根据开关值，判断是否拥有对应权限
     * 
     * @param permission 具体权限值
     */
    public final boolean checkPermission(int permission) {
        // Each binary value is a single bit, so this checks whether that bit is set. Example: with
        // permission 5, MESSAGE gives 5 & 4 = 4 and passes, while PLAYBACK gives 5 & 2 = 0 and
        // fails.
        int result = permission & binary;
        if (result == binary) {
            return true;
        }
        return false;
    }

    /**
     * 根据开关值，获取拥有的权限列表
     * 
     * @param permission 具体权限值
     */
    public static List<CameraPermission> checkPermissions(int permission) {
        // The list follows declaration order. A value of 0 yields an empty list, and -1 sets every
        // bit, so all 14 entries are returned.
        List<CameraPermission> authList = new ArrayList<CameraPermission>();
        CameraPermission[] cameraPermissions = CameraPermission.values();
        final int supportCPTCount = cameraPermissions.length;

        for (int i = 0; i < supportCPTCount; i++) {
            CameraPermission cameraPermission = cameraPermissions[i];

            if (cameraPermission.checkPermission(permission)) {
                authList.add(cameraPermission);
            }
        }

        return authList;
    }
}
