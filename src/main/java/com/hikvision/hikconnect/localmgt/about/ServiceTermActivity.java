/*
 * Shows either the service terms or the privacy statement in a JavaScript-enabled web view, chosen
 * by a boolean intent extra, and closes on the close button.
 */
package com.hikvision.hikconnect.localmgt.about;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.WebViewEx;

import unnamed.ServerUrls;

@Route(path = "/main/serviceTermActivity")
public class ServiceTermActivity extends RootActivity implements View.OnClickListener {
    private TextView   registerTextView;
    private WebViewEx  webView             = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_term_page);

        Button closeButton = (Button) findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        registerTextView = (TextView) findViewById(R.id.register_tv);

        webView = (WebViewEx) findViewById(R.id.provisiont_wv);
        Intent intent = getIntent();
        // A missing extra defaults to true, so a caller must pass false to get the privacy
        // statement. The same flag picks both the heading and the URL, which keeps the two in
        // step.
        boolean isService = intent.getBooleanExtra("com.videogo.EXTRA_FLAG", true);
        webView.getSettings().setJavaScriptEnabled(true);

        registerTextView.setText(isService ? R.string.servic_item_text
                : R.string.about_page_privacy_statement);

        String url = isService ? ServerUrls.INSTANCE.getServiceUrl()
                : ServerUrls.INSTANCE.getPrivacyUrl();
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener here, so any other id is ignored.
        if (v.getId() == R.id.close_btn) {
            finish();
        }
    }
}
