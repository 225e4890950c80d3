/*
 * Adds no state to BaseException; only its type separates it from the other subclasses.
 */
package com.videogo.exception;

public class HCNetSDKException extends BaseException {

    private static final long serialVersionUID = 1L;

    public HCNetSDKException() {
        super();
    }

    public HCNetSDKException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }
}
