package com.hikvision.hikconnect.devicemgt.transfer

import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Tells the helper's listeners when the soft keyboard comes up or goes away: the keyboard is taken
 * to be up while the window's visible frame leaves more than a quarter of the screen uncovered at
 * the bottom.
 */
class GlobalLayoutListener(private val helper: SoftKeyBoardHelper) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val view = helper.decorView ?: return
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        val screenHeight = view.rootView.height
        val covered = screenHeight - rect.bottom
        if (covered > screenHeight / 4) {
            if (helper.keyboardHeight != covered) {
                val wasHidden = helper.keyboardHeight == 0
                helper.keyboardHeight = covered
                if (wasHidden) {
                    helper.listeners.forEach { it.onKeyBoardShown() }
                }
            }
        } else if (helper.keyboardHeight != 0) {
            helper.keyboardHeight = 0
            helper.listeners.forEach { it.onKeyBoardHidden() }
        }
    }
}
