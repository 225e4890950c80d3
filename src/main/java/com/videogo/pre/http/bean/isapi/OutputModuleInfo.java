package com.videogo.pre.http.bean.isapi;

import java.io.Serializable;
import java.util.List;

// 输出模块基本信息
public class OutputModuleInfo implements Serializable {
    /**
     * Fixed serialVersionUID for serialized compatibility.
     */
    private static final long serialVersionUID = 6621976104572198224L;

    // 输出模块唯一标识
    public int id;

    // 输出模块名称，长度[ 0,64]
    public String name;
    // 输出模块编号
    public String seq;
    // 输出模块类的功能
    public boolean related;

    // 模块通道对象，list 中 Chan 的个数为本输出模块拥有的通道数
    public List<OutputModuleChanItemInfo> ChanList;
}
