/*
 * Dialog click listener that zeroes FlowActivity's base, today, month and total flow values and
 * shows "0.00KB" in the four matching text views.
 */
package com.hikvision.hikconnect.localmgt.flow;

import android.content.DialogInterface;

final class ClearFlowClickListener implements DialogInterface.OnClickListener {
	final FlowActivity activity;
	
	ClearFlowClickListener(FlowActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// With no flowInfo loaded, the tap does nothing, not even to the texts.
		if (null != activity.flowInfo){
			activity.flowInfo.flowBase = 0L;
			activity.currentFlowView.setText("0.00KB");
			activity.flowInfo.setTodayFlow(0);
			activity.todayFlowView.setText("0.00KB");
			activity.flowInfo.setMonthFlow(0);
			activity.currentMonthFlowView.setText("0.00KB");
			activity.flowInfo.setTotalFlow(0);
			activity.totalFlowView.setText("0.00KB");
		}
	}
}
