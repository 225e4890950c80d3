/*
 * Exception built from an error code and a description, both passed straight to BaseException.
 */
package com.videogo.exception;

public class LoginException extends BaseException {

    public LoginException(int errorCode, String errorDescription) {
        super(errorCode, errorDescription);
    }

}
