/*
 * Shows the network_error_page layout, whose close button finishes this activity and returns to
 * whatever opened it, such as the home page's error banner.
 */
package com.hikvision.hikconnect.cameralist;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;

public class NetWorkErrorActivity extends RootActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.network_error_page);
        // The close button id comes from the com.elvoro.Laview R class, so it must exist in
        // network_error_page.
        Button close_btn = (Button) findViewById(com.elvoro.Laview.R.id.close_btn);
        close_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the close button is handled; clicks on any other view fall through and do
            // nothing.
            case com.elvoro.Laview.R.id.close_btn:
                finish();
                break;

            default:
                break;
        }
    }

}
