/*
 * Handles the retry dialog's retry button by only dismissing the dialog, so the page stays open
 * with the failed devices listed for new passwords.
 */
package com.hikvision.hikconnect.deviceupgrade;

import android.content.DialogInterface;

final class RetryListener implements DialogInterface.OnClickListener
{
	final DeviceInputPwdListActivity activity;
	RetryListener(DeviceInputPwdListActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		activity.dismissDialog();
	}
}
