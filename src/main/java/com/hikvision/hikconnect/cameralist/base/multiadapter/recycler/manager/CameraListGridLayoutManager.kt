package com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.manager

import android.content.Context
import android.support.v7.widget.GridLayoutManager

/**
 * 设备卡片列表的网格布局，[spanCount] 为列数
 */
class CameraListGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount)
