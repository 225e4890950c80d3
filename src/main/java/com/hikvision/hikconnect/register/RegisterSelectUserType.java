/*
 * Opens registration by offering phone or e-mail sign-up and an optional service-agreement
 * checkbox. Both choices open AreaSelectActivity in select mode with RegisterAccountActivity as
 * the next screen, and pass along the OAuth login extra from the launching intent. When the
 * agreement section is visible, both first require the box to be ticked. The title-bar back button
 * and the hardware back key both show a confirmation dialog, and every finish plays a fade-down
 * exit animation.
 */
package com.hikvision.hikconnect.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.AreaSelectActivity;
import com.hikvision.hikconnect.account.agreement.AgreementActivity;
import com.hikvision.hikconnect.account.register.RegisterAccountActivity;
import com.videogo.constant.Config;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class RegisterSelectUserType extends RootActivity implements View.OnClickListener {
  private CheckBox agreeCheckBox;
  
  private LinearLayout registerByPhoneLayout;
  
  private LinearLayout serviceLayout;
  
  private TitleBar titleBar;
  
  private TextView viewDealText;
  
  @Override
  public void finish() {
    // Applies to every exit, including the one from the abort dialog; 0 means no enter animation
    // for the screen being revealed.
    super.finish();
    overridePendingTransition(0, R.anim.fade_down);
  }
  
  @Override
  public void onClick(View view) {
    // The agreement checkbox is also wired to this listener but has no case, so its clicks only
    // toggle its own state; that state is read when a register option is tapped.
    switch (view.getId()) {
      default:
        return;
      case R.id.view_deal:
        AgreementActivity.openServiceAgreement();
        return;
      case R.id.register_by_phone:
        // Visibility 0 is View.VISIBLE, so a tick is demanded only while the agreement section is
        // shown; with it hidden, registration proceeds unchecked.
        if (this.serviceLayout.getVisibility() == 0 && !this.agreeCheckBox.isChecked()) {
          showToast(R.string.register_must_agree);
          return;
        } 
        Intent phoneIntent = new Intent(this, AreaSelectActivity.class);
        phoneIntent.putExtra("requestCode", AreaSelectActivity.MODE_SELECT);
        phoneIntent.putExtra("forwardclass", RegisterAccountActivity.class);
        // The OAuth extra is copied as is; if the launching intent lacks it, getStringExtra
        // returns null and null is forwarded.
        phoneIntent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
        startActivity(phoneIntent);
        return;
      case R.id.register_by_email:
        break;
    } 
    // Register by e-mail
    if (this.serviceLayout.getVisibility() == 0 && !this.agreeCheckBox.isChecked()) {
      showToast(R.string.register_must_agree);
      return;
    } 
    // The e-mail path builds the same intent as the phone path, so both lead to the same
    // area-selection screen with identical extras.
    Intent intent = new Intent(this, AreaSelectActivity.class);
    intent.putExtra("requestCode", AreaSelectActivity.MODE_SELECT);
    intent.putExtra("forwardclass", RegisterAccountActivity.class);
    intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
    startActivity(intent);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.register_type_page);
    this.registerByPhoneLayout = (LinearLayout)findViewById(R.id.register_by_phone);
    this.agreeCheckBox = (CheckBox)findViewById(R.id.agree_deal_cb);
    this.viewDealText = (TextView)findViewById(R.id.view_deal);
    this.titleBar = (TitleBar)findViewById(com.elvoro.iVMS.R.id.title_bar);
    this.serviceLayout = (LinearLayout)findViewById(R.id.service_ll);
    // When Config.SHOW_SERVICE_AGREEMENT is false, the section keeps the visibility set in the
    // layout, which decides whether the agreement check applies.
    if (Config.SHOW_SERVICE_AGREEMENT)
      this.serviceLayout.setVisibility(0); 
    this.titleBar.setBackListener(new View.OnClickListener() {
          public final void onClick(View v) {
            RegisterSelectUserType.this.showAbortDialog();
          }
        });
    this.viewDealText.setOnClickListener(this);
    this.registerByPhoneLayout.setOnClickListener(this);
    this.agreeCheckBox.setOnClickListener(this);
    findViewById(R.id.register_by_email).setOnClickListener(this);
  }
  
  final void showAbortDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(getString(R.string.register_abort_dialog_content));
    builder.setTitle(getString(R.string.register_abort_dialog_title));
    builder.setPositiveButton(getString(R.string.register_abort_dialog_sure), new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            // Dismisses only while the activity is not already finishing, then finishes, which
            // triggers the fade-down exit in finish().
            if (!RegisterSelectUserType.this.isFinishing())
              dialog.dismiss(); 
            RegisterSelectUserType.this.finish();
          }
        });
    builder.setNegativeButton(getString(R.string.register_abort_dialog_cancel), new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            if (!RegisterSelectUserType.this.isFinishing())
              dialog.dismiss(); 
          }
        });
    builder.create().show();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Key code 4 is KeyEvent.KEYCODE_BACK; returning true consumes it, so the activity stays open
    // until the dialog is confirmed.
    if (keyCode == 4) {
      showAbortDialog();
      return true;
    } 
    return super.onKeyDown(keyCode, event);
  }
}
