/*
 * Holds the fields shared by device entities: database id, name, serial number, model, device
 * token, online flag and a public type code, each with plain accessors. Subclasses may override
 * the serial, model and id setters and getters, while the name, token and online accessors are
 * final.
 */
package com.elvoro.iVMS.entity;

public abstract class BaseDevice 
{
	protected long id = 0;
	
	protected String name = "";
	
	protected String serialNumber = "";
	
	public int type = 0;
	
	protected String model = "";
	
	/**
	 * Unlike the other strings, the token starts as null rather than empty.
	 */
	protected String deviceToken = null;
	
	protected boolean online = false;
	
	public final String getName()
    {
	  	return name;
    }
	
	public final void setName(String pName)
   	{
	   	name = pName;
   	}
	
	public String getSerialNumber()
    {
	  	return serialNumber;
    }
	
	public void setSerialNumber(String pserialNum)
   	{
		serialNumber = pserialNum;
   	}
	
	public String getModel()
	{
		return model;
	}
	
	public void setModel(String model)
	{
		this.model = model;
	}
	
	public final void setDeviceToken(String pToken)
   	{
		deviceToken = pToken;
   	}
	
	public final String getDeviceToken()
	{
		return deviceToken;
	}
	
	public void setId(long id) 
	{	
	    this.id = id;
    }
	
	public final long getId()
	{	
		return id;
	}
    
	public final void setOnline(boolean online) 
	{	
	    this.online = online;
    }
	
	public final boolean isOnline()
	{	
		return online;
	}
	
}
