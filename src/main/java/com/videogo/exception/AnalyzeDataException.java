package com.videogo.exception;

/**
 * 码流数据解析库异常<br>
 */
public class AnalyzeDataException extends BaseException {

    /** 错误码起始值定义 */
    public static final int ANALYZE_DATA_NO_ERROR = 370000;

    /**
     * Error code base; codes of this exception are meant to lie from 370000 upward.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 构造函数
     */
    public AnalyzeDataException() {
        super(ANALYZE_DATA_NO_ERROR);
    }

    /**
     * 构造函数
     * 
     * @param detailMessage 错误消息
     */
    public AnalyzeDataException(String detailMessage) {
        // Without an explicit code the base value 370000 is used.
        super(detailMessage, ANALYZE_DATA_NO_ERROR);
    }

    /**
     * 构造函数
     * 
     * @param detailMessage 错误消息
     * @param errorCode 错误码
     */
    public AnalyzeDataException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }
}
