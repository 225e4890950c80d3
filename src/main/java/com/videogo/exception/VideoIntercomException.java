/*
 * An exception type built with nothing, with only an error code, or with a message and code; each
 * constructor passes its arguments straight to BaseException.
 */
package com.videogo.exception;

public class VideoIntercomException extends BaseException {

    private static final long serialVersionUID = 1L;

    public VideoIntercomException() {
        super();
    }

    public VideoIntercomException(int errorCode) {
        super(errorCode);
    }

    public VideoIntercomException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }
}
