/*
 * Adds only its own type to BaseException, so catch blocks can tell its errors apart.
 */
package com.videogo.exception;

public class CASClientSDKException extends BaseException {

    private static final long serialVersionUID = 1L;

    public CASClientSDKException() {
        super();
    }

    public CASClientSDKException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }
}
