package com.hikvision.hikconnect.liveplay.main.component.title.widget;

import unnamed.ResourceIds;

/**
 * Entries of the "more" menu on the live view title bar. Each pairs a title string resource with a
 * drawable selector resource, in that order.
 */
public enum LiveMoreMode {
    // 回放
    PLAYBACK(ResourceIds.StringIds.live_playback,ResourceIds.Drawable.common_title_playback_selector),
    // 分享设备
    DEVICE_SHARE(ResourceIds.StringIds.live_share,ResourceIds.Drawable.live_share_selector),
    // 设备设置
    DEVICE_SETTING(ResourceIds.StringIds.setting, ResourceIds.Drawable.live_setup_selector),
    // 添加收藏
    DEVICE_FAVOURITE(ResourceIds.StringIds.live_add_favourite, ResourceIds.Drawable.live_favourite_selector),
    // 安装说明
    INSTRUCTION(ResourceIds.StringIds.live_instruction, ResourceIds.Drawable.live_instruction_selector),;

    /**
     * Arguments arrive as title first, selector second; the fields are assigned in the opposite
     * order but each goes to its own field.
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
