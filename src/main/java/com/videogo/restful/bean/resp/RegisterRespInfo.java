/*
 * Wraps a single user name string behind getUserName and setUserName.
 */
package com.videogo.restful.bean.resp;

public class RegisterRespInfo {

    String username;

    public String getUserName() {
        return username;
    }

    public void setUserName(String username) {
        this.username = username;
    }

}
