/*
 * Process-wide store of pad card layout values, created lazily by double-checked locking on a
 * volatile field. The home fragment writes width, height and column count in onCreate. The holder
 * managers read the sizes, and the item decoration reads titlePositions to widen the gap above
 * titles.
 */
package com.hikvision.hikconnect.cameralist.home.pad.common

/**
 *
 * @Description: PAD端所有设备卡片尺寸的缓存类
 */
class PadItemCardParamsCache {

    //卡片宽度大小
    @JvmField
    var itemWidth = 0

    //卡片高度大小
    @JvmField
    var itemHeight = 0

    //一屏需要显示的列数，默认是四列
    @JvmField
    var columnCount = 4

    //卡片之间的间隔
    @JvmField
    var spacing = 20

    //rightPadding
    @JvmField
    var rightPadding = 24

    //leftPadding
    @JvmField
    var leftPadding = 24

    @JvmField
    var titlePositions: MutableList<Int> = mutableListOf()

    companion object {

        @Volatile
        private var INSTANCE: PadItemCardParamsCache? = null

        fun getInstance(): PadItemCardParamsCache {
            if (INSTANCE == null) {
                synchronized(PadItemCardParamsCache::class) {
                    if (INSTANCE == null) {
                        INSTANCE = PadItemCardParamsCache()
                    }
                }
            }
            return INSTANCE!!
        }

    }

}
