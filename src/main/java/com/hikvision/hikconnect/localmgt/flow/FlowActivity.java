/*
 * Shows four traffic counters held by the LocalInfoManager singleton: current, today, this month
 * and total. Before showing them, it resets the stored day and month counters when the saved date
 * is from another period. The clear button asks for confirmation through a dialog whose positive
 * action is ClearFlowClickListener, and cancel closes the screen.
 */
package com.hikvision.hikconnect.localmgt.flow;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;

import java.util.Calendar;

import unnamed.LocalInfoManager;

/**
 * 流量管理界面。
 */
public class FlowActivity extends RootActivity implements View.OnClickListener {
	
	TextView currentFlowView= null;			//DOC:当前流量视图
	TextView todayFlowView = null;			//DOC:今日流量视图
	TextView currentMonthFlowView = null;	//DOC:当月流量视图
	TextView totalFlowView =  null;			//DOC:总流量视图

	/**
	 * Shared singleton; the resets below write into it through setTodayFlow and setMonthFlow.
	 */
	LocalInfoManager flowInfo = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_page);
		
		flowInfo = LocalInfoManager.getInstance();
		
		currentFlowView= (TextView)findViewById(R.id.current_flow_value_tv);
		todayFlowView = (TextView)findViewById(R.id.today_flow_value_tv);
		currentMonthFlowView = (TextView)findViewById(R.id.current_month_flow_value_tv);
		totalFlowView =  (TextView)findViewById(R.id.total_flow_value_tv);
		
		((Button)findViewById(R.id.clear_btn)).setOnClickListener(this);
		((Button)findViewById(R.id.cancel_btn)).setOnClickListener(this);
		
		if (null != flowInfo){
			long flowBase = flowInfo.flowBase;
			long todayFlow = flowInfo.todayFlow;
			long currentMonthFlow = flowInfo.monthFlow;
			long totalFlow = flowInfo.totalFlow;
			
			Calendar calendar = Calendar.getInstance();
			// Eight digits: four for the year, two for the Calendar.MONTH value (which counts
			// January as 0) and two for the day of the month.
			String mCurDate = String.format("%04d%02d%02d",
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			
			String preFlowDate = flowInfo.flowDate;
			// Today's counter is zeroed unless the current date string ends with the stored
			// flowDate.
			if (!mCurDate.endsWith(preFlowDate)) {
				todayFlow = 0;
				flowInfo.setTodayFlow(todayFlow);
			}
			
			// The month counter is zeroed when either date is shorter than six characters, or when
			// their first six characters (year and month) differ.
			if ((mCurDate.length() < 6) || (preFlowDate.length() < 6)) {
				currentMonthFlow = 0;
				flowInfo.setMonthFlow(currentMonthFlow);
			} else {
				String tmpStr = mCurDate.substring(0, 6);
				String termStr = preFlowDate.substring(0, 6);
				if (!tmpStr.equalsIgnoreCase(termStr)) {
					currentMonthFlow = 0;
					flowInfo.setMonthFlow(currentMonthFlow);
				}
			}

			currentFlowView.setText(formatFlow(flowBase));
			todayFlowView.setText(formatFlow(todayFlow));
			currentMonthFlowView.setText(formatFlow(currentMonthFlow));
			totalFlowView.setText(formatFlow(totalFlow));
		}
		
	}
	
	/**
	 * Divides by 1000-based steps mixed with 1024: 2,048,000 reaches the 1,024,000 threshold and
	 * gives " 2.00MB ", while 500 gives " 0.50KB "; the spaces are part of the text.
	 */
	private static String formatFlow(long size){
		if(size>=1024*1024*1000)
			return String.format(" %.2fGB ", (float)size/(1024*1024*1000));
		else if(size>=1024*1000)
			return String.format(" %.2fMB ", (float)size/(1024*1000));
		else
			return String.format(" %.2fKB ", (float)size/(1000));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.cancel_btn:{
				finish();
				break;
			}
			// Opens a confirmation dialog; only its positive button clears, via
			// ClearFlowClickListener, and the negative button just closes the dialog.
			case R.id.clear_btn:{
				AlertDialog.Builder builder = new AlertDialog.Builder(FlowActivity.this);
				builder.setTitle(R.string.clear_flow_txt);
				builder.setMessage(R.string.confirm_clear_flow_content);

				builder.setPositiveButton(R.string.certain, new ClearFlowClickListener(this));

				// 取消按钮
			   builder.setNegativeButton(R.string.cancel, null);
			// 创建对话框
			   builder.show();
			   break;
			}
			default:
				break;
		}
		
	}
	
}
