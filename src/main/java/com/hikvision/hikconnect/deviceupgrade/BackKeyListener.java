/*
 * Closes the upgrade password page when the back key is pressed inside the retry dialog's layout:
 * on key-down it dismisses the dialog and finishes the activity. It returns false, so the event is
 * not consumed, and key-up is ignored.
 */
package com.hikvision.hikconnect.deviceupgrade;

import android.view.KeyEvent;
import android.view.View;

import unnamed.AndroidpnLog;

/**
 * 
 * 升级失败详细分析页面按返回键，监听升级失败按钮
 *
 */
final class BackKeyListener implements View.OnKeyListener{
	final DeviceInputPwdListActivity activity;
	BackKeyListener(DeviceInputPwdListActivity activity)
	{
		this.activity = activity;
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
		{
			AndroidpnLog.logInfo("DeviceInputPwdListActivity", "KEYCODE_BACK DOWN");
			activity.dismissDialog();
			activity.finish();
		}
		return false;
	}
}
