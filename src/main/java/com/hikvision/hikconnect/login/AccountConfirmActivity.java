/*
 * Screen shown for a third-party OAuth login before an account is registered or bound. It reads
 * the login type from the launching intent and, for a recognised type, fills in a tip text and an
 * image for that provider. The title bar's back button closes the screen, and the register button
 * opens RegisterAccountActivity.
 */
package com.hikvision.hikconnect.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.account.register.RegisterAccountActivity;
import com.hikvision.hikconnect.open.common.OpenService;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.ActivityStack;

public class AccountConfirmActivity extends RootActivity {

    private TitleBar titleBar;
    private TextView registerButton;
    private Button bindButton;
    private TextView firstTimeLoginTip;
    private ImageView verifyImage;

    /**
     * Raw OAuth type string from the launching intent; null when the extra was not supplied.
     */
    String loginOauth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under the local class name so ActivityStack can find this activity by that
        // key.
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.account_confirm_page);

        titleBar = (TitleBar) findViewById(com.elvoro.iVMS.R.id.title_bar);
        registerButton = (TextView) findViewById(R.id.register_btn);
        bindButton = (Button) findViewById(R.id.bind_btn);
        firstTimeLoginTip = (TextView) findViewById(R.id.first_time_login_tip);
        verifyImage = (ImageView) findViewById(R.id.verify_image);

        loginOauth = getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH");
        // When this returns null, the tip text and image keep whatever the layout defines.
        OpenService.OAuthType oAuthType = OpenService.OAuthType.getOAuthType(loginOauth);
        if (oAuthType != null) {
            // The format string takes the provider's display name, resolved from the type's text
            // resource, as its argument.
            firstTimeLoginTip.setText(getString(R.string.open_account_first_time_login, getString(oAuthType.getTextResId())));
            verifyImage.setImageResource(oAuthType.getBindDrawableResId());
        }

        titleBar.setTitle(R.string.retrive_password_verify_account);
        titleBar.addBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountConfirmActivity.this.finish();
            }
        });
        // One listener serves both buttons and branches on the clicked view's id.
        OnClickListener clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.register_btn:
                        Intent intent = new Intent(AccountConfirmActivity.this, RegisterAccountActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.bind_btn:

                        break;
                }

            }
        };
        registerButton.setOnClickListener(clickListener);
        bindButton.setOnClickListener(clickListener);
    }

}
