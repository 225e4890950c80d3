/*
 * Adds nothing to BaseException. Its code-only constructor makes the message the code's decimal
 * text, for example 5.
 */
package com.videogo.exception;

public class AlarmHostException extends BaseException {

    private static final long serialVersionUID = 1L;

    public AlarmHostException() {
        super();
    }

    public AlarmHostException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }

    public AlarmHostException(int errorCode) {
        super(errorCode);
    }
}
