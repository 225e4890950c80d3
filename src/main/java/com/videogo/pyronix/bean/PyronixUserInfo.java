package com.videogo.pyronix.bean;

/**
 * The user record the panel sends once the login is accepted.
 */
public class PyronixUserInfo {
}
