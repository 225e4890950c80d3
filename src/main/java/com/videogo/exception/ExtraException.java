/*
 * A BaseException subclass that also stores a description string beside the error code.
 */
package com.videogo.exception;

public class ExtraException extends BaseException {

    private static final long serialVersionUID = 1L;

    public ExtraException() {
        super();
    }

    public ExtraException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }

    private String resultDes;

    /** The description the server gave with the code. */
    public String getResultDes() {
        // Falls back to the exception message while no description is set, so an unset description
        // reads as the message.
        return resultDes != null ? resultDes : getMessage();
    }

    public void setResultDes(String resultDes) {
        this.resultDes = resultDes;
    }
}
