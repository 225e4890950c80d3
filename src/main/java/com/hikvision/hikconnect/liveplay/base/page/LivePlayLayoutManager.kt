/*
 * Abstract RecyclerView layout manager that holds settings shared by its subclasses: padding,
 * gravity, a child click callback, the actualRect area and a scrollX that only subclasses may
 * change.
 */
package com.hikvision.hikconnect.liveplay.base.page

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

/**
 * 播放窗口布局的基类：[padding] 为 [LivePlayLayout] 给每个窗口四周留出的间距，[gravity] 决定
 * 窗口块在布局中的位置，[actualRect] 为窗口块所占区域，[scrollX] 为横向滚动的距离
 */
abstract class LivePlayLayoutManager : RecyclerView.LayoutManager() {

    var padding = 0

    var gravity = Gravity.CENTER

    var onChildClick: ((View) -> Unit)? = null

    val actualRect = Rect()

    var scrollX = 0
        protected set

    /**
     * Children added without their own params fill the whole RecyclerView in both directions.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
