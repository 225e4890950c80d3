/*
 * View callback for the recent-live recovery dialog, signalled when recovery ends.
 */
package com.hikvision.hikconnect.liveplay.base.component.recovery.page

class RecoveryRecentLiveContract{
    interface RecoveryRecentLiveView {
        /**
         * 视图层收到恢复结束的事件
         */
        fun onRecoveryFinished()

    }
}
