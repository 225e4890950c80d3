/*
 * Exception for EZStreamClient failures whose constructors pass a message and error code on to
 * BaseException, plus a static helper that maps raw client codes into shifted ranges. The
 * constructors without a code use 260000. convertErrorCode needs no instance and only adds an
 * offset chosen by range, logging the code before and after.
 */
package com.videogo.exception;

import unnamed.AndroidpnLog;

/**
 * EZStreamClient错误码统一转换
 * */
public class EZStreamClientException extends BaseException {

    private static final String TAG = "EZStreamClientException";

    /**
     * EZStreamCleint最大错误码数值
     */
    public static final int EZSTREAMCLIENT_MAX_ERROR_CODE = 100000;
    /**
     * EZStreamClient错误码起始值定义
     */
    public static final int EZSTREAMCLIENT_NO_ERROR = 260000;

    private static final long serialVersionUID = 1L;

    /**
     * 构造函数
     */
    public EZStreamClientException() {
        super(EZSTREAMCLIENT_NO_ERROR);
    }

    /**
     * 构造函数
     * 
     * @param detailMessage
     *            错误消息
     */
    public EZStreamClientException(String detailMessage) {
        super(detailMessage, EZSTREAMCLIENT_NO_ERROR);
    }

    /**
     * 构造函数
     * 
     * @param detailMessage
     *            错误消息
     * @param errorCode
     *            错误码
     */
    public EZStreamClientException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }

    /**
     * StreamClient构造函数
     * <br>
     * 错误码说明参见{@link BaseException}
     * 
     * @param detailMessage
     *            错误消息
     * @param errorCode
     *            错误码
     * @param streamClient302ErrorCode
     *            302错误码
     */
    public EZStreamClientException(String detailMessage, int errorCode, int streamClient302ErrorCode) {
        super(detailMessage, errorCode, streamClient302ErrorCode);
    }

    /**
     * @fun 转换错误码
     * */
    public static int convertErrorCode(int iErrorCode) {
        AndroidpnLog.logDebug(TAG, "convertErrorCode from:" + iErrorCode);
        // Codes 1 to 9999 shift by 260000, so 5 becomes 260005; zero, negative codes and codes
        // from 100000 up skip every branch and come back unchanged.
        if (iErrorCode > 0 && iErrorCode < 10000) {
            iErrorCode += EZSTREAMCLIENT_NO_ERROR;
        } else if (iErrorCode >= 10000 && iErrorCode < 19000) {
            // Each branch subtracts its range start and adds a new base: 10500 becomes 380500, and
            // 19001 becomes 383001.
            iErrorCode = iErrorCode + 380000 - 10000;
        } else if (iErrorCode >= 19000 && iErrorCode < 20000) {
            iErrorCode = iErrorCode + 383000 - 19000;
        } else if (iErrorCode >= 20000 && iErrorCode < 30000) { // 与STREAMCLIENT错误码相加
            // 20010 becomes 240010, landing on StreamClientException's 240000 base.
            iErrorCode = iErrorCode + 240000 - 20000;
        } else if (iErrorCode >= 30000 && iErrorCode < 40000) {
            iErrorCode = iErrorCode + 361000 - 30000;
        } else if (iErrorCode >= 40000 && iErrorCode < 50000) {
            iErrorCode = iErrorCode + 460000 - 40000;
        } else if (iErrorCode >= 50000 && iErrorCode < 100000) {
            // 50004 becomes 330004; this range's upper bound equals EZSTREAMCLIENT_MAX_ERROR_CODE.
            iErrorCode = iErrorCode + 330000 - 50000;
        }
        AndroidpnLog.logDebug(TAG, "convertErrorCode to:" + iErrorCode);
        return iErrorCode;
    }
}
