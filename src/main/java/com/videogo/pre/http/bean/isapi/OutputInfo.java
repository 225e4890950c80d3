/*
 * Settings of one output. Boxed Integer fields can stay null, so an unset module, channel or
 * duration is told apart from 0.
 */
package com.videogo.pre.http.bean.isapi;

import java.io.Serializable;

public class OutputInfo implements Serializable {
    private static final long serialVersionUID = -4112171813640065524L;

    // 输出唯一标识
    public int id;

    // 输出名称，长度（0，64)
    public String name;

    // 常开常闭模式
    public boolean related;

    // 报警输出模块编号
    public Integer outputModuleNo;

    // 联动的通道编号（范围[1,64]）
    public Integer channelNo;
    // 输出方式 off 或 on
    public String linkage;
    // 响应时长 enum[5s, 10s, 20s, 30s, 60s, continuous,manual]
    public Integer duration;

    /**
     * This copies all seven fields. Each is a primitive, a String or an Integer, so the copy
     * shares no mutable state with the original.
     */
    public OutputInfo copy() {
        OutputInfo result = new OutputInfo();
        result.id = id;
        result.name= name;
        result.related = related;
        result.outputModuleNo = outputModuleNo;
        result.channelNo = channelNo;
        result.linkage = linkage;
        result.duration = duration;
        return result;
    }
}
