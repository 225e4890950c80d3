/*
 * Shows the wired-connection introduction page and picks its text from the from_page extra.
 * fromRouter shows the router instructions and hides the second paragraph. Any other value,
 * including a missing extra read as 0, shows the default wired-connection text. The title bar's
 * back button closes the page.
 */
package com.hikvision.hikconnect.devicemgt.wificonfig;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class LineConnectgIntroduceActivity extends RootActivity {
	
	TextView introduceTextView;
	/**
	 * Intent extra key and the values callers pass to choose which introduction to show.
	 */
	public static String fromPageKey = "from_page";
	public static int fromHasLine = 1;
	public static int fromRouter = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_connecting_introduce_activity);
		introduceTextView = (TextView)findViewById(R.id.tvIntroduce1);
		TextView introduceTextView2 = (TextView)findViewById(R.id.tvIntroduce2);
		
		TitleBar titleBar = (TitleBar)findViewById(com.elvoro.Laview.R.id.title_bar);
		titleBar.setTitle(R.string.wired_connection);
		titleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		// Only fromRouter is tested, so fromHasLine and a missing extra both take the else branch.
		if (intent.getIntExtra(fromPageKey, 0) == fromRouter){
			introduceTextView.setText(R.string.connect_device_to_router);
			introduceTextView2.setVisibility(View.INVISIBLE);
		}else{
			introduceTextView.setText(R.string.device_wificonfig_hasline_introduce);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
}
