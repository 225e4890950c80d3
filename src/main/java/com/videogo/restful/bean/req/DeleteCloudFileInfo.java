/*
 * Request bean extending BaseDevInfo with a single string naming the cloud storage files to
 * delete.
 */
package com.videogo.restful.bean.req;

public class DeleteCloudFileInfo extends BaseDevInfo {
	private String cloudFiles;// /< 云存储文件
	public String getCloudFiles() {
		return cloudFiles;
	}
	public void setCloudFiles(String cloudFiles) {
		this.cloudFiles = cloudFiles;
	}
	
}
