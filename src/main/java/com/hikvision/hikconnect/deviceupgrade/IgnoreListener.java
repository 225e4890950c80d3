/*
 * Handles the retry dialog's ignore button by dismissing the dialog and finishing the password
 * page without another check.
 */
package com.hikvision.hikconnect.deviceupgrade;

import android.content.DialogInterface;

final class IgnoreListener implements DialogInterface.OnClickListener
{
	final DeviceInputPwdListActivity activity;
	IgnoreListener(DeviceInputPwdListActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		// 忽略并继续升级
		activity.dismissDialog();
		activity.finish();
	}
}
