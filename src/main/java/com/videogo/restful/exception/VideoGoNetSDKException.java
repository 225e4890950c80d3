package com.videogo.restful.exception;

/**
 * 网络请求异常：错误码、服务器的结果描述和随错误返回的对象
 */
public class VideoGoNetSDKException extends Exception {

    private int errorCode;

    private String resultDes;

    /** 1 when the server answered with a result code, 0 otherwise */
    private int resultType;

    private Object object;

    public VideoGoNetSDKException() {
        super();
    }

    public VideoGoNetSDKException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public VideoGoNetSDKException(String message, int errorCode, String resultDes) {
        this(message, errorCode);
        this.resultDes = resultDes;
    }

    public VideoGoNetSDKException(String message, int errorCode, String resultDes, int resultType,
                                  Object object) {
        this(message, errorCode, resultDes);
        this.resultType = resultType;
        this.object = object;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getResultDes() {
        return resultDes;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return super.toString() + " errorCode:" + errorCode + " resultDes:" + resultDes;
    }
}
