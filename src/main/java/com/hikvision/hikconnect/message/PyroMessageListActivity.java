package com.hikvision.hikconnect.message;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;

/**
 * Hosts a PyroMessageListFragment in the content layout; the launching intent's extras (a
 * device's "deviceSerial"/"channelno", or a push's "NOTIFICATION_PYRO") become its arguments.
 */
public class PyroMessageListActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        Fragment fragment = new PyroMessageListFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(com.elvoro.Laview.R.id.content_layout, fragment).commitAllowingStateLoss();
    }
}
