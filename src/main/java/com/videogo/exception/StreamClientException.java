package com.videogo.exception;

/**
 * 取流错误码定义<br>
 * <p>
 * Stream Client错误码统一定义240000开始
 * </p>
 */
public class StreamClientException extends BaseException {

    /** 错误码起始值定义 */
    public static final int STREAMCLIENT_NO_ERROR = 240000;

    /**
     * Codes of this exception start at 240000; convertErrorCode maps raw 20000 to 29999 into this
     * range.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 构造函数
     */
    public StreamClientException() {
        super(STREAMCLIENT_NO_ERROR);
    }

    /**
     * 构造函数
     * 
     * @param detailMessage
     *            错误消息
     */
    public StreamClientException(String detailMessage) {
        // Without an explicit code the base 240000 is used.
        super(detailMessage, STREAMCLIENT_NO_ERROR);
    }

    /**
     * 构造函数
     * 
     * @param detailMessage
     *            错误消息
     * @param errorCode
     *            错误码
     */
    public StreamClientException(String detailMessage, int errorCode) {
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
    public StreamClientException(String detailMessage, int errorCode, int streamClient302ErrorCode) {
        super(detailMessage, errorCode, streamClient302ErrorCode);
    }
}
