/*
 * A pair of int bounds, min and max, used by the capability replies.
 */
package com.videogo.pre.http.bean.isapi;

public class RangeResp {

    public int max;
    public int min;
}
