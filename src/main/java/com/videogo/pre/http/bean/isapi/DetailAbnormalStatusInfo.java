package com.videogo.pre.http.bean.isapi;

import java.io.Serializable;

/**
 * 设备异常状态
 */
public class DetailAbnormalStatusInfo implements Serializable {
    /**
     * Fixed serialVersionUID; keep it so stored serialized instances still load.
     */
    private static final long serialVersionUID = -3291576222654028973L;

    // 硬盘满： true，false
    public boolean hardDiskFull;
    // 磁盘的逻辑阵列错误： true，false
    public boolean raidLogicDiskError;
    // ip 地址冲突： true，false
    public boolean ipaddrConflict;
    // 设备违规访问： true，false
    public boolean illegalAccess;
    // 录像发生错误： true，false
    public boolean recordError;
    // 硬盘错误： true，false
    public boolean hardDiskError;
    // 连接断开： true，false
    public boolean ethernetBroken;
    // 阵列备用工作错误： true，false
    public boolean spareWorkDeviceError;
}
