/*
 * Each constructor that takes a message chains to the next simpler one. The message and errorCode
 * reach the base class first, and resultDes, resultType and the object are set afterward, in that
 * order.
 */
package com.videogo.restful.exception;

import com.videogo.exception.BaseException;

/**
 * 网络请求异常：错误码、服务器的结果描述和随错误返回的对象
 */
public class VideoGoNetSDKException extends BaseException {

    /**
     * Null unless the three- or five-argument constructor supplied it, in which case toString
     * prints the word null.
     */
    private String resultDes;

    /** 1 when the server answered with a result code, 0 otherwise */
    private int resultType;

    public VideoGoNetSDKException() {
        super();
    }

    public VideoGoNetSDKException(String message, int errorCode) {
        super(message, errorCode);
    }

    public VideoGoNetSDKException(String message, int errorCode, String resultDes) {
        this(message, errorCode);
        this.resultDes = resultDes;
    }

    public VideoGoNetSDKException(String message, int errorCode, String resultDes, int resultType,
                                  Object object) {
        this(message, errorCode, resultDes);
        this.resultType = resultType;
        setObject(object);
    }

    public String getResultDes() {
        return resultDes;
    }

    @Override
    public String toString() {
        // Appends the code and description to the base text. For example, code 5 with description
        // "x" ends in " errorCode:5 resultDes:x".
        return super.toString() + " errorCode:" + getErrorCode() + " resultDes:" + resultDes;
    }
}
