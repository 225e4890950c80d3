/*
 * Portrait-only screen that shows a network error page; its close button finishes the activity and
 * returns to the previous screen.
 */
package com.hikvision.hikconnect.others;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.videogo.main.RootActivity;

import unnamed.R;

public class NetWorkErrorActivity extends RootActivity {

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Here the orientation is requested after super.onCreate, the reverse of the order used in
        // the other activities.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.network_error_page);
        ((Button) findViewById(R.id.close_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
