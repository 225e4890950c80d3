package com.hikvision.netutils;

public class HCNetUtils {
    static HCNetUtils instance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized HCNetUtils getInstance()
    {
        if (instance == null)
        {
            instance = new HCNetUtils();
        }
        return instance;
    }

    static {
        // Runs once when the class is first used, before any native method can be called. ssl and
        // crypto are loaded ahead of HCCore and HCNetUtils, so keep this order when adding
        // libraries.
        System.loadLibrary("ssl");
        System.loadLibrary("crypto");
        System.loadLibrary("HCCore");
        System.loadLibrary("HCNetUtils");
    }

    //初始化环境
    native public boolean NET_UTILS_Init();

    //反初始化环境
    native public boolean NET_UTILS_Fini();

    //创建HTTP客户端，返回httpHandle
    native public int NET_UTILS_CreateHttpClient();

    /**
     * Counterpart of NET_UTILS_CreateHttpClient; HCHttpClient calls it from finalize with its own
     * handle.
     */
    native public boolean NET_UTILS_DestroyHttpClient(int iClient);

    /**
     * 此函数用于进行设置http参数的操作
     * @param iClient    NET_HTTP实例句柄
     * @param cmd        HTTP参数设置命令
     * @param inData     输入参数指针
     * @param outData    输出参数指针
     */
    native public boolean NET_UTILS_SetHttpParam(int iClient, int cmd, PTR_Base inData, PTR_Base outData);

    //短连接交换数据
    native public int NET_UTILS_ShortLinkExchange(int iClient, NET_UTILS_HTTP_SHORT_EXCHANGE struExchange);

    //获取网络工具库的错误码
    native public int NET_UTILS_GetLastError();

    //创建FTP客户端
    native public int NET_FTP_CreateClient(NET_UTILS_FTP_SERVER_INFO struServInfo);

    /**
     * FTP控制命令
     * @param iClient    NET_FTP实例句柄
     * @param iCmd        控制命令
     * @param pInData        输入参数指针
     * @param iInDataLen        输入参数长度
     * @param pStatus        返回状态信息
     * @param iTimeout    超时时间
     */
    native public boolean NET_FTP_Control(int iClient, int iCmd, byte[] pInData, int iInDataLen, NET_UTILS_FTP_STATUS pStatus, int iTimeout);

    //上传文件
    native public boolean NET_FTP_UploadFile(int iClient, NET_UTILS_FTP_FILE_INFO struFTPFile);

    //销毁FTP客户端
    native public boolean NET_FTP_DestroyClient(int iClient);

    /** Set log to file
     @param iLevel log level
     @param strLogDir log dir
     @param bAutoDel log file auto delete
     */
    native public boolean NET_UTILS_SetLogToFile(int iLevel, String strLogDir, boolean bAutoDel);
}
