/*
 * Plain holder for one stored device row, with empty strings and deviceType -1 as defaults.
 */
package com.elvoro.iVMS.database.bean;

public class DBEZVIZDevice
{
	public long id = 0;
	public String account = "";
	public String deviceSerial = "";
	public String deviceName = "";
	public String address = "";
	public int deviceType = -1;
	
	public String userName = "";
	public String password = "";
	
}
