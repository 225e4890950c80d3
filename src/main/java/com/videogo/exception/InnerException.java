/*
 * A subclass of BaseException with no state of its own.
 */
package com.videogo.exception;

public class InnerException extends BaseException {

    private static final long serialVersionUID = 1L;

    public InnerException() {
        super();
    }

    public InnerException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }

    /**
     * The message-only form sets the error code to 0.
     */
    public InnerException(String detailMessage) {
        super(detailMessage, 0);
    }
}
