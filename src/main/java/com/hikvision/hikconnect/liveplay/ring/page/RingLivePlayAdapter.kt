/*
 * LivePlayAdapter variant whose two highlight checks always return false, so no holder or index is
 * ever shown as highlighted.
 */
package com.hikvision.hikconnect.liveplay.ring.page

import android.content.Context
import com.hikvision.hikconnect.liveplay.base.page.LivePlayAdapter

/**
 * 门铃呼叫页面只有一个播放窗口，窗口不能拖动也不能选中
 */
class RingLivePlayAdapter(context: Context) : LivePlayAdapter(context) {

    override fun isHolderHighlighted(holder: LivePlayAdapter.ViewHolder): Boolean {
        return false
    }

    override fun isItemHighlighted(index: Int): Boolean {
        return false
    }
}
