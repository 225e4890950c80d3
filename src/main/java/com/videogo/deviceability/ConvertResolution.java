/*
 * Plain data for one resolution option and the frame rates and bitrates it offers; loadAbility
 * falls back to element 0 of each array.
 */
package com.videogo.deviceability;

import unnamed.IdName;

public class ConvertResolution {
    public int index;
    public int heightCode;// 高度代码
    public int widthCode;// 宽度代码
    public String name;
    public IdName[] frameRates;
    public ConvertBitrate[] bitrates;
}
