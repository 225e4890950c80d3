package com.hikvision.hikconnect.message.alarm;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.message.MessageFragment;
import com.videogo.app.BaseActivity;

/**
 * Hosts a MessageFragment in the content layout and passes the launching intent's extras through
 * to it as the fragment's arguments.
 */
@Route(path = "/main/alarm/message")
public class MessageActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        Fragment messageFragment = new MessageFragment();
        messageFragment.setArguments(getIntent().getExtras());
        // Committing with state loss allowed keeps the commit from throwing if the activity state
        // is already saved. The fragment is added only on a fresh create; on recreation the restored one is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(com.elvoro.Laview.R.id.content_layout, messageFragment).commitAllowingStateLoss();
        }
    }
}
