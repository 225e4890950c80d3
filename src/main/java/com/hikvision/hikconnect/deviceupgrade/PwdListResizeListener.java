package com.hikvision.hikconnect.deviceupgrade;

import com.videogo.widget.ResizeLinearLayout;

/**
 * Passes the root layout's resize state on to the password list adapter.
 */
final class PwdListResizeListener implements ResizeLinearLayout.ResizeListener {
	final DeviceInputPwdListActivity activity;
	PwdListResizeListener(DeviceInputPwdListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onKeyboardShown()
	{
		if (activity.adapter != null) {
			activity.adapter.editEnabled = true;
		}
	}

	@Override
	public void onKeyboardHidden()
	{
		if (activity.adapter != null) {
			activity.adapter.editEnabled = false;
		}
	}
}
