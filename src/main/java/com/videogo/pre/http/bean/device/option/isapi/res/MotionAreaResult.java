/*
 * Holds a 396-byte map buffer (44 * 9), allocated up front, plus row and column counts.
 */
package com.videogo.pre.http.bean.device.option.isapi.res;

public class MotionAreaResult {
    public byte[] mapArray = new byte[44 * 9];
    public int rowNum;
    public int columnNum;
}
