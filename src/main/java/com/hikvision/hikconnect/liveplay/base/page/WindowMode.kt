package com.hikvision.hikconnect.liveplay.base.page

/**
 * 画面分割模式：[row] x [column] 个窗口，[ratio] 为竖屏时单个窗口的高宽比；
 * DYNAMIC 时窗口数随添加的画面变化
 */
enum class WindowMode(val row: Int, val column: Int, val ratio: Float) {
    ONE(1, 1, 0.75f),
    FOUR(2, 2, 0.75f),
    NINE(3, 3, 0.75f),
    TWELVE(4, 3, 0.75f),
    SIXTEEN(4, 4, 0.75f),
    DYNAMIC(1, 1, 0.75f);

    /**
     * Number of windows in the grid, e.g. TWELVE gives 4 × 3 = 12; DYNAMIC gives 1, the same as
     * ONE.
     */
    val windowCount: Int
        get() = row * column
}
