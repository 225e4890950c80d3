/*
 * Holds the two parts of a friend-add response, a FriendAddData and a FriendInfo, each read and
 * replaced through its own getter and setter.
 */
package com.videogo.restful.bean.resp.friend;

public class FriendAddResult {
	private FriendAddData data;
	private FriendInfo friendInfo;
	
	public FriendAddData getData() {
		return data;
	}
	
	public void setData(FriendAddData data) {
		this.data = data;
	}

	public FriendInfo getFriendInfo() {
		return friendInfo;
	}
	
	public void setFriendInfo(FriendInfo friendInfo) {
		this.friendInfo = friendInfo;
	}
	
}
