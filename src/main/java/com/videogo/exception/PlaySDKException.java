/*
 * An exception type that carries a detail message and an error code, both handed unchanged to
 * BaseException.
 */
package com.videogo.exception;

public class PlaySDKException extends BaseException {

    private static final long serialVersionUID = 1L;

    public PlaySDKException() {
        super();
    }

    public PlaySDKException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }
}
