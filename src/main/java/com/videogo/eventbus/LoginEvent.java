package com.videogo.eventbus;

/**
 * Posted when a login has finished; fromPage is the page that asked for the login (-1: none),
 * errorCode 0 for a login that succeeded.
 */
public class LoginEvent {

    public int fromPage = -1;
    public int errorCode;

    public LoginEvent() {
    }

    public LoginEvent(int fromPage) {
        this.fromPage = fromPage;
    }
}
