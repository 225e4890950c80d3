/*
 * Stream server query that carries the network operator type as an integer, on top of BaseInfo's
 * common fields.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * 获取流媒体服务器
 * 
 */
public class GetStreamServer extends BaseInfo {
	private int ISPType;// 运营商

	public int getISPType() {
		return ISPType;
	}

	public void setISPType(int ISPType) {
		this.ISPType = ISPType;
	}

}
