/*
 * Fixed set of entries for a "more" menu in the live view title bar. Each entry pairs a title
 * string resource with a selector drawable resource.
 */
package com.hikvision.hikconnect.liveplay.main.component.title.widget;

import unnamed.R;

public enum LiveMoreMode {
    // 回放
    PLAYBACK(R.string.live_playback,R.drawable.common_title_playback_selector),
    // 分享设备
    DEVICE_SHARE(R.string.live_share,R.drawable.live_share_selector),
    // 设备设置
    DEVICE_SETTING(R.string.setting, R.drawable.live_setup_selector),
    // 添加收藏
    DEVICE_FAVOURITE(R.string.live_add_favourite, R.drawable.live_favourite_selector),
    // 安装说明
    INSTRUCTION(R.string.live_instruction, R.drawable.live_instruction_selector),;

    /**
     * Both resource ids go into public non-final fields, so callers read them directly when
     * building a menu item.
     */
    LiveMoreMode(int titleResId, int selectorResId) {
        this.selectorResId = selectorResId;
        this.titleResId = titleResId;
    }

    // 资源id
    public int selectorResId;
    // 标题
    public int   titleResId;

}
