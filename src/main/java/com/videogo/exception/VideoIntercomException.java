package com.videogo.exception;

public class VideoIntercomException extends BaseException {

    private static final long serialVersionUID = 1L;

    public VideoIntercomException() {
        super();
    }

    public VideoIntercomException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }
}
