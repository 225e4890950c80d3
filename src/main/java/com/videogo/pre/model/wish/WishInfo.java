/*
 * Holds one wish: the user name, its content and a createTime. createTime is an int, so it cannot
 * hold a value above 2147483647, and this class does no conversion on it.
 */
package com.videogo.pre.model.wish;

public class WishInfo {

    private String userName;
    private int createTime;
    private String content;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
