/*
 * Like its sibling exceptions, only a distinct type over BaseException's message and code.
 */
package com.videogo.exception;

public class PPVClientException extends BaseException {

    private static final long serialVersionUID = 1L;

    public PPVClientException() {
        super();
    }

    public PPVClientException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }
}
