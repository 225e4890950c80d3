/*
 * Detector list request; the public sort flag defaults to false.
 */
package com.videogo.restful.bean.req;

public class GetDetectrosInfo extends BaseDevInfo {
	 public boolean sort;// /< 是否排序
}
