package com.videogo.exception;

/**
 * 转码模块错误码定义<br>
 * <p>
 * 转码模块错误码统一定义250000开始
 * </p>
 */
public class StreamConvertException extends BaseException {
    /** 错误码起始值定义 */
    public static final int STREAMCOVERT_NO_ERROR = 250000;

    /**
     * Codes of this exception start at 250000.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 构造函数
     */
    public StreamConvertException() {
        super(STREAMCOVERT_NO_ERROR);
    }

    /**
     * 构造函数
     * 
     * @param detailMessage
     *            错误消息
     */
    public StreamConvertException(String detailMessage) {
        // Without an explicit code the base 250000 is used.
        super(detailMessage, STREAMCOVERT_NO_ERROR);
    }

    /**
     * 构造函数
     * 
     * @param detailMessage
     *            错误消息
     * @param errorCode
     *            错误码
     */
    public StreamConvertException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }

    /**
     * StreamConvert构造函数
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
    public StreamConvertException(String detailMessage, int errorCode, int streamClient302ErrorCode) {
        super(detailMessage, errorCode, streamClient302ErrorCode);
    }
}
