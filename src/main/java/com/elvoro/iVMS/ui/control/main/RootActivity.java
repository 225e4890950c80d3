/*
 * Hosts the main fragments and picks which one to show from intent extras, using a
 * FragmentSwitcher built over a NavigationHelper. The index comes from the launching intent, a
 * later onNewIntent, or the value saved before the activity was recreated, which
 * onSaveInstanceState takes from BaseFragment.currentIndex. Touch-down events go to whichever
 * TouchListener the resumed BaseFragment registered, and the back key is routed through
 * handleBack.
 */
package com.elvoro.iVMS.ui.control.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.videogo.constant.Constant;

import unnamed.R;
import unnamed.CommonDialog;
import unnamed.FragmentSwitcher;
import unnamed.NavigationHelper;

public class RootActivity extends FragmentActivity {
    private NavigationHelper navigationHelper;
    public FragmentSwitcher fragmentSwitcher;
    //播放视讯
    private boolean channelListPlayback = false;

    private TouchListener touchListener;
    
    interface TouchListener {
        void onUserTouch();
    }

    final void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    public CommonDialog dialogBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On tablets the orientation is locked to landscape before the layout is created.
        if (Constant.IS_PAD) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        BaseFragment.currentIndex = BaseFragment.DEFAULT_INDEX;
        navigationHelper = new NavigationHelper(this);
        fragmentSwitcher = new FragmentSwitcher(navigationHelper);

        Intent dataIntent = this.getIntent();
        // A restored index is written into the intent so that applyIntent handles first launch and
        // recreation the same way.
        if (savedInstanceState != null) {
            dataIntent.putExtra("switch_to_fragment",
                    savedInstanceState.getInt("fragment_index"));
        }
        applyIntent(dataIntent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is reported, so each gesture resets the idle timer once; the event is
        // always passed on afterwards.
        if ((touchListener != null) && (ev.getAction() == MotionEvent.ACTION_DOWN))
            touchListener.onUserTouch();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyIntent(intent);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed here, so the default back handling of the activity never
            // runs.
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public final void handleBack() {        
        /** 回放界面且不是从通道列表进入时,返回到默认界面 */
        if ((fragmentSwitcher.currentIndex == BaseFragment.PLAYBACK_INDEX)
                && !channelListPlayback) {
            // From playback not opened through the channel list, back jumps straight to the
            // default screen instead of following the switcher's history.
            fragmentSwitcher.switchTo(BaseFragment.DEFAULT_INDEX);
        } else {
            fragmentSwitcher.goBack();
        }
    }

    private void applyIntent(Intent intent) {
        if (intent == null)
            return;
        
        // A missing extra falls back to DEFAULT_INDEX, which is 0, and channelListPlayback is
        // reset to false by every intent that lacks its extra.
        int index = intent.getIntExtra("switch_to_fragment", BaseFragment.DEFAULT_INDEX);
		channelListPlayback = intent.getBooleanExtra("ChannelListPlayBack", false);
        if ((index == BaseFragment.DEFAULT_INDEX)
                && intent.getBooleanExtra("is_need_replay_liveview", false))
            fragmentSwitcher.switchTo(BaseFragment.DEFAULT_INDEX);
        else
            fragmentSwitcher.switchTo(index);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("fragment_index", BaseFragment.currentIndex);
        super.onSaveInstanceState(outState);
    }

}
