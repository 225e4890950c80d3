/*
 * Gives each subclass a shared screen shell: onCreate installs the base layout with a title bar,
 * centre title, left, right and playback buttons and a content frame, then registers the activity
 * with CActivityManager until onDestroy removes it. Subclasses must call super.onCreate before
 * their own setContentView, because both overrides put the subclass layout inside contentFrame,
 * which is only looked up here.
 */
package com.elvoro.iVMS.ui.control.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.iVMS.app.CActivityManager;

import unnamed.R;

public abstract class BaseActivity extends com.videogo.main.RootActivity {

    public RelativeLayout rootView;
    protected ViewGroup titleBar;
    protected FrameLayout contentFrame;
    protected TextView centerTitle;
    protected ImageView playbackButton;

    public ImageView leftButton;
    public ImageView rightButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls the parent's version directly, since this class's own setContentView would try to
        // fill contentFrame, which is still null at this point.
        super.setContentView(R.layout.base_activity);

        rootView = (RelativeLayout) findViewById(R.id.rootview);
        titleBar = (ViewGroup) findViewById(R.id.base_titlebar);
        contentFrame =  (FrameLayout) findViewById(R.id.base_content);
        centerTitle = (TextView) findViewById(R.id.base_center_title);
        leftButton = (ImageView) findViewById(R.id.base_left_button);
        rightButton = (ImageView) findViewById(R.id.base_right_button);
        playbackButton = (ImageView) findViewById(R.id.playback_button);

        CActivityManager.getInstance().addActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CActivityManager.getInstance().removeActivity(this);
    }

	@Override
	public void setContentView(int id) {
        // Clearing the frame first makes a second call replace the earlier layout rather than
        // stack on it, and inflate attaches the result to the frame.
        contentFrame.removeAllViews();
        LayoutInflater.from(this).inflate(id, contentFrame, true);
	}

	@Override
	public void setContentView(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view);

    }
}
