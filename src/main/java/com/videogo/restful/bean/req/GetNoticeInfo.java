/*
 * Notice request carrying the client resolution string. Because the only constructor takes it,
 * every construction must supply a value, which sits beside the BaseInfo fields.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class GetNoticeInfo extends BaseInfo{
	 private String clientRatio;// /< 客户端分辨率
	 
	 public GetNoticeInfo(String clientRatio){
		this.clientRatio = clientRatio;
	 }

	public String getClientRatio() {
		return clientRatio;
	}

	public void setClientRatio(String clientRatio) {
		this.clientRatio = clientRatio;
	}
	 
}
