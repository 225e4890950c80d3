/*
 * Reads fifteen colour resources and returns them as a JSON object string that maps keys "C1Color"
 * to "C15Color" to "#RRGGBB" values.
 */
package com.hikvision.hikconnect.reactnative.common

import android.content.Context
import android.support.v4.content.ContextCompat
import com.hikvision.hikconnect.reactnative.R
import com.videogo.util.JsonUtils
import unnamed.AndroidpnLog

object ResourceManager {
    fun getUniformColorMap(context: Context): String {
        val uniformColorMap = mutableMapOf<String, String>()
        val resIds = intArrayOf(
                R.color.c1,R.color.c2,R.color.c3,R.color.c4,R.color.c5,R.color.c6,R.color.c7,R.color.c8,R.color.c9,R.color.c10,R.color.c11,R.color.c12,R.color.c13,R.color.c14,R.color.c15
        )
        // 根据资源ID列表获取颜色值并生成 C{n}Color 到颜色值的映射
        for (i in 0..resIds.size-1) {
            // Integer.toHexString drops leading zeros. So 0xFF3366CC becomes "ff3366cc" and is
            // stored as "#3366cc", while a colour whose alpha is below 0x10 gives fewer than eight
            // digits and is left out of the map.
            val color = Integer.toHexString(ContextCompat.getColor(context, resIds[i]))
            if(color.length==8){
                uniformColorMap["C${i + 1}Color"] = "#" + color.substring(2,8)
            }

        }
        AndroidpnLog.debug("ResourceManager", uniformColorMap.toString())
        return JsonUtils.toJson(uniformColorMap)
    }
}
