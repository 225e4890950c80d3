package com.videogo.exception;

/**
 * The base of the app's exceptions: a message and an error code.
 */
public class BaseException extends Exception {

    private static final long serialVersionUID = 1L;

    private int errorCode;
    private Object object;

    public BaseException() {
        super();
    }

    public BaseException(int errorCode) {
        super(String.valueOf(errorCode));
        this.errorCode = errorCode;
    }

    public BaseException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    /** With the code of the layer below as well; the app's own code is kept. */
    public BaseException(String detailMessage, int errorCode, int innerCode) {
        super(detailMessage + " (" + innerCode + ")");
        this.errorCode = errorCode;
    }

    public BaseException(int errorCode, String detailMessage) {
        this(detailMessage, errorCode);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
