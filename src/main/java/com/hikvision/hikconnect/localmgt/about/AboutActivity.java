package com.hikvision.hikconnect.localmgt.about;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.update.UpdateActivity;
import com.videogo.constant.Config;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import unnamed.ServerUrls;
import unnamed.CheckVersionTask;
import unnamed.LoadingDialog;
import unnamed.LocalInfoManager;
import unnamed.VersionCheckListener;
import unnamed.VersionManager;

public class AboutActivity extends RootActivity implements View.OnClickListener, VersionCheckListener {
    private TitleBar           titleBar;
    private TextView           securityCertificateView;
    private TextView           copyRightView;
    private GroupLayout        serviceAndPrivacyLayout;
    private LinearLayout       serviceTermsLayout;
    private LinearLayout       privacyStatementLayout;
    private LoadingDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_page);
        titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);

        // 版本号
        TextView versionView = (TextView) findViewById(R.id.version_text);

        serviceTermsLayout = (LinearLayout) findViewById(R.id.service_terms_layout);

        privacyStatementLayout = (LinearLayout)findViewById(R.id.privacy_statement_layout);
        copyRightView = (TextView)findViewById(R.id.copy_right_tv);
        String pubDate = "2019-02-21";
        String[] strs = pubDate.split("-");;
        copyRightView.setText(getString(R.string.copyright_txt, strs[0]));
        securityCertificateView = (TextView)findViewById(R.id.security_certificate_tv);
        if(Config.hideLegalInfo){
            securityCertificateView.setVisibility(View.GONE);
        }
        serviceAndPrivacyLayout = (GroupLayout) findViewById(R.id.service_privacy_layout);
        if (Config.hideLegalInfo) {
            copyRightView.setVisibility(View.GONE);
        }


        LocalInfoManager localInfo = LocalInfoManager.getInstance();
        // Without a LocalInfoManager instance the label falls back to the literal "New". Otherwise
        // a version name "1.2" shows as "V1.2".
        if (localInfo != null) {
            versionView.setText("V"+localInfo.versionName);
        } else {
            versionView.setText("New");
        }
        // The dialog is made non-cancelable. onVersionChecked dismisses it for the up-to-date,
        // failure and offline codes, but not when a new version is found.
        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(false);

        VersionManager versionManager =  VersionManager.getInstance();
        RemoteVersion latestVersion = versionManager.latestVersion;
        // Only update type 1 reveals the update label and icon. If the version name is null the
        // label is still made visible, but its text is left as laid out.
        if (null != latestVersion && latestVersion.getUpdateType() == 1) {
            String version = latestVersion.getLatestVersionName();
            if (null != version) {
                version = getResources().getString(R.string.version_update_to) + version;
                ((TextView)findViewById(R.id.version_update_to)).setText(version);
            }
            ((TextView)findViewById(R.id.version_update_to)).setVisibility(View.VISIBLE);
            ((ImageView)findViewById(R.id.update_iv)).setVisibility(View.VISIBLE);
        }
        titleBar.setTitle(R.string.about_vstone_txt);
        // The back button only closes the activity; the icon callback does nothing.
        titleBar.addBackButton(new TitleBar.TitleBarClickListener() {
            @Override
            public void onFrontClosed() {
                finish();

            }

            @Override
            public void onFrontIconClicked() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_intro_layout:
                Intent intent = new Intent(AboutActivity.this, HikServiceIntroActivity.class);
                startActivity(intent);
                break;

            case R.id.version_check_layout:
                // The task reports back to onVersionChecked, with this activity passed as its
                // VersionCheckListener.
                new CheckVersionTask(this).execute();
                break;

            case R.id.service_terms_layout:
                // Both legal links open the same routed web page with back navigation enabled and
                // an empty postData. Only the url extra differs.
                ARouter.getInstance()
                        .build("/main/common/web")
                        .withString("url", ServerUrls.INSTANCE.getServiceUrl())
                        .withBoolean("cangoBack", true)
                        .withString("postData", "")
                        .navigation();
                break;

            case R.id.privacy_statement_layout:
                ARouter.getInstance()
                        .build("/main/common/web")
                        .withString("url", ServerUrls.INSTANCE.getPrivacyUrl())
                        .withBoolean("cangoBack", true)
                        .withString("postData", "")
                        .navigation();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onVersionChecked(int state, RemoteVersion newAppVersion, boolean isExist) {
        // Codes -1 and 0 share one branch. Any code not listed hits default and does nothing, so
        // the loading dialog is left as it is.
        switch (state) {
            // 有新版本
            case 1:
                // The found version is handed to VersionManager before the broadcast is sent and
                // UpdateActivity opens. update_force is always false on this path.
                VersionManager.getInstance().setLatestVersion(newAppVersion);
                boolean update_force = false;

                Intent updateVersionIntent = new Intent();
                updateVersionIntent.setAction("com.vedeogo.action.VERSION_UPDATE_BROADCAST_ACTION");
                sendBroadcast(updateVersionIntent);

                Intent intent = new Intent(this, UpdateActivity.class);
                intent.putExtra("client_version_info", newAppVersion);
                intent.putExtra("update_force", update_force);
                intent.putExtra("update_is_exist", isExist);
                startActivity(intent);
                break;
            // 已是最新版本
            case -1:
            case 0:
                progressDialog.dismiss();

                AlertDialog versionCheckDialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.about_page_version_no_update))
                        .setPositiveButton(R.string.confirm,
                                new android.content.DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {


                                    }
                                }).create();

                // The dialog is shown only while the activity is not finishing. Its confirm button
                // adds no action beyond closing the dialog.
                if (versionCheckDialog != null && !isFinishing()) {
                    versionCheckDialog.show();
                }
                break;
            // 检查失败
            case 1000:
                progressDialog.dismiss();
                showToastResource(R.string.version_check_fail);
                break;
            // 无网络
            case 100:
                progressDialog.dismiss();
                showToastResource(R.string.offline_warn_text);
                break;

            default:
                break;
        }
    }
}
